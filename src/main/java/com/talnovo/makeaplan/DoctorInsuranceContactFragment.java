/*
 * A doctor and insurance contact screen built entirely on EmergencyContactFragment: the
 * constructors pass their title, message and category up, and onCreateView only delegates. The one
 * real change is the add popup, whose manual-add button opens AddDoctorInfoFragment. Its import
 * button starts the same contact picker under the inherited request code pick. The dialog, its
 * buttons and pick are fields inherited from the superclass.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnovo.R;
import com.talnovo.utility.Contact;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the class has a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class DoctorInsuranceContactFragment extends EmergencyContactFragment {

	public static final String TAG = "DOCTOR_INFORMATION";

	ArrayList<Contact> listItem = new ArrayList<Contact>();

	/**
	 * Android recreates fragments through this no-argument constructor, for example after a
	 * configuration change.
	 */
	public DoctorInsuranceContactFragment() {
	}

	/**
	 * Title, message and category go straight to EmergencyContactFragment.
	 */
	public DoctorInsuranceContactFragment(String title, String msg,
			String category) {
		super(title, msg, category);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 
	 *Popup window to add the contacts
	 */

	@Override
	public void addEmergencyPopup() {

		// Uses the same dialog layout as the family list, with its own title.
		custom = new Dialog(getActivity());
		custom.setCanceledOnTouchOutside(false);
		custom.setContentView(R.layout.dialog);
		hideButton = (Button) custom.findViewById(R.id.hide_popup_button);
		add = (Button) custom.findViewById(R.id.add_contact);
		custom.setTitle("Add your contact");
		custom.show();

		hideButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				custom.dismiss();

			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				custom.dismiss();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Adds to the back stack under its own name, so Back returns to this list.
				AddDoctorInfoFragment addContactList = new AddDoctorInfoFragment();
				ft.replace(android.R.id.tabcontent, addContactList,
						"ADD_DOCTOR_INFO_CONTACT").addToBackStack(
						"ADD_DOCTOR_INFO_CONTACT");
				ft.commit();

			}
		});
		importContact = (Button) custom.findViewById(R.id.import_contact);

		importContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				custom.dismiss();
				// Handling of the result is left to the superclass's onActivityResult, since none
				// is defined here.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(intent, pick);

			}
		});

	}

}
