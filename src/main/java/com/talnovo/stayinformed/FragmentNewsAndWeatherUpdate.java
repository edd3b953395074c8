package com.talnovo.stayinformed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.vo.Globals;

/**
 * The more-information list with other pages: each title in stay_informed_news_and_weather opens
 * the URL at the same index in stay_informed_news_and_weather_url, so both arrays must match in
 * order and length. CustomListAdapter shows the source after "%" in each title.
 */
public class FragmentNewsAndWeatherUpdate extends FragmentMoreInformationOnDisasterPreparation {

	public FragmentNewsAndWeatherUpdate() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((TextView)Globals.hView.findViewById(R.id.heddertext)).setText("News and Weather Updates");
		Resources res = getResources();
		moreinfoarray = res.getStringArray(R.array.stay_informed_news_and_weather);
		urls = res.getStringArray(R.array.stay_informed_news_and_weather_url);
		moreinfolist.setAdapter(new CustomListAdapter(getActivity(),
				R.layout.listitem_news_and_more_info, moreinfoarray));
		return v;
	}

	/**
	 * Opens the page over this list. The header shows the title without the source part that
	 * follows "%".
	 */
	@Override
	public void loadWebView(String url, int position) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		FragmentWebview webview = new FragmentWebview();
		Bundle args = new Bundle();
		args.putString("URL", url);
		args.putString("HeaderOndestroy", "News and Weather Updates");
		args.putString("HeaderOnCreate", moreinfoarray[position].split("%")[0].trim());
		webview.setArguments(args);
		ft.add(android.R.id.tabcontent, webview).addToBackStack("webview");
		ft.commit();
	}
}
