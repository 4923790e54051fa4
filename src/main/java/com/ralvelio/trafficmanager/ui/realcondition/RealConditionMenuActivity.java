/*
 * Hosts two pages, road conditions and road maintenance, as fragments in a ViewPager. A TabLayout
 * takes its tab labels from the pager. initViews binds the views and then builds the pager.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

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

public class RealConditionMenuActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    @Override
    public int getLayout() {
        return R.layout.activity_real_condition_menu;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initFragment();
    }

    @Override
    public String getBarTitle() {
        return "实时路况";
    }

    /**
     * Fragments and titles are parallel lists, so title i labels fragment i. Adding a page means
     * adding to both lists in the same order. getItem returns the instances built here, and
     * getCount follows the size of the fragment list.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(new RealConditionFragment());
        fragments.add(new RealConserveFragment());
        titles.add("实时路况");
        titles.add("道路养护");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        // Builds one tab per page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
