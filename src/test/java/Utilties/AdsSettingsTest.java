/*
 * Robolectric tests for AdsSettings, driven through the default shared preferences. Each test
 * saves the settings the ads read, then builds an AdsSettings over a fresh LinearLayout or opens a
 * screen. It then checks which banner view was added, which activity an interstitial started, and
 * how the video ad is downloaded, cached and played. A local TestServer answers the image, video
 * and feed requests. After every test the server is closed and Parse is reset, and settings are
 * always saved before the object that reads them is built.
 */
package Utilties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.appbrain.AppBrainBanner;
import com.example.joseph27.newmodel.HomeActivity;
import com.example.joseph27.newmodel.IntersitialAdsActivity;
import com.example.joseph27.newmodel.UILApplication;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jallania.IntersitialPictureAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sad.wallpaper.R;
import support.ParseReset;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AdsSettingsTest {
    /**
     * The video ad's address. Its hashCode plus ".mp4" names the cached file under
     * UILApplication.RootDir, as both video tests work it out.
     */
    static final String VIDEO = "https://picasaweb.google.com/video/ad.mp4";
    /**
     * Serves the routes set in setUp and records the requests that videoRequests counts.
     */
    TestServer server;
    /**
     * A bare activity that serves as the context for every AdsSettings and whose started intents
     * the started helper reads.
     */
    Activity activity;
    /**
     * The container built by the last ads call; a new one each call, so child counts start from
     * zero.
     */
    LinearLayout layout;


    @Before
    public void setUp() throws Exception {
        // The "/ad.mp4" route answers with 1000 zero bytes; that length is what the video tests
        // wait for and compare against.
        server = new TestServer().route(".png", TestServer.png()).route("/ad.mp4", new byte[1000]).route("/feed/", TestServer.feed());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ParseReset.run();
    }

    /**
     * The same store that save writes to and that the video test reads "FileSize" from.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments come in key and value pairs, so ("BannersAdsSetting", "Admob") writes one string.
     * With no arguments nothing is written, which lets ads(1) reuse earlier settings.
     */
    static void save(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        // commit writes synchronously, so the values are in place before the AdsSettings
        // constructor reads them.
        editor.commit();
    }

    /**
     * Saves the given settings and then builds the ads for screen number 1 or 2 into a new layout.
     */
    AdsSettings ads(int number, String... settings) throws Exception {
        save(settings);
        layout = new LinearLayout(activity);
        return new AdsSettings(activity, number, layout);
    }

    /**
     * Builds screen 1 with one banner setting and returns the only view it added; the assertion
     * message names the setting if the count is not 1.
     */
    View banner(String setting) throws Exception {
        ads(1, "BannersAdsSetting", setting);
        assertEquals(setting, 1, layout.getChildCount());
        return layout.getChildAt(0);
    }

    /**
     * Takes the next intent the bare activity started and returns its class name, or null when
     * none is pending. Each call consumes one intent, so a later check sees only newer starts.
     */
    String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTextBannerWhoseButtonOpensTheLink() throws Exception {
        save("BannersAdsSetting", "LoadNativeTextBanners", "textbanner1", "Get the app", "DownloadButtonLink", "https://example.com/app");
        // Threads that already exist are noted here so that only threads started by the home
        // screen are counted below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(activity, HomeActivity.class)).setup();
        HomeActivity home = controller.get();

        // The pager's grids hold layout_ad too; the home screen's own one sits beside the toolbar.
        View button = home.findViewById(R.id.F_BannerDownlaodbutton);
        // The button sits two levels below the ad layout.
        View adLayout = (View) button.getParent().getParent();
        assertEquals(R.id.layout_ad, adLayout.getId());
        // The pager's grids also hold a layout_ad. Sharing a parent with the toolbar shows this is
        // the home screen's own copy.
        assertSame(home.findViewById(R.id.my_toolbar).getParent(), adLayout.getParent());
        assertEquals("Get the app", ((TextView) adLayout.findViewById(R.id.textView)).getText().toString());
        button.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/app", opened.getDataString());

        // The thread that changes the banner's text ends when the screen is closed.
        List<Thread> texts = new ArrayList<>();
        // Nested classes of AdsSettings have binary names that start with its name followed by
        // "$", so this keeps the new threads built from them.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getName().startsWith(AdsSettings.class.getName())) texts.add(thread);
        }
        assertEquals(1, texts.size());
        // The screen is closed through its whole lifecycle, and the thread then gets up to two
        // seconds to end.
        controller.pause().stop().destroy();
        texts.get(0).join(2000);
        assertFalse(texts.get(0).isAlive());
    }

    @Test
    public void settingsChooseBannerAndInterstitialAndScreenTwoUsesSecondSettings() throws Exception {
        assertTrue(banner("Admob") instanceof AdView);
        assertTrue(banner("StartApp") instanceof Banner);
        assertTrue(banner("AppBrain") instanceof AppBrainBanner);
        assertNotNull(banner("LoadNativeTextBanners").findViewById(R.id.F_BannerDownlaodbutton));
        // The image banner's width is the display's smaller side and its height is the larger side
        // divided by 9. On a 480 by 800 display that gives 480 by 88.
        ImageView image = (ImageView) banner("LoadNativeImageBanners");
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels), image.getLayoutParams().width);
        assertEquals(Math.max(dm.widthPixels, dm.heightPixels) / 9, image.getLayoutParams().height);

        // Blanks the banner setting that the last banner call left, before the interstitial
        // checks.
        save("BannersAdsSetting", "");
        // These interstitials start no activity that the shadow records; only the two native
        // settings below open an app screen.
        for (String setting : Arrays.asList("Admob", "StartApp", "AppBrain", "Both")) {
            ads(1, "InterstitialSetting", setting).ShowInterstitiads();
            assertNull(setting, started());
        }
        ads(1, "InterstitialSetting", "NativePicture").ShowInterstitiads();
        assertEquals(IntersitialPictureAdsActivity.class.getName(), started());
        ads(1, "InterstitialSetting", "NativeVideo").ShowInterstitiads();
        assertEquals(IntersitialAdsActivity.class.getName(), started());

        // Screen 2 reads the second keys. The banner comes from BannersAdsSetting2 ("AppBrain")
        // rather than "Admob", and the interstitial from Interstitial2Setting.
        AdsSettings second = ads(2, "BannersAdsSetting", "Admob", "BannersAdsSetting2", "AppBrain",
                "InterstitialSetting", "NativePicture", "Interstitial2Setting", "StartApp");
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AppBrainBanner);
        second.ShowInterstitiads(); // StartApp, not the first setting's picture screen
        assertNull(started());
    }

    @Test
    public void pictureAdShowsSavedContentAndOpensLink() throws Exception {
        save("HeaderText", "Big sale", "IntersitialImageBackgroundcolour", "#336699",
                "IntersitialImageURL", "https://picasaweb.google.com/ads/picture.png",
                "Downloadbuttonbackground", "#FF0000", "DownloadText", "Install", "DownloadButtonLink", "https://example.com/ad");
        final IntersitialPictureAdsActivity ad = Robolectric.buildActivity(IntersitialPictureAdsActivity.class,
                new Intent(activity, IntersitialPictureAdsActivity.class)).setup().get();
        final View progress = ad.findViewById(R.id.elastic_download_view);
        // The progress view going away marks the end of loading, so the checks below run on the
        // finished screen.
        TestServer.until(() -> progress.getVisibility() == View.GONE);

        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(((ImageView) ad.findViewById(R.id.PictureAd)).getDrawable());
        assertEquals("Big sale", ((TextView) ad.findViewById(R.id.shimmer_tv)).getText().toString());
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) ad.findViewById(R.id.adscontainer_layout).getBackground()).getColor());
        TextView button = (TextView) ad.findViewById(R.id.F_Downloadbutton);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        Intent opened = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/ad", opened.getDataString());
    }

    int videoRequests() {
        int n = 0;
        // The request list's monitor is held while iterating.
        synchronized (server.requests) {
            for (String request : server.requests) if (request.contains("/ad.mp4")) n++;
        }
        return n;
    }

    @Test
    public void videoIsCachedOnceThenPlayedAndRefetchedOnlyWhenSizeDiffers() throws Exception {
        final File file = new File(UILApplication.RootDir, VIDEO.hashCode() + ".mp4");
        // Building the ads with NativeVideo and a VideoURL starts the download; nothing else is
        // called.
        ads(1, "VideoURL", VIDEO, "InterstitialSetting", "NativeVideo");
        TestServer.until(() -> file.length() == 1000);
        assertEquals(1000, file.length());
        // The saved "FileSize" equals the downloaded length, which is the size later calls compare
        // the file with.
        assertEquals(1000, prefs().getInt("FileSize", 0));
        assertEquals(1, videoRequests());

        IntersitialAdsActivity player = Robolectric.buildActivity(IntersitialAdsActivity.class,
                new Intent(activity, IntersitialAdsActivity.class)).setup().get();
        assertEquals(file.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        // The file still holds 1000 bytes, matching FileSize, so one second later there is still
        // only one request.
        ads(1);
        Thread.sleep(1000);
        assertEquals(1, videoRequests());

        // Cutting the file to 3 bytes makes it differ from the saved 1000, so the next build
        // fetches it again (request 2) and restores 1000 bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3]);
        }
        ads(1);
        TestServer.until(() -> videoRequests() == 2 && file.length() == 1000);
        assertEquals(2, videoRequests());
        assertEquals(1000, file.length());
    }

    @Test
    public void videoScreenFetchesAMissingOrPartialVideoThenPlaysIt() throws Exception {
        save("VideoURL", VIDEO);
        File file = new File(UILApplication.RootDir, VIDEO.hashCode() + ".mp4");
        // Round 1 starts with no file and makes request 1. Round 2 starts from the 3-byte copy
        // left by round 1 and makes request 2, and each round ends playing the full 1000-byte
        // file.
        for (int round = 1; round <= 2; round++) {
            final VideoView video = (VideoView) Robolectric.buildActivity(IntersitialAdsActivity.class,
                    new Intent(activity, IntersitialAdsActivity.class)).setup().get().findViewById(R.id.video_view);
            TestServer.until(() -> shadowOf(video).getVideoPath() != null);
            assertEquals(file.getAbsolutePath(), shadowOf(video).getVideoPath());
            assertEquals(1000, file.length());
            assertEquals(round, videoRequests());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[3]); // a partial copy for the second round
            }
        }
    }
}
