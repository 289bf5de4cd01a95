/*
 * Builds the drawer's list from Cata_List and swaps the main content when an entry is tapped. The
 * first entry shows the home pager and every other entry shows an imagefragment for that category.
 * Both go into the host_frag2 container.
 */
package Fragments;

import Adapters.NavListAdapter;

import Models.Cata_List;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import sad.wallpaper.R;

/*This Fragment handles the Navigation Drawer list*/

public class NavListFragment extends Fragment {

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.navlist_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.Navlist_listview);
        listView.setItemsCanFocus(false);
        // The category entries must be loaded before their count is read. The ids array only gives
        // the adapter its row count and holds the strings "1" to n.
        Cata_List.loaditems();
        String[] ids = new String[Cata_List.items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.toString(i + 1);
        }
        NavListAdapter navigationDrawerAdapter = new NavListAdapter(getActivity(), ids);
        listView.setAdapter(navigationDrawerAdapter);
        //Creating Layout Animation For List
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(),android.R.anim.slide_in_left);
        slideIn.setDuration(500);
        // The layout animation slides each row in from the left over 500 ms. It is separate from
        // the adapter's own animation on newly inflated rows.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(slideIn);
        listView.setLayoutAnimation(layoutAnimationController);
        listView.startLayoutAnimation();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The swap runs 1000 ms after the tap. The drawer is closed inside the delayed
                // runnable, not at tap time. A fragment that has lost its activity by then does
                // nothing, and a stopped one still swaps, without saving that in its state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // Looked up only to decide whether the home pager must be created; the
                        // category branch ignores it.
                        Fragment fragment = getActivity().getSupportFragmentManager()
                                .findFragmentByTag("HomePageViewPager");

                        DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
                        mDrawerLayout.closeDrawers();
                        imagefragment categoryFragment;
                        if (position == 0) {
                            // If a fragment tagged HomePageViewPager is still found, nothing is
                            // replaced and the tap only closes the drawer.
                            if (fragment == null) {
                                fragment = new HomePageViewPager();
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.host_frag2, fragment, "HomePageViewPager")
                                        .commitAllowingStateLoss();

                            }

                        } else {
                            // The category value is the list position plus 2, so the entry at
                            // position 1 loads value 3. No search text is passed.
                            categoryFragment = imagefragment.init(position + 2,null);
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Each tap on a category entry replaces the content with a new
                            // fragment, even when the same entry is tapped again. No back-stack
                            // entry is added.
                            fragmentTransaction.replace(R.id.host_frag2, categoryFragment, "imagefragment");
                            fragmentTransaction.commitAllowingStateLoss();

                        }
                    }
                }, 1000);
            }

        });


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
