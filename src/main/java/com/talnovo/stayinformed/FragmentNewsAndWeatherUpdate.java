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
import android.widget.ListView;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.vo.Globals;

/**
 * Each title in stay_informed_news_and_weather opens the URL at the same index in
 * stay_informed_news_and_weather_url, so both arrays must match in order and length.
 */
public class FragmentNewsAndWeatherUpdate extends Fragment {
	public static final String TAG = "fragmentnewsandweatherupdate";
	String[] newsarray;
	ListView newslist;
	String urls[];

	public FragmentNewsAndWeatherUpdate() {
	}

	@Override
	public void onDestroy() {
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("Stay Informed");
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same screen as the more-information list: one list view.
		View v = inflater.inflate(
				R.layout.fragment_moreinformation_on_disaster_preparation,
				container, false);
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("News and Weather Updates");
		newslist = (ListView) v.findViewById(R.id.listView_more_info);
		Resources res = getResources();
		newsarray = res.getStringArray(R.array.stay_informed_news_and_weather);
		urls = res.getStringArray(R.array.stay_informed_news_and_weather_url);
		CustomListAdapter adapter = new CustomListAdapter(getActivity(),
				R.layout.listitem_news_and_more_info, newsarray);
		newslist.setAdapter(adapter);
		newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
					loadWebView(urls[position], position);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Internet connection failed").setTitle("Connection Error");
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
	 * Opens the page over this list. The header shows the title without the gray source part that
	 * follows "%".
	 */
	public void loadWebView(String urls, int position) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentWebview webview = new FragmentWebview();
		Bundle args = new Bundle();
		args.putString("URL", urls);
		args.putString("HeaderOndestroy", "News and Weather Updates");
		args.putString("HeaderOnCreate", newsarray[position].split("%")[0].trim());
		webview.setArguments(args);
		ft.add(android.R.id.tabcontent, webview).addToBackStack("webview");
		ft.commit();
	}

}
