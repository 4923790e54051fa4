/*
 * Hosts four NewsFragment tabs, one per category, in a ViewPager linked to a TabLayout.
 * initFragment builds the fragments and a titles list in the same order, so entry i of titles
 * labels entry i of fragments. The adapter serves both lists by position.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TripInfoActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    @Override
    public int getLayout() {
        return R.layout.activity_trip_info;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initFragment();
    }

    @Override
    public String getBarTitle() {
        return "出行资讯";
    }
    private void initFragment(){
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(NewsFragment.newInstance("industry-news"));
        fragments.add(NewsFragment.newInstance("travel_information"));
        fragments.add(NewsFragment.newInstance("traffic-split-img"));
        fragments.add(NewsFragment.newInstance("live_video"));
        titles.add("行业资讯");
        titles.add("旅游资讯");
        titles.add("出行研判");
        titles.add("视频直播");
        // A limit of 4 with four pages keeps every page's fragment attached, so swiping between
        // tabs does not destroy and recreate their views.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances. The pager asks for one only when it holds no
                // fragment for that position.
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Creates one tab per page, each labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
