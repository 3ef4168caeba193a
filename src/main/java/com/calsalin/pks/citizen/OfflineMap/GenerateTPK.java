package com.calsalin.pks.citizen.OfflineMap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.io.File;

public class GenerateTPK {
    Context mContext;
    public GenerateTPK(Context context){
        mContext=context;
        createTileCache();
    }

    /**
     * Starts creating a tile cache for the currently visible map area.
     */
    private void createTileCache() {
        // the full current extent to define the tile cache region
        Polygon visibleExt =  SingletonCitizen.getInstance().getmMapView().getVisibleArea();
        getEstimatedSize(visibleExt);
    }

    /**
     * Get an estimated response size for the export tile cache task.
     *
     * @param extent of the offline map
     */
    private void getEstimatedSize(final Geometry extent) {



        final LayerList layerList =  SingletonCitizen.getInstance().getmMapView().getMap()
                .getBasemap().getBaseLayers();
        int i=0;
        ArcGISTiledLayer fl=null;
        for( Layer flayer :layerList){
            if(mContext.getResources().getString(R.string.basemap_layer_name).equalsIgnoreCase(flayer.getName().toString())){
                fl=(ArcGISTiledLayer)flayer;
                break;
            }
            i++;
        }

        if (fl == null) {
            Toast.makeText(mContext, "Basemap layer not found", Toast.LENGTH_SHORT).show();
            return;
        }

        // the Url for the REST service
        final String tiledServiceUrl = fl.getUri();

        // the task to get estimated size and download map
        final ExportTileCacheTask exportTileCacheTask = new ExportTileCacheTask(tiledServiceUrl);
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),mContext.getResources().getString(R.string.pPass));
        exportTileCacheTask.setCredential(cred);
        // load the ExportTileCacheTask
        exportTileCacheTask.loadAsync();

        final ExportTileCacheParameters exportTileCacheParameters = new ExportTileCacheParameters();

        int levelOfDetails = 20;
        // Set level of details
        for (int x =0;x<levelOfDetails; x++) {
            exportTileCacheParameters.getLevelIDs().add(x);
        }

        // get a job to estimate the tile cache size
        final EstimateTileCacheSizeJob cacheSizeJob;

        exportTileCacheParameters.setAreaOfInterest(extent);
        cacheSizeJob = exportTileCacheTask.estimateTileCacheSizeAsync(exportTileCacheParameters);
        cacheSizeJob.start();

        // wait for job to complete, so that we can get the result and proceed to offline map
        cacheSizeJob.addJobDoneListener(new Runnable() {
            @Override
            public void run() {
                // if the job was successful
                if (cacheSizeJob.getResult() != null) {
                    // cost in MBs of the tile cache response
                    final float cost = cacheSizeJob.getResult().getFileSize() / 1000000;
                    Toast.makeText(mContext, "File Size >"+cost, Toast.LENGTH_SHORT).show();
                    downloadTPK(exportTileCacheTask, exportTileCacheParameters);
                } else {
                    Toast.makeText(mContext, "Area too large", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Export a tile cache based on the specified parameters and a tile cache name.
     *
     * @param et the ExportTileCacheTask
     * @param ep the parameters from which the tile cache will be generated
     */
    private void downloadTPK(final ExportTileCacheTask et, final ExportTileCacheParameters ep) {

        final File extStorDir =  Environment.getExternalStorageDirectory();
        final String extSDCardDirName = mContext.getResources().getString(R.string.config_data_sdcard_offline_dir);
        final String fileName="Test";
        final String path = extStorDir.getAbsolutePath() + File.separator + extSDCardDirName;
        final File ff = new File(path);
        // Check for permission for storage read/write
        if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request the permission
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
        // Create ofline directory in the sdcard if not exists

        if ((ff.exists() && ff.isDirectory()) || ff.mkdirs()) {
            final String completePath = path + File.separator + fileName + ".tpk";
            final File existFile=new File(completePath);
            if(existFile.exists()){
                existFile.delete();
            }
            // create a job to generate the tile cache
            final ExportTileCacheJob tpkJob = et.exportTileCacheAsync(ep, completePath);
            tpkJob.start();
            // wait for the job to finish, then switch the map to the tile package
            tpkJob.addJobDoneListener(new Runnable() {
                @Override
                public void run() {
                    if (tpkJob.getResult() != null) {
                        Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                        switchToTPK(tpkJob.getResult().getPath());

                    } else {
                        Toast.makeText(mContext, "Error Download map", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "Storage permissions denied", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Replaces the displayed map with one whose basemap is the given tile package.
     * @param filePath path of the tile package
     */
    private void switchToTPK(String filePath ) {
        // create a TileCache from path string
        TileCache tileCache = new TileCache (filePath);

        // create a new tiled layer from the tile cache
        ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(tileCache);

        // create a basemap from the tiled layer
        Basemap basemap = new Basemap(tiledLayer);

        // create a map with the basemap.
        ArcGISMap map = new ArcGISMap(basemap);

        // set the map to be displayed by this view
        SingletonCitizen.getInstance().getmMapView().setMap(map);
    }

}
