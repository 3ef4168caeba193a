/*
 * Validates and submits a point feature from the editor. When SingletonCitizen holds a geometry
 * from a locate action, that geometry is submitted at once and the slot is cleared. Otherwise the
 * longitude and latitude typed into the attribute layout, which the first attribute tab registers,
 * are checked against the passed point. The coordinate format comes from a Spinner stored in the
 * shared common values under "latLongType", and every submission goes through AddFunctionality
 * with the status "submitted".
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SubmitButtonClick {

    /**
     * Context used for toasts and handed on to each AddFunctionality created here.
     */
    Context mContext;

    public SubmitButtonClick(Context context) {
        mContext = context;
    }

    /**
     * geom is cast to Point on both manual-entry paths, so it must be a Point whenever no located
     * geometry is pending.
     */
    public void onSubmitClick(Geometry geom) {

        if (SingletonCitizen.getInstance().getNewLocatePOIGeometry() != null) {
            Geometry tempGeom = SingletonCitizen.getInstance().getNewLocatePOIGeometry();
            new AddFunctionality(mContext).addFunctionality(tempGeom, "submitted");
            // Clearing the pending geometry makes the next click check the typed coordinates
            // instead of resubmitting the same located point.
            SingletonCitizen.getInstance().setNewLocatePOIGeometry(null);

        } else {
            // The layout is the one registered by the first tab of TableSectionPagerAdapter; the
            // coordinate fields are found by their tags, and nothing happens if either is absent.
            View view = SingletonCitizen.getInstance().getAttributeLayout();
            EditText longEdit = view.findViewWithTag("longID");
            EditText latEdit = view.findViewWithTag("latID");

            if (longEdit != null && latEdit != null) {
                String longitudeVal = longEdit.getText().toString();
                String latitudeVal = latEdit.getText().toString();
                // Blank checks run before any parsing, so each blank combination gets its own
                // message and returns without submitting.
                if (longitudeVal.equalsIgnoreCase("") && latitudeVal.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Longitude and Latitude values are blank", Toast.LENGTH_SHORT).show();

                    return;
                } else if (latitudeVal.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Latitude value is blank", Toast.LENGTH_SHORT).show();
                    return;
                } else if (longitudeVal.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Longitude value is blank", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Stays empty when no spinner is stored, in which case neither format branch runs
                // and the click does nothing.
                String typeSelected = "";

                if (SingletonCitizen.getInstance().getCommonValues().get("latLongType") != null) {
                    Spinner spinner = (Spinner) SingletonCitizen.getInstance().getCommonValues().get("latLongType");
                    // Any selection other than "Decimal Degree", compared ignoring case, is
                    // treated as degrees-minutes-seconds.
                    if (spinner.getSelectedItem().toString().equalsIgnoreCase("Decimal Degree")) {
                        typeSelected = "DD";
                    } else
                        typeSelected = "DMS";
                }
                if (typeSelected.equalsIgnoreCase("DD")) {
                    double x = ((Point) geom).getX();
                    double y = ((Point) geom).getY();
                    // Map coordinates are rounded to six decimals with HALF_EVEN, e.g. 12.34567891
                    // becomes 12.345679, so typed values with six decimals can match them.
                    BigDecimal geomX = new BigDecimal(x).setScale(6, RoundingMode.HALF_EVEN);
                    BigDecimal geomY = new BigDecimal(y).setScale(6, RoundingMode.HALF_EVEN);
                    x = Double.parseDouble("" + geomX);
                    y = Double.parseDouble("" + geomY);
                    double latValue;
                    double longValue;
                    try {
                        latValue = Double.parseDouble(latitudeVal);
                        longValue = Double.parseDouble(longitudeVal);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "Latitude and Longitude values must be numeric", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Point point = new Point(x, y, SpatialReferences.getWgs84());
                    // The typed values are ordered x = longitude, y = latitude to match the map
                    // point, and only a geometrically equal pair leads to submission.
                    Point locatedPoint = new Point(longValue, latValue, SpatialReferences.getWgs84());
                    if (!(GeometryEngine.equals(locatedPoint, point))) {
                        Toast.makeText(mContext, "Locate or Draw the point on map before submitting", Toast.LENGTH_SHORT).show();
                    } else {
                        new AddFunctionality(mContext).addFunctionality(geom, "submitted");
                    }
                } else if (typeSelected.equalsIgnoreCase("DMS")) {
                    double x = ((Point) geom).getX();
                    double y = ((Point) geom).getY();
                    BigDecimal geomX = new BigDecimal(x).setScale(6, RoundingMode.HALF_EVEN);
                    BigDecimal geomY = new BigDecimal(y).setScale(6, RoundingMode.HALF_EVEN);
                    x = Double.parseDouble("" + geomX);
                    y = Double.parseDouble("" + geomY);
                    // Each DMS string is passed through EditTextWatcher.DMSToDD and the returned
                    // text is parsed as decimal degrees before the same comparison as the DD
                    // branch.
                    double latValue = Double.parseDouble(EditTextWatcher.DMSToDD(latitudeVal));
                    double longValue = Double.parseDouble(EditTextWatcher.DMSToDD(longitudeVal));
                    Point point = new Point(x, y, SpatialReferences.getWgs84());
                    Point locatedPoint = new Point(longValue, latValue, SpatialReferences.getWgs84());
                    if (!(GeometryEngine.equals(locatedPoint, point))) {
                        Toast.makeText(mContext, "Locate or Draw the point on map before submitting", Toast.LENGTH_SHORT).show();
                    } else {
                        new AddFunctionality(mContext).addFunctionality(geom, "submitted");
                    }


                }

            }

        }


    }

}
