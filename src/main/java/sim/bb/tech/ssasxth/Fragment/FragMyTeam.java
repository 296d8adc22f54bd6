/*
 * Shows the user's current team, with name and logo, above a three-tab pager whose pages come from
 * FragResults, FragTables and FragFixtures, and lets the user switch team through a dialog. The
 * saved teams are a MyTeams record stored as JSON under "my_teams_array". dataLoad reads that
 * record, picks the active team into the shared team field and fills the header; send later builds
 * the pager, whose pages all read team. pop_search lists the saved teams in SelectTeamAdapter, and
 * a tap stores the list again with that team marked active, then calls dataLoad and send(0) so the
 * header and pages follow it.
 */
package sim.bb.tech.ssasxth.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Anim.DepthPageTransformer;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.MyTeams;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragFixtures;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragResults;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragTables;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.Task.LogoTask;

public class FragMyTeam extends Fragment {
    private View view = null;
    private LinearLayout layoutCategory = null, layoutClickCategory = null;
    private ViewPager mPager = null;
    private TabLayout tabLayout = null;
    private FragCategoryAdapter mAdapter = null;
    private CountDownTimer countDownTimer = null;
    private String command = "";
    private ArrayList<String> arrayList = null;

    private db_key_value db_key_value = null;
    private int count = 0, countFrag = 0;

    /**
     * Holds the instance made by the last newInstance call; clear sets it back to null when that
     * instance's view is destroyed.
     */
    private static FragMyTeam tabFragment;
    private View viewDialog = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;
    private Button btnDialogTitle = null, btnClose = null;

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;

    private ImageView imgDisplayCategory = null;
    private TextView txtDisplayCategory = null;

    private String selectedItem = "", selectedItemEn = "";
    private String logo_color = "";
    private LogoTask logoTask = null;

    private String array = "";
    private String name = "";
    private MyTeams myTeams = null;
    private ArrayList<Team> selectedTeams = null;
    private Team team = null;
    private boolean teamActive = false;
    /**
     * Placeholder drawable given to LogoTask for the header logo; the team rows in the dialog use
     * their own holder_image.
     */
    private int holder_image = R.drawable.holder;

    public static FragMyTeam newInstance() {
        tabFragment = new FragMyTeam();
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.frag_general_container, container, false);
        this.imgDisplayCategory = this.view.findViewById(R.id.imgDisplayCategory);
        this.txtDisplayCategory = this.view.findViewById(R.id.txtDisplayCategory);
        this.layoutCategory = this.view.findViewById(R.id.layoutCategory);
        this.layoutClickCategory = this.view.findViewById(R.id.layoutClickCategory);
        this.mPager = this.view.findViewById(R.id.pager);
        this.tabLayout = this.view.findViewById(R.id.tabs);
        this.layoutCategory.setVisibility(View.VISIBLE);

        // Runs before the pager exists, because it sets team and the tab titles that the adapter
        // built later in send reads.
        dataLoad();

        this.layoutClickCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_search();
            }
        });

        return this.view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the pager one second from now through a timer rather than at once; clear cancels
        // that timer if the view goes first.
        send(1000);
    }

    /**
     * <p/>
     * <p/>
     * <p/>
     * CLASS FUNCTION
     **/
    public void dataLoad() {
        try {
            teamActive = false;
            // Each step here throws on a missing key, unreadable JSON or null content; the catch
            // then leaves team as it was, which is null on first load and gives an empty pager
            // through getCount.
            array = new db_key_value().getKeyValue("my_teams_array").getValue();
            myTeams = new Gson().fromJson(array, MyTeams.class);
            selectedTeams = myTeams.getContent();
            // The loop does not stop at the first match, so if several teams are marked active the
            // last one wins; e.g. flags [false, true, true] pick index 2.
            for (int i = 0; i < selectedTeams.size(); i++) {
                if(selectedTeams.get(i).isActive()) {
                    team = selectedTeams.get(i);
                    teamActive = true;
                }
            }
            // With no active flag the first saved team is shown; an empty list makes get(0) throw,
            // which the catch below absorbs.
            if(!teamActive)
               team = selectedTeams.get(0);
        } catch (Exception e) {
        }
        try {
            // Rebuilt on every call because clear sets it to null; this order fixes both the tab
            // order and the position mapping in getItem.
            arrayList = new ArrayList<String>();
            arrayList.add(Config.newsandresults);
            arrayList.add(Config.tables);
            arrayList.add(Config.fixtures);
        } catch (Exception e) {
        }
        try {
            txtDisplayCategory.setHint(Config.select_team);
            try {
                logo_color = "";
                // Reset first, so a failed flag lookup, caught here, leaves an empty colour rather
                // than the previous team's colour.
                logo_color = Config.getTeamFlag(team.getName()).getLogo_color();
            } catch (Exception ex) {
            }
            txtDisplayCategory.setText(team.getName());
            this.imgDisplayCategory.setImageResource(0);
            // The logo name is the team name lower-cased with spaces removed, e.g. "Team One"
            // becomes "teamone"; LogoTask is then started on AsyncTask's thread pool executor with
            // the image view, colour and placeholder.
            name = team.getName().toLowerCase().replace(" ", "");
            logoTask = new LogoTask(getActivity(), this.imgDisplayCategory, name, logo_color, "drawable", "I", holder_image);
            logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
        }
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
            // findItem returns null when the menu lacks the id, and the exception then skips the
            // remaining steps; on this screen refresh is hidden and add_team is shown.
            MenuItem item = menu.findItem(R.id.refresh);
            item.setVisible(false);
            item = menu.findItem(R.id.add_team);
            item.setVisible(true);
        } catch (Exception e) {

        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // Clearing first drops items already in the menu, so only menu_main's items remain for
            // onPrepareOptionsMenu to adjust.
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
            // With this behaviour only the page on screen is resumed; the other pages stay
            // started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Chooses the page by the title at this position, which is one of the Config
                // constants dataLoad added: 0 gives results and 2 fixtures for the team name, and
                // 1 the table for its competition.
                if (arrayList.get(position) == Config.newsandresults) {
                    return FragResults.newInstance(team.getName());
                } else if (arrayList.get(position) == Config.tables) {
                    return FragTables.newInstance(team.getCompetition());
                } else if (arrayList.get(position) == Config.fixtures) {
                    return FragFixtures.newInstance(team.getName());
                }
            } catch (Exception e) {

            }
            // Reached when no title matches, or when team is null and the call above threw.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return arrayList.get(position);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public int getCount() {
            try {
                // Without a team (an emptied saved list) getItem has no page to build.
                return team == null ? 0 : arrayList.size();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public void send(int milli) {
        // A timer with no tick work, used as a delay: onFinish runs after milli ms, 1000 when
        // called from onActivityCreated and 0 after a team is picked.
        countDownTimer = new CountDownTimer(milli, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    // A limit of 3 with three pages keeps every page alive while swiping; a new
                    // adapter is made on each call, so the pages are rebuilt for the current team.
                    mPager.setOffscreenPageLimit(3);
                    mPager.setPageTransformer(true, new DepthPageTransformer());
                    // The pages are this fragment's children, so they go with it when the main
                    // screen shows another section.
                    mAdapter = new FragCategoryAdapter(getChildFragmentManager());
                    mPager.setAdapter(mAdapter);
                } catch (Exception e) {
                }
                try {
                    // The tab labels come from getPageTitle, that is, from the arrayList entries.
                    tabLayout.setupWithViewPager(mPager);
                } catch (Exception e) {
                }
                try {
                    // Each step has its own try, so a failed pager setup still lets the tab link
                    // and the refresh run; a null mAdapter makes this call throw, and the catch
                    // absorbs it.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * <p/>
     * <p/>
     * <p/>
     * POP FUNCTION
     **/
    public void pop_search() {
        try {
            this.txtDisplayCategory.setHint(Config.select_team);
            this.builder = new AlertDialog.Builder(getActivity());
            // The dialog view is inflated anew on each open, and its widgets replace those of any
            // earlier dialog in these fields.
            this.viewDialog = getLayoutInflater().inflate(R.layout.pop_search, null, false);
            this.btnDialogTitle = this.viewDialog.findViewById(R.id.btnTitle);
            this.recyclerView = this.viewDialog.findViewById(R.id.recycleView);
            this.btnClose = this.viewDialog.findViewById(R.id.btnClose);

            this.recyclerView.setHasFixedSize(true);
            this.layoutManager = new LinearLayoutManager(getActivity());
            this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.layoutManager.setReverseLayout(false);
            this.recyclerView.setLayoutManager(layoutManager);

            this.btnDialogTitle.setText(Config.select_team);
            this.btnClose.setText(Config.close);
            this.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            this.builder.setView(this.viewDialog);
            this.dialog = this.builder.create();
            // The dialog is shown before the list is reloaded and handed to the adapter, so it
            // still opens if the reload fails.
            this.dialog.show();

            try {
                // Rereads the saved list so the dialog shows the stored content; if this fails,
                // selectedTeams keeps the list from the last successful read.
                array = new db_key_value().getKeyValue("my_teams_array").getValue();
                myTeams = new Gson().fromJson(array, MyTeams.class);
                selectedTeams = myTeams.getContent();
            } catch (Exception e) {
            }

            SelectTeamAdapter adapter = new SelectTeamAdapter(getActivity(), selectedTeams);
            this.recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Rows for the saved teams in the picker dialog, each with a logo and a name; tapping a row
     * makes that team the active one and refreshes the fragment.
     */
    class SelectTeamAdapter extends RecyclerView.Adapter<SelectTeamAdapter.ViewHolder> {
        private String name = "";
        private String logo_color = "";
        private int holder_image = R.drawable.armor;
        private LogoTask logoTask = null;
        private Context context;
        private ArrayList<Team> data;

        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layout = null;
            private ImageView imgIcon = null;
            private Button btnName = null;

            public ViewHolder(View v) {
                super(v);
                layout = v.findViewById(R.id.layout);
                imgIcon = v.findViewById(R.id.imgIcon);
                btnName = v.findViewById(R.id.btnName);
            }
        }

        public SelectTeamAdapter(Context context, ArrayList<Team> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_team, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Holders are never recycled, so each row's image view stays bound to the one team
            // whose logo was requested for it.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Team item = this.data.get(position);
            holder.btnName.setText(item.getName());
            try {
                // name, logo_color and logoTask are adapter fields shared by every bind, so each
                // bind resets the colour before looking up this team's flag.
                logo_color = "";
                logo_color = Config.getTeamFlag(item.getName()).getLogo_color();
            } catch (Exception e) {
            }
            try {
                // The image is cleared before a new logo request; rows use the armor placeholder
                // rather than the header's holder.
                holder.imgIcon.setImageResource(0);
                name = item.getName().toLowerCase().replace(" ", "");
                logoTask = new LogoTask(context, holder.imgIcon, name, logo_color, "drawable", "I", holder_image);
                logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the store again instead of using the adapter's list; a failed read
                        // skips the flag loop, and the save below then writes selectedTeams as
                        // last loaded.
                        array = new db_key_value().getKeyValue("my_teams_array").getValue();
                        myTeams = new Gson().fromJson(array, MyTeams.class);
                        selectedTeams = myTeams.getContent();
                        // Names are compared ignoring case, so every entry with that name becomes
                        // active and all the others inactive; e.g. tapping "team b" on [Team A
                        // active, Team B] stores [false, true].
                        for (int i = 0; i < selectedTeams.size(); i++) {
                            if (selectedTeams.get(i).getName().equalsIgnoreCase(item.getName())) {
                                selectedTeams.get(i).setActive(true);
                            } else {
                                selectedTeams.get(i).setActive(false);
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // A new MyTeams, holding just the updated list with approved set to true,
                        // is serialised and passed to Entry under the same key that dataLoad
                        // reads.
                        myTeams = new MyTeams();
                        myTeams.setContent(selectedTeams);
                        myTeams.setApproved(true);
                        array = new Gson().toJson(myTeams, MyTeams.class);
                        new db_key_value().Entry(new KeyValue("my_teams_array", array));
                    } catch (Exception ex) {
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // dataLoad then picks the newly active team for the header, and send(0)
                    // replaces the pager adapter without the one-second delay, so the three pages
                    // follow that team.
                    dataLoad();
                    send(0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields no longer point at the old layout; onCreateView, dataLoad and
        // send set them up again for a new view.
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * <p/>
     * <p/>
     * <p/>
     * CLASS REMOVES
     **/
    public void clear() {
        // Resets every view-bound field so that the destroyed layout is not kept reachable, and
        // cancels a pager setup that is still pending (onActivityCreated starts it again with a
        // new view).
        try {
            this.view = null;
            this.layoutClickCategory = null;
            this.layoutCategory = null;
            this.mPager = null;
            this.tabLayout = null;
            this.mAdapter = null;
            if (this.countDownTimer != null) this.countDownTimer.cancel();
            this.countDownTimer = null;
            this.command = "";
            this.arrayList = null;
            this.db_key_value = null;
            this.count = 0;
            this.countFrag = 0;
            this.viewDialog = null;
            this.builder = null;
            this.dialog = null;
            this.btnDialogTitle = null;
            this.btnClose = null;
            this.recyclerView = null;
            this.layoutManager = null;
            this.imgDisplayCategory = null;
            this.txtDisplayCategory = null;
            this.selectedItem = "";
            this.selectedItemEn = "";
            this.logo_color = "";
            this.logoTask = null;
            tabFragment = null;
        } catch (Exception e) {
        }
    }
}
