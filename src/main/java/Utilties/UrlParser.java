package Utilties;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with an HTTP GET.
 */
public class UrlParser {

    /**
     * Returns the response body as a stream, or null when the request fails.
     */
    public InputStream getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            return connection.getInputStream();
        } catch (IOException e) {
            Log.e("UrlParser", url + ": " + e);
            return null;
        }
    }
}
