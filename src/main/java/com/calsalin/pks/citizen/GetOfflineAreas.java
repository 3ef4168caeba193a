/*
 * Lists the offline map areas already saved on external storage and lets the user pick one, either
 * returning it to the caller or moving the shared map to it. On start and on each refresh, storage
 * permission is checked first, a fresh MatrixCursor is built from folders holding both an .mmpk
 * and a .tpk, it is bound to the list, and the lowercase names are published to SingletonCitizen.
 * What a row tap does depends on the online flag kept in SingletonCitizen. Offline, the name is
 * returned with RESULT_OK. Online, the map view held in SingletonCitizen is moved to the area and
 * the activity ends with RESULT_CANCELED.
 */
package com.calsalin.pks.citizen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.Offline.OfflineCityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GetOfflineAreas extends AppCompatActivity {
    private final int DOWNLOAD_MAP_ACTIVITY_CODE = 125;
    private ListView mListView;
    /**
     * Backing cursor for the list; initDownloadMapCursor must run before
     * readExistingPackageDirectory, which only appends rows, so each scan starts from an empty
     * cursor.
     */
    private MatrixCursor mExistingCTCrsr;
    /**
     * Together with checkedRadionBtn this tracks the single selected row, so the previous row's
     * radio button can be hidden; -1 means nothing has been tapped yet.
     */
    private int clickedPosition = -1;
    private RadioButton checkedRadionBtn = null;
    private final int PERMISSION_REQUEST_CODE = 112;
    /**
     * The click handler reads this column by the literal "NAME", so the two must stay equal.
     */
    private static final String CURSOR_FIELD_NAME = "NAME";
    /**
     * POLYGON_NM and NAME are the boundary-table fields that queryCityName filters on.
     */
    private final String TABLE_FIED_NAME = "POLYGON_NM";
    private final String TABLE_SUBCATEGORY_FIED_NAME = "NAME";
    /**
     * Created during field initialization on the UI thread, so delayed runnables run on the main
     * looper even after this activity has finished.
     */
    final Handler handler = new Handler();
    Runnable runnable;
    /**
     * Holds lowercased, trimmed names of complete folders; the same instance is cleared and
     * refilled on every scan and then handed to SingletonCitizen.
     */
    ArrayList<String> downloadedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_offline_areas);
        final Button dwnldNewCitiesBtn = (Button)findViewById(R.id.downloadNewCities);
        mListView = (ListView)findViewById(R.id.dwnldedCitiesList);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dwnldNewCitiesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, and the stored flag later decides what
                // tapping a list row does.
                if (isNetworkAvailable()) {
                    SingletonCitizen.getInstance().setOnline(true);
                    Intent dwnldMapIntent = new Intent(GetOfflineAreas.this, DownloadMaps.class);
                    startActivityForResult(dwnldMapIntent, DOWNLOAD_MAP_ACTIVITY_CODE);
                } else {
                    SingletonCitizen.getInstance().setOnline(false);
                    Toast.makeText(GetOfflineAreas.this, "No Internet connection detected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        FloatingActionButton refreshBtn = (FloatingActionButton) findViewById(R.id.refreshMapList);
        SingletonCitizen.getInstance().setListRefreshButton(refreshBtn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndExecute();
            }
        });
        // The first load takes the same permission-gated path as the refresh button.
        checkPermissionAndExecute();
    }

    /**
     * When permission is already granted, the cursor is reset and the folder is scanned at once;
     * otherwise the scan resumes in onRequestPermissionsResult after the user answers.
     */
    private void checkPermissionAndExecute() {
        if (ContextCompat.checkSelfPermission(GetOfflineAreas.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initDownloadMapCursor();
            readExistingPackageDirectory();
        } else {
            ActivityCompat.requestPermissions(GetOfflineAreas.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void readExistingPackageDirectory() {
        File extStorDir = Environment.getExternalStorageDirectory();
        String extSDCardDirName = getResources().getString(R.string.config_data_sdcard_offline_dir);
        // The scanned path is the external storage root plus the folder name from resources; if
        // that folder is missing, neither the list nor SingletonCitizen is touched.
        File offlineDir = new File(extStorDir.getAbsolutePath() + "/" + extSDCardDirName);
        // Make sure the path directory exists.
        if (offlineDir.exists() && offlineDir.isDirectory()) {
            downloadedFiles.clear();
            File[] files = offlineDir.listFiles();
            if (files != null) {
                // The counter becomes _ID and counts only complete folders. For example, folders A
                // (complete), B (missing .tpk) and C (complete) get ids 0 and 1.
                int counter = 0;
                for (File inFile : files) {
                    if (inFile.isDirectory()) {
                        File[] innerFiles = inFile.listFiles();
                        // A city counts as downloaded only when both its .mmpk and .tpk are present
                        boolean[] found = {false, false};
                        for (File innerFile : innerFiles) {
                            if (innerFile.isFile()) {
                                // The match is a case-insensitive contains check, so folder "Town"
                                // accepts a file named "TOWN.MMPK".
                                if (innerFile.getName().toLowerCase().contains(inFile.getName().toLowerCase() + ".mmpk")) {
                                    found[0] = true;
                                } else if (innerFile.getName().toLowerCase().contains(inFile.getName().toLowerCase() + ".tpk")) {
                                    found[1] = true;
                                }
                            }
                        }
                        if (found[0] && found[1]) {
                            // The list keeps the lowercased name, while the cursor keeps the
                            // folder's own casing for display and selection.
                            downloadedFiles.add(inFile.getName().toLowerCase().trim());
                            mExistingCTCrsr.addRow(new Object[]{counter, inFile.getName()});
                            counter++;
                        }
                    }
                }
            }
            // The adapter is rebuilt even when no folder qualifies, so an empty list replaces any
            // old rows.
            getCursorListAdapter();
            if (mExistingCTCrsr.getCount() <= 0) {
                downloadedFiles.clear();
                Toast.makeText(GetOfflineAreas.this, "No Downloaded city found ", Toast.LENGTH_SHORT).show();
            }
            // This is published even when empty, replacing whatever list SingletonCitizen held
            // before.
            SingletonCitizen.getInstance().setDownloadedCities(downloadedFiles);
        }
    }

    private void initDownloadMapCursor() {
        String[] cols = {BaseColumns._ID, CURSOR_FIELD_NAME};
        mExistingCTCrsr = new MatrixCursor(cols);
    }

    private void getCursorListAdapter() {
        OfflineCityAdapter cityAdapter = new OfflineCityAdapter(GetOfflineAreas.this, mExistingCTCrsr, 0);
        mListView.setAdapter(cityAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at a position is the cursor itself, already moved to that row.
                MatrixCursor cursor = (MatrixCursor) mListView.getItemAtPosition(position);
                String poiName = cursor.getString(cursor.getColumnIndex("NAME"));
                // Tapping a different row hides the old radio button; tapping the same row only
                // checks it again.
                if (clickedPosition != position && checkedRadionBtn != null) {
                    checkedRadionBtn.setChecked(false);
                    checkedRadionBtn.setVisibility(View.GONE);
                }
                clickedPosition = position;
                checkedRadionBtn = (RadioButton) view.findViewById(R.id.selectOfflineCity);
                checkedRadionBtn.setChecked(true);
                checkedRadionBtn.setVisibility(View.VISIBLE);

                if (!SingletonCitizen.getInstance().isOnline()) {
                    if (poiName.equalsIgnoreCase("rajasthan"))
                        Toast.makeText(GetOfflineAreas.this, getResources().getString(R.string.rajasthan_offline), Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    // The selected name goes both into SingletonCitizen and into the
                    // "SelectedArea" result extra.
                    SingletonCitizen.getInstance().setSelectedOfflineCity(poiName);
                    returnIntent.putExtra("SelectedArea", poiName);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    if (!poiName.equalsIgnoreCase("rajasthan")) {
                        queryCityName(poiName);
                    } else if (poiName.equalsIgnoreCase("rajasthan")) {
                        // The runnable fires 500 ms later, after finish(), so it moves the map
                        // view kept in SingletonCitizen rather than anything in this screen.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(SingletonCitizen.getInstance().getRajasthanExtent());
                            }
                        };
                        handler.postDelayed(runnable, 500);
                        Intent returnIntent = new Intent();
                        // Online selections return RESULT_CANCELED with no extras; the map is
                        // moved directly instead.
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Normal exit is allowed when online or when offline mode is flagged; it clears the
        // selected city. Otherwise a dialog offers to leave the app instead.
        if (isNetworkAvailable() || SingletonCitizen.getInstance().offlineModeFlag()) {
            super.onBackPressed();
            final Intent returnIntent = new Intent();
            SingletonCitizen.getInstance().setSelectedOfflineCity("");
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GetOfflineAreas.this, R.style.AlertDialogTheme);
            alertDialogBuilder.setMessage(getResources().getString(R.string.exit_message)).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                    // above it, and the intent carries EXIT=true.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                    finish();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDownloadMapCursor();
                    readExistingPackageDirectory();
                } else {
                    Toast.makeText(GetOfflineAreas.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void queryCityName(String cityName) {
        // Quotes are doubled, spaces become the LIKE wildcard, and then the text is lowercased and
        // trimmed. For example, "New Town" gives "like 'new%town'", and "Town " gives "like
        // 'town%'" because the trailing space is already a % before trim runs.
        String whereClause = "Lower(" + TABLE_SUBCATEGORY_FIED_NAME + ")='rajasthan' and lower(" + TABLE_FIED_NAME + ") like '" + cityName.replace("'", "''").replace(" ", "%").toLowerCase().trim() + "'";

        // The table URL and the credential values both come from string resources.
        ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(getResources().getString(R.string.cityBoundaryQuery));

        UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
        serviceFeatureTable.setCredential(cred);

        final QueryParameters query = new QueryParameters();
        // Results are returned in the map view's spatial reference, so the geometry can be passed
        // straight to setViewpointGeometryAsync.
        query.setOutSpatialReference(SingletonCitizen.getInstance().getmMapView().getSpatialReference());
        query.setWhereClause(whereClause);

        final ListenableFuture<FeatureQueryResult> future = serviceFeatureTable.queryFeaturesAsync(query);
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() rethrows any query failure, which sends control to the catch block
                    // below.
                    FeatureQueryResult result = future.get();
                    if (result.iterator().hasNext()) {
                        Iterator<Feature> iterator = result.iterator();
                        Feature feature = null;
                        // When several boundaries match, the last one returned is used.
                        while (iterator.hasNext()) {
                            feature = iterator.next();
                        }
                        // With no match or no geometry, the activity stays open and the map does
                        // not move.
                        if (feature != null && feature.getGeometry() != null) {
                            final Feature tempFeature = feature;
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(tempFeature.getGeometry());
                                }
                            };
                            handler.postDelayed(runnable, 500);
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_CANCELED, returnIntent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any failure closes the screen with RESULT_CANCELED and no extras.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                    e.printStackTrace();
                }
            }
        });
    }
}
