/*
 * Lists district names from a feature service so the user can pick one, then prepares an offline
 * download of that district's map package and tile package. The query starts in onCreate, and its
 * done listener fills data and attaches the adapter. A list click leads to downloadOfflineFiles,
 * then an optional re-download prompt, then FileSizeAlertTask, which asks the user to confirm the
 * combined size. setDownloadParams checks free space, hands both URLs and paths to
 * DownloadService, and finishes with RESULT_OK. A flag in SingletonCitizen marks a running
 * download and blocks a second start, and the loader overlay covers the screen while each
 * asynchronous step is pending.
 */
package com.calsalin.pks.citizen;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.Offline.CityAdapter;
import com.calsalin.pks.citizen.Offline.CityItems;
import com.calsalin.pks.citizen.Offline.DownloadService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DownloadMaps extends AppCompatActivity {
    private ListView listView;
    private static final String COLUMN_NAME_POI = "DISTRICT_NAME_EN";
    /**
     * Created only by applyCursor, after the query returns at least one row.
     */
    CityAdapter cityAdapter = null;
    /**
     * Backing list for the adapter; it is filled from the query callback and never cleared here.
     */
    ArrayList<CityItems> data = new ArrayList<CityItems>();
    private ImageView loadingImage;
    private ProgressBar loaderBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_maps);
        Button backBtn = (Button) findViewById(R.id.back_btn_download);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports RESULT_CANCELED, so the caller can tell it apart from a
                // started download, which reports RESULT_OK.
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });
        loadingImage = (ImageView) findViewById(R.id.imgBgMaskDownloadMap);
        loaderBar = (ProgressBar) findViewById(R.id.pbarDwonloadMap);
        // The overlay image gets its own empty click handler so that, while visible, it consumes
        // touches instead of letting them reach the list beneath.
        loadingImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doNothingClick();
            }
        });
        listView = (ListView) findViewById(R.id.cities_list);
        listView.setTextFilterEnabled(true);
        runQueryForCities();
        showLoader();
    }

    private void doNothingClick() {
        //do nothing. stop the click from going forward...
    }

    /**
     * Processes layer query.
     */
    private void runQueryForCities() {
        // Rows with a null district name are filtered out by the server, so every attribute read
        // in the callback has a value to call toString on.
        String whereClause = COLUMN_NAME_POI + " IS NOT NULL";
        ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(getResources().getString(R.string.city_layer));
        UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
        serviceFeatureTable.setCredential(cred);
        QueryParameters query = new QueryParameters();
        query.setWhereClause(whereClause);
        // Sorting on the server keeps the list alphabetical without any local sort.
        QueryParameters.OrderBy ord = new QueryParameters.OrderBy(COLUMN_NAME_POI, QueryParameters.SortOrder.ASCENDING);
        query.getOrderByFields().add(ord);
        final ListenableFuture<FeatureQueryResult> future = serviceFeatureTable.queryFeaturesAsync(query);
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() rethrows any query failure, which lands in the catch below; there a
                    // toast is shown and the activity closes.
                    FeatureQueryResult result = future.get();
                    int counter = 0;
                    if (result.iterator().hasNext()) {
                        Iterator<Feature> iterator = result.iterator();
                        // A state-level entry with an empty subtitle is put first, but only when
                        // the query returned at least one district; an empty result adds nothing.
                        data.add(new CityItems("Rajasthan", ""));
                        counter++;
                        while (iterator.hasNext()) {
                            Feature feature = iterator.next();
                            Map<String, Object> attributes = feature.getAttributes();
                            String value = attributes.get(COLUMN_NAME_POI).toString();
                            data.add(new CityItems(value, "Rajasthan, India"));
                            counter++;
                        }
                    }
                    // With no rows the list is left without an adapter, but the loader is still
                    // hidden below.
                    if (data.size() > 0) {
                        applyCursor();
                    }
                    hideLoader();
                } catch (Exception e) {
                    Toast.makeText(DownloadMaps.this, "Not able to display list. Please try again.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    hideLoader();
                    finish();
                }
            }
        });
    }

    private void applyCursor() {
        cityAdapter = new CityAdapter(getApplicationContext(), R.layout.cities_list, data);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CityItems poi = (CityItems) listView.getItemAtPosition(position);
                String itemName = poi.getName();
                // Only one download may run at a time; the singleton flag is set true in
                // setDownloadParams just before the service starts.
                if (!SingletonCitizen.getInstance().isDwnldService()) {
                    // The loader stays visible until a dialog answer, the size-check failure path,
                    // or the user's Yes on the size dialog hides it.
                    showLoader();
                    downloadOfflineFiles(itemName);
                } else {
                    Toast.makeText(DownloadMaps.this, "Another download process is running", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showExisitngMessage(final URL mmpkURL, final File mmpkFile, final URL tpkURL, final File tpkFile) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadMaps.this, R.style.AlertDialogTheme);
        alertDialogBuilder
                .setMessage("The files for selected area have already been downloaded. Do you want to download them again?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On Yes the loader is shown again and the same size check runs as for a
                        // first download.
                        showLoader();
                        showFileMessage(mmpkURL, mmpkFile, tpkURL, tpkFile);

                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Declining leaves the existing files as they are and removes the overlay shown by
                // the list click.
                hideLoader();
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private void downloadOfflineFiles(String pName) {
        /**
         * Get the external storage directory path.
         */
        File extStorDir = Environment.getExternalStorageDirectory();
        String extSDCardDirName = getResources().getString(R.string.config_data_sdcard_offline_dir);
        // The folder and local file names keep inner spaces, while the server path removes them;
        // for "New Town" the folder is ".../New Town/" and the package URL ends in
        // "NewTown/NewTown.mmpk".
        String fileNameToStore = pName.trim();
        String nameNoSpaces = pName.trim().replaceAll(" ", "");
        File dir = new File(extStorDir.getAbsolutePath() + "/" + extSDCardDirName + "/" + fileNameToStore);
        // An existing directory is reused; otherwise mkdirs must succeed, and its failure is
        // reported as a permission problem.
        if ((dir.exists() && dir.isDirectory()) || (dir.mkdirs())) {  // Set up the download folder and prepare to get the file.
            try {
                URL mmpkURL = new URL(getResources().getString(R.string.offline_package_url) + nameNoSpaces + "/" + nameNoSpaces + ".mmpk");
                URL tpkURL = new URL(getResources().getString(R.string.offline_package_url) + nameNoSpaces + "/Layers.tpk");
                File mmpkFile = new File(dir, fileNameToStore + ".mmpk");
                File tpkFile = new File(dir, fileNameToStore + ".tpk");
                // A re-download prompt appears only when both files exist; if either is missing
                // the size check runs directly.
                if (mmpkFile.exists() && tpkFile.exists()) {
                    showExisitngMessage(mmpkURL, mmpkFile, tpkURL, tpkFile);
                } else {
                    showFileMessage(mmpkURL, mmpkFile, tpkURL, tpkFile);
                }
                Log.d("DownloadMaps", "download url:" + mmpkURL);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Storage permissions denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void showFileMessage(final URL mmpkURL, final File mmpkFile, final URL tpkURL, final File tpkFile) {
        // Bundles the four values so that they can pass through AsyncTask's single parameter type.
        SetFileAsyncParams param = new SetFileAsyncParams(mmpkURL, mmpkFile, tpkURL, tpkFile);
        FileSizeAlertTask task = new FileSizeAlertTask(DownloadMaps.this);
        task.execute(param);
    }

    private void setDownloadParams(URL mmpkURL, File mmpkFile, URL tpkURL, File tpkFile, long fileLength) {
        // Both sides are byte counts: megabytesAvailable returns free bytes, and fileLength is the
        // sum of the two Content-Length values.
        if (megabytesAvailable() < fileLength) {
            Toast.makeText(DownloadMaps.this, "You don't have enough space in your sd card.", Toast.LENGTH_LONG).show();

        } else {

            Intent intent = new Intent(DownloadMaps.this, DownloadService.class);
            intent.putExtra("url", mmpkURL.toString());
            intent.putExtra("filePath", mmpkFile.getPath().toString());
            intent.putExtra("tpkURL", tpkURL.toString());
            intent.putExtra("tpkFilePath", tpkFile.getPath().toString());
            // A running DownloadService is stopped first; stopService matches on the service
            // component, so this intent's extras do not need to match the running one's.
            if (isMyServiceRunning(DownloadService.class)) {
                stopService(intent);
            }
            // The flag and intent are stored before startService, so the list click check sees the
            // download as running from now on.
            SingletonCitizen.getInstance().setDownloadService(true);
            SingletonCitizen.getInstance().setDownloadIntent(intent);
            startService(intent);

            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            Toast.makeText(DownloadMaps.this, "Download will start in a moment. Please wait!", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every service the system reports as
        // running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private float megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        // API 18 added the long-returning getters; the older branch casts the block size to long
        // before multiplying so that, for example, 4096 × 1,000,000 blocks gives 4,096,000,000
        // rather than overflowing int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        return bytesAvailable;
    }

    private class checkNetworkTask extends AsyncTask<String, Void, Void> {
        private final Context context;

        public checkNetworkTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // Only an HTTP 200 reply re-runs the city query, on the UI thread; any other code
                // or exception does nothing more than log.
                if (urlConnection.getResponseCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runQueryForCities();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private class FileSizeAlertTask extends AsyncTask<SetFileAsyncParams, Integer, String> {
        private final Context context;
        /**
         * Written on the background thread and read later by the dialog's Yes handler on the UI
         * thread.
         */
        private long fileLength = 0;
        private SetFileAsyncParams param = null;

        public FileSizeAlertTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(SetFileAsyncParams... params) {
            HttpURLConnection urlConnection = null;
            HttpURLConnection tUrlConnection = null;
            try {
                param = params[0];
                URL url = new URL(param.mmpkURL.toString());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                URL tUrl = new URL(param.tpkURL.toString());
                tUrlConnection = (HttpURLConnection) tUrl.openConnection();
                tUrlConnection.connect();
                // Both URLs must answer 200 before a size is computed; otherwise null is returned
                // and onPostExecute reports the failure.
                if (urlConnection.getResponseCode() == 200) {
                    if (tUrlConnection.getResponseCode() == 200) {
                        // getContentLength gives -1 when the server sends no length, which would
                        // reduce the sum.
                        fileLength = urlConnection.getContentLength();
                        fileLength += tUrlConnection.getContentLength();
                        // Dialogs must be built on the main thread, so the prompt is posted there
                        // while this method returns "ok".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                                // Converts free bytes to whole megabytes; 5,368,709,120 bytes
                                // shows as 5120 MB.
                                int sdSpace = (int) (megabytesAvailable() / 1048576);
                                alertDialogBuilder
                                        .setMessage("Downloding File size will be " + fileLength / 1048576 + " MB.(You have Over " + sdSpace + " MB available on your SD card).Do you want to continue?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                hideLoader();
                                                setDownloadParams(param.mmpkURL, param.mmpkFile, param.tpkURL, param.tpkFile, fileLength);

                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        hideLoader();
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = alertDialogBuilder.create();
                                alert.show();
                            }
                        });
                        return "ok";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both connections are closed whether the check succeeds, fails or throws, since
                // they were opened only to read headers.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (tUrlConnection != null) {
                    tUrlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result means the confirmation dialog was posted, and the loader is left
            // for its buttons to hide.
            if (result == null) {
                hideLoader();
                Toast.makeText(context, "Not able to check the file size. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class SetFileAsyncParams {
        URL mmpkURL = null;
        File mmpkFile = null;
        URL tpkURL = null;
        File tpkFile = null;

        SetFileAsyncParams(URL mmpkURL, File mmpkFile, URL tpkURL, File tpkFile) {
            this.mmpkURL = mmpkURL;
            this.mmpkFile = mmpkFile;
            this.tpkURL = tpkURL;
            this.tpkFile = tpkFile;
        }
    }

    private void showLoader() {
        // The image and the progress bar always change visibility together.
        loadingImage.setVisibility(View.VISIBLE);
        loaderBar.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loadingImage.setVisibility(View.GONE);
        loaderBar.setVisibility(View.GONE);
    }
}
