/*
 * Runs the app under Robolectric from a plain main method. JUnitCore runs the one start test,
 * prints each failure's trace, and exits with status 0 on success or 1 otherwise. The test builds
 * the splash activity, takes the intent it started, and builds the home activity from that intent.
 * It then polls the main looper until the first tab's grid has an adapter. Finally it prints the
 * toolbar title, every tab title, the grid's item count and each drawer row's text.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.joseph27.newmodel.HomeActivity;
import com.example.joseph27.newmodel.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sad.wallpaper.R;

/**
 * Starts the app the way its host would: creates the launcher, follows the activity it starts,
 * lets the main looper and the loads run, then prints what the home screen shows. Not a test: run
 * it with start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() runs the splash through resume, so any startActivity call has already happened;
        // the shadow recorded that intent instead of launching it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        GridView grid = null;
        // At most 150 passes of 100 ms, about 15 seconds, stopping as soon as the grid exists and
        // has an adapter; each pass idles the main looper so work posted by background loads runs.
        for (int i = 0; i < 150 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The grid is looked up again on every pass because the fragment holding it may only
            // be added once the looper has run.
            grid = (GridView) home.findViewById(R.id.GridView1);
        }

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_toolbar);
        System.out.println("Toolbar title: " + toolbar.getTitle());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Wallpapers in the first tab: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getCount()));
        ListView drawer = (ListView) home.findViewById(R.id.Navlist_listview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time; the text is read
            // from that row's cata_text child.
            TextView row = (TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.cata_text);
            System.out.println("Drawer row " + i + ": " + row.getText());
        }
    }
}
