/*
 * Downloads two files one after the other on the IntentService worker thread, taking URLs and
 * target paths from the "url"/"filePath" and "tpkURL"/"tpkFilePath" extras. Both connections are
 * opened first and their lengths summed, so a single progress notification covers the combined
 * size. While bytes stream to disk, a short-lived helper thread refreshes that notification about
 * once per second. A cancel re-sends the same intent flagged with FLAG_ACTIVITY_NEW_TASK;
 * onStartCommand handles it on the main thread and clears downloadCancelledFlag, which the copy
 * loop checks between reads.
 */
package com.calsalin.pks.citizen.Offline;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    /**
     * Kept in fields so they outlive one loop pass; the catch block closes whichever is non-null.
     */
    OutputStream output=null;
    InputStream input=null;
    HttpURLConnection httpURLConnection=null;

    private final String CANCEL_DOWNLOAD_ACTION = "Cancel Download";
    private final int NOTIFICATION_ID=11;
    private NotificationManager mNotificationManager;

    /**
     * One builder is reused by progress updates and the cancel handler; only the 100% notice
     * replaces it, which drops the cancel action.
     */
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
    PendingIntent contentIntent;
    /**
     * Volatile because the helper thread reads these, and onStartCommand writes the flag from the
     * main thread.
     */
    volatile long fileLength=0;
    volatile long total=0;
    volatile Thread myThread=null;
    /**
     * True means the download may continue; onStartCommand sets it false to cancel.
     */
    volatile boolean downloadCancelledFlag=true;


    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        contentIntent = PendingIntent.getActivity(this, 0, new Intent(),0);
        // Reset for each handled intent so an earlier cancel does not stop this download.
        downloadCancelledFlag=true;
        // The cancel action sends the download's intent again, marked as a cancel (see onStartCommand)
        Intent intentCancel = new Intent(intent).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed request code 12345 with FLAG_UPDATE_CURRENT keeps one pending intent, refreshed
        // with this intent's extras.
        PendingIntent pendingIntentCancel = PendingIntent.getService(this,12345,
                intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, CANCEL_DOWNLOAD_ACTION, pendingIntentCancel);

        HttpURLConnection connection = null,tConnection = null;

        try {
            URL url = new URL(intent.getStringExtra("url"));
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            url = new URL(intent.getStringExtra("tpkURL"));
            tConnection = (HttpURLConnection) url.openConnection();
            tConnection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || tConnection.getResponseCode() != HttpURLConnection.HTTP_OK ) {
                connection.disconnect();
                tConnection.disconnect();
                SingletonCitizen.getInstance().setDownloadService(false);
                return;
            }

            // this will be useful to display download percentage might be -1: server did not report the length
            fileLength =connection.getContentLength();
            fileLength+= tConnection.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pass 0 copies the first file and pass 1 the tile package; the flag check keeps a cancel
        // during the first from starting the second.
        for(int i=0;i<2;i++){
            if(!downloadCancelledFlag){
                SingletonCitizen.getInstance().setDownloadService(false);
                break;
            }
            httpURLConnection=null;
            String filePath=null;
            if(i==0){
                 filePath=intent.getStringExtra("filePath");
                httpURLConnection=connection;
            }else{
                if(httpURLConnection!=null){
                    // Disconnect all previous http connection
                    try{
                        httpURLConnection.disconnect();
                        output.close();
                        input.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                 filePath=intent.getStringExtra("tpkFilePath");
                httpURLConnection=tConnection;

            }
            try {
                // download the file
                 input = httpURLConnection.getURL().openStream();
                 output = new FileOutputStream(filePath);
                byte data[] = new byte[4096];
                int count;
                if(i==0){
                    // The 0% notice is shown only before the first file; total keeps growing
                    // through the second.
                    sendNotification(0,total,fileLength);
                }
                while ((count = input.read(data)) != -1 && downloadCancelledFlag) {
                    total += count;
                    // publishing the progress.... update the notification bar
                    if(myThread==null) {
                        myThread=  new Thread() {
                            public void run() {
                                try {
                                    sleep(1000);
                                    // Skipped when cancelled or when the summed length is 0 or
                                    // negative, which also avoids dividing by zero.
                                    if(downloadCancelledFlag && fileLength > 0) {
                                        int progress = (int) ((total * 100) / fileLength);
                                        sendNotification(progress, total, fileLength);
                                    }
                                    myThread=null;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        myThread.start();
                    }
                    // Checked again because a cancel can arrive between the read and the write.
                    if(downloadCancelledFlag) {
                        output.write(data, 0, count);
                    }
                }
                output.flush();
                output.close();
                input.close();
                httpURLConnection.disconnect();
                // A cancelled file is only partly written, so it is removed.
                if (!downloadCancelledFlag) {
                    new File(filePath).delete();
                }
            } catch (Exception e) {
                // On any failure the partial file is deleted and the download is marked not
                // running; the failure notice appears only when the user did not cancel.
                try {
                    if (input != null) input.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
                try {
                    if (output != null) output.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                File mmpkFile = new File(filePath);
                if (mmpkFile.exists())
                    mmpkFile.delete();

                if(downloadCancelledFlag){
                    sendNotification(-1, total, fileLength);
                }
                SingletonCitizen.getInstance().setDownloadService(false);
                e.printStackTrace();
            }
        }

    }

    /**
     * Progress 100 builds a success notice on a fresh builder without a progress bar, -1 builds a
     * failure notice, and any other value an ongoing one. Sizes use integer division into whole
     * MiB, e.g. 5,500,000 of 12,000,000 bytes shows "5/11 MB".
     */
    private void sendNotification(int progress,long totalDownload,long fileSize  ) {

        // Stored in the field because onStartCommand also posts through it.
        mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(progress==100){
            mBuilder=new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("Download Successful");
            mBuilder.setContentText("(" + progress + "%) "+totalDownload/(1024 * 1024) +"/"+fileSize/(1024 * 1024)+ " MB");
            SingletonCitizen.getInstance().setDownloadService(false);
        }else if(progress==-1){
            mBuilder.setContentTitle("Downloading failed");
            mBuilder.setContentText("("+0 + "%)");
            SingletonCitizen.getInstance().setDownloadService(false);
        }
        else{
            mBuilder.setContentTitle("Downloading Offline Map Files");
            mBuilder.setContentText("("+progress + "%) "+totalDownload/(1024 * 1024) +"/"+fileSize/(1024 * 1024)+ " MB");
        }
        if(progress!=100) {
            mBuilder.setProgress(100, progress, false);
        }
        mBuilder.setSmallIcon(R.drawable.download);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
    /**
     * Runs on the main thread for every start; an intent whose flags equal exactly
     * FLAG_ACTIVITY_NEW_TASK is a cancel, and any other is passed to super and queued for
     * onHandleIntent.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if(intent.getFlags()==Intent.FLAG_ACTIVITY_NEW_TASK){
            stopService(SingletonCitizen.getInstance().getDownloadIntent());
            // The worker loop sees this at its next read and stops writing.
            downloadCancelledFlag=false;
            mBuilder.setContentTitle("Download Cancelled");
            mBuilder.setProgress(0,0,false);
            mBuilder.setContentText("(0%)");
            mBuilder.setSmallIcon(R.drawable.download);
            mBuilder.setContentIntent(contentIntent);
            SingletonCitizen.getInstance().setDownloadService(false);
            try {
                if (myThread != null) {
                    myThread.stop();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Posting and then cancelling at once removes the notification, so the toast is what
            // the user sees.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            mNotificationManager.cancel(NOTIFICATION_ID);
            Toast.makeText(this, "Downloading Cancelled", Toast.LENGTH_SHORT).show();
            // Returned without calling super, so the cancel intent never reaches onHandleIntent
            // and is not redelivered.
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
