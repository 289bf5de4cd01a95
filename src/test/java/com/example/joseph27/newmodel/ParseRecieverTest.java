/*
 * Robolectric test that sends the app a Parse push broadcast and checks the notification the app
 * posts under id 100. The notification's big picture is fetched from the TestServer ".png" route.
 * Its tap opens HomeActivity, or a VIEW intent for the push's DownloadLink when one is given. As
 * in the other test class, tearDown stops the server and resets Parse after each test.
 */
package com.example.joseph27.newmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ParseReset;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ParseRecieverTest {
    TestServer server;
    Application app;


    @Before
    public void setUp() throws Exception {
        // Only the image is served; the push data itself travels in the broadcast.
        server = new TestServer().route(".png", TestServer.png());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ParseReset.run();
    }

    Notification posted() {
        // The app posts under id 100, and a later push replaces that same notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    /** Sends the push, then waits for its notification to be posted again with the picture. */
    Notification push(JSONObject data) throws InterruptedException {
        // setPackage limits delivery to this app's receivers; the payload goes as a JSON string in
        // "com.parse.Data".
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data.toString()));
        // Delivers the broadcast to the receiver on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The picture is downloaded in the background, so the test waits until the notification
        // carries it.
        TestServer.until(() -> posted().extras.getParcelable(Notification.EXTRA_PICTURE) != null);
        return posted();
    }

    @Test
    public void pushPostsPictureNotificationOpeningTheLinkOrHome() throws Exception {
        JSONObject data = new JSONObject().put("title", "New pack").put("text", "50 wallpapers")
                .put("PictureText", "Look").put("imageurl", "https://picasaweb.google.com/push/p.png");

        Notification home = push(data);
        assertEquals("New pack", home.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50 wallpapers", home.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Look", home.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertNotNull(home.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(home.contentIntent).getSavedIntent().getComponent().getClassName());

        // put changes data and returns it, so this second push keeps the earlier keys and adds a
        // new title and DownloadLink.
        Notification link = push(data.put("title", "Get it").put("DownloadLink", "https://example.com/pack"));
        assertEquals("Get it", link.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(link.contentIntent).getSavedIntent();
        // With a link, the tap opens that URL through ACTION_VIEW instead of the home screen.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/pack", opened.getDataString());
    }
}
