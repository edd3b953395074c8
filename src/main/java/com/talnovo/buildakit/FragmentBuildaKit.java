/*
 * Shows an emergency-kit checklist as an expandable list whose group headers come from a resource
 * array and whose items come from the database. A SharedPreferences flag marks the first run. On
 * that run an AsyncTask writes the predefined items to the database behind a non-cancellable
 * progress dialog, then builds the list. On later runs the list is built directly in
 * onActivityCreated. onCreateView must already have set the static expListView before either path
 * attaches the adapter, and the background task uses the static databaseAdapter.
 */
package com.talnovo.buildakit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.KitItem;
import com.talnovo.utility.Zipcode;
import com.talnovo.vo.Globals;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBuildaKit extends Fragment {

    public static final String TAG = "BUILD_A_KIT";
    public static final String FirstTimeBuildAKit = "firstTimeBuildAKit";
    /**
     * Static and replaced on every onActivityCreated, so the background task writes through
     * whichever adapter was created last.
     */
    public static DatabaseAdapter databaseAdapter;

    public static String generalinfo;
    /**
     * Only ever set to true here (when the expired-item query comes back empty); nothing in this
     * class sets it back to false.
     */
    public static boolean isRestockSupplyEmpty = false;
    SharedPreferences sharedpreferences;
    public static ExpandableListView expListView;
    ExpandableListAdapter expListAdapter;
    ArrayList<String> groupList;
    ArrayList<KitItem> childList;
    HashMap<String, ArrayList<KitItem>> buildakitlist;
    /**
     * Holds -1 until a group other than the first has been expanded.
     */
    int lastExpandedGroupPosition = -1;
    Zipcode vo = null;
    View headerView;
    View view;
    TextView headerText;
    Button rightButton;
    ImageView imggroupindicator;
    int count = 0;
    UpdateTask updateTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before the list is built because createCollection uses it as the title of the
        // single item in the first group.
        generalinfo = getResources().getString(
                R.string.general_information_built_a_kit);
        databaseAdapter = new DatabaseAdapter(getActivity());

        // The flag lives under the key "FirstTime" in this private file and defaults to true, so a
        // missing file counts as a first run.
        sharedpreferences = getActivity().getSharedPreferences(
                FirstTimeBuildAKit, getActivity().MODE_PRIVATE);

        // On first launch the predefined kit items are written to the database in the background
        if (sharedpreferences.getBoolean("FirstTime", true)) {

            updateTask = new UpdateTask();
            updateTask.execute();

            // The flag is cleared as soon as the task starts, not when it finishes.
            SharedPreferences.Editor editor2 = sharedpreferences.edit();
            editor2.putBoolean("FirstTime", false);
            editor2.commit();
            Globals.firsttime = true;
        } else {

            // The group list must exist before createCollection, which matches the headers by
            // their index in it.
            createGroupList();

            createCollection();

            expListAdapter = new ExpandableListAdapter(getActivity(),
                    groupList, buildakitlist);
            // Published globally so that a task still running from an earlier view can refresh
            // this adapter in its onPostExecute.
            Globals.expandableListAdapter = expListAdapter;
            expListView.setAdapter(expListAdapter);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.build_a_kit_fragment, container,
                false);
        // Assumes the host activity contains a TabHost with android.R.id.tabhost; the tabs are
        // shown again on this screen.
        TabHost th = (TabHost) getActivity().findViewById(
                android.R.id.tabhost);
        th.getTabWidget().setVisibility(View.VISIBLE);
        // The header bar is shared through Globals, so this screen overwrites its title and hides
        // its right button.
        headerView = Globals.hView;
        headerText = (TextView) headerView.findViewById(R.id.heddertext);
        rightButton = (Button) headerView
                .findViewById(R.id.header_button_right);

        headerText.setText("Build a Kit");
        rightButton.setVisibility(View.GONE);

        expListView = (ExpandableListView) view
                .findViewById(R.id.Build_a_Kit_list);

        // Keep only one group (other than the first) expanded at a time
        expListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // The first group is ignored, so general info can stay open beside another
                        // group. Example: expand 2, then 3, and 2 collapses while last becomes 3;
                        // expanding 0 then changes nothing.
                        if (groupPosition != 0) {
                            if (groupPosition != lastExpandedGroupPosition) {

                                expListView
                                        .collapseGroup(lastExpandedGroupPosition);
                                lastExpandedGroupPosition = groupPosition;

                            }
                        }
                    }
                });

        return view;
    }

    private void createGroupList() {

        groupList = new ArrayList<String>();
        // The order of this array fixes the meaning of each group: index 0 is info, 1 to 3 are the
        // kit categories, and 4 is restock.
        String[] group_header_List = getResources().getStringArray(
                R.array.build_a_kit_group_header_list);

        for (int i = 0; i < group_header_List.length; i++) {

            groupList.add(group_header_List[i]);
        }

    }

    private void createCollection() {

        ArrayList<KitItem> goBagkit;
        ArrayList<KitItem> stayAthome;
        ArrayList<KitItem> petDisastersupply;
        ArrayList<KitItem> restockSupply;

        // These category keys must match the ones written in Create_predefinedTables, or the group
        // comes back without the seeded items.
        goBagkit = databaseAdapter.Get_Kit("gobagkit");
        stayAthome = databaseAdapter.Get_Kit("stayathome");
        petDisastersupply = databaseAdapter.Get_Kit("petdisastersupply");

        // The fifth group is filled by the expired-item query rather than by a category.
        restockSupply = databaseAdapter.Get_Expired_Item();

        if (restockSupply.isEmpty()) {

            isRestockSupplyEmpty = true;

        }

        buildakitlist = new HashMap<String, ArrayList<KitItem>>();

        // The first group gets one synthetic item that carries only a title and is never saved.
        KitItem kv = new KitItem();
        kv._title = generalinfo;
        ArrayList<KitItem> GI = new ArrayList<KitItem>();
        GI.add(kv);

        for (String groupCategory : groupList) {
            // A header is compared with entries 0 to 4 in turn, so the first equal text wins;
            // headers after the fifth get no list in the map.
            if (groupCategory.equals(groupList.get(0)))

                buildakitlist.put(groupCategory, GI);

            else if (groupCategory.equals(groupList.get(1)))

                buildakitlist.put(groupCategory, goBagkit);

            else if (groupCategory.equals(groupList.get(2)))

                buildakitlist.put(groupCategory, stayAthome);

            else if (groupCategory.equals(groupList.get(3)))

                buildakitlist.put(groupCategory, petDisastersupply);
            else if (groupCategory.equals(groupList.get(4)))

                buildakitlist.put(groupCategory, restockSupply);
        }

    }

    /**
     * This runs on the AsyncTask worker thread, with the resources that the task took while the
     * fragment was attached.
     */
    public void Create_predefinedTables(Resources res) {
        String[] goBagKit_List;

        goBagKit_List = res
                .getStringArray(R.array.build_a_kit_predefined_goBagKit_list);
        // Rows are added from the end of each array, so for the array [a, b, c] the inserts go c,
        // b, a.
        for (int i = goBagKit_List.length - 1; i >= 0; i--) {
            KitItem kv = new KitItem();
            // Flags are stored as the strings "true" and "false"; each seeded item starts
            // unchecked and not expired.
            kv._cnd = "true";
            kv._check_status = "false";
            kv._kit_category = "gobagkit";
            kv._title = goBagKit_List[i];
            kv._kit_expired = "false";

            databaseAdapter.Add_KitItem(kv);

        }

        String[] StayAtHome_List = res
                .getStringArray(R.array.build_a_kit_predefind_StayAtHome_list);

        for (int i = StayAtHome_List.length - 1; i >= 0; i--) {
            KitItem kv = new KitItem();
            kv._cnd = "true";
            kv._check_status = "false";
            kv._kit_category = "stayathome";
            kv._kit_expired = "false";

            kv._title = StayAtHome_List[i];
            databaseAdapter.Add_KitItem(kv);
        }

        String[] PetDisaterSupplyKit_List = res
                .getStringArray(R.array.build_a_kit_predefind_PetDisaterSupplyKit_list);
        for (int i = PetDisaterSupplyKit_List.length - 1; i >= 0; i--) {

            KitItem kv = new KitItem();
            kv._cnd = "true";
            kv._check_status = "false";
            kv._kit_category = "petdisastersupply";
            kv._kit_expired = "false";
            kv._title = PetDisaterSupplyKit_List[i];

            databaseAdapter.Add_KitItem(kv);

        }

    }

    class UpdateTask extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is bound to the activity that existed when the task was created.
         */
        private final ProgressDialog dialog = new ProgressDialog(getActivity());
        private final Resources res = getResources();

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(final Void... args) {

            // This runs off the main thread and only writes rows; all view work waits for
            // onPostExecute.
            Create_predefinedTables(res);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {

            // The list is built only while the dialog is still showing. The dialog cannot be
            // cancelled, so only onDestroyView closes it before the dismiss below.
            if (dialog.isShowing()) {

                // This branch runs only if this fragment's view still owns the dialog, so the list
                // it fills is the current one.
                createGroupList();

                createCollection();

                expListAdapter = new ExpandableListAdapter(getActivity(),
                        groupList, buildakitlist);
                Globals.expandableListAdapter = expListAdapter;
                expListView.setAdapter(expListAdapter);
                // The dialog is dismissed only after the adapter is attached, so the user never
                // sees an empty list without it.
                dialog.dismiss();

            } else if (Globals.expandableListAdapter != null) {
                // The screen was built again meanwhile (a rotation), from a table still being
                // filled: its list is read again.
                Globals.expandableListAdapter.refreshDataSet();
                Globals.expandableListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The first-run dialog belongs to this view's activity, so it goes with it.
        if (updateTask != null) {
            // Dismissing here makes a pending onPostExecute see isShowing as false and take the
            // refresh branch instead of building views for a destroyed layout.
            updateTask.dialog.dismiss();
        }
    }

}
