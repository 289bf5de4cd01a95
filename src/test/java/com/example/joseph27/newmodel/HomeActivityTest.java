package com.example.joseph27.newmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sad.wallpaper.R;
import support.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer()
                .route("albumid/6176169738339553201", TestServer.feed(
                        TestServer.entry("a", "Sea - Ann http://a.example", "https://picasaweb.google.com/img/a/s288/a.png", "BY"),
                        TestServer.entry("b", "Sky - Bob http://b.example", "https://picasaweb.google.com/img/b/s288/b.png", "BY")))
                .route(".png", TestServer.png())
                .route("/feed/", TestServer.feed());
    }

    @After
    public void tearDown() {
        server.close();
    }

    HomeActivity startHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    GridView tabGrid(HomeActivity home, int tab) {
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return (GridView) page.getView().findViewById(R.id.GridView1);
    }

    @Test
    public void launcherOpensHomeWithFeedTabsAndDrawer() throws Exception {
        final HomeActivity home = startHome();
        TestServer.until(() -> tabGrid(home, 0).getAdapter() != null);

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Favourites", pager.getAdapter().getPageTitle(3));
        assertEquals(2, tabGrid(home, 0).getAdapter().getCount());
        assertEquals(14, ((ListView) home.findViewById(R.id.Navlist_listview)).getAdapter().getCount());
    }
}
