/*
 * Builds the main screen. onCreate applies the saved language, inflates the layout and makes the
 * toolbar the action bar. On first creation only, it adds the tab pager fragment to host_frag2,
 * then starts the banner ads. Submitting a search replaces host_frag2 with an image list for the
 * typed tag. The language item opens a list and passes the tapped index to
 * LanguageSettings.SetLanguage. Back shows the rate dialog when it applies, and otherwise the exit
 * ad before closing.
 */
package com.example.joseph27.newmodel;

import Fragments.HomePageViewPager;
import Fragments.imagefragment;

import Utilties.AdsSettings;
import Utilties.AppRate;
import Utilties.LanguageSettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.io.IOException;

import sad.wallpaper.R;

/**
 * The main screen: the drawer of categories, the pager of feed tabs in host_frag2, search by tag,
 * the language choice, the banners, and the rate dialog on leaving.
 */
public class HomeActivity extends AppCompatActivity {

    AdsSettings adsSettings;
    /**
     * Created with the activity so onBackPressed can ask it whether the rate dialog should show.
     */
    AppRate appRate = new AppRate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language applies before the layout inflates its strings.
        new LanguageSettings(this);
        LanguageSettings.Languagecheck();
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Only on a fresh start: after recreation the fragment manager restores the pager itself,
        // and replacing it again would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.host_frag2, new HomePageViewPager(), "HomePageViewPager")
                    .commit();
        }
        try {
            adsSettings = new AdsSettings(this, 1, (LinearLayout) findViewById(R.id.layout_ad));
        } catch (IOException e) {
            e.printStackTrace();
        }
        adsSettings.SetSlider();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The search view is the menu item's action view, so it only exists once menu_home has
        // been inflated.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String tag) {
                // Swaps the whole tab pager for one result list; nothing is added to the back
                // stack, so Back goes straight to onBackPressed rather than returning to the tabs.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.host_frag2, imagefragment.init(0, tag), "imagefragment")
                        .commit();
                // Clearing focus lets the soft keyboard close after the search is submitted.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling; results change only on
                // submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_language) {
            // The list follows LanguageSettings.SetLanguage's numbering.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.action_language)
                    .setItems(R.array.languages, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the position of the tapped row in R.array.languages.
                            LanguageSettings.SetLanguage(which);
                        }
                    }).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The rate dialog's buttons leave by themselves; once the user has opted out, the exit ad
        // shows and the screen closes.
        if (!appRate.showRateDialogIfNeeded(this, adsSettings)) {
            // Reached only when the rate dialog did not show; the exit ad is requested before the
            // superclass closes the activity.
            adsSettings.ShowExitAds();
            super.onBackPressed();
        }
    }
}
