// Stand-in for the map SDK's MismatchedHostnameException: a server certificate that names another host.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class MismatchedHostnameException extends IOException {
}
