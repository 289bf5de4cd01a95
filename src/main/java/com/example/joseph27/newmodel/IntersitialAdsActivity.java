/*
 * Plays a promotional video cached on external storage, downloading it first when the cached copy
 * is missing or its length does not match. The video URL, the link to open and the expected byte
 * count come from SharedPref. The cache file is named from the URL's hashCode plus ".mp4" under
 * UILApplication.VideoCache. onCreate plays the file at once when its length equals the stored
 * "FileSize"; otherwise ProgressBack downloads it off the UI thread, stores the server's content
 * length as "FileSize" and plays the file when it finishes. Touching the video closes the screen
 * and opens the stored link.
 */
package com.example.joseph27.newmodel;

import Utilties.SharedPref;

import Views.SwipebackLayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.beldania.progressbar.CircleProgressBar;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sad.wallpaper.R;

public class IntersitialAdsActivity extends Activity {

    private int position = 0;
    private MediaController mediaControls;
    private VideoView myVideoView;
    private CircleProgressBar progressBar;
    Shimmer shimmer;
    ShimmerTextView tv;
    RelativeLayout relativeLayout;
    String VIDEO_URL;
    private SwipebackLayout swipeBackLayout;
    SharedPref sharedPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(IntersitialAdsActivity.this);
        final String DownloadButtonLink = sharedPref.loadSavedStringPreferences("DownloadButtonLink");
        VIDEO_URL = sharedPref.loadSavedStringPreferences("VideoURL");
        setContentView(R.layout.intersitialads2);

        if (mediaControls == null) {
            mediaControls = new MediaController(IntersitialAdsActivity.this);
        }

        myVideoView = (VideoView) findViewById(R.id.video_view);

        final String RootDir = Environment.getExternalStorageDirectory() + File.separator + UILApplication.VideoCache;
        // VIDEO_URL must be non-null here, because hashCode is called on it; the same name is
        // derived again in ProgressBack.
        String filename = String.valueOf(VIDEO_URL.hashCode());

        File file = new File(RootDir, filename + ".mp4");
        Log.e("FilePath", file.getAbsolutePath());
        // The cached file plays only when its length equals the stored "FileSize"; otherwise it is
        // fetched again.
        int FileVideoSize = sharedPref.loadSavedPreferencesInt("FileSize");
        if (file.exists() && file.length() == FileVideoSize) {
            myVideoView.setVideoPath(file.getAbsolutePath());
            myVideoView.start();
        } else {
            ProgressBack progressBack = new ProgressBack();
            // On API level 11 and above the task runs on the shared thread pool, so it does not
            // wait behind other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressBack.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                progressBack.execute();
            }
        }


        myVideoView.requestFocus();
        myVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the video closes the screen and opens DownloadButtonLink with
                // ACTION_VIEW.
                finish();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(DownloadButtonLink));
                startActivity(i);
                return false;
            }
        });

        myVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Rebuilds the cache path on its own, downloads in doInBackground, then checks and plays the
     * file on the UI thread in onPostExecute.
     */
    public class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;
        File file;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            String RootDir = Environment.getExternalStorageDirectory() + File.separator + UILApplication.VideoCache;
            String filename = String.valueOf(VIDEO_URL.hashCode());

            file = new File(RootDir, filename + ".mp4");
            Log.e("FilePath", file.getAbsolutePath());
            int FileVideoSize = sharedPref.loadSavedPreferencesInt("FileSize");
            // Downloads when no file is at that path or its length differs from "FileSize".
            if (!file.exists() || file.length() != FileVideoSize) {
                DownloadFile(VIDEO_URL, filename + ".mp4");
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Playback starts only when the file length equals "FileSize", so a download that
            // stopped early leaves the screen without video.
            String RootDir = Environment.getExternalStorageDirectory() + File.separator + UILApplication.VideoCache;
            String filename = String.valueOf(VIDEO_URL.hashCode());
            file = new File(RootDir, filename + ".mp4");
            Log.e("FilePath", file.getAbsolutePath());
            if (file.exists()) {
                int FileVideoSize = sharedPref.loadSavedPreferencesInt("FileSize");

                if (file.length() == FileVideoSize) {
                    myVideoView.setVideoPath(file.getAbsolutePath());
                    myVideoView.start();
                }

            }

        }


        public void DownloadFile(String fileURL, String fileName) {



            try {

                String RootDir = Environment.getExternalStorageDirectory() + File.separator + UILApplication.VideoCache;
                File RootFile = new File(RootDir);
                // mkdir creates only the last directory level and returns false if that directory
                // already exists.
                RootFile.mkdir();
                URL u = new URL(fileURL);

                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                FileOutputStream f = new FileOutputStream(new File(RootFile, fileName));

                InputStream in = c.getInputStream();

                byte[] buffer = new byte[1024 * 100];
                int len1 = 0;
                int fileLength = c.getContentLength();
                // The size is saved before the body is read, so "FileSize" holds the server's
                // stated length even if the stream ends early.
                sharedPref.savePreferencesInt("FileSize", fileLength);
                int total = 0;
                while ((len1 = in.read(buffer)) != -1) {
                    total += len1;
                    // Multiplying by 100L keeps the product in long arithmetic; for example, 51200
                    // bytes read out of 102400 gives 50. A content length of 0 makes this division
                    // throw, and the catch below logs it.
                    int progress = (int) (total * 100L / fileLength);
                    Log.e("Prograss", "" + progress);

                    f.write(buffer, 0, len1);
                }
                f.close();
                in.close();
                c.disconnect();
                onPreExecute();
            } catch (Exception e) {
                Log.d("Error....", e.toString());
            }
        }
    }
}
