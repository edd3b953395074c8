/*
 * Shows the stored contacts whose category equals categoryString, sorted by name without regard to
 * case, or shows defaultMsg when none match. Tapping a row opens DisplayContactFragment for that
 * Contact. Long-pressing a row asks for confirmation, then deletes the contact from the database
 * and from the shown list. addEmergencyPopup opens a dialog that either opens a blank add form or
 * launches the system phone picker. onActivityResult reads the picked row and opens an add form,
 * chosen by this fragment's tag and prefilled through a Bundle. While this fragment lives it
 * drives the header text and right button that TabscreenActivity holds statically, and resets them
 * in onDestroy.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DataBaseHelper;
import com.talnovo.utility.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class EmergencyContactFragment extends Fragment {

	/**
	 * Shows the matching contacts, and also receives the long-click handler that the adapter
	 * installs.
	 */
	ListView swipelistview;
	/**
	 * A stored Contact is listed only when its category equals this value; only the three-argument
	 * constructor sets it.
	 */
	public String categoryString;
	/**
	 * Same string that onActivityResult checks to choose the emergency add form.
	 */
	public static final String TAG = "EMERGENCY_CONTACTLIS";
	DataBaseHelper db;
	/**
	 * Request code given to startActivityForResult by the import button and matched in
	 * onActivityResult.
	 */
	public static final int pick = 500;
	public String title;
	public String msg;
	/**
	 * Filled by onActivityResult before the prefill bundle is built; as a field it keeps its value
	 * between picks.
	 */
	public String email;
	DatabaseAdapter adapter;
	/**
	 * The adapter is given this same list instance, so removals in the delete handler change what
	 * the list view shows.
	 */
	ArrayList<Contact> listItem = new ArrayList<Contact>();
	TextView txtTitle;
	public TextView defaultMsg;
	SlidingPanel popup;
	Button hideButton, add, importContact;
	CustomArrayAdapter arrayAdapter;
	/**
	 * Kept as a field so the button listeners, and subclasses after calling addEmergencyPopup, can
	 * dismiss it.
	 */
	Dialog custom;
	Animation animShow, animHide;

	/** The framework recreates the fragment with this one, after a rotation for example. */
	public EmergencyContactFragment() {
	}

	/**
	 * These values go into plain fields, not into the fragment arguments, so a re-creation through
	 * the no-argument constructor leaves them null.
	 */
	@SuppressLint("ValidFragment")
	public EmergencyContactFragment(String _title, String _msg,
			String _category) {
		this.title = _title;
		this.categoryString = _category;
		this.msg = _msg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TabscreenActivity.headerText
				.setText(R.string.familyContactList_Contacts);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		View view = inflater
				.inflate(R.layout.family_contact_list, container, false);

		final TabHost th = (TabHost) getActivity().findViewById(
				android.R.id.tabhost);
		th.getTabWidget().setVisibility(View.VISIBLE);

		// Shows the activity's shared right button labelled Add and tags it, for as long as this
		// screen is up.
		TabscreenActivity.rightButton.setTag("makeAPlanPopup");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Add");
		TabscreenActivity.headerText
				.setText(R.string.familyContactList_Contacts);

		swipelistview = (ListView) view.findViewById(R.id.example_swipe_lv_list);

		Button button = (Button) view.findViewById(R.id.hide_popup_button);

		txtTitle = (TextView) view.findViewById(R.id.contactstitle);
		txtTitle.setText(title);
		defaultMsg = (TextView) view.findViewById(R.id.defaultMessage);
		defaultMsg.setText(msg);
		adapter = new DatabaseAdapter(getActivity().getApplicationContext());
		// onCreateView can run again on the same instance when the user comes back from the back
		// stack, so the list is cleared to avoid duplicate rows.
		listItem.clear();
		ArrayList<Contact> list = adapter.Get_Contact();
		// The sort runs after each element is checked, so the list ends up ordered by _NAME
		// ignoring case, e.g. "bob", "Alice" becomes "Alice", "bob".
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCategory().equals(categoryString)) {
				listItem.add(list.get(i));
			}
			Collections.sort(listItem, new Comparator<Contact>() {
				public int compare(Contact u1, Contact u2) {
					return u1._NAME.compareToIgnoreCase(u2._NAME);
				}
			});
		}
		arrayAdapter = new CustomArrayAdapter(getActivity(),
				R.layout.custom, listItem);
		// With no matches the list view is removed from the layout and the placeholder message is
		// shown instead.
		if ((listItem.size() != 0) && (listItem != null)) {
			swipelistview.setAdapter(arrayAdapter);
			swipelistview.setVisibility(View.VISIBLE);
		} else {

			defaultMsg.setVisibility(View.VISIBLE);
			defaultMsg.setText(msg);
			swipelistview.setVisibility(View.GONE);
		}

		swipelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Contact can go into the Bundle with putSerializable only because it is
				// Serializable.
				Contact contact = (Contact) swipelistview.getAdapter().getItem(
						position);
				Bundle dataBundle = new Bundle();
				dataBundle.putSerializable("contact", contact);
				FragmentManager fm = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				DisplayContactFragment displayContact = new DisplayContactFragment();
				displayContact.setArguments(dataBundle);
				// Adding to the back stack lets Back return to this list, which rebuilds it in
				// onCreateView.
				ft.replace(android.R.id.tabcontent, displayContact,
						"DISPLAY_CONTACT").addToBackStack(
						"DISPLAY_CONTACT");
				ft.commit();
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the header and right-button changes made in onCreateView.
		TabscreenActivity.headerText.setText(R.string.makeAPlan);
		TabscreenActivity.rightButton.setVisibility(View.GONE);
	}

	/**
	 * Inflates R.layout.custom for each row and shows the Contact's name, reusing row views
	 * through a viewHolder kept in the view tag.
	 */
	class CustomArrayAdapter extends BaseAdapter {

		int customRow;

		LayoutInflater inflater;

		Context context;
		EmergencyContactFragment em = new EmergencyContactFragment(title, msg,
				categoryString);
		public ArrayList<Contact> listItem;

		public CustomArrayAdapter(Context applicationContext, int customRow,
				ArrayList<Contact> listItem) {
			this.listItem = listItem;
			this.customRow = customRow;
			context = applicationContext;
			inflater = LayoutInflater.from(applicationContext);
		}

		@Override
		public int getCount() {

			// Returns 0 when the list is null or empty, so the list view draws no rows.
			return listItem != null && listItem.size() > 0 ? listItem.size()
					: 0;
		}

		public Object getItem(int position) {

			// Returns null for a null or empty list; other positions go straight to ArrayList.get.
			return listItem != null && listItem.size() > 0 ? listItem
					.get(position) : null;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Contact contact = (Contact) getItem(position);
			viewHolder holder;
			if (convertView == null) {

				// A new row is inflated only when there is no recycled view to reuse.
				convertView = inflater.inflate(R.layout.custom, null);
				holder = new viewHolder();
				holder.tname = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.tname.setText(contact._NAME);
				convertView.setTag(holder);
				convertView.setTag(R.id.textView1, holder.tname);

			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// Runs on every call because a recycled row still shows the name of the row it held
			// before.
			holder.tname.setText(listItem.get(position).getName());
			// Each row binding installs a new long-click listener on the whole list, replacing the
			// last one. Every version looks up the contact by the pressed position, so they all
			// act the same.
			swipelistview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {

							Contact contact = (Contact) swipelistview
									.getAdapter().getItem(position);
							// Taken now because the delete runs later, inside the dialog's button
							// handler.
							final int deletableId = contact.getID();
							swipelistview.getItemAtPosition(position).toString();

							AlertDialog.Builder adb = new AlertDialog.Builder(
									getActivity());

							adb.setTitle("Confirmation!");
							adb.setMessage("Are you sure you want to delete this contact?");
							adb.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Deletes by database id, then removes the same
											// position from the adapter's list and notifies the
											// list view so the row goes away.
											adapter.Delete_Contact(deletableId);
											listItem.remove(position);
											notifyDataSetChanged();
											// When the last row is deleted, the screen switches
											// back to the placeholder message.
											if (listItem.size() == 0) {
												defaultMsg
														.setVisibility(View.VISIBLE);
												swipelistview
														.setVisibility(View.GONE);
											}
											AlertDialog.Builder alt = new AlertDialog.Builder(
													getActivity());
											alt.setMessage("Contact is successfully deleted");
											alt.setTitle("Alert!");
											alt.setPositiveButton("Ok",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});

											alt.show();

										}
									});

							adb.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											dialog.cancel();
											dialog.dismiss();
										}
									});

							adb.show();
							// Returning true marks the long press as handled, so the item click
							// listener does not also fire.
							return true;
						}
					});
			return convertView;
		}

		class viewHolder {
			protected TextView tname;

		}

	}

	/**
	 * Handles only the phone picker started with request code pick: it reads the name, number and
	 * an email, then opens the add form that matches this fragment's tag.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case pick:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				getActivity().getContentResolver();
				Cursor c = getActivity().managedQuery(contactData, null, null,
						null, null);

				// An empty result cursor leaves the screen unchanged.
				if (c.moveToFirst()) {
					String name = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String contactID = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID));

					// Only the first email row is used, and only when its contact id equals the
					// picked contact's id. With no rows at all, email becomes the empty string.
					Cursor email1 = getContactsEmail(contactID, c);
					if (email1 != null) {
						if (email1.moveToNext()) {
							String contactId = email1.getString(email1
									.getColumnIndex(ContactsContract.Data.CONTACT_ID));
							if (contactId.equals(contactID)) {
								email = email1
										.getString(email1
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							}

						} else {
							email = "";
						}
						email1.close();
					}

					String number = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Removes everything except digits, e.g. spaces, dashes, brackets and a
					// leading plus.
					number = number.replaceAll("[\\D]", "");

					StringBuffer temp = new StringBuffer();
					Contact newContact = new Contact();
					// keep only the last ten digits of the number
					if (number.length() >= 10) {
						// Walks backward over the last ten characters, then reverses them. For
						// "12345678901" it appends "1098765432", and the reverse gives
						// "2345678901". Numbers with fewer than ten digits become "".
						for (int i = number.length(); i > number.length() - 10; i--) {
							temp.append(number.charAt(i - 1));

						}
						temp.reverse();
						number = temp.toString();
					} else {
						number = "";
					}
					// Read from a fresh Contact whose fields are not yet set, so it carries
					// whatever default Contact gives _ID.
					int id = newContact._ID;

					newContact._NAME = name;
					newContact._PH_NO = number;
					newContact._EMAIL = email;
					Bundle contactBundle = new Bundle();
					// The keys under which the add forms look for the prefilled values.
					contactBundle.putString("BOOLEAN", "FamilyContactList");
					contactBundle.putInt("idIm", id);
					contactBundle.putString("nameImp", name);
					contactBundle.putString("phoneImp", number);
					contactBundle.putString("emailImp", email);

					// The tag is the one given when this fragment was added. A tag other than
					// these four leaves the screen unchanged.
					if (getTag().equals("EMERGENCY_CONTACTLIS")) {
						final FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						AddEmergencyContactFragment importContact = new AddEmergencyContactFragment();
						importContact.setArguments(contactBundle);
						ft.replace(android.R.id.tabcontent, importContact,
								"ADD_EMERGENCY_CONTACT").addToBackStack(
								"ADD_EMERGENCY_CONTACT");
						ft.commit();

						break;
					} else if (getTag().equals("TRUSTED_ADULT")) {
						final FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						AddTrustedAdultFragment imp = new AddTrustedAdultFragment();
						imp.setArguments(contactBundle);
						ft.replace(android.R.id.tabcontent, imp,
								"ADD_TRUSTED_CONTACT").addToBackStack(
								"ADD_TRUSTED_CONTACT");

						ft.commit();

						break;
					} else if (getTag().equals("DOCTOR_INFORMATION")) {
						final FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						AddDoctorInfoFragment imp = new AddDoctorInfoFragment();
						imp.setArguments(contactBundle);
						ft.replace(android.R.id.tabcontent, imp,
								"ADD_DOCTOR_INFO_CONTACT").addToBackStack(
								"ADD_DOCTOR_INFO_CONTACT");
						ft.commit();

						break;
					} else if (getTag().equals("NEIGHBOUR_CONTACT")) {
						final FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						AddNeighboursContactFragment imp = new AddNeighboursContactFragment();
						imp.setArguments(contactBundle);
						ft.replace(android.R.id.tabcontent, imp,
								"ADD_NEIGHBOURS_CONTACT").addToBackStack(
								"ADD_NEIGHBOURS_CONTACT");

						ft.commit();

						break;

					}
				}

			}
		}
	}

	/**
	 * Returns Email rows for the CONTACT_ID on cur's current row; the contactId argument is not
	 * used in the query. The caller must close the cursor it gets back.
	 */
	protected Cursor getContactsEmail(String contactId, Cursor cur) {

		String id = cur
				.getString(cur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
		return getActivity()
				.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
	}

	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi/160, and the cast drops the fraction: 10dp at 213 dpi gives
		// 13.3125, which becomes 13.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Builds and shows the add dialog, then wires its three buttons. The dialog is created anew on
	 * each call and stored in custom.
	 */
	public void addEmergencyPopup() {

		custom = new Dialog(getActivity());
		// Touches outside do not close it; only the hide button or one of the two choices does.
		custom.setCanceledOnTouchOutside(false);
		custom.setContentView(R.layout.dialog);

		hideButton = (Button) custom.findViewById(R.id.hide_popup_button);
		add = (Button) custom.findViewById(R.id.add_contact);

		custom.setTitle("Add your contact");
		custom.show();
		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				custom.dismiss();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				custom.dismiss();
				final FragmentManager fm = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Opens with no arguments, so the form starts empty, unlike the import path.
				AddEmergencyContactFragment addContactList = new AddEmergencyContactFragment();
				ft.replace(android.R.id.tabcontent, addContactList,
						"ADD_EMERGENCY_CONTACT").addToBackStack(
						"ADD_EMERGENCY_CONTACT");
				ft.commit();

			}
		});

		importContact = (Button) custom.findViewById(R.id.import_contact);
		importContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				custom.dismiss();

				// Picks from phone rows, so the returned row has the DISPLAY_NAME, CONTACT_ID and
				// NUMBER columns that onActivityResult reads.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

				// Called on the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, pick);

			}
		});
	}

}
