package com.talnovo.utility;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view: the screens themselves are fragments added to the tab content.
 */
public class TabContentSpec implements TabHost.TabContentFactory {

	private final Context mContext;

	public TabContentSpec(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(mContext);
	}
}
