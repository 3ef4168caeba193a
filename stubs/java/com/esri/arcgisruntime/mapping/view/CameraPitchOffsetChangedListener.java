// Stand-in for the map SDK's CameraPitchOffsetChangedListener: told when a camera controller's pitch offset changes.
package com.esri.arcgisruntime.mapping.view;

public interface CameraPitchOffsetChangedListener<T> {

    void cameraPitchOffsetChanged(CameraPitchOffsetChangedEvent<T> event);
}
