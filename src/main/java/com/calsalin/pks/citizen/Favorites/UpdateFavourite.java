/*
 * Adds or removes a favourite location for the logged-in user through HTTP POST calls, and keeps
 * the favourite button and favourites list in step. Building an instance starts the work at once:
 * updateList reads the selected graphic or a list row and hands request data to one of two
 * AsyncTasks. Those tasks post JSON with OkHttp on a background thread and route the outcome
 * through the shared handler to updateFavIcon on success or errorCallBack otherwise. The handler,
 * runnable and favoriteAdapter fields are shared by updateList, the tasks and these callbacks.
 */
package com.calsalin.pks.citizen.Favorites;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.widget.ListView;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class UpdateFavourite {

    private static final String COLUMN_NAME_FLAG = "flag";
    private static final String COLUMN_NAME_POI_CATEGORY = "category";
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_SUBCATEGORY = "subcategory";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_GISCODE = "giscode";

    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";

    /**
     * Bound to the Looper of the thread that builds this object, so the constructor must run on a
     * thread that has one, normally the UI thread, and delayed work posted from the background
     * tasks runs back there.
     */
    final Handler handler = new Handler();
    /**
     * Process codes given as the constructor's third argument: 1 adds the selected graphic, 0
     * deletes the selected graphic's favourite, 2 deletes a row picked in the favourites list.
     */
    private static final int ADD_TO_FAV = 1;
    private static final int DEL_FROM_FAV = 0;
    private static final int DEL_FROM_FAV_LIST = 2;

    FavoriteAdapter favoriteAdapter;
    ListView listView;
    /**
     * Holds the delayed task scheduled last; each new scheduling replaces it, while runnables
     * already posted still run.
     */
    Runnable runnable;
    int position;
    Context mContext;
    private int addOrDel;

    /**
     * pos is used only by DEL_FROM_FAV_LIST; the other codes take their data from the selected
     * graphic.
     */
    public UpdateFavourite(Context context, int pos, int process) {
        this.mContext = context;
        this.position = pos;
        this.addOrDel = process;
        updateList(pos);
    }

    /**
     * The content progress bar shown here is later hidden by updateFavIcon, errorCallBack or the
     * negative-id check below.
     */
    private void updateList(int pos) {

        SingletonCitizen.getInstance().showContentProgressBar();
        listView = SingletonCitizen.getInstance().getFavList();

        // Column 0, "_id", holds the id that the list-delete loop compares with pos.
        String[] columns = new String[]{"_id", COLUMN_NAME_FLAG, COLUMN_NAME_POI, COLUMN_NAME_ADDRESS, COLUMN_NAME_X, COLUMN_NAME_Y, COLUMN_NAME_GISCODE, COLUMN_NAME_POI_CATEGORY, COLUMN_NAME_SUBCATEGORY};
        MatrixCursor tempCursor = new MatrixCursor(columns);

        if (addOrDel == ADD_TO_FAV) {
            Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
            Map<String, Object> attr = selectedGraphic.getAttributes();
            String flag, giscode = null;
            JSONObject object = null;

            // CHECK TABLE TO CHANGES GET POI CATEGORY and DB FIELD ACCORDING TO CITIZEN NEED
            // NEED TO CHECK COMMON INTERFACE FOR DATABASE QUERY AND FIELD SELECTION
            if (attr.get("giscode") != null) {
                // With a giscode, flag DBFP is sent and POI stays null; without one, flag UDFP is
                // sent with a POI object and giscode stays null, so SetAsyncParams carries only
                // one of the two.
                giscode = (String) attr.get("giscode");
                flag = "DBFP";
            } else {
                flag = "UDFP";
                object = new JSONObject();
                object.put("name", attr.get(COLUMN_NAME_POI));
                object.put("address", attr.get(COLUMN_NAME_ADDRESS));
                // For a point geometry the extent centre is the point itself.
                object.put("x", selectedGraphic.getGeometry().getExtent().getCenter().getX());
                object.put("y", selectedGraphic.getGeometry().getExtent().getCenter().getY());
            }

            // CHECKING CURRENT SELECTED POINTS IS FALLING INSIDE RAJASTHAN OR NOT.
            Point pt = (Point) selectedGraphic.getGeometry();
            // Source is "R" when the extent from getRajasthanExtent contains the point and "I"
            // otherwise; the cast above requires the selected geometry to be a Point.
            Geometry rjExtGeometry = SingletonCitizen.getInstance().getRajasthanExtent();
            String source;
            if (GeometryEngine.contains(rjExtGeometry, pt)) {
                source = "R";
            } else {
                source = "I";
            }

            // ADDING CODE TO ADD FAV LOCATION TO USER'S PROFILE
            String userID = SingletonCitizen.getInstance().getUserId();

            // addOrDel travels with the request so the task reports the same process code back to
            // updateFavIcon or errorCallBack.
            SetAsyncParams setAsyncParams = new SetAsyncParams(userID, object, giscode, source, flag, addOrDel);
            new PostClassAddFav(mContext).execute(setAsyncParams);


        } else {
            if (addOrDel == DEL_FROM_FAV_LIST) {
                // The item is cast to a cursor and rewound with moveToFirst, so the loop copies
                // the whole list, not just the tapped row.
                MatrixCursor cur = (MatrixCursor) listView.getItemAtPosition(pos);
                int ind;
                if (cur.moveToFirst()) {
                    do {
                        try {
                            ind = cur.getInt(0);
                            // Rows are dropped by their _id value, not their position: with ids 0,
                            // 1, 2 and pos 1, rows 0 and 2 are kept with their ids unchanged.
                            if (ind != pos) {
                                tempCursor.addRow(new Object[]{ind, cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8)
                                });
                            }
                        } catch (Exception e) {
                            // On any read error the favourite progress bar is hidden and the
                            // activity is closed before any request is sent.
                            SingletonCitizen.getInstance().hideFavouriteProgressBar();
                            ((Activity) mContext).finish();
                            return;
                        }

                    } while (cur.moveToNext());
                }

                favoriteAdapter = new FavoriteAdapter(mContext, tempCursor, 0);
                // When the last row goes, a toast is shown, the map overlay is cleared and the
                // activity is finished; the adapter is still attached and the delete request below
                // is still sent.
                if (favoriteAdapter.getCount() == 0 && addOrDel == DEL_FROM_FAV_LIST) {
                    Toast.makeText(mContext, "No More Favourites in list", Toast.LENGTH_SHORT).show();
                    SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                    ((Activity) mContext).finish();
                }
                listView.setAdapter(null);
                listView.setAdapter(favoriteAdapter);
                // The updated ListView is stored back in SingletonCitizen.
                SingletonCitizen.getInstance().setFavList(listView);
            }

            if (addOrDel == DEL_FROM_FAV) {
                Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
                Map<String, Object> attr = selectedGraphic.getAttributes();
                // For a delete from the map, pos is replaced by the favourite id that
                // CitizenUtil.getFavouriteID finds for the selected graphic.
                pos = CitizenUtil.getFavouriteID(attr);
            }

            // A negative id sends no request; both progress bars are hidden instead.
            if (pos > -1) {
                // The id is sent as a string and becomes the UPIID value of the request body.
                new PostClassDeleteFav(mContext).execute(Integer.toString(pos));
            } else {
                SingletonCitizen.getInstance().hideFavouriteProgressBar();
                SingletonCitizen.getInstance().hideContentProgressBar();
            }
        }

    }

    /**
     * On the UI thread the button is disabled, then ADD_TO_FAV gets tag "Fav" and the dark tint,
     * while any other code gets an empty tag, the grey tint and a cleared overlay. After 3000 ms
     * the button is stored back in SingletonCitizen, the content progress bar is hidden and the
     * button is enabled, so it cannot be tapped during that gap.
     */
    private void updateFavIcon(final int process) {
        final FloatingActionButton btnFav = SingletonCitizen.getInstance().getFavButton();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnFav.setEnabled(false);
                if (process == ADD_TO_FAV) {
                    btnFav.setTag("Fav");
                    btnFav.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69, 89, 123)));
                } else {
                    btnFav.setTag("");
                    btnFav.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(181, 181, 183)));
                    SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                }
                if (listView != null) {
                    listView.setAdapter(null);
                    listView.setAdapter(favoriteAdapter);
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        SingletonCitizen.getInstance().setFavButton(btnFav);
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        btnFav.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 3000);
            }
        });
    }

    /**
     * Only schedules hideContentProgressBar 1000 ms later on the UI thread; the button and list
     * stay as they were.
     */
    private void errorCallBack(final int process) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (process == ADD_TO_FAV) {
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        SingletonCitizen.getInstance().hideContentProgressBar();
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * Request values for PostClassAddFav; giscode or POI is null depending on the flag.
     */
    private static class SetAsyncParams {
        String userId;
        JSONObject POI;
        String giscode;
        String source;
        String flag;
        int addOrDel = 0;

        SetAsyncParams(String uID, JSONObject POI, String giscode, String source, String flag, int addOrDel) {
            this.userId = uID;
            this.POI = POI;
            this.source = source;
            this.flag = flag;
            this.addOrDel = addOrDel;
            this.giscode = giscode;
        }
    }

    private class PostClassAddFav extends AsyncTask<SetAsyncParams, Void, Void> {

        private final Context context;

        public PostClassAddFav(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }


        /**
         * The body holds UserID, Flag, Giscode, Source and, when present, POI as a JSON text
         * string nested inside it, and is posted to the URL in the fav_like_dislike_url_set string
         * resource.
         */
        @Override
        protected Void doInBackground(SetAsyncParams... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserID", params[0].userId);
                jsonObject.put("Flag", params[0].flag);
                if (params[0].POI != null) {
                    jsonObject.put("POI", params[0].POI.toJSONString());
                }
                jsonObject.put("Giscode", params[0].giscode);
                jsonObject.put("Source", params[0].source);

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(this.context.getString(R.string.fav_like_dislike_url_set))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Cache-Control", "no-cache")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // json-simple turns a JSON string "Success" into the Java string Success,
                    // which matches case-insensitively; any other reply counts as failure. The
                    // decision is posted to the handler with a 1000 ms delay.
                    if (response.isSuccessful()) {
                        JSONParser parser = new JSONParser();
                        final Object jsonO = parser.parse(response.body().string());
                        final int process = params[0].addOrDel;
                        GetFavList getList = new GetFavList(this.context);
                        // SET THE ICON AFTER SUCCESS****
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (jsonO.toString().equalsIgnoreCase("Success")) {
                                    updateFavIcon(process);
                                } else {
                                    errorCallBack(process);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    } else {
                        // A response outside the 2xx range is closed without reading its body and
                        // treated as an error.
                        response.close();
                        errorCallBack(params[0].addOrDel);
                    }

                } catch (Exception e) {
                    // Network, parse and body-building errors all end in errorCallBack with the
                    // same process code.
                    e.printStackTrace();
                    errorCallBack(params[0].addOrDel);
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorCallBack(params[0].addOrDel);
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

    private class PostClassDeleteFav extends AsyncTask<String, Void, Void> {
        private final Context context;

        public PostClassDeleteFav(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Sends {"UPIID": id} to the fav_url_delete resource URL; only a "Success" reply leads,
         * 1000 ms later, to updateFavIcon with DEL_FROM_FAV.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UPIID", params[0]);

                OkHttpClient client = new OkHttpClient();

                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonObject.toString());
                final Request request = new Request.Builder()
                        .url(this.context.getString(R.string.fav_url_delete))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Cache-Control", "no-cache")
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONParser parser = new JSONParser();
                        final Object jsonO = parser.parse(response.body().string());
                        if (jsonO.toString().equalsIgnoreCase("Success")) {
                            GetFavList getList = new GetFavList(this.context);
                            // SET THE ICON AFTER SUCCESS****
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    updateFavIcon(DEL_FROM_FAV);
                                }
                            };
                            handler.postDelayed(runnable, 1000);

                        } else {
                            errorCallBack(DEL_FROM_FAV);
                        }
                    } else {
                        response.close();
                        errorCallBack(DEL_FROM_FAV);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallBack(DEL_FROM_FAV);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCallBack(DEL_FROM_FAV);
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            SingletonCitizen.getInstance().hideFavouriteProgressBar();
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                }
            });
            return null;
        }

        protected void onPostExecute() {
            SingletonCitizen.getInstance().hideFavouriteProgressBar();
        }

        @Override
        protected void onCancelled() {
            // Cancellation also hides the favourite progress bar before the default handling.
            SingletonCitizen.getInstance().hideFavouriteProgressBar();
            super.onCancelled();
        }
    }
}
