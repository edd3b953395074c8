/*
 * Shows the trusted adult contact list by reusing EmergencyContactFragment's view, and replaces
 * only its add popup. The popup gives three choices: close it, open AddTrustedAdultFragment in the
 * tab content with a back-stack entry, or launch the system phone-contact picker under request
 * code pick. The dialog and button fields, and pick, are inherited from the parent class. The
 * title, message and category key given to the constructor go straight to the parent.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnovo.R;
import com.talnovo.utility.Contact;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TrustedAdultContactFragment extends EmergencyContactFragment  {
	public static final String TAG = "TRUSTED_ADULT";
	ArrayList<Contact> listItem = new ArrayList<Contact>();
	/**
	 * The empty constructor is for framework re-creation and passes no title, message or key to
	 * the parent.
	 */
	public TrustedAdultContactFragment() {
	}

	public TrustedAdultContactFragment(String title, String msg,String _category) {
		super(title, msg,_category);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    /*this overrides the addEmergencyPopup method of mother class EmergencyContactFragment*/
	@Override
	public void addEmergencyPopup(){
		 // A new dialog is built on every call. A tap outside does not close it, so the user
		 // leaves it through its buttons or Back.
		 custom = new Dialog(getActivity());
		custom.setCanceledOnTouchOutside(false);
		custom.setContentView(R.layout.dialog);
	     hideButton = (Button) custom.findViewById(R.id.hide_popup_button);
		add = (Button) custom.findViewById(R.id.add_contact);
		custom.setTitle("Add your contact");
		custom.show();
		hideButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				custom.dismiss();
			}
		});
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the replace so it does not remain over
				// AddTrustedAdultFragment.
				custom.dismiss();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				AddTrustedAdultFragment addContactList = new AddTrustedAdultFragment();
				ft.replace(android.R.id.tabcontent, addContactList,
						"ADD_TRUSTED_CONTACT").addToBackStack("ADD_TRUSTED_CONTACT");
				ft.commit();
			}
		});
		importContact = (Button) custom.findViewById(R.id.import_contact);
		importContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				custom.dismiss();
				// The picker returns a single phone-number entry, and the fragment receives it in
				// onActivityResult with request code pick.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		        startActivityForResult(intent, pick);
			}
		});
	}
}
