/*
 * Handles Parse push messages by posting its own notification. On receipt it logs the raw payload,
 * posts a fixed-title notification under id 100 whose tap opens HomeActivity above its parent
 * activities, and then hands the intent to the Parse receiver. On open it records the app open for
 * analytics, logs the payload and defers to the superclass.
 */
package parse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.example.joseph27.newmodel.HomeActivity;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import sad.wallpaper.R;

public class myPushBroadcastReceiver extends ParsePushBroadcastReceiver {

    String title, Text, Picturetext, imageurl;
    public static final String PARSE_DATA_KEY = "com.parse.Data";


    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // Reports the open to Parse analytics in the background before the superclass handles the
        // launch.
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
        Log.e("LOL", intent.getExtras().getString(PARSE_DATA_KEY));

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        getDataFromIntent(intent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle("lol")
                        .setSmallIcon(R.drawable.zatrek);
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        mBuilder.setStyle(bigPicStyle);

        Intent resultIntent = new Intent(context, HomeActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The stack puts HomeActivity's declared parent activities beneath it, so Back from the
        // opened screen goes up through them rather than straight out of the app.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across pushes and
        // updates its extras instead of creating a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // The fixed id 100 makes each new push replace the previous notification rather than
        // appear beside it.
        notificationManager.notify(100, mBuilder.build());

        super.onPushReceive(context, intent);
    }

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
