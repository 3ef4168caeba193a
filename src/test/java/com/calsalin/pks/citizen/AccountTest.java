package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, favourites, like/dislike and sharing (issue 15). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    /** The app keeps the signed-in user in its singleton; the next test starts signed out. */
    @After
    public void signedOut() {
        SingletonCitizen s = SingletonCitizen.getInstance();
        s.setUserLogin(false);
        s.setUserName("");
        s.setUserId("");
        s.setUserEditor(false);
        s.setUserApprover(false);
        s.setKRAAccess(null);
        s.setSelectedGraphic(null);
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MapView mapView = main.findViewById(R.id.mapView);
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return main;
    }

    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Opens the sign-in screen from the drawer, as the user does. */
    private static LoginPage openLogin(MainActivity main) {
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_userLogin));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginPage.class, intent).setup().get();
    }

    private static void signIn(LoginPage login, String user, String password) {
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void signInKeepsTheSessionForTheNextStart() throws Exception {
        MainActivity main = startMain();
        LoginPage login = openLogin(main);
        signIn(login, "citizen1", "Citizen@123");
        Host.waitFor(login::isFinishing);
        assertEquals("Welcome Asha Sharma", menu(main).findItem(R.id.nav_userLogin).getTitle().toString());
        assertTrue(menu(main).findItem(R.id.nav_userFav).isVisible());

        signedOut();
        MainActivity next = startMain();
        assertTrue(SingletonCitizen.getInstance().isUserLoggedin());
        assertEquals("citizen1", SingletonCitizen.getInstance().getUserId());
        assertEquals("Welcome Asha Sharma", menu(next).findItem(R.id.nav_userLogin).getTitle().toString());
        assertTrue(menu(next).findItem(R.id.logOut_nav).isVisible());
    }

    @Test
    public void editorRoleIsReadAtSignIn() throws Exception {
        LoginPage login = openLogin(startMain());
        signIn(login, "editor1", "Editor@123");
        Host.waitFor(() -> SingletonCitizen.getInstance().isUserEditor());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("citizenEditorInfo", Context.MODE_PRIVATE)
                .getBoolean("isEditor", false));
        assertFalse(SingletonCitizen.getInstance().isUserApprover());
    }

    @Test
    public void wrongPasswordShowsMessageAndHidesLoader() throws Exception {
        MainActivity main = startMain();
        LoginPage login = openLogin(main);
        signIn(login, "citizen1", "wrong");
        final TextView message = login.findViewById(R.id.txtLoginValidation);
        Host.waitFor(() -> message.getText().length() > 0);
        assertEquals(login.getString(R.string.login_invalidcredentials), message.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.pbLoadingLogin).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(SingletonCitizen.getInstance().isUserLoggedin());
        assertEquals("Sign In", menu(main).findItem(R.id.nav_userLogin).getTitle().toString());
    }

    @Test
    public void signUpAndForgotPasswordOpenTheirPages() throws Exception {
        LoginPage login = openLogin(startMain());
        login.findViewById(R.id.btnSignUp).performClick();
        assertEquals(login.getString(R.string.signup_url), shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals(login.getString(R.string.forgot_password_url), shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void signOutClearsTheSession() throws Exception {
        MainActivity main = startMain();
        LoginPage login = openLogin(main);
        signIn(login, "citizen1", "Citizen@123");
        Host.waitFor(login::isFinishing);
        main.onNavigationItemSelected(menu(main).findItem(R.id.logOut_nav));
        assertEquals("Sign In", menu(main).findItem(R.id.nav_userLogin).getTitle().toString());
        assertFalse(SingletonCitizen.getInstance().isUserLoggedin());
        assertEquals("", main.getSharedPreferences("citizenLoginInfo", 0).getString("isValid", ""));
    }
}
