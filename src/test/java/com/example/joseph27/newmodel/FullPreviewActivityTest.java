/*
 * Robolectric tests for the full preview screen. open starts it with three wallpapers and a start
 * position, while a TestServer serves PNG images, per-page view counts and an empty Parse config.
 * Tests press the info, share and like buttons and rows of the floating menu. They check the
 * sliding panel, the detail texts, the action bar's view count, started intents, files written
 * under external storage, the wallpaper manager, the favourites database and the saved remote
 * settings. The server is closed and Parse reset after every test, and the views helper sets which
 * count each page's request returns.
 */
package com.example.joseph27.newmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Models.Wallpaper;
import Utilties.SharedPref;

import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FilenameFilter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sad.wallpaper.R;
import support.ParseReset;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FullPreviewActivityTest {
    /**
     * Wallpaper i takes its thumbnail, preview and full image from IMG + i + "/s288/t.png",
     * "/h400/p.png" and "/h800/f.png", so a request path shows which size was fetched.
     */
    static final String IMG = "https://picasaweb.google.com/img/";
    TestServer server;

    @Before
    public void setUp() throws Exception {
        // The config route answers with no params, so by default the remote settings fetch changes
        // no saved value.
        server = new TestServer().route(".png", TestServer.png()).route("/1/config", "{\"params\":{}}");
        // Page 0 reports 2750 views, page 1 reports 512 and page 2 reports 0; the tests check how
        // each is shown.
        views(0, 2750);
        views(1, 512);
        views(2, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ParseReset.run();
    }

    /**
     * Routes the view-count query for one page, answering with the count as a JSON string; tests
     * call it again to change a page's count partway through.
     */
    void views(int page, int count) {
        server.route("entry/" + page + "?alt=json&fields=gphoto:viewCount",
                "{\"feed\":{\"gphoto$viewCount\":{\"$t\":\"" + count + "\"}}}");
    }

    /**
     * Three wallpapers named "name0" to "name2", each 150000 bytes, 1920 by 1080, with license
     * "BY".
     */
    static ArrayList<Wallpaper> wallpapers() {
        ArrayList<Wallpaper> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Wallpaper w = new Wallpaper();
            w.setWallpaperName("name" + i);
            w.setCapation("Caption " + i);
            w.setThumbnailsResolutionURL(IMG + i + "/s288/t.png");
            w.setPreviewResolutionURL(IMG + i + "/h400/p.png");
            w.setFullImageResolutionURL(IMG + i + "/h800/f.png");
            w.setDatalink("https://picasaweb.google.com/entry/" + i + "?alt=json");
            w.setSize(150000);
            w.setWidth(1920);
            w.setHeight(1080);
            w.setLicense("BY");
            list.add(w);
        }
        return list;
    }

    /**
     * The list goes under UILApplication.WallpapersTag and the start index under "Position", then
     * the screen runs through setup.
     */
    static FullPreviewActivity open(ArrayList<Wallpaper> list, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullPreviewActivity.class)
                .putParcelableArrayListExtra(UILApplication.WallpapersTag, list)
                .putExtra("Position", position);
        return Robolectric.buildActivity(FullPreviewActivity.class, intent).setup().get();
    }

    /** Lets half a second of frames pass, drawing each one, so the panel's slide animation runs. */
    static void frames(FullPreviewActivity preview) {
        View root = preview.getWindow().getDecorView();
        // Drawing needs a target, so an offscreen bitmap the size of the decor view takes each
        // frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms each come to 480 ms of main-looper time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    static String text(FullPreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    /** Opens the floating menu and taps the row whose label reads the given string. */
    static void tapMenu(FullPreviewActivity preview, int label) {
        preview.findViewById(R.id.label_list_sample_rfab).performClick();
        String wanted = preview.getString(label);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on part of the text, so the loop below
        // keeps only an exact match.
        preview.findViewById(R.id.label_list_sample_rfal).findViewsWithText(found, wanted, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(wanted)) {
                view.performClick();
                return;
            }
        }
        // The test stops here when no row's text equals the label.
        fail("no menu row " + wanted);
    }

    static List<String> favourites(FullPreviewActivity preview) {
        // Reads the app's favourites database read-only and returns one "name thumbnail" string
        // per row, in the order the query returns them.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(preview.getDatabasePath("Wallpapers.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select Wallpapername, Thumbnails from Wallpaper", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        db.close();
        return rows;
    }

    @Test
    public void opensTheChosenWallpaperWithDetailsAndViewCount() throws Exception {
        final FullPreviewActivity preview = open(wallpapers(), 1);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.image_pager);
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) preview.findViewById(R.id.sliding_layout);

        // The title is the caption of the wallpaper at the start position, here index 1.
        assertEquals("Caption 1", preview.getSupportActionBar().getTitle());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The panel starts collapsed; the info button toggles it, and frames lets the slide finish
        // before each state check.
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        preview.findViewById(R.id.menu_info).performClick();
        frames(preview);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertEquals("name1", text(preview, R.id.detail_category));
        assertEquals("Caption 1", text(preview, R.id.detail_captain));
        assertEquals("1920", text(preview, R.id.detail_width));
        assertEquals("1080", text(preview, R.id.detail_height));
        // The stored license "BY" is displayed as "CCBY".
        assertEquals("CCBY", text(preview, R.id.detail_license));

        // The view count arrives from the server after the screen opens, so the test waits for it.
        TestServer.until(() -> text(preview, R.id.views_counter).equals("512"));
        assertEquals("512", text(preview, R.id.views_counter));
        assertTrue(server.requests.contains("picasaweb.google.com/entry/1?alt=json&fields=gphoto:viewCount"));
        preview.findViewById(R.id.menu_info).performClick();
        frames(preview);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void menuAndShareButtonUseTheFullImage() throws Exception {
        final FullPreviewActivity preview = open(wallpapers(), 1);
        final ShadowActivity shadow = shadowOf(preview);
        File storage = Environment.getExternalStorageDirectory();

        preview.findViewById(R.id.menu_share).performClick();
        TestServer.until(() -> shadow.peekNextStartedActivityForResult() != null);
        // The started intent is a chooser, and the SEND intent rides inside it as EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(storage, UILApplication.CacheLocation + "/sharedImage.Jpg");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);
        // The h800 request shows that sharing downloaded the full image, not the h400 preview.
        assertTrue(server.requests.contains("picasaweb.google.com/img/1/h800/f.png"));

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(preview);
        tapMenu(preview, R.string.button_Setwallpaper);
        // Setting the wallpaper runs in the background, so the test waits until the system bitmap
        // is set.
        TestServer.until(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(preview.getString(R.string.setWallpaper), ShadowToast.getTextOfLatestToast());

        tapMenu(preview, R.string.button_SetASwallpaper);
        TestServer.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult setAs = shadow.getNextStartedActivityForResult();
        Intent attach = setAs.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        File setAsFile = new File(storage, UILApplication.SaveLocation + "/WallpaperImage.Jpg");
        assertEquals(Intent.ACTION_CHOOSER, setAs.intent.getAction());
        // Set-as starts a chooser for result with request code 200, wrapping ATTACH_DATA on the
        // file it saved.
        assertEquals(200, setAs.requestCode);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(setAsFile), attach.getData());
        assertTrue(setAsFile.length() > 0);

        final File saveFolder = new File(storage, UILApplication.SaveLocation);
        // Leaves out the set-as file, so only the copy the save row writes is counted.
        final FilenameFilter copies = (dir, name) -> name.endsWith(".Jpg") && !name.equals("WallpaperImage.Jpg");
        tapMenu(preview, R.string.button_Savewallpaper);
        TestServer.until(() -> saveFolder.listFiles(copies).length == 1 && saveFolder.listFiles(copies)[0].length() > 0);
        assertEquals(1, saveFolder.listFiles(copies).length);
        assertTrue(saveFolder.listFiles(copies)[0].length() > 0);

        tapMenu(preview, R.string.button_Cropwallpaper);
        TestServer.until(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen is asked for a 1 by 1 aspect on a copy placed in the cache folder.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        File cropped = new File(crop.getData().getPath());
        assertEquals(new File(storage, UILApplication.CacheLocation), cropped.getParentFile());
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void likeStoresEachThumbnailOnce() throws Exception {
        ArrayList<Wallpaper> list = wallpapers();
        // Wallpaper 2 now shares the name "name1" but keeps its own thumbnail. Liking it below
        // still adds a row, so favourites are told apart by thumbnail, not by name.
        list.get(2).setWallpaperName("name1");
        FullPreviewActivity preview = open(list, 1);
        View like = preview.findViewById(R.id.menu_like);

        like.performClick();
        assertEquals(preview.getString(R.string.Wallpaper_Had_added_to_Favourites), ShadowToast.getTextOfLatestToast());
        // A second like on the same wallpaper adds no row and shows the "already in favourites"
        // text instead.
        like.performClick();
        assertEquals(preview.getString(R.string.Wallpaper_in_Favourites), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("name1 " + IMG + "1/s288/t.png"), favourites(preview));

        ((ViewPager) preview.findViewById(R.id.image_pager)).setCurrentItem(2);
        like.performClick();
        assertEquals(preview.getString(R.string.Wallpaper_Had_added_to_Favourites), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("name1 " + IMG + "1/s288/t.png", "name1 " + IMG + "2/s288/t.png"), favourites(preview));
    }

    @Test
    public void remoteSettingsAreSavedAndMissingOnesKept() throws Exception {
        // The config sets two of the settings keys. "HeaderText" replaces its saved "old", and
        // "textbanner1", absent from the config, keeps "kept".
        server.route("/1/config", "{\"params\":{\"BannersAdsSetting\":\"StartApp\",\"HeaderText\":\"Hello\"}}");
        final SharedPref saved = new SharedPref(RuntimeEnvironment.getApplication());
        saved.savePreferences("HeaderText", "old");
        saved.savePreferences("textbanner1", "kept");

        // Opening the screen is enough to start the remote settings fetch that this test waits on.
        open(wallpapers(), 0);
        TestServer.until(() -> saved.loadSavedStringPreferences("HeaderText").equals("Hello"));
        assertEquals("Hello", saved.loadSavedStringPreferences("HeaderText"));
        assertEquals("StartApp", saved.loadSavedStringPreferences("BannersAdsSetting"));
        assertEquals("kept", saved.loadSavedStringPreferences("textbanner1"));
    }

    @Test
    public void detailsShowKilobytesAndShortViewCounts() throws Exception {
        final FullPreviewActivity preview = open(wallpapers(), 0);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.image_pager);
        // 150000 bytes shows as 146KB, since 150000 / 1024 is 146.48 and only the whole part is
        // shown.
        assertEquals("146KB", text(preview, R.id.detail_size));
        // 2750 views shows as "2K", while the 1000 set for page 1 below shows in full, so the
        // short form applies only above 1000.
        TestServer.until(() -> text(preview, R.id.views_counter).equals("2K"));
        assertEquals("2K", text(preview, R.id.views_counter));

        views(1, 1000);
        pager.setCurrentItem(1);
        TestServer.until(() -> text(preview, R.id.views_counter).equals("1000"));
        assertEquals("1000", text(preview, R.id.views_counter));

        pager.setCurrentItem(2);
        // The page change listener's count task reaching FINISHED shows the fetch for page 2 is
        // over.
        TestServer.until(() -> preview.pageChangeListener.updateActionbarStatus.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(server.requests.contains("picasaweb.google.com/entry/2?alt=json&fields=gphoto:viewCount"));
        assertEquals("0", text(preview, R.id.views_counter));

        // A count that can't be fetched leaves "0", and the task ends without an error (an error
        // would cancel it).
        server.routes.remove("entry/1?alt=json&fields=gphoto:viewCount");
        // Page 1's count request now gets no route. The task must still finish without being
        // cancelled and leave "0" displayed.
        pager.setCurrentItem(1);
        TestServer.until(() -> preview.pageChangeListener.updateActionbarStatus.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(preview.pageChangeListener.updateActionbarStatus.isCancelled());
        assertEquals("0", text(preview, R.id.views_counter));
    }

    @Test
    public void failedDownloadClosesTheDialogAndSaysSo() throws Exception {
        ArrayList<Wallpaper> list = wallpapers();
        // A ".jpg" path matches no route, since the server only answers ".png", so the share
        // download fails.
        list.get(1).setFullImageResolutionURL(IMG + "1/h800/missing.jpg");
        FullPreviewActivity preview = open(list, 1);
        preview.findViewById(R.id.menu_share).performClick();
        // On failure the progress dialog closes and a failure toast is shown.
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(preview.getString(R.string.savewallpaper_Failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipingBackToTheFirstPageMovesTheActionsThere() throws Exception {
        // Starting on the last page and moving to page 0 checks that the actions follow the
        // current page back to the first one.
        FullPreviewActivity preview = open(wallpapers(), 2);
        ((ViewPager) preview.findViewById(R.id.image_pager)).setCurrentItem(0);
        preview.findViewById(R.id.menu_like).performClick();
        assertEquals(Arrays.asList("name0 " + IMG + "0/s288/t.png"), favourites(preview));
    }
}
