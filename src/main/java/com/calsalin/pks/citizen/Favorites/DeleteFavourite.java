/*
 * Builds a new favourites list after adding the map's selected graphic, removing it, or removing a
 * picked list row, then posts the whole list to the server. The constructor runs updateList, which
 * copies rows from the shared favourites ListView's adapter into a fresh MatrixCursor, wraps it in
 * a FavoriteAdapter and passes it to updateFavOnServer. A background PostClass sends the JSON and
 * calls updateFavIcon on success or errorCallBack on any failure, each posting back to the UI
 * thread. The visible list and favourite button change only in updateFavIcon, so a failed or
 * offline save leaves the screen as it was.
 */
package com.calsalin.pks.citizen.Favorites;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Update Favourite location on HTTP SERVER
 */
public class DeleteFavourite {
    /**
     * Cast to Activity for finish and runOnUiThread, so callers must pass an Activity here.
     */
    Context mContext;
    /**
     * Row index in the shared ListView; read only when addOrDel is DEL_FROM_FAV_LIST.
     */
    int position;
    private int addOrDel;
    /**
     * Mode codes for addOrDel: only 1 takes the add path, and every other value takes the delete
     * path, where only 0 and 2 set what to delete.
     */
    private static final int ADD_TO_FAV = 1;
    private static final int DEL_FROM_FAV = 0;
    private static final int DEL_FROM_FAV_LIST = 2;
    /**
     * Built in updateList and later set on the ListView by updateFavIcon, so it carries the new
     * list across the network round trip.
     */
    FavoriteAdapter favoriteAdapter;
    ListView listView;

    /**
     * All the work, including the server request, starts here; the caller needs no further call.
     */
    public DeleteFavourite(Context mContext, int pos, int addOrDel) {
        this.mContext = mContext;
        this.position = pos;
        this.addOrDel = addOrDel;
        updateList(pos);
    }

    /**
     * Column names shared by the cursor built in updateList and the JSON built in PostClass.
     */
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";
    private static final String COLUMN_NAME_GISCODE = "giscode";
    private static final String COLUMN_NAME_SUBCATEGORY = "subcategory";
    private static final String COLUMN_NAME_POI_CATEGORY = "category";

    //update adapter data
    private void updateList(int position) {
        // The current favourites view held by the singleton; its adapter rows are the source for
        // the rebuilt list.
        listView = SingletonCitizen.getInstance().getFavList();

        // Order matters: each addRow below supplies values in exactly this column order, with _id
        // first as the row id.
        String[] columnHeaders = new String[]{"_id", COLUMN_NAME_POI, COLUMN_NAME_ADDRESS,
                COLUMN_NAME_X, COLUMN_NAME_Y, COLUMN_NAME_GISCODE, COLUMN_NAME_SUBCATEGORY, COLUMN_NAME_POI_CATEGORY};
        // Create a MatrixCursor to be used in the adapter for the ListView.
        MatrixCursor newCursor = new MatrixCursor(columnHeaders);


        //Add to Favourite
        if (addOrDel == ADD_TO_FAV) {
            // Add mode reads the graphic currently selected on the map, so one must be selected
            // before this class is built.
            Graphic gr = SingletonCitizen.getInstance().getSelectedGraphic();
            Map<String, Object> attributes = gr.getAttributes();
            String poiCategoryDefault = SingletonCitizen.getInstance().getNearbyCurrentSelFacility();
            String poiCategory;
            // Example: a category attribute of "" with the nearby facility "eMitra Kiosk" gives
            // "emitra"; an empty attribute with "ATM" gives "atm".
            if (attributes.get("category") != null && !"".equals(attributes.get("category"))) {
                poiCategory = attributes.get("category").toString();
            } else {
                if (poiCategoryDefault.toLowerCase().equalsIgnoreCase("eMitra Kiosk")) {
                    poiCategory = "emitra";
                } else {
                    poiCategory = poiCategoryDefault.toLowerCase();
                }
            }
            // Takes the first non-null of six possible name attributes, in this order; if none is
            // set the name stays empty.
            String poiName = "";
            if (attributes.get("poi_name") != null) {
                poiName = (String) attributes.get("poi_name");
            } else if (attributes.get("anganwadi_name") != null) {
                poiName = (String) attributes.get("anganwadi_name");
            } else if (attributes.get("goshala_name") != null) {
                poiName = (String) attributes.get("goshala_name");
            } else if (attributes.get("gaushala_name") != null) {
                poiName = (String) attributes.get("gaushala_name");
            } else if (attributes.get("fps_name") != null) {
                poiName = (String) attributes.get("fps_name");
            } else if (attributes.get("hostel_name") != null) {
                poiName = (String) attributes.get("hostel_name");
            }

            // An empty adapter means the new graphic becomes the only row.
            if (listView.getAdapter().getCount() == 0) {
                //adding first row
                if (gr.getGeometry().getGeometryType() == GeometryType.POINT) {
                    // The id is the old count, 0 here; a null category attribute stores an empty
                    // category, otherwise the value chosen above.
                    newCursor.addRow(new Object[]{listView.getAdapter().getCount(), poiName,
                            (String) attributes.get("address"),
                            ((Point) gr.getGeometry()).getX(),
                            ((Point) gr.getGeometry()).getY(),
                            (String) attributes.get("giscode"),
                            (String) attributes.get("subcategory"),
                            (attributes.get("category") == null) ? "" : poiCategory
                    });
                } else {
                    // Lines and polygons are stored by the centre of their extent.
                    Point pt = (Point) gr.getGeometry().getExtent().getCenter();
                    newCursor.addRow(new Object[]{listView.getAdapter().getCount(), poiName,
                            (String) attributes.get("address"),
                            pt.getX(),
                            pt.getY(),
                            (String) attributes.get("giscode"),
                            (String) attributes.get("subcategory"),
                            (attributes.get("category") == null) ? "" : poiCategory
                    });
                }
            } else {
                // additions to existing list
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    // Each existing row is read from the adapter item for index i and copied with
                    // i as its id.
                    MatrixCursor oldMatrixCursor = (MatrixCursor) listView.getAdapter().getItem(i);
                    // Rows from cursors lacking giscode or subcategory columns are copied with
                    // those three fields left empty.
                    if (oldMatrixCursor.getColumnIndex("giscode") != -1 && oldMatrixCursor.getColumnIndex("subcategory") != -1) {
                        newCursor.addRow(new Object[]{
                                i,
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("poi_name")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("address")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("x")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("y")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("giscode")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("subcategory")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("category"))
                        });
                    } else {
                        newCursor.addRow(new Object[]{
                                i,
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("poi_name")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("address")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("x")),
                                oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex("y")),
                                "", "", ""
                        });
                    }
                }

                // The new favourite is appended last, with the old row count as its id, so ids
                // stay 0 to n.
                if (gr.getGeometry().getGeometryType() == GeometryType.POINT) {
                    newCursor.addRow(new Object[]{listView.getAdapter().getCount(), poiName,
                            (String) attributes.get("address"),
                            ((Point) gr.getGeometry()).getX(),
                            ((Point) gr.getGeometry()).getY(),
                            (String) attributes.get("giscode"),
                            (String) attributes.get("subcategory"),
                            (attributes.get("category") == null) ? "" : poiCategory
                    });
                } else {
                    Point pt = gr.getGeometry().getExtent().getCenter();
                    newCursor.addRow(new Object[]{
                            listView.getAdapter().getCount(),
                            poiName,
                            (String) attributes.get("address"),
                            pt.getX(),
                            pt.getY(),
                            (String) attributes.get("giscode"),
                            (String) attributes.get("subcategory"),
                            attributes.get("category") == null ? "" : poiCategory}
                    );
                }
            }
        } else {
            //Delete from Favourite
            String deletePoiName = "";
            // These stay empty and zero when addOrDel is neither 0 nor 2, so no row can match
            // unless it has an empty name at 0,0.
            double deleteXvalue = 0.0, deleteYValue = 0.0;
            //Delete from a list
            if (addOrDel == DEL_FROM_FAV_LIST) {
                // The row the user picked in the list gives the name and coordinates to delete.
                MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
                deletePoiName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_POI));
                // Coordinates are read back as text and parsed to double for the exact comparison
                // further down.
                deleteXvalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_X)));
                deleteYValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_Y)));
            }
            if (addOrDel == DEL_FROM_FAV) {
                // Deleting from the map uses the selected graphic, with the same name order and
                // centre rule as the add path.
                Graphic gr = SingletonCitizen.getInstance().getSelectedGraphic();
                Map<String, Object> attributes = gr.getAttributes();
                if (attributes.get("poi_name") != null) {
                    deletePoiName = (String) attributes.get("poi_name");
                } else if (attributes.get("anganwadi_name") != null) {
                    deletePoiName = (String) attributes.get("anganwadi_name");
                } else if (attributes.get("goshala_name") != null) {
                    deletePoiName = (String) attributes.get("goshala_name");
                } else if (attributes.get("gaushala_name") != null) {
                    deletePoiName = (String) attributes.get("gaushala_name");
                } else if (attributes.get("fps_name") != null) {
                    deletePoiName = (String) attributes.get("fps_name");
                } else if (attributes.get("hostel_name") != null) {
                    deletePoiName = (String) attributes.get("hostel_name");
                }
                Point pt;
                if (gr.getGeometry().getGeometryType() == GeometryType.POINT) {
                    pt = (Point) gr.getGeometry();
                } else {
                    pt = gr.getGeometry().getExtent().getCenter();
                }
                deleteXvalue = pt.getX();
                deleteYValue = pt.getY();
            }

            // Without a list or adapter the new cursor stays empty.
            if (listView != null && listView.getAdapter() != null) {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    MatrixCursor oldMatrixCursor = (MatrixCursor) listView.getAdapter().getItem(i);
                    String poiName = oldMatrixCursor.getString(oldMatrixCursor.getColumnIndex(COLUMN_NAME_POI));
                    String giscodeValue = "";
                    String subCategoryValue = "";
                    String poi_Category = "";
                    // Missing columns are treated as empty strings so every kept row fills all
                    // eight columns.
                    if (oldMatrixCursor.getColumnIndex("giscode") != -1) {
                        giscodeValue = oldMatrixCursor
                                .getString(oldMatrixCursor.getColumnIndex("giscode"));
                    }
                    if (oldMatrixCursor.getColumnIndex("subcategory") != -1) {
                        subCategoryValue = oldMatrixCursor
                                .getString(oldMatrixCursor.getColumnIndex("subcategory"));
                    }
                    if (oldMatrixCursor.getColumnIndex("category") != -1) {
                        poi_Category = oldMatrixCursor
                                .getString(oldMatrixCursor.getColumnIndex("category"));
                    }
                    double xValue = Double.parseDouble(oldMatrixCursor.getString(oldMatrixCursor
                            .getColumnIndex(COLUMN_NAME_X)));
                    double yValue = Double.parseDouble(oldMatrixCursor.getString(oldMatrixCursor
                            .getColumnIndex(COLUMN_NAME_Y)));
                    // A row is dropped when its name and both coordinates match exactly; duplicate
                    // rows with the same name and point are all dropped.
                    if (poiName.equals(deletePoiName) && xValue == deleteXvalue && yValue == deleteYValue) {
                        // Skip the removed entry.
                    } else {
                        // Kept rows get newCursor.getCount() as id, renumbering them 0, 1, 2
                        // without gaps.
                        newCursor.addRow(new Object[]{
                                newCursor.getCount(), poiName,
                                oldMatrixCursor.getString(oldMatrixCursor
                                        .getColumnIndex(COLUMN_NAME_ADDRESS)),
                                xValue, yValue, giscodeValue, subCategoryValue, poi_Category
                        });
                    }
                }

            }
        }

        //create an adapter
        favoriteAdapter = new FavoriteAdapter(mContext, newCursor, 0);

        //check to clear single favorite from list
        if (favoriteAdapter.getCount() == 0 && addOrDel == DEL_FROM_FAV_LIST) {
            // Removing the last row from the list screen clears the map graphics and closes the
            // activity; the empty list is still sent to the server next.
            Toast.makeText(mContext, "No More Favourites in list", Toast.LENGTH_SHORT).show();
            SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
            ((Activity) mContext).finish();
        }

        //update data on server
        updateFavOnServer(favoriteAdapter, addOrDel);
    }

    /**
     * The whole list is uploaded, not a single change, so the server copy is replaced by the
     * adapter's rows.
     */
    private void updateFavOnServer(FavoriteAdapter favoriteAdapter, int addOrDel) {
        // Offline, only a message is shown and neither the server nor the visible list changes.
        if (SingletonCitizen.getInstance().isOnline()) {
            int val = addOrDel;
            String uID = SingletonCitizen.getInstance().getUserId();
            String user_desig = SingletonCitizen.getInstance().getUserDesignation();
            String user_name = SingletonCitizen.getInstance().getUserName();
            // Bundles everything the background task needs, since AsyncTask takes a single
            // parameter type.
            SetAsyncParams args = new SetAsyncParams(uID, favoriteAdapter, user_desig, user_name, val);
            // The progress bar shown here is hidden by updateFavIcon or errorCallBack once the
            // request ends.
            SingletonCitizen.getInstance().showContentProgressBar();
            new PostClass(mContext).execute(args);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.offline_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain holder for the request inputs; department holds the user's designation.
     */
    private static class SetAsyncParams {
        String userId, department, username;
        FavoriteAdapter adapter;
        int addorDel;

        SetAsyncParams(String uID, FavoriteAdapter cr, String dept, String usernm, int val) {
            userId = uID;
            department = dept;
            adapter = cr;
            username = usernm;
            addorDel = val;
        }
    }

    /**
     * Inner class so its callbacks can reach mContext, listView and favoriteAdapter of the
     * enclosing object.
     */
    private class PostClass extends AsyncTask<SetAsyncParams, Void, Void> {
        private final Context context;

        public PostClass(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a worker thread; every result is reported through updateFavIcon or
         * errorCallBack, which switch to the UI thread.
         */
        @Override
        protected Void doInBackground(SetAsyncParams... params) {
            try {
                JSONObject array = new JSONObject();

                JSONObject obj = new JSONObject();
                // Top-level body fields identify the user; the favourites travel inside one string
                // field.
                obj.put("UserID", params[0].userId);
                obj.put("UserName", params[0].username);
                obj.put("Department", params[0].department);

                // Build the favourites array from the adapter rows
                FavoriteAdapter adapter = params[0].adapter;
                JSONArray jsArray = new JSONArray();
                // Each adapter row becomes one item with its coordinates nested under location.
                for (int i = 0; i < adapter.getCount(); i++) {
                    JSONObject item = new JSONObject();
                    JSONObject location = new JSONObject();
                    MatrixCursor cursor = (MatrixCursor) adapter.getItem(i);
                    // MatrixCursor returns stored doubles as text, so they are parsed back to
                    // numbers for the JSON.
                    location.put("x", Double.parseDouble(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_X))));
                    location.put("y", Double.parseDouble(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_Y))));
                    item.put("name", cursor.getString(cursor.getColumnIndex(COLUMN_NAME_POI)));
                    item.put("address", cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ADDRESS)));
                    item.put("giscode", cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GISCODE)));
                    item.put("subcategory", cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SUBCATEGORY)));
                    item.put("poiCategory", cursor.getString(cursor.getColumnIndex(COLUMN_NAME_POI_CATEGORY)));
                    item.put("location", location);
                    jsArray.add(item);
                }

                JSONObject o = new JSONObject();
                // The id joins the user id and the current time in milliseconds, for example user
                // 42 at 1000 gives "421000".
                o.put("favID", params[0].userId + "" + new Date().getTime());
                o.put("favouriteJSON", jsArray);

                // Favourites is sent as serialized JSON text inside the outer object, not as a
                // nested object.
                obj.put("Favourites", o.toString());
                array = obj;
                //SET HttpClient
                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                // Sent as raw JSON to the URL held in the fav_url_set string resource.
                RequestBody body = RequestBody.create(mediaType, array.toString());
                Request request = new Request.Builder()
                        .url(context.getString(R.string.fav_url_set))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Cache-Control", "no-cache")
                        .build();

                try {
                    // Blocking call is allowed here because this runs off the UI thread.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONParser parser = new JSONParser();
                        Object JsonObject = parser.parse(response.body().string());
                        // Success needs the parsed body to print as "Success" in any case, such as
                        // a JSON string "Success"; any other reply counts as an error.
                        if (JsonObject.toString().equalsIgnoreCase("Success")) {
                            updateFavIcon(params[0].addorDel);
                        } else {
                            errorCallBack(params[0].addorDel);
                        }
                    } else {
                        // Closes the unread body of a failed response before reporting the error.
                        response.body().close();
                        errorCallBack(params[0].addorDel);
                    }
                } catch (Exception e) {
                    // Network and parse failures are reported the same way as a rejected save.
                    e.printStackTrace();
                    errorCallBack(params[0].addorDel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCallBack(params[0].addorDel);
            }
            return null;
        }

        protected void onPostExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Applies the rebuilt adapter only after the server accepted the list, keeping screen and
     * server in step.
     */
    private void updateFavIcon(final int val) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    // Clearing the adapter first makes the ListView rebind even when the same
                    // adapter object is set again.
                    listView.setAdapter(null);
                    listView.setAdapter(favoriteAdapter);
                }
                // Add mode marks the favourite button with the "Fav" tag and a blue tint; delete
                // modes clear the tag, grey it and clear the map graphics.
                if (val == ADD_TO_FAV) {
                    SingletonCitizen.getInstance().getFavButton().setTag("Fav");
                    SingletonCitizen.getInstance().getFavButton().setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69, 89, 123)));
                } else {
                    SingletonCitizen.getInstance().getFavButton().setTag("");
                    SingletonCitizen.getInstance().getFavButton().setBackgroundTintList(ColorStateList.valueOf(Color.rgb(181, 181, 183))
                    );
                    SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                }
                SingletonCitizen.getInstance().hideContentProgressBar();
            }
        });
    }

    /**
     * On failure only the progress bar is hidden; the list and button keep their previous state.
     */
    private void errorCallBack(final int val) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (val == ADD_TO_FAV) {
                }
                SingletonCitizen.getInstance().hideContentProgressBar();
            }
        });
    }
}
