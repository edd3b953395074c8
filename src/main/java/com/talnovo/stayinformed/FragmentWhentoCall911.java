/*
 * Shows the "When to Call 911" screen by setting the shared header title and filling five texts
 * from a string array. When Globals.isInHuston is set, it also reveals an extra section of
 * power-outage numbers. onDestroy restores the header title and hides the header's right button.
 */
package com.talnovo.stayinformed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.vo.Globals;

public class FragmentWhentoCall911 extends Fragment{
	public static final String TAG="fragmentnineeleven";

	TextView txt1,txt2,txt3,txt4,txt5,txt6;
	LinearLayout showwheninhuston;
	String[] txtarr;
	
	/**
	 * Used only when Globals.isInHuston is true; "\n" puts each provider on its own line.
	 */
	String onlywheninhuston="For power outages, call\nCenterPoint Energy: 800-332-7143\nEntergy: 800-968-8243\nTNMP: 888-866-7456";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.whentocall911,container,false);

		((TextView) Globals.hView.findViewById(R.id.heddertext))
				.setText("When to Call 911");

		showwheninhuston = (LinearLayout)v.findViewById(R.id.txt_only_to_be_shown_when_in_huston);
		txt1 = (TextView) v.findViewById(R.id.txt1_911);
		txt2 = (TextView) v.findViewById(R.id.txt2_911);
		txt3= (TextView) v.findViewById(R.id.txt3_911);
		txt4 = (TextView) v.findViewById(R.id.txt4_911);
		txt5 = (TextView) v.findViewById(R.id.txt5_911);
		txt6 = (TextView) v.findViewById(R.id.txt6_911);

		// Entries 0 to 4 are read, so the array must hold at least five items.
		txtarr = getResources().getStringArray(R.array.stay_informed_when_to_call_911);

		txt1.setText(txtarr[0]);
		txt2.setText(txtarr[1]);
		txt3.setText(txtarr[2]);
		txt4.setText(txtarr[3]);
		txt5.setText(txtarr[4]);
		
		// When false, the section keeps the visibility the layout gives it and txt6 is left unset.
		if(Globals.isInHuston){
			showwheninhuston.setVisibility(View.VISIBLE);
			txt6.setText(onlywheninhuston);
		}
		
		return v;
	}
	/**
	 * Undoes the header changes made on entry, since the header view outlives this fragment.
	 */
	@Override
	public void onDestroy() {

		((TextView) Globals.hView.findViewById(R.id.heddertext))
				.setText("Stay Informed");
		((Button) Globals.hView.findViewById(R.id.header_button_right))
				.setText("");
		((Button) Globals.hView.findViewById(R.id.header_button_right))
				.setVisibility(View.GONE);
		super.onDestroy();
	}

}
