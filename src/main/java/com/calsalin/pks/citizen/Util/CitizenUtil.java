package com.calsalin.pks.citizen.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/*
 * Static helpers shared by the screens: asset configuration, alerts, title case,
 * offline layers, category icons and the favourites list.
 */
public class CitizenUtil {

    // Category icons by lower-case sub-category, as the nearby categories name them
    private static final Map<String, String> CATEGORY_ICONS = new HashMap<String, String>();
    // Icon shown for a sub-category that has none of its own
    private static final String DEFAULT_CATEGORY_ICON = "content_address";

    static {
        String[][] icons = {
                {"police station", "poi_policestation"}, {"hospital", "poi_hospital"},
                {"medical service", "poi_medicalservice"}, {"school", "poi_school"},
                {"higher education", "poi_highereducation"},
                {"training centre/institute", "poi_trainingcentreinstitute"}, {"library", "poi_library"},
                {"bank", "poi_bank"}, {"atm", "poi_atm"}, {"government office", "poi_governmentoffice"},
                {"place of worship", "poi_placeofworship"}, {"post office", "poi_postoffice"},
                {"court house", "poi_courthouse"}, {"civic/community centre", "poi_communitycentre"},
                {"bus station", "poi_busstation"}, {"railway station", "poi_trainstation"},
                {"commuter rail station", "poi_trainstation"}, {"airport", "poi_airport"},
                {"transportation service", "poi_transportationservice"}, {"metro station", "poi_metrostation"},
                {"thema park", "poi_park"}, {"park", "poi_park"}, {"recreation", "poi_amusement"},
                {"sport facility/venue", "poi_amusement"}, {"restaurant", "poi_restaurant"},
                {"coffee shop", "poi_coffeeshop"}, {"tourist attraction", "poi_tour"},
                {"historical monument", "poi_historicalmonument"}, {"museum", "poi_museum"},
                {"hotel", "poi_hotel"}, {"tourist information", "poi_touristinfo"},
                {"convention/exhibition centre", "poi_conventionexhibitioncentre"},
                {"rental car agency", "poi_rentalcaragency"}, {"rest area", "poi_restarea"},
                {"other accommodation", "poi_otheraccommodation"}, {"cinema", "poi_cinema"},
                {"performing arts", "poi_performingarts"}, {"bar or pub", "poi_barorpub"},
                {"nightlife", "poi_nightlife"}, {"business facility", "poi_businessfacility"},
                {"industrial zone", "poi_industrialzone"}, {"automotive", "poi_automotive"},
                {"petrol/gasoline station", "poi_petrolgas"}, {"parking", "poi_parkinggarage"},
                {"shopping", "poi_grocerystore"}, {"emitra", "poi_urban"}, {"anganwadi", "poi_anganwadi"},
                {"events", "poi_events"}, {"goshala", "poi_goshala"}, {"gaushala", "poi_goshala"},
                {"hostel", "poi_hostel"}, {"fps", "poi_fps"}, {"riico", "poi_riico"}};
        for (String[] icon : icons) {
            CATEGORY_ICONS.put(icon[0], icon[1]);
        }
    }

    /*
     * Reads config.json-like assets with json-simple and keeps the result as the
     * add/edit configuration of the singleton, which the editor screens read.
     * A layer's configuration stands under the key of its asset id.
     */
    public static JSONObject loadConfigJSONFromAsset(Context ctx, String fileName) {
        try {
            JSONObject config = (JSONObject) new JSONParser().parse(readAsset(ctx, fileName));
            SingletonCitizen.getInstance().setAddEditCommonJSON(config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Returns the layer configuration of the asset, null when config.json has none,
     * and makes a found one the selected layer of the singleton.
     */
    public static JSONObject getSelectedLayerObj(Context ctx, String assetId) {
        JSONObject config = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if (config == null) {
            config = loadConfigJSONFromAsset(ctx, "config.json");
        }
        if (config == null || !(config.get(assetId) instanceof JSONObject)) {
            return null;
        }
        JSONObject layerObj = (JSONObject) config.get(assetId);
        SingletonCitizen.getInstance().setSelectedLayerObj(layerObj);
        return layerObj;
    }

    /*
     * Parses a JSON asset with gson.
     */
    public static JsonElement loadJSON(Context ctx, String fileName) {
        try {
            return new JsonParser().parse(readAsset(ctx, fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readAsset(Context ctx, String fileName) throws IOException {
        InputStream in = ctx.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /*
     * Shows the message in an alert with an OK button.
     */
    public static void showAlert(Context ctx, String message) {
        new AlertDialog.Builder(ctx, R.style.AlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /*
     * Upper-cases the first letter of each word and lower-cases the rest, e.g.
     * "JAIPUR city" gives "Jaipur City". Null stays null.
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                wordStart = true;
                result.append(c);
            } else if (wordStart) {
                wordStart = false;
                result.append(Character.toUpperCase(c));
            } else {
                result.append(Character.toLowerCase(c));
            }
        }
        return result.toString();
    }

    /*
     * Feature table of the operational feature layer with that name, null if there is none.
     */
    public static FeatureTable getOperationalLayerbyName(LayerList layers, String layerName) {
        if (layers == null || layerName == null) {
            return null;
        }
        for (Layer layer : layers) {
            if (layer instanceof FeatureLayer && layerName.equalsIgnoreCase(layer.getName())) {
                return ((FeatureLayer) layer).getFeatureTable();
            }
        }
        return null;
    }

    /*
     * Name of the bitmap drawable for a sub-category; unknown or null ones get the address pin.
     */
    public static String getCategoryImage(String subcategory) {
        String icon = subcategory == null ? null : CATEGORY_ICONS.get(subcategory.trim().toLowerCase());
        return icon == null ? DEFAULT_CATEGORY_ICON : icon;
    }

    /*
     * Favourite id (UPIID) of the POI in the user's favourites list, or -1.
     */
    public static int getFavouriteID(Map<String, Object> attr) {
        Cursor row = findFavourite(attr);
        return row == null ? -1 : row.getInt(row.getColumnIndex("_id"));
    }

    /*
     * Whether the POI is in the user's favourites list.
     */
    public static boolean checkGraphicInFavList(Map<String, Object> attr) {
        return findFavourite(attr) != null;
    }

    /*
     * The favourites row of the POI: same GIS code when it has one, else same name and address.
     */
    private static Cursor findFavourite(Map<String, Object> attr) {
        ListView favList = SingletonCitizen.getInstance().getFavList();
        ListAdapter adapter = favList == null ? null : favList.getAdapter();
        if (adapter == null || attr == null) {
            return null;
        }
        String giscode = stringOf(attr.get("giscode"));
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            boolean same;
            if (!giscode.isEmpty()) {
                same = giscode.equalsIgnoreCase(column(row, "giscode"));
            } else {
                same = column(row, "giscode").isEmpty()
                        && stringOf(attr.get("poi_name")).equalsIgnoreCase(column(row, "poi_name"))
                        && stringOf(attr.get("address")).equalsIgnoreCase(column(row, "address"));
            }
            if (same) {
                return row;
            }
        }
        return null;
    }

    private static String column(Cursor row, String name) {
        int index = row.getColumnIndex(name);
        return index < 0 || row.isNull(index) ? "" : row.getString(index).trim();
    }

    private static String stringOf(Object value) {
        return value == null ? "" : value.toString().trim();
    }
}
