/*
 * Hosts a two-page ViewPager whose tabs take their labels from the adapter. The static reference
 * is set in onCreate and cleared in onDestroy.
 */
package com.miritra.the.it.solution.market.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.miritra.the.it.solution.market.library.R;
import com.miritra.the.it.solution.market.library.fragments.New;
import com.miritra.the.it.solution.market.library.fragments.Tool;

/**
 * Shows the developer's app pages in two tabs, New and Tool. While it is alive, {@link #context}
 * is this activity: the fragments open settings, apps and store pages through it.
 */
public class PromotionalApps extends AppCompatActivity {

    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the layout and fragments are created, so the fragments can already
        // read it.
        context = this;
        setContentView(R.layout.promotional_apps);

        ViewPager viewPager = (ViewPager) findViewById(R.id.promo_pager);
        // The adapter must be in place before setupWithViewPager, because the tabs are built from
        // its count and titles.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.promo_tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // This is cleared only while it still points at this instance, so a newer instance that
        // has replaced it keeps its reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /**
     * Being static, the adapter holds no reference to the activity.
     */
    static class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives Tool, and with a count of 2 that means only position
            // 1. FragmentPagerAdapter calls this only when it has no fragment kept for that
            // position.
            return position == 0 ? new New() : new Tool();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels; position 1 reads "Tools" while its class is
            // Tool.
            return position == 0 ? "New" : "Tools";
        }
    }
}
