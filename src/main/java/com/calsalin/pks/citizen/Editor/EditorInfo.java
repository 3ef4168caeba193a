/*
 * Determines whether the current user may edit or approve, and which KRA access list applies.
 * getUserKRA posts the user id and app id to the poi_kra_svc service on a background thread. From
 * the reply it sets the editor and approver flags and the KRA list in SingletonCitizen, then
 * caches them with the user id in the citizenEditorInfo preferences. isEditor and isApprover later
 * read that cache and accept it only when the cached user id matches the current user. They then
 * update the singleton and, for editors, the navigation menu.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

//Get Editor info
public class EditorInfo {
    Context mContext;
    public EditorInfo(Context context){
        mContext = context;
    }
    //check if user is Editor
    public boolean isEditor(){
        boolean _flagValid = false;
        SharedPreferences sharedPreferences;
        // Reads the keys written by UserKRA: uID, isEditor and kraAccess.
        sharedPreferences = mContext.getSharedPreferences("citizenEditorInfo",Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("uID", "");
        boolean isEdit = sharedPreferences.getBoolean("isEditor",false);
        String kraAccrssStr = null;
        try{
            kraAccrssStr = sharedPreferences.getString("kraAccess", "");
            if (!kraAccrssStr.equalsIgnoreCase(null)) {
                JSONParser jsonParser = new JSONParser();
                // The stored kraAccess string is the JSON array saved by UserKRA, parsed back into
                // the singleton before the role check. A parse failure is printed and no list is
                // set.
                JSONArray kraArray = (JSONArray) jsonParser.parse(kraAccrssStr);
                SingletonCitizen.getInstance().setKRAAccess(kraArray);
            }
            else{
                SingletonCitizen.getInstance().setKRAAccess(null);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // The cached role counts only for the user it was fetched for: the stored flag must be
        // true and the stored uID must equal the singleton's current user id, ignoring case. On
        // success the singleton is marked as editor and the Add Feature menu item is shown.
        // Otherwise the singleton's editor flag is left as it is.
        if(!(isEdit && SingletonCitizen.getInstance().getUserId().equalsIgnoreCase(userId) && !kraAccrssStr.equalsIgnoreCase(null))){
            _flagValid=false;
        }
        else{
            _flagValid=true;
            SingletonCitizen.getInstance().setUserEditor(true);
            ShowEditorOptions(true);
        }
        return _flagValid;
    }

    //check if user is Approver
    public boolean isApprover(){
        boolean _flagValid = false;
        SharedPreferences sharedPreferences;
        sharedPreferences = mContext.getSharedPreferences("citizenEditorInfo",Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("uID", "");
        boolean isApprover = sharedPreferences.getBoolean("isApprover",false);

        // Same user-id check as isEditor, without the KRA list or menu changes.
        if(!(isApprover && SingletonCitizen.getInstance().getUserId().equalsIgnoreCase(userId))){
            _flagValid=false;
        }
        else{
            _flagValid=true;
            SingletonCitizen.getInstance().setUserApprover(true);
        }
        return _flagValid;
    }

//get Editor-Staff et.c
    public void getUserKRA(String uID) {
        // The app id resource is sent as text and parsed back to an int inside the task. Results
        // reach the singleton and preferences only after the request completes, not when this
        // method returns.
        new UserKRA(mContext).execute(uID,  ""+ mContext.getResources().getInteger(R.integer.appID));
    }

    //Method to show/ hide options based on Editors /  not
    private void ShowEditorOptions(boolean valid){
        // Does nothing when no NavigationView is registered or valid is false. For an editor it
        // shows the Add Feature item (logout hides it again).
        NavigationView navigationView = SingletonCitizen.getInstance().getNavigationView();
        if(navigationView!=null)
            if (valid){
                Menu navMenu = navigationView.getMenu();
                MenuItem navAddFeature = navMenu.findItem(R.id.nav_addFeature);
                navAddFeature.setVisible(true);
            }
    }
    /**
     * Runs the KRA lookup off the UI thread. The context must be an Activity, because the menu
     * update is posted through runOnUiThread.
     */
    private class UserKRA extends AsyncTask<String, Void, Void> {
        private final Context context;

        public UserKRA(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {

            HttpURLConnection con = null;
            try {
                URL url = new URL(this.context.getResources().getString(R.string.poi_kra_svc));
                String USER_AGENT = "Mozilla/5.0";
                // The request body is a JSON object such as {"id":"u1","appId":5}.
                JSONObject option = new JSONObject();
                option.put("id", params[0]);
                option.put("appId", Integer.parseInt(params[1]));
                con = (HttpURLConnection) url.openConnection();
                String urlParameters = option.toString();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("USER-AGENT", USER_AGENT);
                con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                // Send post request
                con.setDoOutput(true);
                // The body is written before getResponseCode sends the request. The JSON text is
                // written as UTF-8 bytes.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.write(option.toString().getBytes("UTF-8"));

                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);
                StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type " + "POST");
                // For an error status, getInputStream throws IOException, which ends in the outer
                // catch without touching the singleton or preferences.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(con.getInputStream(), "utf-8"), 8);
                String line = null;
                StringBuilder responseOutput = new StringBuilder();
                System.out.println("output===============" + br);
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                System.out.println("===============" + "\n" + line);
                JSONParser parser = new JSONParser();


                try {

                    Object obj = parser.parse(responseOutput.toString());
                    // The reply is parsed, re-serialised and parsed again. It must be a JSON
                    // object with a kraAdmin object and optionally a kraAccess array. A missing
                    // kraAdmin ends in the catch below and nothing is saved.
                    JSONObject json = (JSONObject) parser.parse(obj.toString());
                    JSONObject kraAdmin = (JSONObject) json.get("kraAdmin");
                    JSONArray kraAccess = (JSONArray) json.get("kraAccess");

                    // actionKey is compared, ignoring case, with the editor, approver and combined
                    // keys from resources. A recognised key only sets the matching flags true,
                    // while an unknown key clears both. Without an actionKey, the flags and KRA
                    // list keep their current values but are still saved below.
                    if (kraAdmin.get("actionKey") != null) {
                        String actionKey = kraAdmin.get("actionKey").toString();
                        if (actionKey.toUpperCase().equalsIgnoreCase(context.getResources().getString(R.string.editor_key))) {
                            SingletonCitizen.getInstance().setUserEditor(true);
                        }
                        else if (actionKey.toUpperCase().equalsIgnoreCase(context.getResources().getString(R.string.approver_key))) {
                            SingletonCitizen.getInstance().setUserApprover(true);
                        }
                        else if(actionKey.toUpperCase().equalsIgnoreCase(context.getResources().getString(R.string.edit_approve_key))) {
                            SingletonCitizen.getInstance().setUserEditor(true);
                            SingletonCitizen.getInstance().setUserApprover(true);
                        }
                        else {
                            SingletonCitizen.getInstance().setUserEditor(false);
                            SingletonCitizen.getInstance().setUserApprover(false);
                        }
                        if (kraAccess != null) {
                            SingletonCitizen.getInstance().setKRAAccess(kraAccess);
                        }
                    }
                    SharedPreferences.Editor Ed;
                    Ed = context.getSharedPreferences("citizenEditorInfo", Context.MODE_PRIVATE).edit();
                    Ed.putBoolean("isEditor", SingletonCitizen.getInstance().isUserEditor());
                    Ed.putBoolean("isApprover", SingletonCitizen.getInstance().isUserApprover());
                    // If the singleton holds no KRA list, an empty string is saved.
                    Ed.putString("kraAccess", SingletonCitizen.getInstance().getKRAAccess() != null
                            ? SingletonCitizen.getInstance().getKRAAccess().toJSONString() : "");
                    Ed.putString("uID", params[0]);
                    // commit writes synchronously; this code runs on the background thread.
                    Ed.commit();
                    // Menu changes must run on the UI thread, hence the post through the Activity.
                    if(SingletonCitizen.getInstance().isUserEditor()){
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowEditorOptions(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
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
