/*
 * Posts one feedback record as JSON to the feedback URL from the string resources, then toasts the
 * outcome on the UI thread. doInBackground builds the body from the six parameters, sends it with
 * OkHttp and returns the parsed reply as text, or null on any failure. onPostExecute thanks the
 * user only when that text equals "Success", ignoring case; every other result, null included,
 * gets the failure toast.
 */
package com.calsalin.pks.citizen.Feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calsalin.pks.citizen.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * Sends one feedback record to the feedback service and toasts the outcome. execute() takes,
 * in order: user id, flag, feedback text, rating, attachment (base64 image or null) and
 * location, the fields that SingletonCitizen's fb* fields name.
 */
public class fbUpdateJSON extends AsyncTask<String, Void, String> {

    private final Context mContext;

    public fbUpdateJSON(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserID", params[0]);
            jsonObject.put("Flag", params[1]);
            jsonObject.put("Feedback", params[2]);
            // A rating that is missing or not a whole number is sent as 0 instead of failing the
            // request.
            jsonObject.put("UserRating", rating(params[3]));
            jsonObject.put("Attachment", params[4]);
            jsonObject.put("Location", params[5]);

            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(mContext.getString(R.string.feedback_url))
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Cache-Control", "no-cache")
                    .build();
            Response response = client.newCall(request).execute();
            // The body is closed in finally whether or not the call succeeded, so the connection
            // is released before returning.
            try {
                if (response.isSuccessful()) {
                    JSONParser parser = new JSONParser();
                    // The reply is parsed as JSON and turned back into text, so a JSON string
                    // "Success" becomes the plain word that onPostExecute compares.
                    return parser.parse(response.body().string()).toString();
                }
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            // Network, parse and parameter errors all end here and yield null, which shows the
            // failure toast.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && result.equalsIgnoreCase("Success")) {
            Toast.makeText(mContext, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "Failed to send feedback", Toast.LENGTH_SHORT).show();
        }
    }

    // The rating is a whole number (0 when not given)
    private static int rating(String value) {
        try {
            // For example " 4 " gives 4, while "4.5" or null throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
