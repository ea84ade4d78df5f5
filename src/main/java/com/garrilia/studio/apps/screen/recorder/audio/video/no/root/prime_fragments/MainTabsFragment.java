/*
 * Builds a four-page tabbed screen. The inflated layout's pager gets an adapter that creates the
 * video list, photo, video editor and settings fragments by position. The tab strip is then linked
 * to the pager and given one icon per tab. The static tab count is the one value that sets the
 * number of pages.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

public class MainTabsFragment extends Fragment {
    /**
     * Read by getCount. getItem only has fragments for positions 0 to 3, so a larger value would
     * produce null pages.
     */
    public static int tabCount = 4;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prime_tab_layout, null);

        this.tabLayout = v.findViewById(R.id.tabs2);
        this.viewPager = v.findViewById(R.id.viewpager);

        // With four pages, a limit of 4 keeps every page alive instead of destroying and
        // recreating pages as the user swipes.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt only finds these tabs because setupWithViewPager has already made one tab per
        // page, so the icons must be set after that call.
        tabLayout.getTabAt(0).setIcon(R.drawable.video_gallery);
        tabLayout.getTabAt(1).setIcon(R.drawable.screen_shot2);
        tabLayout.getTabAt(2).setIcon(R.drawable.video_setting);
        tabLayout.getTabAt(3).setIcon(R.drawable.app_setiing);

        return v;
    }

    class TabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public TabsPagerAdapter(android.support.v4.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VideoListFragment();
                case 1:
                    return new PhotoEditFragment();
                case 2:
                    return new VideoEditorFragment();
                case 3:
                    return new SettingsFragment();

                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return MainTabsFragment.tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabs show icons only
            return null;
        }
    }
}
