/*
 * Robolectric tests that drive the real screens through sign-in, sign-out, favourites, votes and
 * shared links. They check the drawer menu, the singleton, the saved preferences and the requests
 * that Host's services recorded. Helpers start MainActivity and wait for its map, build each
 * started activity from the intent MainActivity launched, and hand results back with
 * receiveResult, so every flow runs in the order a user would follow. Because SingletonCitizen
 * outlives an activity, the @After method resets the signed-in state.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Sign-in, favourites, like/dislike and sharing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Host.services() runs once before any test; the favourite tests later read the requests it
     * records.
     */
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    /** The app keeps the signed-in user in its singleton; the next test starts signed out. */
    @After
    public void signedOut() {
        // Only the singleton is cleared here and the preferences session is left alone, which is
        // what lets a test mimic an app restart.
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
        // Searching and sharing need the loaded map and the state extent in the singleton, so
        // every test starts from this point.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return main;
    }

    /** A user who signed in earlier: the session kept in the app's preferences. */
    private static MainActivity startSignedIn(String userId) throws Exception {
        // commit() writes synchronously, so the session is stored before MainActivity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("citizenLoginInfo", 0).edit()
                .putString("uName", userId).putString("uID", userId).putString("isValid", "true").commit();
        return startMain();
    }

    /** Runs the main looper with the clock moving (the app delays some of its updates). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        Host.waitFor(() -> {
            // Each poll first advances the main looper's clock by 200 ms, so delayed work the app
            // queued gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.call();
        });
    }

    /** Finds the place through the search screen and picks the first result. */
    private static void showPlace(MainActivity main, String query, String title) throws Exception {
        main.findViewById(R.id.searchText).performClick();
        // Advancing the clock 1.1 s lets anything the tap posted with a delay run before the
        // started screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(query, true);
        final ListView list = search.findViewById(R.id.suggestionPOIList);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The search screen's result code and intent are handed back to MainActivity through the
        // for-result intent, as if the search had returned.
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The title changing to the expected name shows that the place was opened on the main
        // screen.
        waitFor(() -> title.equals(((TextView) main.findViewById(R.id.title_content)).getText().toString()));
    }

    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Opens the sign-in screen from the drawer, as the user does. */
    private static LoginPage openLogin(MainActivity main) {
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_userLogin));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The drawer item must have started the sign-in screen and not some other activity.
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
        // The sign-in page finishing marks a successful sign-in.
        Host.waitFor(login::isFinishing);
        assertEquals("Welcome Asha Sharma", menu(main).findItem(R.id.nav_userLogin).getTitle().toString());
        assertTrue(menu(main).findItem(R.id.nav_userFav).isVisible());

        // Clearing only the singleton and then starting a new MainActivity stands in for an app
        // restart, so the session has to come back from preferences.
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
        // Editor rights arrive after sign-in, so the test waits for the flag and then checks that
        // it was also saved in its own preferences file.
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
        // The validation text stays empty until the service answers.
        Host.waitFor(() -> message.getText().length() > 0);
        assertEquals(login.getString(R.string.login_invalidcredentials), message.getText().toString());
        // A failed sign-in must hide the progress bar and leave the page open, with the user
        // signed out and the drawer still offering Sign In.
        assertEquals(View.GONE, login.findViewById(R.id.pbLoadingLogin).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(SingletonCitizen.getInstance().isUserLoggedin());
        assertEquals("Sign In", menu(main).findItem(R.id.nav_userLogin).getTitle().toString());
    }

    @Test
    public void signUpAndForgotPasswordOpenTheirPages() throws Exception {
        LoginPage login = openLogin(startMain());
        login.findViewById(R.id.btnSignUp).performClick();
        // Each link opens a view intent whose data is the URL from the string resources.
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
        // Sign-out clears the stored isValid flag, so the next start does not restore the session.
        assertEquals("", main.getSharedPreferences("citizenLoginInfo", 0).getString("isValid", ""));
    }

    @Test
    public void favouriteButtonAddsAndRemovesThePlace() throws Exception {
        MainActivity main = startMain();
        showPlace(main, "hawa mahal", "Hawa Mahal");
        View fav = main.findViewById(R.id.btnFavorite);
        // While signed out, the favourite button only shows a toast asking the user to sign in.
        fav.performClick();
        assertEquals(main.getString(R.string.sign_in_msg), ShadowToast.getTextOfLatestToast());

        main = startSignedIn("citizen1");
        showPlace(main, "hawa mahal", "Hawa Mahal");
        final View favButton = main.findViewById(R.id.btnFavorite);
        favButton.performClick();
        // The button is tagged "Fav" and enabled again once the add request finishes.
        waitFor(() -> "Fav".equals(favButton.getTag()) && favButton.isEnabled());
        // The add reached the service as a SetUserData request naming the place's GIS code.
        assertTrue(Host.services().requests().stream().anyMatch(r -> r.contains("SetUserData") && r.contains("RJ12TRV0001")));
        // A positive favourite id means the reloaded favourites list now holds this place.
        waitFor(() -> CitizenUtil.getFavouriteID(SingletonCitizen.getInstance().getSelectedGraphic().getAttributes()) > 0);
        favButton.performClick();
        waitFor(() -> "".equals(favButton.getTag()) && favButton.isEnabled());
        // With its only favourite removed, the favourites list is left without an adapter.
        waitFor(() -> SingletonCitizen.getInstance().getFavList().getAdapter() == null);
    }

    /** Shows the place and taps the favourite button (signed in). */
    private static void addFavourite(MainActivity main, String query, String title) throws Exception {
        showPlace(main, query, title);
        final View fav = main.findViewById(R.id.btnFavorite);
        fav.performClick();
        // Waiting for the tag and the re-enabled button keeps the next step from racing the add
        // request.
        waitFor(() -> "Fav".equals(fav.getTag()) && fav.isEnabled());
    }

    private static FavoriteList openFavourites(MainActivity main) throws Exception {
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_userFav));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FavoriteList favs = Robolectric.buildActivity(FavoriteList.class, intent).setup().get();
        final ListView list = favs.findViewById(R.id.favList);
        // Rows are read only after the list has an adapter.
        Host.waitFor(() -> list.getAdapter() != null);
        return favs;
    }

    @Test
    public void pickingAFavouriteShowsItWithDetails() throws Exception {
        MainActivity main = startSignedIn("approver1");
        addFavourite(main, "amber fort", "Amber Fort");
        // Showing another place first means the title can only become Amber Fort through the
        // favourite pick.
        showPlace(main, "hawa mahal", "Hawa Mahal");
        ListView list = openFavourites(main).findViewById(R.id.favList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> ((TextView) main.findViewById(R.id.title_content)).getText().toString().equals("Amber Fort"));
        // Picking a favourite closes the favourites screen and marks the shown place as a
        // favourite.
        assertTrue(((Activity) list.getContext()).isFinishing());
        assertEquals("Fav", main.findViewById(R.id.btnFavorite).getTag());
    }

    @Test
    public void removingFavouritesFromTheListRemovesThemOnTheService() throws Exception {
        MainActivity main = startSignedIn("editapprove1");
        addFavourite(main, "hawa mahal", "Hawa Mahal");
        addFavourite(main, "amber fort", "Amber Fort");
        FavoriteList favs = openFavourites(main);
        final ListView list = favs.findViewById(R.id.favList);
        assertEquals(2, list.getAdapter().getCount());
        // CursorAdapter item ids come from the cursor's _id column, which is the UPIID the delete
        // request sends.
        long first = list.getAdapter().getItemId(0);
        long second = list.getAdapter().getItemId(1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.favDeleteBtn).performClick();
        // The row is gone right after the tap, without waiting on the service.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.favDeleteBtn).performClick();
        // Removing the last favourite closes the favourites screen.
        assertTrue(favs.isFinishing());
        for (long id : new long[]{first, second}) {
            // Each delete must reach the service as a DeleteFavourite request whose JSON body
            // carries that UPIID as a string.
            waitFor(() -> Host.services().requests().stream().anyMatch(r -> r.endsWith("DeleteFavourite {\"UPIID\":\"" + id + "\"}")));
        }
    }

    @Test
    public void aFavouriteLeftAfterARemovalStillOpens() throws Exception {
        MainActivity main = startSignedIn("citizen1");
        addFavourite(main, "hawa mahal", "Hawa Mahal");
        addFavourite(main, "amber fort", "Amber Fort");
        showPlace(main, "jantar mantar", "Jantar Mantar");
        ListView list = openFavourites(main).findViewById(R.id.favList);
        // Removing the first row moves Amber Fort to row 0, and picking that row must still open
        // it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.favDeleteBtn).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> ((TextView) main.findViewById(R.id.title_content)).getText().toString().equals("Amber Fort"));
    }

    @Test
    public void likeAndDislikePostTheVoteAndShowTheCounts() throws Exception {
        MainActivity main = startSignedIn("citizen1");
        showPlace(main, "jantar mantar", "Jantar Mantar");
        final Button like = main.findViewById(R.id.panelLikeBtn);
        final Button dislike = main.findViewById(R.id.panelDisLikeBtn);
        like.performClick();
        // After a like, the button shows its count and is tagged active.
        waitFor(() -> "Like (1)".equals(like.getText().toString()));
        assertEquals("active", like.getTag());
        dislike.performClick();
        waitFor(() -> "Dislike (1)".equals(dislike.getText().toString()));
        // Disliking takes back the like, so that button falls back to the plain label with no
        // count.
        assertEquals("Like", like.getText().toString());
    }

    @Test
    public void sharedLinkOpensThePlaceWithDetails() throws Exception {
        MainActivity main = startMain();
        showPlace(main, "albert hall", "Albert Hall Museum");
        main.findViewById(R.id.btnShareContentPanel).performClick();
        final Intent[] chooser = new Intent[1];
        // Other started activities are skipped, and polling continues until the share chooser
        // appears.
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) chooser[0] = started;
            return chooser[0] != null;
        });
        // The shared link is the text of the intent wrapped in the chooser.
        String link = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link.startsWith(main.getString(R.string.shared_link_url) + "?"));

        // Clearing the selected graphic keeps the new activity from showing the place left over
        // from sharing.
        SingletonCitizen.getInstance().setSelectedGraphic(null);
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        waitFor(() -> "Albert Hall Museum".equals(((TextView) opened.findViewById(R.id.title_content)).getText().toString()));
        // The place came from the link, so its GIS code must match the shared one.
        assertEquals("RJ12PAR0004", SingletonCitizen.getInstance().getSelectedGraphic().getAttributes().get("giscode"));
    }
}
