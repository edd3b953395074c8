/*
 * Checks navigation from the splash screen through home into the tab screen. Each home button must
 * open TabscreenActivity on its named tab, with that tab's root fragment in the tab content and
 * its title in the shared header. Switching tabs must drop a screen pushed on a tab and show its
 * root again. Screens does the launching and waiting, and shown reads the fragment in the tab
 * content.
 */
package com.talnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.talnovo.buildakit.FragmentBuildaKit;
import com.talnovo.makeaplan.MakeAPlanFragment;
import com.talnovo.stayinformed.FragmentStayInformed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeWhoseButtonsOpenEachTabAtItsRoot() throws Exception {
		Activity home = Screens.startFromSplash();
		assertTrue(home instanceof HomeScreenTalnoVo);

		// Each row holds the button label, the expected tab tag and the expected header; roots
		// holds the matching root fragment class at the same index.
		String[][] tabs = { { "Make a Plan", "MAKEAPLAN", "Make a Plan" }, { "Build a Kit", "BUILD_A_KIT", "Build a Kit" },
				{ "Stay Informed", "STAY_INFORMED", "Stay Informed" } };
		Class<?>[] roots = { MakeAPlanFragment.class, FragmentBuildaKit.class, FragmentStayInformed.class };
		for (int i = 0; i < tabs.length; i++) {
			// The same home activity is pressed on each pass; press takes the activity that home
			// asked for after this click.
			Activity tab = Screens.press(home, tabs[i][0]);
			assertTrue(tab instanceof TabscreenActivity);
			assertEquals(tabs[i][1], ((TabHost) tab.findViewById(android.R.id.tabhost)).getCurrentTabTag());
			Fragment shown = shown((FragmentActivity) tab);
			assertNotNull(shown);
			assertEquals(roots[i], shown.getClass());
			assertEquals(tabs[i][2], TabscreenActivity.headerText.getText().toString());
		}
	}

	@Test
	public void switchingTabsReturnsTheTabToItsRootScreen() throws Exception {
		FragmentActivity tab = (FragmentActivity) Screens.press(Screens.startFromSplash(), "Make a Plan");
		// Clicks the view with id 0 on the Make a Plan root, which the next line expects to push
		// the CONTACTLIST_TYPE_A fragment.
		tab.findViewById(0).performClick();
		Screens.idle();
		assertEquals("CONTACTLIST_TYPE_A", shown(tab).getTag());

		TabWidget tabs = ((TabHost) tab.findViewById(android.R.id.tabhost)).getTabWidget();
		// Tab view 2 opens Build a Kit and tab view 1 Make a Plan, as the fragments checked after
		// each click show.
		tabs.getChildTabViewAt(2).performClick();
		Screens.idle();
		assertEquals(FragmentBuildaKit.class, shown(tab).getClass());
		tabs.getChildTabViewAt(1).performClick();
		Screens.idle();
		assertEquals(MakeAPlanFragment.class, shown(tab).getClass());
		assertEquals("Make a Plan", TabscreenActivity.headerText.getText().toString());
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}
}
