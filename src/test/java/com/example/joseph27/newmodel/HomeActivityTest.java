/*
 * Robolectric tests that start HomeActivity the way the launcher does, through SplashActivity, and
 * check its pager tabs, drawer, search, favourites, language menu, rate dialog and feed parsing.
 * Each test gets a fresh TestServer whose routes answer the app's feed, search and image requests.
 * The helper methods find fragments and grids inside the running activity and return null or throw
 * while those are not yet built. TestServer.until polls those helpers while the main looper and
 * the background loads run. After each test, tearDown stops the server and resets Parse so that
 * the next test's application can initialize it again.
 */
package com.example.joseph27.newmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Database.DataBaseHelper;
import Fragments.HomePageViewPager;
import Fragments.imagefragment;
import Models.Wallpaper;
import Utilties.JsonLoader;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import sad.wallpaper.R;
import support.ParseReset;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Rebuilt for every test in setUp; tests read its requests log to check which URLs the app
     * asked for.
     */
    TestServer server;

    @Before
    public void setUp() throws Exception {
        // Routes are tried in the order added and the first key found in host plus URI wins, so
        // the catch-all "/feed/" must stay last. The "?kind=photo&alt" route has a null body,
        // which answers 404; the cast picks the byte[] overload for that null. Entry b puts "http"
        // inside its caption and e has no link or license, which the parsing test relies on.
        server = new TestServer()
                .route("albumid/6176169738339553201", TestServer.feed(
                        TestServer.entry("a", "Blue - Sea - Ann http://a.example/x", "https://picasaweb.google.com/img/a/s288/a.png", "CC-BY"),
                        TestServer.entry("b", "Sky http - Bob http://b.example", "https://picasaweb.google.com/img/b/s288/b.png", null),
                        TestServer.entry("e", "Plain", "https://picasaweb.google.com/img/e/s288/e.png", null)))
                .route("albumid/6168063531229125585", TestServer.feed(
                        TestServer.entry("c", "Car - Cy http://c.example", "https://picasaweb.google.com/img/c/s288/c.png", "BY")))
                .route("tag=sea", TestServer.feed(
                        TestServer.entry("d", "Sea - Di http://d.example", "https://picasaweb.google.com/img/d/s288/d.png", "BY")))
                .route(".png", TestServer.png())
                .route("?kind=photo&alt", (byte[]) null)
                .route("/feed/", TestServer.feed());
    }

    @After
    public void tearDown() throws Exception {
        // Stops the listener so the next test's server can bind the same port.
        server.close();
        ParseReset.run();
    }

    /**
     * Runs the splash lifecycle and builds Home from the intent the splash started, so Home gets
     * whatever the splash passes on; the controller is returned so tests can drive pause, stop and
     * destroy.
     */
    ActivityController<HomeActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    HomeActivity startHome() {
        return launch().get();
    }

    /**
     * Gives null rather than throwing while the host frame holds another fragment or its view is
     * not made yet, so until() can poll it.
     */
    GridView hostGrid(HomeActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.host_frag2);
        return fragment instanceof imagefragment && fragment.getView() != null
                ? (GridView) fragment.getView().findViewById(R.id.GridView1) : null;
    }

    /**
     * Pager children are found by FragmentPagerAdapter's tag form "android:switcher:<pager
     * id>:<position>"; position 3 is the favourites page.
     */
    Fragment page(HomeActivity home, int tab) {
        return home.getSupportFragmentManager().findFragmentByTag("HomePageViewPager").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    GridView tabGrid(HomeActivity home, int tab) {
        // Throws if the page or its view is missing, so callers use it only once the pager has
        // built that page.
        return (GridView) page(home, tab).getView().findViewById(R.id.GridView1);
    }

    @Test
    public void launcherOpensHomeWithFeedTabsAndDrawer() throws Exception {
        final HomeActivity home = startHome();
        TestServer.until(() -> tabGrid(home, 0).getAdapter() != null);

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Four pages, with Favourites as the last title, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Favourites", pager.getAdapter().getPageTitle(3));
        // 3 is the count of the entries a, b and e on the first album route.
        assertEquals(3, tabGrid(home, 0).getAdapter().getCount());
        // The drawer adapter holds 14 rows.
        assertEquals(14, ((ListView) home.findViewById(R.id.Navlist_listview)).getAdapter().getCount());
    }

    @Test
    public void drawerRowShowsItsCategoryAndRowZeroBringsBackTheHomePager() throws Exception {
        ActivityController<HomeActivity> controller = launch();
        final HomeActivity home = controller.get();
        ListView drawer = (ListView) home.findViewById(R.id.Navlist_listview);

        drawer.performItemClick(null, 1, 0);
        // Moves the main looper's clock on a second so that work the click posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.until(() -> hostGrid(home) != null && hostGrid(home).getAdapter() != null);
        // One cell, entry c, the only entry on the second album route, which the request log below
        // confirms was fetched.
        assertEquals(1, hostGrid(home).getAdapter().getCount());
        assertTrue(server.requests.toString().contains("albumid/6168063531229125585"));

        drawer.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 puts a HomePageViewPager back in the host frame in place of the image grid.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.host_frag2) instanceof HomePageViewPager);
        // The pages come back inside the new pager.
        assertSame(home.findViewById(R.id.pager), page(home, 0).getView().getParent());

        // A tap followed within the second by leaving (stop), or by closing (destroy), the screen.
        drawer.performItemClick(null, 2, 0);
        // The delayed swap runs only after the activity has stopped, and it must still place the
        // imagefragment.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.host_frag2) instanceof imagefragment);
        drawer.performItemClick(null, 1, 0);
        // No assertion follows: the pending work from this click runs after destroy and the test
        // only requires that it does not throw.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchShowsTheWallpapersOfTheTag() throws Exception {
        final HomeActivity home = startHome();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));

        // Passing true submits the query as well as setting it.
        search.setQuery("sea", true);
        TestServer.until(() -> hostGrid(home) != null && hostGrid(home).getAdapter() != null);
        assertEquals(1, hostGrid(home).getAdapter().getCount());
        // The search asked with tag=sea, and that route's single entry d is what the grid shows.
        assertTrue(server.requests.toString().contains("kind=photo&tag=sea"));

        // A search loader and a category loader made before either runs keep their own branch.
        final GridView tagGrid = new GridView(home), feedGrid = new GridView(home);
        // The tag loader is built before the category loader but executed after it; each must
        // still fill its own grid with its own feed, d from the tag route and c from the second
        // album.
        JsonLoader tagLoader = new JsonLoader(tagGrid, new ProgressBarCircularIndeterminate(home), home, 0, "sea");
        new JsonLoader(feedGrid, new ProgressBarCircularIndeterminate(home), home, 3, null).execute();
        tagLoader.execute();
        TestServer.until(() -> tagGrid.getAdapter() != null && feedGrid.getAdapter() != null);
        assertEquals("d", ((Wallpaper) tagGrid.getItemAtPosition(0)).getWallpaperName());
        assertEquals("c", ((Wallpaper) feedGrid.getItemAtPosition(0)).getWallpaperName());
    }

    @Test
    public void favouritesTabShowsSavedWallpapersAndOpensThem() throws Exception {
        // The column names and the table name must match the schema of DataBaseHelper, which is
        // made here before the activity opens so the favourites tab finds the row.
        ContentValues values = new ContentValues();
        values.put("Thumbnails", "https://picasaweb.google.com/img/f/s288/f.png");
        values.put("Wallpapername", "f");
        values.put("height", 1080);
        values.put("width", 1920);
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("Wallpaper", null, values);
        db.close();
        final HomeActivity home = startHome();
        // Tab 3 is the favourites page.
        TestServer.until(() -> tabGrid(home, 3).getAdapter() != null);

        GridView grid = tabGrid(home, 3);
        assertEquals(1, grid.getAdapter().getCount());
        // The load closes its cursor and database.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(Log.getStackTraceString(open).contains("FetchDatafromDb"));
        }
        // The click must start FullPreviewActivity with the saved wallpapers in the extra named
        // UILApplication.WallpapersTag.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FullPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Wallpaper> wallpapers = intent.getParcelableArrayListExtra(UILApplication.WallpapersTag);
        assertEquals("f", wallpapers.get(0).getWallpaperName());
    }

    @Test
    public void favouritesTabWithoutWallpapersShowsTheEmptyMessage() throws Exception {
        final HomeActivity home = startHome();
        final Fragment favourites = page(home, 3);
        final TextView message = (TextView) favourites.getView().findViewById(R.id.Fav_Fragment_textview);
        // No row was saved, so the tab ends with its message set and the grid hidden.
        TestServer.until(() -> message.getText().length() > 0);

        assertEquals(home.getString(R.string.No_Favourites_Wallpaper_has_been_added_yet), message.getText().toString());
        assertEquals(View.INVISIBLE, favourites.getView().findViewById(R.id.GridView1).getVisibility());
    }

    /**
     * Opens the language menu and taps the given row of the list dialog it shows, returning that
     * dialog.
     */
    AlertDialog chooseLanguage(HomeActivity home, int language) {
        shadowOf(home).clickMenuItem(R.id.action_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, language, 0);
        return dialog;
    }

    @Test
    public void chosenLanguageIsKeptAcrossStarts() {
        // Row 2 gives German; the next launch through the splash must apply it, as the locale "de"
        // and the page title "Beliebt" show.
        chooseLanguage(startHome(), 2);
        HomeActivity german = startHome();
        assertEquals("de", german.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Beliebt", ((ViewPager) german.findViewById(R.id.pager)).getAdapter().getPageTitle(1));

        // English is saved too, so the next start does not bring German back.
        chooseLanguage(startHome(), 0);
        // Row 0 is saved under "languagechange" as "English", so the next start goes back to "en"
        // and "Popular".
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("languagechange", null));
        HomeActivity english = startHome();
        assertEquals("en", english.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Popular", ((ViewPager) english.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
    }

    MaterialDialog backToRateDialog(HomeActivity home) {
        // Clearing the recorded dialogs first makes getLatestDialog give null when back shows no
        // dialog, instead of an earlier one.
        ShadowDialog.reset();
        home.onBackPressed();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksForARatingAgainAfterLater() {
        HomeActivity home = startHome();
        // Neutral finishes the activity but keeps the prompt, so the next start's back press shows
        // it again.
        backToRateDialog(home).getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(home.isFinishing());

        assertNotNull(backToRateDialog(startHome()));
    }

    @Test
    public void rateAndNoStopTheRateDialog() {
        HomeActivity home = startHome();
        // Positive opens the store page, and afterwards back finishes the activity with no dialog.
        backToRateDialog(home).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=sad.wallpaper",
                shadowOf(home).getNextStartedActivity().getDataString());
        HomeActivity next = startHome();
        assertNull(backToRateDialog(next));
        assertTrue(next.isFinishing());

        // Clearing the "RateThisApp" preferences brings the prompt back, so that the negative
        // button can be tried; it too stops the dialog for later starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity declined = startHome();
        backToRateDialog(declined).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(declined.isFinishing());
        assertNull(backToRateDialog(startHome()));
    }

    int spinner(HomeActivity home, int tab) {
        // Visibility of the loading view on the given tab's page.
        return page(home, tab).getView().findViewById(R.id.loading).getVisibility();
    }

    @Test
    public void feedEntriesBecomeWallpapersAndCellOpensPreview() throws Exception {
        final HomeActivity home = startHome();
        // Tab 1's feed is empty and tab 2's is not found: both stop their spinners.
        TestServer.until(() -> tabGrid(home, 0).getAdapter() != null && spinner(home, 1) == View.GONE && spinner(home, 2) == View.GONE);
        assertEquals(View.GONE, spinner(home, 1));
        assertEquals(View.GONE, spinner(home, 2));

        GridView grid = tabGrid(home, 0);
        // Keyed by name because the test does not fix the grid's order.
        Map<String, Wallpaper> byName = new HashMap<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Wallpaper w = (Wallpaper) grid.getItemAtPosition(i);
            byName.put(w.getWallpaperName(), w);
        }
        assertEquals(3, byName.size());
        Wallpaper a = byName.get("a"), b = byName.get("b"), e = byName.get("e");
        assertEquals("Blue - Sea - Ann", a.getCapation().trim());
        assertEquals("Ann", a.getArtist().trim());
        assertEquals("http://a.example/x", a.getSourceUrl());
        assertEquals("Sky http - Bob", b.getCapation().trim());
        assertEquals("Bob", b.getArtist().trim());
        assertEquals("http://b.example", b.getSourceUrl());

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        // The thumbnail's "s288" segment is replaced by "h" plus the larger screen side for full
        // size, and by half of that for preview; for a 480x800 display that gives h800 and h400.
        assertEquals("https://picasaweb.google.com/img/a/h" + max + "/a.png", a.getFullImageResolutionURL());
        assertEquals("https://picasaweb.google.com/img/a/h" + (max / 2) + "/a.png", a.getPreviewResolutionURL());
        assertEquals("https://picasaweb.google.com/img/a/s288/a.png", a.getThumbnailsResolutionURL());
        assertEquals("CC-BY", a.getLicense());
        // An entry without a license or a link in its summary takes none from the entry before.
        assertNull(b.getLicense());
        assertNull(e.getLicense());
        assertNull(e.getCapation());
        assertNull(e.getArtist());
        assertNull(e.getSourceUrl());

        // Tab 1's empty feed leaves its grid without an adapter.
        assertNull(tabGrid(home, 1).getAdapter());

        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(FullPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The clicked position and the whole list of three go to the preview, in the grid's order.
        assertEquals(1, preview.getIntExtra("Position", -1));
        List<Wallpaper> list = preview.getParcelableArrayListExtra(UILApplication.WallpapersTag);
        assertEquals(3, list.size());
        assertEquals(((Wallpaper) grid.getItemAtPosition(1)).getWallpaperName(), list.get(1).getWallpaperName());
    }
}
