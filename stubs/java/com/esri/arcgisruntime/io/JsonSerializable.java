// Stand-in for the map SDK's JsonSerializable: a value that writes itself as JSON and keeps JSON it did not understand.
package com.esri.arcgisruntime.io;

import java.util.Map;

public interface JsonSerializable {

    Map<String, Object> getUnsupportedJson();
}
