/*
 * Builds the Make a Plan screen: it resets the shared header, lets the user expand or collapse a
 * general information panel, and lists the plan categories as table rows taken from a string array
 * resource. Each row gets its array index as its view id. One click listener per row maps that id
 * to a category fragment, which replaces android.R.id.tabcontent and is pushed on the back stack
 * under its own tag. addCategory has to run before the listener loop, because the loop only
 * reaches rows that are already in the table.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;
import com.talnovo.vo.Globals;

import java.util.ArrayList;

public class MakeAPlanFragment extends Fragment {

	public static final String TAG = "MAKEAPLAN";
	public static final String MAKEAPLAN_ADD_BUTTON = "makeaplanAddButton";
	public static final String MAKEAPLAN_DONE_BUTTON = "makeaplanDoneButton";
	public static final String MAKEAPLAN_EDIT_BUTTON = "makeaplanEditButton";
	public static final String MAKEAPLAN_ADD_POPUP = "makeAPlanPopup";

	RelativeLayout M_A_P_GIT;
	ImageView makeAplangroupindicator_icon;
	LinearLayout general_info_text;
	TextView M_A_P_GIT_toggle_Text;
	TableLayout Category_listItems_Table;
	ArrayList<MakeAPlanCategoryListClass> items = new ArrayList<MakeAPlanCategoryListClass>();
	/**
	 * Category labels in display order. Position i becomes the id of row i, so the array order has
	 * to match switch cases 0 to 6 in the row listener.
	 */
	String[] category_List;
	View headerView;
	TextView headerText;
	Button rightButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.make_a_plan_layout, container,
				false);
		// Hides the activity's right button and titles the tab. The same is then done on the
		// header view held in Globals.hView, where the right button's tag and text are also
		// cleared so no earlier screen's action stays attached to it.
		TabscreenActivity.rightButton.setVisibility(View.GONE);
		TabscreenActivity.headerText.setText(R.string.makeAPlan);
		Resources res = getResources();
		headerView = Globals.hView;
		headerText = (TextView) headerView.findViewById(R.id.heddertext);
		rightButton = (Button) headerView
				.findViewById(R.id.header_button_right);
		headerText.setText("Make a Plan");
		rightButton.setTag(null);
		rightButton.setText(" ");
		rightButton.setVisibility(View.GONE);
		/* Get category list from the string array resource */
		category_List = res.getStringArray(R.array.make_a_plan_category_list);

		/* Get id for general information list */

		general_info_text = (LinearLayout) view
				.findViewById(R.id.general_Information_text);
		M_A_P_GIT = (RelativeLayout) view
				.findViewById(R.id.make_a_plan_general_info_header);
		makeAplangroupindicator_icon = (ImageView) view
				.findViewById(R.id.make_a_plan_general_info_header_idicator_icon);
		M_A_P_GIT_toggle_Text = (TextView) view
				.findViewById(R.id.genral_information_textView1);
		/* get id for category information list item */
		Category_listItems_Table = (TableLayout) view
				.findViewById(R.id.make_a_plan_category_information_table);
		// Each row holds a single cell, so stretching all columns lets that cell fill the table
		// width.
		Category_listItems_Table.setStretchAllColumns(true);
		// Rows have to exist before the loop below walks getChildCount to attach listeners, so
		// this call must stay ahead of it.
		addCategory();

		/* setting onclick listener for the general information header */
		M_A_P_GIT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any state other than VISIBLE, including INVISIBLE, counts as collapsed. A tap
				// from GONE therefore expands the panel and shows the minus icon, and the next tap
				// collapses it and shows plus.
				if (general_info_text.getVisibility() != View.VISIBLE) {
					general_info_text.setVisibility(View.VISIBLE);
					makeAplangroupindicator_icon
							.setImageResource(R.drawable.minus);

				} else {
					general_info_text.setVisibility(View.GONE);
					makeAplangroupindicator_icon
							.setImageResource(R.drawable.plus);

				}

			}
		});

		/* set onclick listener for the category */

		for (int i = 0; i < Category_listItems_Table.getChildCount(); i++) {
			// Every row shares the same handler logic and tells the categories apart only by its
			// view id.
			Category_listItems_Table.getChildAt(i).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The id is the index set in addCategory. For example, the third
							// label, index 2, opens the meeting place list. An id outside 0 to 6
							// matches no case, so the tap does nothing.
							switch (v.getId()) {
							case 0 /* Contacts */:
								FragmentManager fm = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								Bundle args = new Bundle();
								// Each category fragment gets a "Header" argument; every case here
								// passes "Contacts".
								args.putString("Header", "Contacts");
								ContactListFragment contactList = new ContactListFragment();
								contactList.setArguments(args);
								// Replace swaps out whatever fills the tab content, and the
								// back-stack entry lets Back return to this category list.
								ft.replace(android.R.id.tabcontent,
										contactList, "CONTACTLIST_TYPE_A")
										.addToBackStack("CONTACTLIST_TYPE_A");
								ft.commit();
								break;
							case 1 /* Emergency Contact List */:
								FragmentManager frm = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction frt = frm
										.beginTransaction();
								Bundle arg = new Bundle();
								arg.putString("Header", "Contacts");
								// The category fragments take a title, the message shown when the
								// list is empty, and a category key through the constructor; the
								// key, such as "emergency", is handed on to
								// EmergencyContactFragment.
								EmergencyContactFragment emeContactList = new EmergencyContactFragment(
										"Emergency Contacts",
										"No emergency contacts are currently listed. Add a member by tapping the Add button at the top.",
										"emergency");
								emeContactList.setArguments(arg);
								frt.replace(android.R.id.tabcontent,
										emeContactList, "EMERGENCY_CONTACTLIS")
										.addToBackStack("EMERGENCY_CONTACTLIS");
								frt.commit();
								break;
							case 2 /* Emergency Meeting Place */:
								FragmentManager meetfrm = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction meetfrt = meetfrm
										.beginTransaction();
								Bundle meetarg = new Bundle();
								meetarg.putString("Header", "Contacts");
								EmergencyMeetingPlaceFragment meetContactList = new EmergencyMeetingPlaceFragment(
										"Emergency Meeting Place",
										"No emergency meeting places are currently listed. Add a place by tapping the Add button at the top.",
										"meeting");
								meetContactList.setArguments(meetarg);
								meetfrt.replace(android.R.id.tabcontent,
										meetContactList, "EMERGENCY_MEETING")
										.addToBackStack("EMERGENCY_MEETING");
								meetfrt.commit();
								break;
							case 3 /* School or Workplaces */:
								FragmentTransaction schoolfrt = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								Bundle schoolarg = new Bundle();
								schoolarg.putString("Header", "Contacts");
								SchoolListFragment schoolContactList = new SchoolListFragment(
										"School or Workplaces",
										"No School or Workplaces are currently listed. Add a location by tapping the Add button at the top.",
										"school");
								schoolContactList.setArguments(schoolarg);
								schoolfrt.replace(android.R.id.tabcontent,
										schoolContactList, "SCHOOL")
										.addToBackStack("SCHOOL");
								schoolfrt.commit();
								break;
							case 4 /* Trusted Adult */:
								FragmentTransaction trsFrt = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								Bundle trsArg = new Bundle();
								trsArg.putString("Header", "Contacts");
								TrustedAdultContactFragment trsContactList = new TrustedAdultContactFragment(
										"Trusted Adult",
										"No Trusted Adults are currently listed. Add a member by tapping the Add button at the top.",
										"trust");
								trsContactList.setArguments(trsArg);
								trsFrt.replace(android.R.id.tabcontent,
										trsContactList, "TRUSTED_ADULT")
										.addToBackStack("TRUSTED_ADULT");
								trsFrt.commit();
								break;
							case 5 /* Doctor/Insurance info */:
								FragmentTransaction docFrt = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								Bundle docArg = new Bundle();
								docArg.putString("Header", "Contacts");
								DoctorInsuranceContactFragment docContactList = new DoctorInsuranceContactFragment(
										"Doctor / Insurance Information",
										"No medical information are currently listed. Add an information by tapping the Add button at the top.",
										"doctor");
								docContactList.setArguments(docArg);
								docFrt.replace(android.R.id.tabcontent,
										docContactList, "DOCTOR_INFORMATION")
										.addToBackStack("DOCTOR_INFORMATION");
								docFrt.commit();
								break;
							case 6 /* Neighbours Contact */:
								FragmentTransaction neighborFrt = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								Bundle neighborArg = new Bundle();
								neighborArg.putString("Header", "Contacts");
								NeighboursContactFragment neighborContactList = new NeighboursContactFragment(
										"Neighbors",
										"No neighbors are currently listed. Add a member by tapping the Add button at the top.",
										"neighbor");
								neighborContactList.setArguments(neighborArg);
								neighborFrt.replace(android.R.id.tabcontent,
										neighborContactList,
										"NEIGHBOUR_CONTACT")
										.addToBackStack("NEIGHBOUR_CONTACT");
								neighborFrt.commit();
								break;
							}

						}

					});
		}
		return view;
	}

	/* this is for dynamically creating list Item */
	private void addCategory() {
		// One row per array entry, built in array order, so the on-screen order equals the index
		// order used by the switch.
		for (int i = 0; i < category_List.length; i++) {
			TableRow tr = new TableRow(getActivity());
			View view = getView(category_List[i]);

			tr.addView(view);
			// This id is what the row click handler switches on. It is the plain index, not a
			// generated resource id.
			tr.setId(i);
			Category_listItems_Table.addView(tr);
		}
	}

	@SuppressLint("NewApi")
	private View getView(String name) {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated item is not attached to any parent here; the TableRow
		// becomes its parent in addCategory.
		View view = inflater.inflate(R.layout.general_list_item, null);
		TextView title = ((TextView) view
				.findViewById(R.id.general_list_item_text));
		title.setText(name);

		return view;

	}

	@Override
	public void onDestroy() {
		// Only delegates to the superclass; there is no extra cleanup.
		super.onDestroy();
	}

}
