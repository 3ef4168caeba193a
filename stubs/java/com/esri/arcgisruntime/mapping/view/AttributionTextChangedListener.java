// Stand-in for the map SDK's AttributionTextChangedListener: told when a view's attribution text has changed.
package com.esri.arcgisruntime.mapping.view;

public interface AttributionTextChangedListener {

    void attributionTextChanged(AttributionTextChangedEvent event);
}
