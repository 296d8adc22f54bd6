/*
 * Hosts a three-tab pager of day pages titled yesterday, today and tomorrow, which opens on the
 * middle tab. onCreate fixes the tab titles and stores 2 as "current_fragment" in the "key"
 * preferences. onActivityCreated schedules send(1000), whose timer builds the pager a second
 * later, and FragCategoryAdapter creates each day page on demand with a date string from
 * TimeFormat. onDestroyView calls clear, which cancels that timer if it is still pending and drops
 * the view references.
 */
package sim.bb.tech.ssasxth.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Anim.DepthPageTransformer;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragToday;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragTomorrow;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragYesterday;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;

public class FragTodayFixtures extends Fragment {
    private View view = null;
    private ViewPager mPager = null;
    private TabLayout tabLayout = null;
    private FragCategoryAdapter mAdapter = null;
    private CountDownTimer countDownTimer = null;
    private String command = "", gameDate="";
    private ArrayList<String> arrayList = null;
    private db_key_value db_key_value = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Holds the instance from the last newInstance call until clear resets it.
     */
    private static FragTodayFixtures tabFragment;
    public static FragTodayFixtures newInstance() {
        tabFragment = new FragTodayFixtures();
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        try {
            // The title order must match getItem's positions: 0 yesterday, 1 today, 2 tomorrow;
            // the list is built only here in onCreate, while clear sets it to null.
            arrayList = new ArrayList<String>();
            arrayList.add(Config.yesterday);
            arrayList.add(Config.today);
            arrayList.add(Config.tomorrow);
        } catch (Exception e) {}
        try {
            // commit writes the value before returning, unlike apply; any failure here is caught,
            // and only the preference write is lost.
            prefs = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("current_fragment", 2);
            editor.commit();
        } catch (Exception ex) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.frag_general_container, container, false);
        this.mPager = this.view.findViewById(R.id.pager);
        this.tabLayout = this.view.findViewById(R.id.tabs);
        return this.view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        send(1000);
    }

    /**
     * <p/>
     * <p/>
     * <p/>
     * OPTION MENU
     **/
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.refresh);
            item.setVisible(false);
            item = menu.findItem(R.id.add_team);
            // Both refresh and add_team are hidden on this screen; a missing item makes findItem
            // return null, and the exception then skips what follows.
            item.setVisible(false);
        } catch (Exception e) {

        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // Clearing before inflating leaves only menu_main's items in the menu.
            menu.clear();
            inflater.inflate(R.menu.menu_main, menu);
        } catch (Exception e) {

        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * <p/>
     * <p/>
     * <p/>
     * PAGER CLASS
     **/
    class FragCategoryAdapter extends FragmentStatePagerAdapter {
        public FragCategoryAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the other two stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                if (position == 0) {
                    // Each page gets its date string from TimeFormat when it is built; gameDate is
                    // shared, so it holds the date of whichever page was created last, and today's
                    // page also receives TimeFormat's date().
                    gameDate = TimeFormat.getInstance().adjustDate(-1);
                    return FragYesterday.newInstance(gameDate);
                } else if (position == 1) {
                    gameDate = TimeFormat.getInstance().adjustDate(1);
                    return FragToday.newInstance(gameDate, TimeFormat.getInstance().date());
                } else if (position == 2) {
                    gameDate = TimeFormat.getInstance().adjustDate(1);
                    return FragTomorrow.newInstance(gameDate);
                }
            } catch (Exception ex) { }
            // Any position outside 0 to 2, or a TimeFormat failure, yields null.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return arrayList.get(position);
            } catch (Exception e) {
                // Returns an empty title rather than null when the list is gone after clear.
                return "";
            }
        }

        @Override
        public int getCount() {
            try {
                // A null arrayList after clear throws here, and the pager then reports no pages.
                return arrayList.size();
            } catch (Exception e) {
                return 0;
            }
        }

    }

    public void send(int milli) {
        try {
            // Used as a one-shot delay: nothing happens on ticks, and the pager is built in
            // onFinish, 1000 ms after onActivityCreated.
            countDownTimer = new CountDownTimer(milli, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    try {
                        // A limit of 3 covers all three day pages, so none of them is destroyed
                        // while swiping.
                        mPager.setOffscreenPageLimit(3);
                        mPager.setPageTransformer(true, new DepthPageTransformer());
                        // The day pages are this fragment's children, so they go with it when
                        // the main screen shows another section.
                        mAdapter = new FragCategoryAdapter(getChildFragmentManager());
                        mPager.setAdapter(mAdapter);
                        // Opens on the middle page, which is titled with Config.today.
                        mPager.setCurrentItem(1);
                    } catch (Exception ex) { }
                    try {
                        // The tab labels come from getPageTitle; each step has its own try, so one
                        // failure does not stop the rest.
                        tabLayout.setupWithViewPager(mPager);
                    } catch (Exception ex) { }
                    try {
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception ex) { }
                }
            }.start();
        } catch (Exception ex) { }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resets every view-bound field and the static instance when the view is destroyed, and
     * cancels a pager setup that is still pending (onActivityCreated starts it again with a new
     * view).
     */
    public void clear() {
        try {
            this.view = null;
            this.mPager = null;
            this.tabLayout = null;
            this.mAdapter = null;
            if (this.countDownTimer != null) this.countDownTimer.cancel();
            this.countDownTimer = null;
            this.command = "";
            this.gameDate = "";
            this.arrayList = null;
            this.db_key_value = null;
            this.prefs = null;
            this.editor = null;
            tabFragment = null;
        } catch (Exception ex) { }
    }
}
