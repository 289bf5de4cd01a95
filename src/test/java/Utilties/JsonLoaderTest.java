package Utilties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Models.Wallpaper;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.example.joseph27.newmodel.FullPreviewActivity;
import com.example.joseph27.newmodel.HomeActivity;
import com.example.joseph27.newmodel.UILApplication;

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

import sad.wallpaper.R;
import support.ParseReset;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class JsonLoaderTest {
    static final String EMPTY_TAB = "albumid/6168473094788674657";
    TestServer server;


    @Before
    public void setUp() throws Exception {
        server = new TestServer()
                .route("albumid/6176169738339553201", TestServer.feed(
                        TestServer.entry("a", "Blue - Sea - Ann http://a.example/x", "https://picasaweb.google.com/img/a/s288/a.png", "CC-BY"),
                        TestServer.entry("b", "Sky http - Bob http://b.example", "https://picasaweb.google.com/img/b/s288/b.png", null)))
                .route(".png", TestServer.png())
                .route("/feed/", TestServer.feed());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ParseReset.run();
    }

    static GridView tabGrid(HomeActivity home, int tab) {
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return (GridView) page.getView().findViewById(R.id.GridView1);
    }

    int requestsFor(String key) {
        int n = 0;
        synchronized (server.requests) {
            for (String request : server.requests) if (request.contains(key)) n++;
        }
        return n;
    }

    @Test
    public void feedEntriesBecomeWallpapersAndCellOpensPreview() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        TestServer.until(() -> tabGrid(home, 0).getAdapter() != null && requestsFor(EMPTY_TAB) >= 2);

        GridView grid = tabGrid(home, 0);
        Map<String, Wallpaper> byName = new HashMap<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Wallpaper w = (Wallpaper) grid.getItemAtPosition(i);
            byName.put(w.getWallpaperName(), w);
        }
        assertEquals(2, byName.size());
        Wallpaper a = byName.get("a"), b = byName.get("b");
        assertEquals("Blue - Sea - Ann", a.getCapation().trim());
        assertEquals("Ann", a.getArtist().trim());
        assertEquals("http://a.example/x", a.getSourceUrl());
        assertEquals("Sky http - Bob", b.getCapation().trim());
        assertEquals("Bob", b.getArtist().trim());
        assertEquals("http://b.example", b.getSourceUrl());

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        assertEquals("https://picasaweb.google.com/img/a/h" + max + "/a.png", a.getFullImageResolutionURL());
        assertEquals("https://picasaweb.google.com/img/a/h" + (max / 2) + "/a.png", a.getPreviewResolutionURL());
        assertEquals("https://picasaweb.google.com/img/a/s288/a.png", a.getThumbnailsResolutionURL());
        assertEquals("CC-BY", a.getLicense());
        assertEquals("CC-BY", b.getLicense());

        assertNull(tabGrid(home, 1).getAdapter());

        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(FullPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("Position", -1));
        List<Wallpaper> list = preview.getParcelableArrayListExtra(UILApplication.WallpapersTag);
        assertEquals(2, list.size());
        assertEquals(((Wallpaper) grid.getItemAtPosition(1)).getWallpaperName(), list.get(1).getWallpaperName());
    }
}
