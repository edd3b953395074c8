/*
 * Uses the inherited contact list screen unchanged and replaces only the add flow.
 * addEmergencyPopup lets the parent build and show its dialog, then dismisses it at once and opens
 * AddEmergencyMeetingFragment with no arguments and its own back-stack entry.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnovo.utility.Contact;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EmergencyMeetingPlaceFragment extends EmergencyContactFragment {

	/**
	 * Hides the parent's TAG constant when referred to through this class.
	 */
	public static final String TAG = "EMERGENCY_MEETING";
	public EmergencyMeetingPlaceFragment() {
	}

	public EmergencyMeetingPlaceFragment(String title, String msg,String _category) {
		super(title, msg , _category );
		
	}
	/**
	 * Hides the inherited listItem. The inherited onCreateView and adapter fill and read the
	 * parent's list, so this one stays empty.
	 */
	ArrayList<Contact> listItem = new ArrayList<Contact>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void addEmergencyPopup()
	{
		super.addEmergencyPopup();
		
		// Dismisses the dialog the parent just showed, so the user goes straight to the
		// meeting-place form.
		custom.dismiss();
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AddEmergencyMeetingFragment addContactList = new AddEmergencyMeetingFragment();
		ft.replace(android.R.id.tabcontent, addContactList,"ADD_MEETING_PLACE_CONTACT").addToBackStack("ADD_MEETING_PLACE_CONTACT");
		ft.commit();
	}
	
}
