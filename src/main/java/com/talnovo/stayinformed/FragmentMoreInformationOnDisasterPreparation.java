/*
 * Lists disaster preparation topics from a string array resource. When a topic is tapped and the
 * device is online, its URL opens in a web view fragment. Titles and URLs come from two resource
 * arrays matched by list position, so both arrays must line up entry for entry. With no
 * connection, a dialog that cannot be cancelled is shown, and its OK button only dismisses it.
 * While this fragment exists it sets the text of the shared header view held in Globals, and on
 * destroy it restores that text to "Stay Informed".
 */
package com.talnovo.stayinformed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.vo.Globals;

public class FragmentMoreInformationOnDisasterPreparation extends Fragment {
	public static final String TAG = "fragmentmoreinformationondisaterpreparation";
	String[] moreinfoarray;
	ListView moreinfolist;
	/**
	 * Indexed by the same position as moreinfoarray, so it must hold at least as many entries as
	 * the visible list.
	 */
	String urls[];

	public FragmentMoreInformationOnDisasterPreparation() {
	}

	/**
	 * Puts back the header text that the parent screen shows, since onCreateView replaced it.
	 */
	@Override
	public void onDestroy() {
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Stay Informed");
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_moreinformation_on_disaster_preparation,
				container, false);
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("More Information On Disaster..");
		moreinfolist = (ListView) v.findViewById(R.id.listView_more_info);
		Resources res = getResources();
		moreinfoarray = res.getStringArray(R.array.stay_informed_more_info);
		urls = res.getStringArray(R.array.stay_informed_more_info_url);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.listitem_news_and_more_info, R.id.list_item_text,moreinfoarray);
		moreinfolist.setAdapter(adapter);
		moreinfolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no default network, so that case
				// is checked before isConnected.
				if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
					loadWebView(urls[position], position);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Internet connection failed").setTitle("Connection Error");
					// Set the ok button listeners
					builder.setCancelable(false);
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					final AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
		return v;
	}

	/**
	 * The web view gets three arguments: the URL, the tapped title to show as the header while it
	 * is open, and this screen's title to put back when it is destroyed. It is added over the tab
	 * content rather than replacing it, so this list stays underneath. The back stack entry lets
	 * Back remove the web view.
	 */
	public void loadWebView(String url, int position) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentWebview webview = new FragmentWebview();
		Bundle args = new Bundle();
		args.putString("URL", url);
		args.putString("HeaderOndestroy", "More Information On Disaster..");
		// position comes from the click, so it is always a valid index into this array.
		args.putString("HeaderOnCreate", moreinfoarray[position]);
		webview.setArguments(args);
		ft.add(android.R.id.tabcontent, webview).addToBackStack("Radio");
		ft.commit();
	}


}
