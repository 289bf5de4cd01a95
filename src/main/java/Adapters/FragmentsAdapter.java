/*
 * Supplies the home pager's four pages and their titles. Titles fixes both the count and the
 * order: the last position is the favourites page, and every earlier position becomes an image
 * fragment created with that position.
 */
package Adapters;

import Fragments.FavourtieFragment;
import Fragments.imagefragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.joseph27.newmodel.UILApplication;

import sad.wallpaper.R;

/**
 * The home pager's pages: the three home feeds (URl.URLS[0..2]) and the favourites.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
    static final int[] Titles = {R.string.tab_featured, R.string.tab_popular, R.string.tab_recent, R.string.tab_favourites};

    public FragmentsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The favourites page is tied to the last index, position 3 of 4; adding a title before it
        // moves every page after the insert.
        if (position == Titles.length - 1) {
            return FavourtieFragment.init();
        }
        return imagefragment.init(position, null);
    }

    @Override
    public int getCount() {
        return Titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles resolve through the application object, so the adapter needs no context of its
        // own.
        return UILApplication.application.getString(Titles[position]);
    }
}
