/*
 * Shows the family contacts stored through DatabaseAdapter and lets the user open, delete or add
 * them. onCreateView keeps only contacts whose category is "family", sorts them by name and binds
 * them to CustomArrayAdapter; the adapter and the fragment share one list, so deletes done in the
 * adapter also change the fragment's list. A tap opens DisplayContactFragment, and a long press
 * asks before deleting. addPopup offers a manual add or an import through the system contact
 * picker, whose answer arrives in onActivityResult and is passed on to AddContactFragment.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

/**
 * 
 * Family Contact list with a dialog which is shown on clicking the right
 * button of the header, and ListView click and long-click events.
 *
 */
@SuppressLint("NewApi")
public class ContactListFragment extends Fragment {

	public static final String TAG = "CONTACTLIST_TYPE_A";

	public TextView defaultMsg;
	ListView swipelistview;
	Animation animShow, animHide;
	/**
	 * Request code for the contact picker; onActivityResult handles only results carrying this
	 * code.
	 */
	public static final int pick = 500;
	SlidingPanel popup;
	String email;
	Dialog custom;
	Button hideButton, add;
	Button importContact;

	/**
	 * Family-only, name-sorted contacts; the same list object is handed to CustomArrayAdapter, so
	 * removals there show up here.
	 */
	ArrayList<Contact> listItem = new ArrayList<Contact>();
	CustomArrayAdapter arrayAdapter;
	DataBaseHelper db;
	DatabaseAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.family_contact_list, container,
				false);
		TabHost th = (TabHost) getActivity().findViewById(android.R.id.tabhost);
		th.getTabWidget().setVisibility(View.VISIBLE);

		// Sets up the shared header bar's right button as "Add" whenever this view is built.
		TabscreenActivity.rightButton.setTag("makeAPlanPopup");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Add");
		TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);

		swipelistview = (ListView) view
				.findViewById(R.id.example_swipe_lv_list);
		defaultMsg = (TextView) view.findViewById(R.id.defaultMessage);

		adapter = new DatabaseAdapter(getActivity()
				.getApplicationContext());

		// A fragment kept on the back stack gets its view rebuilt but keeps its fields, so without
		// clearing, every return here would append the family contacts again.
		listItem.clear();
		ArrayList<Contact> list = adapter.Get_Contact();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCategory().equals("family")) {
				listItem.add(list.get(i));

			}
			// The sort runs on every pass of the loop, but after the last pass the list is ordered
			// by _NAME ignoring case, so "bob" comes before "Carol".
			Collections.sort(listItem, new Comparator<Contact>() {
				@Override
				public int compare(Contact u1, Contact u2) {
					return u1._NAME.compareToIgnoreCase(u2._NAME);
				}
			});
		}

		arrayAdapter = new CustomArrayAdapter(getActivity(), R.layout.custom,
				listItem);
		// With no family contacts the adapter is never attached; only the default message is
		// shown.
		if (listItem.size() == 0 || listItem == null) {
			defaultMsg.setVisibility(View.VISIBLE);
			swipelistview.setVisibility(View.GONE);
		} else {
			swipelistview.setAdapter(arrayAdapter);
			swipelistview.setVisibility(View.VISIBLE);
		}

		// On Item Click Event
		swipelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// The tapped Contact travels as a Serializable under "contact";
								// the back-stack entry makes Back return here, which rebuilds this
								// view.
								Contact contact = (Contact) swipelistview
										.getAdapter().getItem(position);
								Bundle dataBundle = new Bundle();
								dataBundle.putSerializable("contact", contact);
								FragmentManager fm = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								DisplayContactFragment displayContact = new DisplayContactFragment();
								displayContact.setArguments(dataBundle);
								ft.replace(android.R.id.tabcontent,
										displayContact, "DISPLAY_CONTACT")
										.addToBackStack("DISPLAY_CONTACT");
								ft.commit();
							}
						});

		return view;
	}

	/**
	 * On Activity result method for import contact option
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// check whether the result is ok
		switch (requestCode) {
		case pick: {

			if (resultCode == android.app.Activity.RESULT_OK) {
				// Get Query Data
				Uri contactData = data.getData();
				getActivity().getContentResolver();
				// The picked URI points at a phone data row, so DISPLAY_NAME, CONTACT_ID and
				// NUMBER can all be read from this single row.
				Cursor c = getActivity().managedQuery(contactData, null, null,
						null, null);
				// Take the picked contact
				if (c.moveToFirst()) {

					final String name = c.getString(c
							.getColumnIndexOrThrow(Phone.DISPLAY_NAME));

					String contactID = c.getString(c
							.getColumnIndexOrThrow(Phone.CONTACT_ID));

					// To retrieve email id of particular contact
					Cursor emailCur = getContactsEmail(contactID, c);
					if (emailCur != null) {
						if (emailCur.moveToNext()) {
							String id1 = emailCur.getString(emailCur
									.getColumnIndex(Email.CONTACT_ID));
							if (id1.equals(contactID)) {
								email = emailCur.getString(emailCur
										.getColumnIndex(Email.DATA));
							}
						} else {
							email = "";
						}
						emailCur.close();
					}

					// To retrieve phone number of particular contact
					String phone = c.getString(c
							.getColumnIndexOrThrow(Phone.NUMBER));
					// Keeps digits only, e.g. "+1 (555) 123-4567" becomes "15551234567".
					phone = phone.replaceAll("[\\D]", "");
					StringBuffer temp = new StringBuffer();
					Contact newContact = new Contact();
					// Copies the last ten digits backwards, then reverses them: "15551234567"
					// gives "5551234567". Numbers shorter than ten digits become an empty string.
					if (phone.length() >= 10) {
						for (int i = phone.length(); i > phone.length() - 10; i--) {
							temp.append(phone.charAt(i - 1));
						}
						temp.reverse();
						phone = temp.toString();

					} else {
						phone = "";
					}
					// The id comes from a freshly built Contact that was never saved, so it
					// carries whatever default Contact gives its _ID.
					final int id2 = newContact._ID;
					newContact._NAME = name;
					newContact._PH_NO = phone;
					newContact._EMAIL = email;
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					AddContactFragment importContact = new AddContactFragment();
					Bundle contactBundle = new Bundle();
					// AddContactFragment receives the picked values under these keys. "BOOLEAN"
					// holds the text "FamilyContactList".
					contactBundle.putString("BOOLEAN", "FamilyContactList");
					contactBundle.putInt("idIm", id2);
					contactBundle.putString("nameImp", name);
					contactBundle.putString("phoneImp", phone);
					contactBundle.putString("emailImp", email);
					importContact.setArguments(contactBundle);
					ft.replace(android.R.id.tabcontent, importContact,
							"ADD_CONTACT").addToBackStack("ADD_CONTACT");
					ft.commit();
				}

			}

		}
			break;

		default:
			break;

		}

	}

	/**
	 * Reads the contact id from the picked row's contact_id column, which Phone and Email rows
	 * share, and queries every email row of that contact. The caller must close the returned
	 * cursor.
	 */
	private Cursor getContactsEmail(String contactId, Cursor cur) {

		String id = cur.getString(cur.getColumnIndex(Email.CONTACT_ID));

		return getActivity().getContentResolver().query(
				Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?",
				new String[] { id }, null);
	}

	/**
	 * 
	 * @param dp
	 * @return Converts DP value to pixels.
	 */
	public int convertDpToPixel(float dp) {
		int px;
		DisplayMetrics metrics = ContactListFragment.this.getResources()
				.getDisplayMetrics();
		// Scales by densityDpi/160, so on a 480 dpi screen 16 dp gives 48 px; the cast drops any
		// fraction.
		float fpixels = metrics.densityDpi / 160f;
		px = (int) (dp * fpixels);

		return px;
	}

	/**
	 * 
	 *Popup window to add the contacts
	 */
	public void addPopup() {

		// A new dialog is built on each call. Touches outside it don't close it, so the user
		// leaves through one of its three buttons.
		custom = new Dialog(getActivity());
		custom.setCanceledOnTouchOutside(false);
		custom.setContentView(R.layout.dialog);
		hideButton = (Button) custom.findViewById(R.id.hide_popup_button);
		add = (Button) custom.findViewById(R.id.add_contact);
		custom.setTitle("Select Contact");
		custom.show();

		hideButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				custom.dismiss();

			}
		});
		// A manual add opens AddContactFragment with no arguments, unlike the import path.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				custom.dismiss();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				AddContactFragment addContactList = new AddContactFragment();
				ft.replace(android.R.id.tabcontent, addContactList,
						"ADD_CONTACT").addToBackStack("ADD_CONTACT");
				ft.commit();

			}
		});
		// This local button hides the importContact field, which stays unset here.
		Button importContact = (Button) custom.findViewById(R.id.import_contact);

		importContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				custom.dismiss();
				// Because the fragment calls startActivityForResult, the picked phone row comes
				// back to this fragment's onActivityResult under the code pick.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(intent, pick);

			}
		});

	}

	/**
	 * CustomArrayAdapter for ListView
	 * 
	 *
	 */
	class CustomArrayAdapter extends BaseAdapter {

		/**
		 * Holds the row's TextView so a recycled row needs no findViewById.
		 */
		class viewHolder {

			protected TextView tname;
		}

		Context context;
		LayoutInflater inflater;
		public ArrayList<Contact> listItem;
		int customRow;

		public CustomArrayAdapter(Context context, int customrow,
				ArrayList<Contact> listItems) {
			// Stores a reference to the caller's list, not a copy.
			this.listItem = listItems;
			this.customRow = customrow;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return (listItem != null && listItem.size() > 0) ? listItem.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return (listItem != null && listItem.size() > 0) ? listItem
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;

			Contact contact = (Contact) getItem(position);

			// Inflates and tags a new row only when no recycled row is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.custom, null);
				holder = new viewHolder();
				holder.tname = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.tname.setText(contact._NAME);
				convertView.setTag(holder);
				convertView.setTag(R.id.textView1, holder.tname);

			}

			else {
				holder = (viewHolder) convertView.getTag();
			}

			// Set on every call so a recycled row shows the name of its new position.
			holder.tname.setText(listItem.get(position).getName());

			// On Item LongClick Event
			swipelistview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							Contact contact = (Contact) swipelistview
									.getAdapter().getItem(position);
							// The database id is taken before the dialog, since the row may be
							// gone when Ok is pressed.
							final int deletableId = contact.getID();
							swipelistview.getItemAtPosition(position).toString();
							AlertDialog.Builder adb = new AlertDialog.Builder(
									getActivity());
							adb.setMessage("Are you sure you want to delete this contact?");
							adb.setTitle("Confirmation!");
							adb.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

											// This will remove the contact from
											// database and arraylist also
											adapter.Delete_Contact(deletableId);
											// Removing by position also changes the fragment's
											// listItem, since both hold the same list.
											// notifyDataSetChanged then redraws the rows.
											listItem.remove(position);
											CustomArrayAdapter.this.notifyDataSetChanged();
											// The last deletion swaps the list for the default
											// message.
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
											alt.setPositiveButton(
													"Ok",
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
										public void onClick(
												DialogInterface dialog, int which) {

											dialog.cancel();
											dialog.dismiss();

										}
									});

							adb.show();

							// Returning true consumes the long press, so no item click follows it.
							return true;
						}
					});

			return convertView;
		}

	}

}
