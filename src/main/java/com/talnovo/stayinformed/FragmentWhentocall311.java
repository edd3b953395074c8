/*
 * Shows the "When to Call 311" screen: it sets the header title, makes the "311" in a fixed first
 * sentence tappable, and fills four more texts from a string array. Tapping the number opens a
 * dialog whose "Call" button places a call to 311, and "Cancel" closes it. onDestroy resets the
 * shared header to "Stay Informed" and hides its right button.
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

public class FragmentWhentocall311 extends Fragment{
	public static final String TAG="fragmentthreeeleven";

	TextView txt1,txt2,txt3,txt4,txt5;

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

		View v=inflater.inflate(R.layout.whentocall311,container,false);

		((TextView) Globals.hView.findViewById(R.id.heddertext))
		.setText("When to Call 311");

		txt1 = (TextView) v.findViewById(R.id.txt1_311);
		txt2 = (TextView) v.findViewById(R.id.txt2_311);
		txt3= (TextView) v.findViewById(R.id.txt3_311);
		txt4 = (TextView) v.findViewById(R.id.txt4_311);
		txt5 = (TextView) v.findViewById(R.id.txt5_311);

		// Indices 1 to 4 are used and index 0 is skipped, so the array needs at least five items.
		txtarr = getResources().getStringArray(R.array.stay_informed_when_to_call_311);

		final String txt1Str="Dial 311 when you need non-emergency help and information in the city of Houston.";
		// Bounds of the "311" number inside the text, made clickable below
		final int numberStart=txt1Str.indexOf("3");
		// In "Dial 311 when…", numberStart=5 and numberLast=7, so the span covers 5..8, which is
		// "311". An earlier '3' or "1 " in the text would shift it.
		final int numberLast=txt1Str.indexOf("1 ");

		// Required so taps reach the ClickableSpan set on this text.
		txt1.setMovementMethod(LinkMovementMethod.getInstance());
		// With SPANNABLE, the cast of getText() to Spannable below succeeds.
		txt1.setText(txt1Str, TextView.BufferType.SPANNABLE);

		Spannable txt1Spannable = (Spannable)txt1.getText();
		// Each tap builds a new dialog from getActivity(), so it must happen while the fragment is
		// attached.
		ClickableSpan myClickableSpan = new ClickableSpan(){

			@Override
			public void onClick(View widget) {
				final AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());

				adb.setMessage("311");
				adb.setPositiveButton("Call",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Intent callIntent = new Intent(Intent.ACTION_CALL);
						// "tel:"+311 yields "tel:311"; ACTION_CALL calls directly and requires the
						// CALL_PHONE permission.
						callIntent.setData(Uri.parse("tel:"+311));
						startActivity(callIntent);
					}
				});

				// Both cancel() and dismiss() are called; dismiss after cancel has no further
				// visible effect.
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

		// The end argument is exclusive, hence numberLast+1 (5..8 covers "311").
		txt1Spannable.setSpan(myClickableSpan, numberStart, numberLast+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt2.setText(txtarr[1]);
		txt3.setText(txtarr[2]);
		txt4.setText(txtarr[3]);
		txt5.setText(txtarr[4]);
		return v;
	}
}
