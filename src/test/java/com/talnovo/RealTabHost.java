package com.talnovo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: lets TabHost run its own code. Robolectric's default shadow keeps the tabs in a
 * list and adds no tab view to the TabWidget, which TabscreenActivity reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab specs' own code too, so that their indicators are made. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
