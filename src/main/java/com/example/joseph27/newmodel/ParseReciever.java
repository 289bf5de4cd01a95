package com.example.joseph27.newmodel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import sad.wallpaper.R;

/**
 * Posts its own notification for each Parse push. It shows the pushed image when one loads, and a
 * tap opens DownloadLink when the payload has it.
 */
public class ParseReciever extends ParsePushBroadcastReceiver {

    String title, Text, Picturetext, imageurl, DownloadLink;
    ImageLoader imageLoader = ImageLoader.getInstance();
    public static final String PARSE_DATA_KEY = "com.parse.Data";


    @Override
    protected void onPushOpen(Context context, Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        Log.e("LOL", intent.getExtras().getString(PARSE_DATA_KEY));


        super.onPushOpen(context, intent);
    }

    // The notification is built and posted in onPushReceive instead.
    @Override
    protected Notification getNotification(Context context, Intent intent) {
        return null;
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        JSONObject data = getDataFromIntent(intent);
        try {
            // getString throws on an absent title, so then no key is read. The other keys are
            // optional: an absent one reads as "" for the text and null for the rest.
            title = data.getString("title");
            Text = "" + data.optString("text");
            Picturetext = data.optString("PictureText", null);
            imageurl = data.optString("imageurl", null);
            DownloadLink = data.optString("DownloadLink", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("DownloadError", "" + DownloadLink);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.zatrek)
                        .setContentText(Text);

        // The image loads in the background; once it has loaded, the notification is posted
        // again with the picture. A null bitmap keeps the plain text layout.
        imageLoader.loadImage(imageurl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap icon) {
                if (icon != null) {
                    NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                    bigPicStyle.bigPicture(icon);
                    bigPicStyle.setBigContentTitle(Picturetext);
                    mBuilder.setStyle(bigPicStyle);
                    mBuilder.setLargeIcon(icon);
                    notificationManager.notify(100, mBuilder.build());
                }
            }
        });

        // Tapping opens the download link when the push has one, otherwise the home screen.
        if(DownloadLink!=null) {
            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(DownloadLink));
            // Both branches share request code 0. Cancelling the current intent makes the tap use
            // this push's link rather than an earlier one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }
        else {
            Intent resultIntent = new Intent(context, HomeActivity.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        // The fixed id 100 means each push replaces the previous notification instead of adding
        // another.
        notificationManager.notify(100, mBuilder.build());

        super.onPushReceive(context, intent);
    }

    /**
     * Reads the JSON string stored under com.parse.Data.
     */
    private JSONObject getDataFromIntent(Intent intent) {
        JSONObject data = null;
        try {
            data = new JSONObject(intent.getExtras().getString(PARSE_DATA_KEY));
        } catch (JSONException e) {
            // Malformed payload: data stays null
        }
        return data;
    }
}
