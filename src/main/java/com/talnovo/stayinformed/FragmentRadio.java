/*
 * Shows a list of two radio streams. The RadioData rows are built once into Globals.RadioList. On
 * each view creation they are wrapped in a new RadioListAdapter, stored in Globals.RadioAdapter.
 * That adapter is attached to the list only when a network connection is active. Otherwise a
 * dialog that cannot be cancelled is shown, and its OK button dismisses it and pops the back
 * stack. The header text is set to "Radio" here and reset to "Stay Informed" on destroy.
 */
package com.talnovo.stayinformed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.utility.RadioData;
import com.talnovo.vo.Globals;

import java.util.ArrayList;

public class FragmentRadio extends Fragment {
	public final static String TAG = "Radio";
	/**
	 * url, brandLogo and brandName are parallel by index. The build loop reads indexes 0 and 1
	 * from each, so every array needs at least two entries.
	 */
	String[] url = {"http://crista-kcms.streamguys1.com/kcmsmobile","http://ktrh-am.akacast.akamaistream.net/7/975/20100/v1/auth.akacast.akamaistream.net/ktrh-am"};
	int[] brandLogo = { R.drawable.radio_1,R.drawable.radio_2};
	String[] brandName = {"www.kuhf.org", "www.ktrh.org" };
	ListView mlistView;
	public  NetworkInfo activeNetworkInfo;
    public  ConnectivityManager connectivityManager;
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.radioscreen, container, false);
	    mlistView =(ListView)v.findViewById(R.id.radiolist);
	   
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Radio");
		Globals.mActivity=getActivity();
		// The list is built once and kept in Globals, so later instances reuse the same rows and
		// their playing state. The adapter is made again for this activity.
		if(Globals.RadioList==null){
			ArrayList<RadioData> radiolist = new ArrayList<>();
			
			for (int i = 0; i < 2; i++) {
				RadioData radio = new RadioData();
				radio.setbrandLogo(brandLogo[i]);
				radio.setbrandName(brandName[i]);
				radio.setUrl(url[i]);
				// Each row starts idle, with the "Listen Now" label and its button status set to
				// false.
				radio.setPlayingStatus("Listen Now");
				radio.buttonStatus(false);
				radiolist.add(radio);
			}
			Globals.RadioList=radiolist;
		}
		// Even when the list is reused, the adapter is rebuilt so that it holds this fragment's
		// current activity.
		Globals.RadioAdapter=new RadioListAdapter(getActivity(), Globals.RadioList);
		
		final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Without a connection the adapter is never attached, so the list stays empty behind the
		// dialog.
		if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
			mlistView.setAdapter(Globals.RadioAdapter);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Internet connection failed").setTitle("Connection Error");
			// Set the ok button listeners
			builder.setCancelable(false);
			builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					// Popping the back stack leaves this screen, since no stream can be played
					// offline. It only has an effect if this fragment's transaction was added to
					// the back stack.
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}

		return v;
	}
  
	@Override
	public void onActivityCreated( Bundle savedInstanceState)  {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Runs after the base class teardown and restores the shared header text that onCreateView set
	 * to "Radio".
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Stay Informed");
	}
	
}
