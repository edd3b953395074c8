/*
 * Shows the school and workplace list by reusing EmergencyContactFragment. Its add action ends on
 * AddSchoolFragment instead of leaving the user in the choice dialog.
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
public class SchoolListFragment extends EmergencyContactFragment{
	
	ArrayList<Contact> listItem = new ArrayList<Contact>();
	public static final String TAG = "SCHOOL";
	
	/**
	 * The empty constructor exists for framework re-creation and passes no title, message or key
	 * to the parent.
	 */
	public SchoolListFragment() {
	}

	public SchoolListFragment(String title, String msg,String _category) {
		super(title, msg,_category);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void addEmergencyPopup(){
		// custom must be non-null after this parent call, or the dismiss on the next line throws.
		// Closing it right away means the user sees no choice and lands straight on the add form.
		super.addEmergencyPopup();
	    custom.dismiss();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AddSchoolFragment addContactList = new AddSchoolFragment();
            // The add form replaces the tab content under tag ADD_SCHOOL_PLACES, and the
            // back-stack entry lets Back return to this list.
            ft.replace(android.R.id.tabcontent, addContactList,
                      "ADD_SCHOOL_PLACES").addToBackStack("ADD_SCHOOL_PLACES");
            ft.commit();
  }
}
