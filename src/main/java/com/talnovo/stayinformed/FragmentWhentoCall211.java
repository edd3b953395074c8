/*
 * Shows the "When to Call 211" screen: it sets the shared header title, fills two fixed texts
 * whose "211" digits are tappable, and fills two more texts from a string array. Tapping a "211"
 * span opens a confirm dialog whose "Call" button starts a phone call to 211. onDestroy puts the
 * header back to "Stay Informed" and hides its right button, so the header state is shared across
 * screens through Globals.hView.
 */
package com.talnovo.stayinformed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.vo.Globals;

public class FragmentWhentoCall211 extends Fragment{
	/**
	 * Stored as the tag of the header's right button while this screen is shown.
	 */
	public static final String TAG="fragmenttwoeleven";

	TextView txt1,txt2,txt3,txt4;

	String[] txtarr;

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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The header and the four text views must be looked up after inflation, since the texts
		// live in this layout.
		View v=inflater.inflate(R.layout.whentocall211,container,false);

		((Button) Globals.hView.findViewById(R.id.header_button_right))
		.setTag(TAG);


		txt1 = (TextView) v.findViewById(R.id.txt1_211);
		txt2 = (TextView) v.findViewById(R.id.txt2_211);
		txt3= (TextView) v.findViewById(R.id.txt3_211);
		txt4 = (TextView) v.findViewById(R.id.txt4_211);

		((TextView) Globals.hView.findViewById(R.id.heddertext))
		.setText("When to Call 211");

		// Only entries 2 and 3 are read, so the array needs at least four items or onCreateView
		// throws.
		txtarr = getResources().getStringArray(R.array.stay_informed_when_to_call_211);
		String txt1String="211 is a resource hotline provided by your local United Way chapter, which helps connect people with community organizations.";

		String txt2String="Call 211 to register with the State of Texas Emergency Assistance Registry if you dont have access to transportation, or have an access and functional need that might keep you from quickly evacuating.";	
		// Bounds of the "211" number inside each text, made clickable below
		final int txt1NumberStart=txt1String.indexOf("2");
		// "1 " marks the last digit of "211". In txt1String this gives txt1NumberStart=0,
		// txt1NumberLast=2, a span of 0..3. In txt2String it gives txt2NumberStart=5,
		// txt2NumberLast=7, a span of 5..8. Any earlier '2' or "1 " added to a text would move
		// the span.
		final int txt1NumberLast=txt1String.indexOf("1 ");
		final int txt2NumberStart=txt2String.indexOf("2");
		final int txt2NumberLast=txt2String.indexOf("1 ");
		// LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
		// draw but never fire.
		txt1.setMovementMethod(LinkMovementMethod.getInstance());
		// SPANNABLE makes getText() return a Spannable, which the casts below depend on.
		txt1.setText(txt1String, TextView.BufferType.SPANNABLE);
		txt2.setMovementMethod(LinkMovementMethod.getInstance());
		txt2.setText(txt2String, TextView.BufferType.SPANNABLE);

		Spannable txt1Spannable = (Spannable)txt1.getText();
		Spannable txt2Spannable = (Spannable)txt2.getText();
		// One span instance is attached to both texts, so a tap on either number opens the same
		// dialog.
		ClickableSpan myClickableSpan = new ClickableSpan(){

			@Override
			public void onClick(View widget) {
				final AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());

				adb.setMessage("211");
				adb.setPositiveButton("Call",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Intent callIntent = new Intent(Intent.ACTION_CALL);
						// Integer 211 is concatenated, giving the URI "tel:211". ACTION_CALL dials
						// at once and needs the CALL_PHONE permission.
						callIntent.setData(Uri.parse("tel:"+211));
						startActivity(callIntent);
					}
				});

				adb.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});
				AlertDialog alert = adb.create();
					alert.show();
			}
		};

		// setSpan's end is exclusive, so the index of the last digit is incremented to include it.
		txt1Spannable.setSpan(myClickableSpan, txt1NumberStart, txt1NumberLast+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt2Spannable.setSpan(myClickableSpan, txt2NumberStart, txt2NumberLast+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		// Index 0 and 1 of the array are not used here; the first two texts come from the literals
		// above.
		txt3.setText(txtarr[2]);
		txt4.setText(txtarr[3]);
		return v;
	}

}
