/*
 * Handles sign-in: the user's name and password are checked for blanks, the password is
 * Base64-encoded, and the three values are posted as JSON to the SSO endpoint on a background
 * AsyncTask. A valid reply fills the shared SingletonCitizen state and the "citizenLoginInfo"
 * preferences. The activity then switches to the UI thread, updates the navigation menu held by
 * the singleton, checks editor status, refreshes the favourite icon and closes. A rejected reply
 * resets that menu and shows an error on this page, and a network failure shows a generic message.
 * The loader overlay is shown before the request and hidden by ShowUserDetails or showLoginFailed.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.pks.citizen.Editor.EditorInfo;
import com.calsalin.pks.citizen.Favorites.GetFavList;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LoginPage extends AppCompatActivity {

    /**
     * The spinner and the mask image are always shown and hidden together, so the form cannot be
     * used while a request runs. Both are re-read in onCreateInitialization, so they always point
     * at views of the current layout.
     */
    private ProgressBar progressBar;
    private ImageView iVLoadingMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // Must follow setContentView, because every findViewById in the initializer needs the
        // inflated layout.
        onCreateInitialization();
    }

    /**
     * initialize the UI components for the login page
     */
    public void onCreateInitialization() {
        FloatingActionButton closeButton = (FloatingActionButton) findViewById(R.id.login_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.progressBar = (ProgressBar) findViewById(R.id.pbLoadingLogin);
        this.iVLoadingMask = (ImageView) findViewById(R.id.imgBgMaskPanelLogin);

        // The fullscreen flag is set on each initialization, including after a configuration
        // change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Button signupButton = (Button) findViewById(R.id.btnSignUp);
        Button loginButton = (Button) findViewById(R.id.btnLogin);
        TextView tvForgotPassword = (TextView)findViewById(R.id.tvForgotPassword);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUp();
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPassword();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating creates new views, so text already typed is lost and every listener and
        // loader field must be bound again by the next call.
        setContentView(R.layout.activity_login_page);
        onCreateInitialization();
    }

    /**
     * login using the SSO service
     */
    private void login() {
        EditText etUsername = (EditText)findViewById(R.id.editTextUserName);
        EditText etPassword = (EditText)findViewById(R.id.editTextPassword);
        // Both values are trimmed, so a password typed as " abc " is sent as "abc".
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        TextView tvValidationMsg = (TextView)findViewById(R.id.txtLoginValidation);
        // Clears any earlier message so only the result of this attempt is shown.
        tvValidationMsg.setText("");

        // The username is checked first, so at most one validation message appears even when both
        // fields are empty.
        if(username.isEmpty()){
            tvValidationMsg.setText(R.string.login_empty_username);
        }
        else if(password.isEmpty()){
            tvValidationMsg.setText(R.string.login_empty_password);
        }
        else{
            String appName = "GIS";

            byte[] data = password.getBytes();
            // Base64.DEFAULT ends the output with a newline, so "abc" is sent as "YWJj\n".
            password = Base64.encodeToString(data, Base64.DEFAULT);
            // The loader goes up before the task starts. The execute arguments become params[0]
            // (application), params[1] (username) and params[2] (encoded password) in
            // doInBackground.
            showLoader();
            new PostClass(LoginPage.this).execute(appName,username,password);


        }
    }

    /**
     * open the registration site
     */
    private void onSignUp() {
        String signUpUrl = getResources().getString(R.string.signup_url);
        // Opens the URL from string resources in whatever app handles ACTION_VIEW, usually a
        // browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(signUpUrl));
        startActivity(browserIntent);
    }

    /**
     * open the forgot password site
     */
    private void onForgotPassword() {
        String signUpUrl = getResources().getString(R.string.forgot_password_url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(signUpUrl));
        startActivity(browserIntent);
    }
    /**
     * to show the user name in the left navigation panel
     * @param valid true if valid user
     */
    private void ShowUserDetails(boolean valid){
        // getCurrentFocus is null when no view has focus, and only a focused view's window token
        // can be used to dismiss the keyboard.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Runs for both outcomes, so the overlay is removed whether the login succeeded or not.
        hideLoader();

        // PostClass has already set this name before posting to the UI thread, so it holds the
        // display name on success.
        String username = SingletonCitizen.getInstance().getUserName();


        NavigationView navigationView = SingletonCitizen.getInstance().getNavigationView();

        // When no navigation view is registered in the singleton, nothing below runs: the page
        // neither closes nor shows a message.
        if(navigationView != null){
            if(valid) {
                // update user name
                Menu menu = navigationView.getMenu();
                MenuItem tv = menu.findItem(R.id.nav_userLogin);
                // For a display name of "Jane" the menu entry reads "Welcome Jane".
                tv.setTitle("Welcome " + username);

                menu.findItem(R.id.nav_userFav).setVisible(true);
                menu.findItem(R.id.logOut_nav).setVisible(true);

                // check whether logged in user is editor
                EditorInfo editorInfo = new EditorInfo(this);
                // The KRA lookup uses the id stored by PostClass and runs only when EditorInfo
                // does not already report an editor.
                if (!editorInfo.isEditor()){
                    editorInfo.getUserKRA(SingletonCitizen.getInstance().getUserId());
                }
                // update the favourite icon for the selected location
                // if location is selected before login
                if (SingletonCitizen.getInstance().getSelectedGraphic() != null){
                    LikeDisLikeInfo likeDislikeCnt = new LikeDisLikeInfo(this, getResources().getString(R.string.getflag_like_dislike), null);
                    PanelFavIcon panelFavIcon = new PanelFavIcon(this);
                    panelFavIcon.setFavouriteLocIcon();
                }
                // Closes the login page only on success; after a failure the user stays here to
                // try again.
                finish();
            }
            else{
                // reset the user name
                Menu menu = navigationView.getMenu();
                MenuItem tv = menu.findItem(R.id.nav_userLogin);
                tv.setTitle("Sign In");

                // Favourites and log-out are hidden again, so the menu matches the signed-out
                // state.
                menu.findItem(R.id.nav_userFav).setVisible(false);
                menu.findItem(R.id.logOut_nav).setVisible(false);
                ((TextView)findViewById(R.id.txtLoginValidation)).setText(R.string.login_invalidcredentials);
            }
        }
    }

    /**
     * consumes the click without doing anything
     * @param v clicked view
     */
    public void doNothingClickLogin(View v){
        //do nothing
    }

    /***
     *  Async Task for rest call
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


                URL url = new URL(getString(R.string.sso_url));

                JSONObject option = new JSONObject();
                // The request body is a flat JSON object with the keys Application, UserName and
                // Password.
                option.put("Application", params[0]);
                option.put("UserName" , params[1]);
                option.put("Password" , params[2]);

                

                HttpURLConnection connection = null;

                connection = (HttpURLConnection) url.openConnection();
                String urlParameters = option.toString();
                System.out.println("\nSending 'POST' request to URL : " + url);

                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT","Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE","en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                //Send request
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                dStream.write(option.toString().getBytes("UTF-8"));
                dStream.flush();
                dStream.close();

                // For an error status, getInputStream below throws an IOException, which ends in
                // showLoginFailed rather than the credential check.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                StringBuilder output = new StringBuilder("Request URL " +url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type" + " POST");

                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"),8);

                StringBuilder responseOutput = new StringBuilder();
                String line = null;
                System.out.println("output===============" + br);
                // Lines are joined without separators, which is harmless for a JSON reply.
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();

                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                System.out.println("===============\n" + line);
               JSONParser parser = new JSONParser();

                try {

                    // The first parse gives a generic Object. Its text is parsed again and cast,
                    // so a reply that is not a JSON object throws and is handled as a failed login
                    // by the catch below.
                    Object obj = parser.parse(responseOutput.toString());
                    org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject)  parser.parse(obj.toString()) ;

                    // A missing valid, displayName or designation key makes get return null, and
                    // toString then throws. All three keys are therefore required, or the login
                    // counts as failed.
                    String valid = jsonObject.get("valid").toString();
                    String displayName = jsonObject.get("displayName").toString();
                    String designation = jsonObject.get("designation").toString();
                    // The string comparison accepts either a JSON true or the string "true", since
                    // both print as "true".
                    if("true".equals(valid)){
                        // An empty display name falls back to the typed username.
                        if(displayName == null || (displayName != null && displayName.isEmpty())){
                            displayName = params[1];
                        }
                        displayName = CitizenUtil.toTitleCase(displayName);
                        // Only the part before the first "@" is kept: "Jane@Mail" gives "Jane". A
                        // bare "@" splits to an empty array and is kept as it is. "@abc" gives an
                        // empty name, which the UI step then treats as a failed login.
                        if(displayName.contains("@")){
                            String [] uNameArr = displayName.split("@");
                            if(uNameArr != null && uNameArr.length > 0){
                                displayName = uNameArr[0];
                            }
                        }
                        SingletonCitizen.getInstance().setUserLogin(true);
                        SingletonCitizen.getInstance().setUserName(displayName);
                        SingletonCitizen.getInstance().setUserId(params[1]);
                        SingletonCitizen.getInstance().setUserDesignation(designation);
                        // The same values are saved in private preferences. commit writes
                        // synchronously, which is acceptable because this runs on the background
                        // thread.
                        SharedPreferences.Editor Ed=getSharedPreferences("citizenLoginInfo",Context.MODE_PRIVATE).edit();
                        Ed.putString("uName",displayName);
                        Ed.putString("uID",params[1]);
                        Ed.putString("isValid",valid);
                        Ed.putString("uDesignation",designation);
                        Ed.commit();
                    }
                    else{
                        // An empty user name is the signal the UI runnable below reads as a
                        // rejected login.
                        SingletonCitizen.getInstance().setUserName("");
                        SingletonCitizen.getInstance().setUserId("");
                    }
                }

                catch(Exception e){
                    e.printStackTrace();
                    SingletonCitizen.getInstance().setUserName("");
                    SingletonCitizen.getInstance().setUserId("");
                }

                // Posted only after the singleton fields are set, so the runnable always sees the
                // outcome of this request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (SingletonCitizen.getInstance().getUserName() == "") {
                            ShowUserDetails(false);
                        }

                        else
                        {
                            ShowUserDetails(true);
                            // The favourites list is loaded only after a successful sign-in, once
                            // the user id is known.
                            GetFavList getFavList = new GetFavList(LoginPage.this);
                        }
                    }
                });


            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
                // Covers connection failures and error HTTP statuses, which getInputStream reports
                // as IOException.
                showLoginFailed();
            }
            catch (Exception e) {
                e.printStackTrace();
                showLoginFailed();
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


    private void showLoader(){
        this.progressBar.setVisibility(View.VISIBLE);
        this.iVLoadingMask.setVisibility(View.VISIBLE);
    }

    private void hideLoader(){
        this.progressBar.setVisibility(View.GONE);
        this.iVLoadingMask.setVisibility(View.GONE);
    }

    /**
     * Safe to call from the background task, because the UI work is posted through runOnUiThread.
     */
    private void showLoginFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoader();
                ((TextView)findViewById(R.id.txtLoginValidation)).setText("Login failed. Please try again.");
            }
        });
    }
}
