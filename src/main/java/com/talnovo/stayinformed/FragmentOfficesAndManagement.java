/*
 * Shows the county and phone number for the ZIP code passed in this fragment's arguments under
 * "zipCode", looked up through DatabaseAdapter. It also sets the shared header title while this
 * fragment exists and restores "Stay Informed" on destroy.
 */
package com.talnovo.stayinformed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.vo.Globals;

public class FragmentOfficesAndManagement extends Fragment {
	public static final String TAG = "fragmentoffice";
	TextView txtDeclaration, txtCountyAndPhone;
	String zipcode;

	public FragmentOfficesAndManagement() {

	}

	@Override
	public void onDestroy() {
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Stay Informed");
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.offices_and_management, container,false);
		txtDeclaration = (TextView) v.findViewById(R.id.txt1_declaration);
		txtCountyAndPhone = (TextView) v.findViewById(R.id.county_and_phone);
		// getArguments() is used without a null check, so callers must set an arguments Bundle
		// before this view is created.
		zipcode = getArguments().getString("zipCode");
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Offices of Emergency Management");
		/* Database Connectivity */
		DatabaseAdapter dbadapter=new DatabaseAdapter(getActivity());	
		// A missing or empty ZIP code skips the lookup, and the text view keeps whatever the
		// layout gives it.
		if (zipcode != null && !zipcode.isEmpty()) {
			txtCountyAndPhone.setText(dbadapter.getCountyAndNumber(zipcode));
		}
		return v;
	}

}
