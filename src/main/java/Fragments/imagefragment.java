/*
 * Shows a grid of wallpapers for one category value and optional search text, both taken from its
 * arguments. Fetching the data and filling the grid are handed to JsonLoader once the activity
 * exists.
 */
package Fragments;

import Utilties.JsonLoader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import sad.wallpaper.R;

public class imagefragment extends Fragment {

    GridView gridView;
    int fragVal;

    String Search;
    ProgressBarCircularIndeterminate progressBar;


    public static imagefragment init(int val,String Search) {
        imagefragment fragment = new imagefragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        args.putString("Search",Search);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults of 1 and "None" apply only when there is no arguments bundle. init always
        // sets one, so a null Search passed to init stays null here.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        Search = getArguments() != null ? getArguments().getString("Search") : "None";

        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, null);
        gridView = (GridView) view.findViewById(R.id.GridView1);
        progressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.loading);
        LinearLayout adcontainer = (LinearLayout) view.findViewById(R.id.layout_ad);

        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        JsonLoader jsonLoader = new JsonLoader(gridView, progressBar, getActivity(), fragVal, Search);
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        jsonLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



        super.onActivityCreated(savedInstanceState);
    }
}
