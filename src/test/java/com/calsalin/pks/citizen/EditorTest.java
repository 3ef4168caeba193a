/*
 * Robolectric tests that drive the citizen app as a signed-in editor through MainActivity,
 * LoginPage, SearchActivity and AddPOI, against the server that Host.services() runs, which
 * records each request and transaction log entry. Each test signs in with signedInEditor and
 * reaches a place either by dropping the map pin (openAddForm) or by searching (pickPlace). It
 * then fills and submits the AddPOI form and checks toasts, dialogs and what the server received.
 * Robolectric only records started intents, so each next activity is built by hand from the intent
 * MainActivity started, and its result is passed back with receiveResult. Waiting relies on
 * Host.waitFor idling the main looper, and on settle waiting until requests stop. The server is
 * shared by all tests, so checks read the last transaction log entry rather than a fixed index.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Map;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.calsalin.pks.citizen.Editor.EditOptionDialog;
import com.calsalin.pks.citizen.Editor.EditTextWatcher;
import com.calsalin.pks.citizen.Editor.RemarksDialog;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import android.support.design.widget.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing and deleting places as a signed-in editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Starts the shared server before any activity is built, so the app's first loads already
     * reach it.
     */
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    @Test
    public void addPlace() throws Exception {
        // The one-element array is filled by openAddForm with the intent MainActivity started, so
        // that AddPOI's result can later be handed back against that same intent.
        MainActivity main = signedInEditor();
        Intent[] add = new Intent[1];
        AddPOI addPoi = openAddForm(main, "Medical", "Medical Service", add);
        View form = addPoi.getWindow().getDecorView();
        assertEquals("Details", ((TabLayout) addPoi.findViewById(R.id.attr_table_tabs)).getTabAt(0).getText().toString());
        // The district is expected to be filled in from the pin position, longitude 75.75 and
        // latitude 26.95, that openAddForm sets on the map.
        assertEquals("Jaipur", ((EditText) find(form, "strmaxlen-MainTab-DISTRICT")).getText().toString());

        // Submit with the mandatory name empty marks it
        EditText name = (EditText) find(form, "strmaxlen-MainTab-POI_NAME");
        // The name field is still empty here, so the submit is refused and the field's background
        // turns to rgb(245, 166, 177).
        find(form, "btnFinalSubmitAE").performClick();
        assertEquals("Fill the mandatory field(s) highlighted in red color for submitting.", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.rgb(245, 166, 177), ((ColorDrawable) name.getBackground()).getColor());
        // a special character is refused
        name.setText("City@Clinic");
        // Only the '@' is removed and the rest of the text is kept, and the field also gets the
        // invalid-character error.
        assertEquals("CityClinic", name.getText().toString());
        assertEquals(addPoi.getString(R.string.invalid_char_msg), name.getError().toString());

        // a larger image is refused; one of 500 KB or less is attached, removed and attached again
        addPoi.findViewById(R.id.attachmentBtn).performClick();
        // The attachment button starts a picker intent, and that one intent is reused below to
        // deliver three picked results in turn.
        Intent pick = shadowOf(addPoi).getNextStartedActivity();
        // The limit works out as 500 × 1024 = 512000 bytes, so the size 512001 is one byte over
        // and refused, and the delete button stays hidden.
        shadowOf(addPoi).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(512001)));
        assertEquals("Image file size should be 500 KB or less!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, addPoi.findViewById(R.id.deletePoiAttachment).getVisibility());
        // Exactly 512000 bytes is accepted, and the delete button appearing is the sign that the
        // attachment was taken.
        shadowOf(addPoi).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(512000)));
        assertEquals(View.VISIBLE, addPoi.findViewById(R.id.deletePoiAttachment).getVisibility());
        addPoi.findViewById(R.id.deletePoiAttachment).performClick();
        assertEquals(View.INVISIBLE, addPoi.findViewById(R.id.deletePoiAttachment).getVisibility());
        // The attachment is picked again after the delete, so the submit below sends an image.
        shadowOf(addPoi).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(512000)));

        // All mandatory fields are now valid, so the submit asks for confirmation instead of
        // showing the red-field toast.
        find(form, "btnFinalSubmitAE").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to proceed?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sends the place, and AddPOI finishes only after the submit path has run.
        Host.waitFor(() -> addPoi.isFinishing());
        // The last transaction log entry belongs to this submit, and its TRANSACTIONID is the
        // request id that the image request and the success message must carry.
        String id = Host.services().transactionLog().get(Host.services().transactionLog().size() - 1).get("TRANSACTIONID").toString();
        // All recorded requests are joined and URL-decoded so that the form values and JSON keys
        // can be matched as plain text.
        String sent = URLDecoder.decode(String.join("\n", Host.services().requests()), "UTF-8");
        // the helper layer got the place, then the image and the transaction log were sent with its request id
        assertTrue(sent.substring(sent.lastIndexOf("Helper/FeatureServer/0/applyEdits")).contains("CityClinic"));
        // From the last image request onward, the text must hold the marker of the encoded JPEG
        // and the same reqID as the log entry.
        String image = sent.substring(sent.lastIndexOf("savePoiImgInHelperLayer"));
        assertTrue(image.contains("4AAQSkZJRg") && image.contains("\"reqID\":\"" + id + "\""));
        // Hands AddPOI's result code and intent to MainActivity as the result of the add intent,
        // which makes it show the success dialog with the id.
        shadowOf(main).receiveResult(add[0], shadowOf(addPoi).getResultCode(), shadowOf(addPoi).getResultIntent());
        assertEquals(main.getString(R.string.add_success, id),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addFormChecksWhatIsTyped() throws Exception {
        // The Events category with the Fair sub-category loads a form whose second tab is titled
        // Event Details.
        AddPOI addPoi = openAddForm(signedInEditor(), "Events", "Fair", new Intent[1]);
        View form = addPoi.getWindow().getDecorView();
        assertEquals("Event Details", ((TabLayout) addPoi.findViewById(R.id.attr_table_tabs)).getTabAt(1).getText().toString());
        EditText pin = (EditText) find(form, "txt-MainTab-PINCODE");
        pin.setText("3020");
        // Calls the focus listener with hasFocus false, which acts like leaving the field. Four
        // digits fail the six-digit check.
        pin.getOnFocusChangeListener().onFocusChange(pin, false);
        assertEquals("Enter 6 digits.", pin.getError().toString());
        EditText email = (EditText) find(form, "email-rTab-EMAIL");
        email.setText("ravi@");
        email.getOnFocusChangeListener().onFocusChange(email, false);
        // An invalid address is cleared rather than kept, and an alert explains why.
        assertEquals("", email.getText().toString());
        assertEquals(addPoi.getString(R.string.invalid_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // latitude: at most 90 in decimal degrees; the format switch rewrites it in degrees, minutes and seconds
        EditText lat = (EditText) find(form, "latID");
        // The text is replaced and appended through the Editable, so the input filter and watcher
        // see each edit as typing would.
        lat.getText().replace(0, lat.length(), "9");
        lat.getText().append("5");
        // Appending 5 would make 95, which is above the limit of 90, so the edit is rejected and 9
        // stays.
        assertEquals("9", lat.getText().toString());
        lat.getText().append(".5");
        ((Spinner) find(form, "cmbLatLongAE")).setSelection(1);
        // A condition that is already true still idles the main looper once, so the spinner's
        // selection callback runs before the check.
        Host.waitFor(() -> true);
        // Worked through: 9.5 gives 0.5 × 60 = 30 minutes and 0 seconds.
        assertEquals("9 30 0.0", lat.getText().toString());
        // seconds that round to 60 carry into the minutes
        assertEquals("9 31 0.0", EditTextWatcher.DDToDMS("9.516666"));

        // an end date before the start date is cleared; the start date's year fills the year field
        pickDate(find(form, "date-rTab-START_DATE"), 2030, 2, 15);
        assertEquals("2030", ((EditText) find(form, "txt-MainTab-YEAR")).getText().toString());
        EditText end = (EditText) find(form, "date-rTab-END_DATE");
        // 10 March comes before the start date of 15 March, so the end field is cleared and a
        // toast is shown.
        pickDate(end, 2030, 2, 10);
        assertEquals("", end.getText().toString());
        assertEquals(addPoi.getString(R.string.invalid_to_date), ShadowToast.getTextOfLatestToast());
    }

    private static void pickDate(View field, int year, int month, int day) throws Exception {
        // Clicking the date field opens the picker, which is then fetched as the latest dialog.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper once so the date-set callback writes the field before the caller
        // checks it.
        Host.waitFor(() -> true);
    }

    /** Signs in, drops the pin on Jaipur, and picks the category and sub-category on the add screen. */
    private static AddPOI openAddForm(MainActivity main, String category, String subCategory, Intent[] add) throws Exception {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The Add Feature menu item is visible only after sign-in, so this also checks that
        // signedInEditor worked.
        assertTrue(menu.findItem(R.id.nav_addFeature).isVisible());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_addFeature));
        assertEquals(View.VISIBLE, main.findViewById(R.id.addPoi_selector_layout).getVisibility());
        MapView mapView = main.findViewById(R.id.mapView);
        // Point takes x then y, so this is longitude 75.75 and latitude 26.95 in WGS84, at a scale
        // of 10000.
        mapView.setViewpointCenterAsync(new Point(75.75, 26.95, SpatialReferences.getWgs84()), 10000);
        main.findViewById(R.id.addpoiDoneBtn).performClick();
        // Done starts AddPOI, and the started intent is recorded in the array for the caller.
        add[0] = waitStarted(main);
        assertEquals("Add", add[0].getStringExtra("Operation"));
        AddPOI addPoi = Robolectric.buildActivity(AddPOI.class, add[0]).setup().get();
        // The category list is loaded from the server, so the spinner is filled only once requests
        // stop.
        settle();
        choose(addPoi.findViewById(R.id.add_poi_spin_cat), category);
        // Choosing a category loads its sub-categories, so the test settles again before choosing
        // from the second spinner.
        settle();
        choose(addPoi.findViewById(R.id.add_poi_spin_subCat), subCategory);
        // The sub-category builds the form fields from loaded data, so the caller gets a form that
        // is complete.
        settle();
        return addPoi;
    }

    @Test
    public void deletePlaceOnceWithRemarks() throws Exception {
        MainActivity main = signedInEditor();
        // The edit and delete panel appears only once a place found by search is shown on the main
        // screen.
        pickPlace(main, "Fortis Escorts Hospital");
        Host.waitFor(() -> main.findViewById(R.id.editDeleteLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.panelDeleteBtn).performClick();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.delete_confirm_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete opens a dialog for remarks before anything is sent.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemarksDialog);
        Dialog remarks = ShadowDialog.getLatestDialog();
        ((EditText) remarks.findViewById(R.id.remarksText)).setText("Closed down");
        remarks.findViewById(R.id.btnRemarksOk).performClick();
        // The request id message can appear before the log entry is written, so the log is waited
        // for on its own below.
        Host.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Request Id"));
        // the transaction log is sent in the background
        Host.waitFor(() -> "Delete".equals(Host.services().transactionLog().get(Host.services().transactionLog().size() - 1).get("OPERATION")));
        Map<String, Object> log = Host.services().transactionLog().get(Host.services().transactionLog().size() - 1);
        // The operation and the remarks are joined with a space, so a single check covers both.
        assertEquals("Delete Closed down", log.get("OPERATION") + " " + log.get("REMARKS"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Request Id: " + log.get("TRANSACTIONID")));

        // A second delete on the same place is refused while the first one is pending.
        main.findViewById(R.id.panelDeleteBtn).performClick();
        Host.waitFor(() -> "Feature is already submitted for deleting.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void editAttributesThenRefuseWhilePending() throws Exception {
        MainActivity main = signedInEditor();
        pickPlace(main, "Apollo Pharmacy MI Road");
        Host.waitFor(() -> main.findViewById(R.id.editDeleteLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.panelEditBtn).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditOptionDialog);
        // The no button on the edit option dialog leads to an attribute-only edit, with no map
        // move.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_opt_no).performClick();
        Intent edit = waitStarted(main);
        assertEquals("Edit", edit.getStringExtra("Operation"));

        AddPOI addPoi = Robolectric.buildActivity(AddPOI.class, edit).setup().get();
        View form = addPoi.getWindow().getDecorView();
        // The edit form is filled from data loaded from the server, so it must settle before the
        // name is read.
        settle();
        EditText name = (EditText) find(form, "strmaxlen-MainTab-POI_NAME");
        assertEquals("Apollo Pharmacy MI Road", name.getText().toString());
        name.setText("Apollo Pharmacy M I Road");
        find(form, "btnFinalSubmitAE").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> addPoi.isFinishing());
        Map<String, Object> log = Host.services().transactionLog().get(Host.services().transactionLog().size() - 1);
        assertEquals("Attribute Update", log.get("OPERATION"));
        // The success message travels in the result intent under add_msg, so it is checked without
        // passing the result back to MainActivity.
        assertEquals(main.getString(R.string.add_success, log.get("TRANSACTIONID")), shadowOf(addPoi).getResultIntent().getStringExtra("add_msg"));

        // Editing the same place again is refused while its attribute update is pending.
        main.findViewById(R.id.panelEditBtn).performClick();
        Host.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Feature is already available for processing."));
    }

    @Test
    public void moveEventChoosingItsYear() throws Exception {
        MainActivity main = signedInEditor();
        pickPlace(main, "Jaipur Literature Festival");
        Host.waitFor(() -> main.findViewById(R.id.editDeleteLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.panelEditBtn).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditOptionDialog);
        // The yes button on the edit option dialog starts a move: the pin selector returns with
        // the header for a spatial edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_opt_yes).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.addPoi_selector_layout).getVisibility());
        assertEquals(main.getString(R.string.add_header_txt_spatial), ((TextView) main.findViewById(R.id.add_edit_layout_header)).getText().toString());
        ((MapView) main.findViewById(R.id.mapView)).setViewpointCenterAsync(new Point(75.82, 26.92, SpatialReferences.getWgs84()), 10000);
        main.findViewById(R.id.addpoiDoneBtn).performClick();
        // Done after the move opens a list of the event's years, which waitFor watches for.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editOptionList) != null);
        ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.editOptionList);
        assertEquals(3, years.getCount());
        // The second entry of three is picked, and the form below shows its year as 2025.
        shadowOf(years).performItemClick(1);
        Intent edit = waitStarted(main);
        AddPOI addPoi = Robolectric.buildActivity(AddPOI.class, edit).setup().get();
        View form = addPoi.getWindow().getDecorView();
        settle();
        assertEquals("2025", ((EditText) find(form, "txt-MainTab-YEAR")).getText().toString());
        // The shared user selection records the kind of edit that AddPOI sends.
        assertEquals("Spatial Update", SingletonCitizen.getInstance().getUserSelection().get("editingTypeName"));
        // The start date is shown as day/month/year text on the form, while the request below
        // carries it as a number.
        assertEquals("30/01/2025", ((EditText) find(form, "date-rTab-START_DATE")).getText().toString());
        find(form, "btnFinalSubmitAE").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> addPoi.isFinishing());
        String sent = URLDecoder.decode(String.join("\n", Host.services().requests()), "UTF-8");
        // the event's dates go to the helper layer as times, not as text
        assertTrue(sent.substring(sent.lastIndexOf("applyEdits")).contains("\"START_DATE\\\":17"));
        // the request names the moved place, so editing it again is refused while the move is pending
        assertTrue(sent.substring(sent.lastIndexOf("applyEdits")).contains("\"UNIQUECODE\":\"RJ12EVT0001\""));
        // The place is searched again so the panel shows it before the repeat edit is tried.
        pickPlace(main, "Jaipur Literature Festival");
        settle();
        main.findViewById(R.id.panelEditBtn).performClick();
        Host.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Feature is already available for processing."));
    }

    /** Searches the place with the main search box and picks the first result, as a user does. */
    private static void pickPlace(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.searchText).performClick();
        // Advances the main looper 1.1 seconds so that the search screen's intent has been started
        // before it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(name, true);
        ListView list = search.findViewById(R.id.suggestionPOIList);
        // Waits until the first suggestion's name matches the query, ignoring case, so that an
        // older result list from a previous query is not clicked.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.searchPoiName)).getText().toString().equalsIgnoreCase(name));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Returns SearchActivity's result to MainActivity, which then shows the chosen place and
        // puts its name in the title.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Host.waitFor(() -> ((TextView) main.findViewById(R.id.title_content)).getText().toString().equalsIgnoreCase(name));
    }

    /** A picked picture of the given size, as the gallery's content provider reports it. */
    private static Uri image(long size) throws Exception {
        // The JPEG file is tiny (8 × 8 pixels), and its real length has no link to the size that
        // the provider reports.
        File f = File.createTempFile("pic", ".jpg");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        // Pictures reads these static fields on every query, so the values from the latest call
        // apply to every pick after it.
        Pictures.size = size;
        Pictures.file = f;
        // The provider is registered under the authority pictures, so the returned content URI
        // resolves to it.
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        return Uri.parse("content://pictures/1");
    }

    /**
     * Serves one picked image: query reports its path, name and the size set by image(), and
     * openFile opens the temp file read-only.
     */
    public static class Pictures extends ContentProvider {
        static long size;
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The projection, selection and sort are ignored, and the one row is always returned
            // with _size as a string and description as null.
            MatrixCursor c = new MatrixCursor(new String[] {"_data", "_display_name", "_size", "description"});
            c.addRow(new Object[] {file.getPath(), "clinic.jpg", "" + size, null});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null, and delete and update change nothing and
         * return 0.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Waits until the services stand-in has had no request for half a second (the app's loads are done). */
    private static void settle() throws Exception {
        // Holds the last request count seen and the time it changed. The first check always
        // differs from -1, so the 500 ms window starts at the first check.
        long[] last = {-1, 0};
        Host.waitFor(() -> {
            int n = Host.services().requests().size();
            if (n != last[0]) {
                last[0] = n;
                last[1] = System.currentTimeMillis();
            }
            // Any new request resets the window, so this returns only after half a second with no
            // new request, within Host.waitFor's 20-second limit.
            return System.currentTimeMillis() - last[1] > 500;
        });
    }

    /**
     * Selects each item whose text matches, so with duplicates the last match wins, and with no
     * match the selection stays as it was.
     */
    private static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Depth-first search in tree order for the first view whose tag starts with the prefix. It
     * returns null if none is found, so a wrong prefix ends in a NullPointerException at the
     * caller.
     */
    private static View find(View v, String tagPrefix) {
        if (v.getTag() != null && v.getTag().toString().startsWith(tagPrefix)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tagPrefix);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static MainActivity signedInEditor() throws Exception {
        // The location permissions are granted before the activity is built, so they are already
        // in place while it sets up.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = main.findViewById(R.id.mapView);
        // Waits for the map to finish loading before the menu is used.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.nav_userLogin));
        Intent login = shadowOf(main).getNextStartedActivity();
        // LoginPage is built from the intent that the login menu item started.
        LoginPage page = Robolectric.buildActivity(LoginPage.class, login).setup().get();
        ((EditText) page.findViewById(R.id.editTextUserName)).setText("editor1");
        ((EditText) page.findViewById(R.id.editTextPassword)).setText("Editor@123");
        page.findViewById(R.id.btnLogin).performClick();
        // Sign-in counts as done once the menu shows Add Feature.
        Host.waitFor(() -> menu.findItem(R.id.nav_addFeature).isVisible());
        return main;
    }

    private static Intent waitStarted(MainActivity main) throws Exception {
        Intent[] got = new Intent[1];
        // Polls and consumes the next started intent. The array lets the lambda hand the intent
        // back to the caller.
        Host.waitFor(() -> (got[0] = shadowOf(main).getNextStartedActivity()) != null);
        return got[0];
    }
}
