package Fragments;

import Adapters.FragmentsAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TitlePageIndicator;

import sad.wallpaper.R;

public class HomePageViewPager extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager,null);

        // The pager's fragments belong to this fragment's child fragment manager, so they go and
        // come back with it.
        FragmentsAdapter mAdapter = new FragmentsAdapter(getChildFragmentManager());

        ViewPager mPager = (ViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping among them does
        // not recreate their fragments or rerun their loads.
        mPager.setOffscreenPageLimit(4);

        //Bind the title indicator to the pager
        TitlePageIndicator indicator = (TitlePageIndicator)view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        indicator.setFooterColor(getResources().getColor(R.color.HeaderColor));
        indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);

        return view;
    }
}
