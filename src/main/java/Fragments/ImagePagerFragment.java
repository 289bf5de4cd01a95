/*
 * Builds a full-screen pager over the wallpaper list passed in the hosting activity's intent,
 * starting on the index in its Position extra (0 if that extra is absent). Pages use a stack
 * transition plus a fade transformer. The selected page index is kept in a static field that other
 * code can read through MyPageChangeListener.getCurrentPage.
 */
package Fragments;

import Adapters.ImageDetailsAdapter;

import Models.Wallpaper;

import Views.CustomViewPager;
import Views.JazzyViewPager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sad.wallpaper.R;

public class ImagePagerFragment extends Fragment {

    public static String WallpapersTag = "coms.models.Wallpaper";
    static TextView commentscounter;
    static TextView likescounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getSupportFragmentManager();
        ArrayList<Wallpaper> arraylist = getActivity().getIntent().getParcelableArrayListExtra(WallpapersTag);
        int position = getActivity().getIntent().getIntExtra("Position",0);


        MyPageChangeListener pageChangeListener = new MyPageChangeListener();
        FadePageTransfomer fadeTransformer = new FadePageTransfomer();

        View view = inflater.inflate(R.layout.fragment_images_viewpager, null);

        ImageDetailsAdapter mAdapter = new ImageDetailsAdapter(getActivity(), arraylist);

        CustomViewPager mPager = (CustomViewPager) view.findViewById(R.id.image_pager);
        mPager.setAdapter(mAdapter);
        // Set after the adapter so the index refers to loaded pages. The listener is attached
        // afterwards, so this starting position is not reported to it.
        mPager.setCurrentItem(position);
        mPager.setOnPageChangeListener(pageChangeListener);
        mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        // The first argument true asks the pager to draw pages in reverse order while the
        // transformer runs.
        mPager.setPageTransformer(true, fadeTransformer);

        return view;
    }

    public class FadePageTransfomer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position > 1) { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            } else if (position <= 0 || position <= 1) { // [-1,0] or (0,1]
                // Fade the page out as it moves away from the center
                float alpha = (position <= 0) ? position + 1 : 1 - position;
                // Alpha falls linearly with distance from the centre. A page at -0.25 gets 0.75,
                // one at 0.4 gets 0.6, and a page at exactly -1 or 1 is fully transparent.
                view.setAlpha(alpha);
            } else if (position == 0) { // [0]
                view.setAlpha(1);
            }

        }
    }

    public static class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Static, so every listener shares one value: the last selected index. It starts at 0 and
         * carries over from one pager to the next.
         */
        static int currentPage;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public static int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
