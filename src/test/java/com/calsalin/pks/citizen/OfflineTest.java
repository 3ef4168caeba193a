/*
 * Tests offline-area handling under Robolectric: choosing a downloaded area with and without
 * network, the back-exit prompt, the download list and DownloadService, refusing a second
 * download, cancelling one, and exporting the basemap with GenerateTPK. Helpers put package files
 * into the offline folder on external storage; in these tests an area counts as downloaded only
 * when both its .mmpk and .tpk are present. The app's singleton keeps state across tests in one
 * JVM, so tearDown resets its offline, download and online flags, and setUp runs it first too.
 * Network loss comes from clearing the active network. The service is built directly and
 * onStartCommand is called by hand, and a local HTTP server sends a package slowly so a cancel can
 * land mid-download.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.calsalin.pks.citizen.OfflineMap.GenerateTPK;
import com.calsalin.pks.citizen.Offline.DownloadService;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Offline areas, downloading an area's map and tile packages, and exporting the basemap to a tile package. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Set in setUp from the Robolectric application before each test.
     */
    private Application app;

    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    /**
     * Resetting before each test as well covers state left by other test classes in the same JVM.
     */
    @Before
    public void setUp() {
        tearDown();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The app's singleton outlives a test in the same JVM
        SingletonCitizen.getInstance().setOfflineModeFlag(false);
        SingletonCitizen.getInstance().setDownloadService(false);
        SingletonCitizen.getInstance().setOnline(true);
    }

    /**
     * A null active network makes the app's connectivity checks report no connection.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Resolves the app's offline folder under external storage from a string resource.
     */
    private File offlineDir() {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.config_data_sdcard_offline_dir));
    }

    /**
     * Creates the area folder and any missing parents on each call before returning it.
     */
    private File areaDir(String name) {
        File dir = new File(offlineDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Fetches a file of an area from the package address into the area's folder on the device. */
    private File fetch(String area, String remote, String local) throws Exception {
        File file = new File(areaDir(area), local);
        try (InputStream in = new URL(app.getString(R.string.offline_package_url) + area + "/" + remote).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * For "Jaipur" this saves Jaipur/Jaipur.mmpk and Jaipur/Layers.tpk as Jaipur.mmpk and
     * Jaipur.tpk, and returns the .tpk file.
     */
    private File downloaded(String area) throws Exception {
        fetch(area, area + ".mmpk", area + ".mmpk");
        return fetch(area, "Layers.tpk", area + ".tpk");
    }

    private static MapView loadedMap(MainActivity main) throws Exception {
        MapView mapView = main.findViewById(R.id.mapView);
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return mapView;
    }

    /**
     * Passes position as both the position and the id, as a row tap would.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void withoutNetworkTheAreasOpenAndThePickedAreaBecomesTheMap() throws Exception {
        goOffline();
        File tpk = downloaded("Jaipur");
        fetch("Ajmer", "Ajmer.mmpk", "Ajmer.mmpk");   // no tile package: not a downloaded area
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without network the main screen opens the offline-area picker for a result at launch.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GetOfflineAreas.class.getName(), started.getComponent().getClassName());

        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class, started).setup().get();
        ListView list = areas.findViewById(R.id.dwnldedCitiesList);
        // Only Jaipur is listed, since Ajmer has no tile package.
        assertEquals(1, list.getAdapter().getCount());
        pick(list, 0);
        // Picking a row finishes the picker and sets its SelectedArea result.
        assertTrue(areas.isFinishing());
        assertEquals("Jaipur", shadowOf(areas).getResultIntent().getStringExtra("SelectedArea"));
        // The picker's result is passed back to the main screen by hand, because the two
        // activities are built separately.
        shadowOf(main).receiveResult(started, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());

        MapView mapView = main.findViewById(R.id.mapView);
        Host.waitFor(() -> SingletonCitizen.getInstance().offlineModeFlag());
        // The basemap's first layer must read the Jaipur tile package that was fetched.
        ArcGISTiledLayer base = (ArcGISTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0);
        assertEquals(tpk.getPath(), base.getTileCache().getPath());
        assertEquals(LoadStatus.LOADED, SingletonCitizen.getInstance().getMapPackage().getLoadStatus());
        assertNotNull(SingletonCitizen.getInstance().getOfflineLocator());
    }

    @Test
    public void onlinePickingAnAreaZoomsToItsBoundary() throws Exception {
        downloaded("Jaipur");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = loadedMap(main);
        // Selects the drawer's offline entry, which starts the same area picker for a result.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_offline));
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class, started).setup().get();
        pick(areas.findViewById(R.id.dwnldedCitiesList), 0);
        Host.waitFor(areas::isFinishing);
        // 600 ms of looper time lets the zoom posted after the pick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The visible extent must lie inside the state extent, projected into the view's spatial
        // reference, and be less than a quarter of its width.
        Envelope shown = mapView.getVisibleArea().getExtent();
        Envelope state = (Envelope) GeometryEngine.project(SingletonCitizen.getInstance().getRajasthanExtent().getExtent(),
                shown.getSpatialReference());
        assertTrue(GeometryEngine.contains(state, shown));
        assertTrue(shown.getWidth() < state.getWidth() / 4);
    }

    @Test
    public void backWithoutNetworkOffersToExit() {
        goOffline();
        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class).setup().get();
        // Back without network shows the exit prompt rather than closing the screen.
        areas.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an activity whose EXIT extra is true; a MainActivity created
        // with that intent must be finishing.
        Intent exit = shadowOf(areas).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).create().get().isFinishing());
    }

    /** Opens Download maps from the offline areas screen and waits for its list. */
    private DownloadMaps openDownloadMaps() throws Exception {
        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class).setup().get();
        areas.findViewById(R.id.downloadNewCities).performClick();
        Intent intent = shadowOf(areas).getNextStartedActivityForResult().intent;
        DownloadMaps maps = Robolectric.buildActivity(DownloadMaps.class, intent).setup().get();
        ListView list = maps.findViewById(R.id.cities_list);
        Host.waitFor(() -> list.getAdapter() != null);
        return maps;
    }

    /**
     * Reads the notification posted under id 11, or null when none has been posted yet.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
    }

    /**
     * A null notification gives null, so "X".equals(title(...)) in a wait stays false until one
     * appears instead of throwing.
     */
    private static String title(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Builds and creates the service, then calls onStartCommand with start id 1 directly, since a
     * started service intent is only recorded under Robolectric.
     */
    private static DownloadService run(Intent intent) {
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void downloadMapsListsTheDistrictsAndDownloadsThePickedOne() throws Exception {
        downloaded("Jaipur");
        // With Robolectric's 4096-byte blocks, 2097152 available blocks is 8 GiB, so the dialog
        // should report 8192 MB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4194304, 2097152, 2097152);  // 8 GB free
        DownloadMaps maps = openDownloadMaps();
        ListView list = maps.findViewById(R.id.cities_list);
        // The first row is the state, followed by districts, with nine rows in all.
        assertEquals("Rajasthan", list.getItemAtPosition(0).toString());
        assertEquals("Ajmer", list.getItemAtPosition(1).toString());
        assertEquals(9, list.getCount());
        // Checks the fifth row's background colour, with the Jaipur packages already on the
        // device.
        assertEquals(Color.rgb(191, 242, 133),
                ((ColorDrawable) list.getAdapter().getView(4, null, list).getBackground()).getColor());

        pick(list, 1);
        // The size prompt appears only after the file size has been fetched, so the test waits for
        // it.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // \d+ accepts any package size; the rest must match the message text exactly, spelling
        // included.
        assertTrue(shadowOf(dialog).getMessage().toString().matches("Downloding File size will be \\d+ MB.\\(You have Over 8192 MB available.*"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts DownloadService, and its url extra points at the Ajmer map package.
        Intent download = shadowOf(maps).getNextStartedService();
        assertEquals(app.getString(R.string.offline_package_url) + "Ajmer/Ajmer.mmpk", download.getStringExtra("url"));

        run(download);
        // The success title appears once both files are written, after which the running-download
        // flag must be cleared.
        Host.waitFor(() -> "Download Successful".equals(title(notification())));
        File dir = areaDir("Ajmer");
        assertTrue(new File(dir, "Ajmer.mmpk").length() > 0);
        assertTrue(new File(dir, "Ajmer.tpk").length() > 0);
        assertFalse(SingletonCitizen.getInstance().isDwnldService());
    }

    @Test
    public void aSecondDownloadWhileOneRunsIsRefused() throws Exception {
        // Presetting the flag makes a pick show the refusal toast and no size dialog.
        SingletonCitizen.getInstance().setDownloadService(true);
        ListView list = openDownloadMaps().findViewById(R.id.cities_list);
        pick(list, 2);
        assertEquals("Another download process is running", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelStopsTheDownloadAndRemovesThePartialFile() throws Exception {
        // A package server that sends half of each file, then waits
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back when the package address is
        // built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool means a handler blocked on the latch does not stop the server answering
        // other requests.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            // The response claims 200000 bytes and sends half, then blocks until the latch is
            // released, so the download stays open with a partial file.
            ex.sendResponseHeaders(200, 200000);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[100000]);
                out.flush();
                rest.await();
                out.write(new byte[100000]);
            } catch (Exception e) {
                // the app closed the connection
            }
        });
        slow.start();
        File mmpk = new File(areaDir("Pali"), "Pali.mmpk");
        String base = "http://127.0.0.1:" + slow.getAddress().getPort() + "/Pali/";
        // The intent carries the same four extras the download list sends: both package addresses
        // and both local paths.
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", base + "Pali.mmpk")
                .putExtra("filePath", mmpk.getPath()).putExtra("tpkURL", base + "Layers.tpk")
                .putExtra("tpkFilePath", new File(areaDir("Pali"), "Pali.tpk").getPath());
        // The running flag and current intent are set on the singleton before the service starts,
        // as the download list does.
        SingletonCitizen.getInstance().setDownloadService(true);
        SingletonCitizen.getInstance().setDownloadIntent(intent);
        try {
            DownloadService service = run(intent);
            // Waiting for bytes on disk and a posted notification makes sure the cancel arrives
            // mid-download.
            Host.waitFor(() -> mmpk.length() > 0 && notification() != null);
            // The notification's first action must be the cancel; its saved intent goes back into
            // onStartCommand with start id 2.
            Notification.Action cancel = notification().actions[0];
            assertEquals("Cancel Download", cancel.title.toString());
            service.onStartCommand(shadowOf(cancel.actionIntent).getSavedIntent(), 0, 2);
            // Releasing the server after the cancel lets its handler finish while the app is
            // stopping.
            rest.countDown();
            Host.waitFor(() -> !mmpk.exists());
            assertEquals("Downloading Cancelled", ShadowToast.getTextOfLatestToast());
            assertFalse(SingletonCitizen.getInstance().isDwnldService());
            // After a 300 ms pause neither package file may exist, so the partial .mmpk is not
            // recreated and the .tpk was never written.
            Thread.sleep(300);
            assertFalse(mmpk.exists() || new File(areaDir("Pali"), "Pali.tpk").exists());
        } finally {
            // Counting down again in finally frees a still-blocked handler if an assertion failed,
            // and stop(0) closes the server without delay.
            rest.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void generateTpkExportsTheVisibleBasemapAndShowsIt() throws Exception {
        // The export is started by constructing GenerateTPK with the activity; the test then waits
        // for its "Success" toast.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = loadedMap(main);
        Envelope visible = mapView.getVisibleArea().getExtent();
        new GenerateTPK(main);
        Host.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The export is written as Test.tpk in the offline folder and becomes the basemap's tile
        // source.
        File tpk = new File(offlineDir(), "Test.tpk");
        ArcGISTiledLayer base = (ArcGISTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0);
        assertEquals(tpk.getPath(), base.getTileCache().getPath());
        TileCache cache = new TileCache(tpk.getPath());
        cache.loadAsync();
        Host.waitFor(() -> cache.getLoadStatus() == LoadStatus.LOADED);
        // The package's full extent must equal the visible extent captured before the export
        // began.
        assertTrue(GeometryEngine.equals(visible, cache.getFullExtent()));
    }
}
