/*
 * Shows the details of the graphic currently selected in SingletonCitizen. Name, address and
 * category icon come from the graphic's attributes, and the location is its WGS84 centre rounded
 * to six decimals. The image and description are then fetched from the image-description service
 * on an AsyncTask and applied on the UI thread. The direction button passes the name and
 * coordinates to MapDirection. When that screen returns, MainActivity is brought to the front and
 * this activity closes.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.Search.ImageDescPOI;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.simple.JSONObject;

public class MapContentdetails extends AppCompatActivity {

    private TextView tvTitleContent, tvAddress, tvDescription, tvLocation, tvTitleAddress;
    private ImageView ivImage, ivCategory;

    /**
     * Request code that ties the MapDirection launch to the check in onActivityResult.
     */
    private final int MAP_CONTENT_DIRECTION_ACTIVITY_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_contentdetails);
        tvTitleContent = (TextView) findViewById(R.id.title_content);
        tvTitleAddress = (TextView) findViewById(R.id.title_address_panel);
        tvAddress = (TextView) findViewById(R.id.address);
        tvDescription = (TextView) findViewById(R.id.description);
        tvLocation = (TextView) findViewById(R.id.xylocation);
        ivImage = (ImageView) findViewById(R.id.ivPOI);
        ivCategory = (ImageView) findViewById(R.id.ivCategory);
        // back button to the previous screen
        Button backBtn = (Button) findViewById(R.id.backhomebtn_panel);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the details before the direction button is wired, since the button reads the title
        // and location text this fills in.
        loadDetails();

        // direction button opens the direction screen for this location
        Button dirBtnCntnt = (Button)findViewById(R.id.dirBtnContentPanel);
        dirBtnCntnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapContentdetails.this, MapDirection.class);
                intent.putExtra("WhichBtn",20);
                // The name and the "x, y" text shown on screen are passed as extras, so the
                // direction screen gets exactly what is displayed.
                intent.putExtra("otherAddress",tvTitleContent.getText());
                intent.putExtra("location",tvLocation.getText());
                startActivityForResult(intent, MAP_CONTENT_DIRECTION_ACTIVITY_CODE);
            }
        });
    }

    private void loadDetails() {
        String description = "";
        // Requires a selected graphic in the singleton, with poi_name, address and categoryicon
        // attributes.
        Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
        Map<String, Object> attr  = selectedGraphic.getAttributes();
        tvTitleContent.setText((String)attr.get("poi_name"));
        tvTitleAddress.setText((String)attr.get("poi_name"));
        tvAddress.setText((String)attr.get("address"));
        // The description starts empty and is filled only when the service reply arrives.
        tvDescription.setText(description);
        // categoryicon must name an existing drawable, because getIdentifier returns 0 for an
        // unknown name and loading resource 0 throws.
        ivCategory.setImageDrawable(getDrawableResourceByName((String)attr.get("categoryicon")));

        //get the XY location of the geometry
        Geometry extent = selectedGraphic.getGeometry();
        // Projecting to spatial reference 4326 gives longitude and latitude in degrees. The centre
        // of the extent is used, which for a point is the point itself.
        Geometry projectedGeom = GeometryEngine.project(extent, SpatialReference.create(4326));
        Point projPoint = projectedGeom.getExtent().getCenter();
        // BigDecimal with HALF_UP keeps six decimals, so 12.3456789 becomes "12.345679" rather
        // than a long double string.
        String x = String.valueOf(new BigDecimal(projPoint.getX()).setScale(6, BigDecimal.ROUND_HALF_UP));
        String y = String.valueOf(new BigDecimal(projPoint.getY()).setScale(6, BigDecimal.ROUND_HALF_UP));
        tvLocation.setText(x + ", " + y);

        //load the location image
        loadImage(attr.get("poi_name").toString());

    }

    /**
     * initialize async task to get the poi image detail information
     * @param poiname name of the poi
     */
    private void loadImage(String poiname) {

        // Returns at once; the image and description appear later, when the task posts its result
        // to the UI thread.
        new PostClass(MapContentdetails.this).execute(poiname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the direction screen, including back, returns to MainActivity.
        // REORDER_TO_FRONT brings an existing instance forward instead of starting a new one.
        if(requestCode == MAP_CONTENT_DIRECTION_ACTIVITY_CODE){
            Intent intent = new Intent(MapContentdetails.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * get the drawable resource file from the provided name
     * @param aString drawable resource name
     * @return Drawable
     */
    private Drawable getDrawableResourceByName(String aString) {
        String packageName = getPackageName();
        // Looks up the drawable by name in this app's package, returning 0 when there is no match.
        int resId = getResources().getIdentifier(aString, "drawable", packageName);
        return ContextCompat.getDrawable(this, resId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /***
     *  Async Task for getting the POI description
     */
    private class PostClass extends AsyncTask<String, Void, Void> {

        private final Context context;

        public PostClass(Context c){
            this.context = c;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected Void doInBackground(String... params) {

            try {

                URL url = new URL(getString(R.string.wcf_imagedesc_url));

                // The body is nested: {"options":{"POI":name}}.
                JSONObject options = new JSONObject();
                JSONObject option = new JSONObject();
                options.put("POI", params[0]);
                option.put("options" , options);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                DataOutputStream dStream = null;
                BufferedReader br = null;
                // The inner finally closes both streams and disconnects whether the exchange
                // succeeds or throws. The outer catches only log.
                try {
                String urlParameters = option.toString();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT","Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE","en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                //Send request
                connection.setDoOutput(true);
                dStream = new DataOutputStream(connection.getOutputStream());
                dStream.write(option.toString().getBytes("UTF-8"));
                dStream.flush();
                dStream.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                StringBuilder output = new StringBuilder("Request URL " +url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type" + " POST");

                // For an error HTTP status, getInputStream throws an IOException, so no UI update
                // is posted and the description stays empty.
                br = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"),8);

                StringBuilder responseOutput = new StringBuilder();
                String line = null;
                System.out.println("output===============" + br);
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();

                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                System.out.println("===============\n" + line);

                // Final, so the UI-thread runnable can read the parsed reply.
                final ImageDescPOI imagedesc = ImageDescPOI.parseJSON(responseOutput.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String imageData = imagedesc.getDATA();
                        if(imageData != null) {
                            // The image arrives as Base64 text. It is decoded to bytes, then to a
                            // bitmap, and set as the view background.
                            byte[] imgBytes = Base64.decode(imageData.getBytes(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ivImage.setBackground(drawable);
                        }
                        // The description is set even when the reply has no image data.
                        tvDescription.setText(imagedesc.getDESCRIPTION());
                    }
                });
                } finally {
                    if (dStream != null) {
                        try { dStream.close(); } catch (IOException ignored) { }
                    }
                    if (br != null) {
                        try { br.close(); } catch (IOException ignored) { }
                    }
                    connection.disconnect();
                }



            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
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
}
