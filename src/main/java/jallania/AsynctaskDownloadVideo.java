/*
 * Downloads the video whose URL is stored in shared preferences into a video cache folder on
 * external storage, on the background thread of an AsyncTask. The constructor reads the URL once.
 * doInBackground ignores its arguments and writes the file, recording the server's reported size
 * in preferences. Failures are only printed.
 */
package jallania;

import Utilties.SharedPref;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.example.joseph27.newmodel.UILApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class AsynctaskDownloadVideo extends AsyncTask {
    String VIDEO_URL;
    SharedPref sharedPref;

    public AsynctaskDownloadVideo(Activity activity) {
        sharedPref=new SharedPref(activity);
        // Read at construction, so a URL saved later is not picked up by this task instance.
        VIDEO_URL = sharedPref.loadSavedStringPreferences("VideoURL");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DownloadVideoFile();
        return null;
    }

    private void DownloadVideoFile() {
        String RootDir = Environment.getExternalStorageDirectory() + File.separator + UILApplication.VideoCache;
        File dir=new File(Environment.getExternalStorageDirectory(), UILApplication.VideoCache);
        // hashCode gives a stable name per URL, so downloading the same URL again overwrites the
        // same .mp4 file; the value may be negative, giving a leading minus sign.
        String filename=String.valueOf(VIDEO_URL.hashCode());
        Log.e("FilePath",new File(dir, filename + ".mp4").getAbsolutePath());
        File RootFile = new File(RootDir);
        // Only the last folder level is created, and the result is ignored.
        RootFile.mkdir();

        try {
            URL u = new URL(VIDEO_URL);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            FileOutputStream f = new FileOutputStream(new File(RootFile,filename + ".mp4"));

            InputStream in = c.getInputStream();

            byte[] buffer = new byte[1024 * 50]; // 50 KB
            int len1 = 0;
            int DownloadedSize=0;
            // getContentLength returns -1 when the server sends no length, and that value is
            // stored under FileSize as it is.
            int TotalFileSize = c.getContentLength();
            sharedPref.savePreferencesInt("FileSize",TotalFileSize);
            while ((len1 = in.read(buffer)) != -1) {
                DownloadedSize+=len1;
                Log.e("FileSize",TotalFileSize+"");
                // Multiplying by 100L before dividing keeps the product in long range; for
                // example, 5,000,000 of 10,000,000 bytes logs 50.
                Log.e("Prograss",((DownloadedSize * 100L) / TotalFileSize)+"");
                f.write(buffer, 0, len1);
            }
            f.close();
            in.close();
            c.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
