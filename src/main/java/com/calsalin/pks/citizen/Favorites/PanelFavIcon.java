/*
 * Sets up the place-details panel for the graphic that SingletonCitizen holds as selected.
 * setFavouriteLocIcon works out a category and asset id for the graphic, and shows the edit panel
 * only to editors when both a giscode and an asset id exist. It then tags and tints the shared
 * favourite button from the login state and whether CitizenUtil finds the attributes in the
 * favourites list.
 */
package com.calsalin.pks.citizen.Favorites;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.Editor.DeleteFeature;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.util.Map;

public class PanelFavIcon {

    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_GISCODE = "giscode";
    Context mContext;


    public PanelFavIcon(Context context) {
        mContext = context;

    }

    /**
     * Expects SingletonCitizen to already hold a selected graphic and a nearby-facility name.
     */
    public void setFavouriteLocIcon() {
        Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
        Map<String, Object> attr = selectedGraphic.getAttributes();

        String nearSelFacility = SingletonCitizen.getInstance().getNearbyCurrentSelFacility();
        // A non-empty category attribute wins; otherwise the nearby facility name is used in lower
        // case, with "eMitra Kiosk" in any case mapped to "emitra", so an uncategorised graphic
        // near "Hospital" gets "hospital".
        String category;
        if (attr.get("category") != null && !"".equals(attr.get("category"))) {
            category = attr.get("category").toString();
        } else if (nearSelFacility.toLowerCase().equalsIgnoreCase("eMitra Kiosk")) {
            category = "emitra";
        } else {
            category = nearSelFacility.toLowerCase();
        }
        String assetName, asset;
        // Favourite graphics carry the category "favourite", so their asset name is read from
        // poiCategory instead.
        if (category.equalsIgnoreCase("favourite")) {
            assetName = attr.get("poiCategory").toString();
            asset = DeleteFeature.getAssetIdByName(assetName, mContext);
        } else {
            assetName = category.toString();
            asset = DeleteFeature.getAssetIdByName(assetName, mContext);
        }

        // The panel is hidden if any one check fails: not an editor, missing or empty giscode, or
        // an empty asset id.
        if ((!SingletonCitizen.getInstance().isUserEditor()
                || attr.get(COLUMN_NAME_GISCODE) == null
                || attr.get(COLUMN_NAME_GISCODE).toString().equalsIgnoreCase("")
                || asset.equalsIgnoreCase(""))) {
            SingletonCitizen.getInstance().getEditPanelLayout().setVisibility(View.GONE);
        } else {
            SingletonCitizen.getInstance().getEditPanelLayout().setVisibility(View.VISIBLE);
        }

            /*
            Checking if the selected location is in favourite list or not
            If it is in favourite list then setting fav icon as Select
            */
        boolean loggedIn = checkUserLogin();
        // Only a logged-in user whose selection is already a favourite gets the "Fav" tag and the
        // dark tint; every other case gets an empty tag and the grey tint.
        if (loggedIn) {
            if (CitizenUtil.checkGraphicInFavList(attr)) {
                SingletonCitizen.getInstance().getFavButton().setTag("Fav");
                SingletonCitizen.getInstance().getFavButton().setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69, 89, 123)));
            } else {
                SingletonCitizen.getInstance().getFavButton().setTag("");
                SingletonCitizen.getInstance().getFavButton().setBackgroundTintList(ColorStateList.valueOf(Color.rgb(181, 181, 183)));
            }
        } else {
            SingletonCitizen.getInstance().getFavButton().setTag("");
            SingletonCitizen.getInstance().getFavButton().setBackgroundTintList(ColorStateList.valueOf(Color.rgb(181, 181, 183)));
        }
    }

    private boolean checkUserLogin() {
        return SingletonCitizen.getInstance().isUserLoggedin();
    }
}
