/*
 * Checks that SMBActivity builds four tabs whose intents start the right activities on their first
 * screens, and provides the startTab and shown helpers that the other tab tests call. startTab
 * finds a tab spec by the activity's simple class name, checks its indicator label and the
 * intent's component, then builds and sets up that activity from the same intent, so each tab test
 * runs its activity as the tab host would start it.
 */
package org.fennono.android.smb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;

import org.fennono.android.smb.ui.ActivityHelp;
import org.fennono.android.smb.ui.ActivityHome;
import org.fennono.android.smb.ui.ActivityRiders;
import org.fennono.android.smb.ui.ActivityXtra;
import org.fennono.android.smb.ui.SMBActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: SMBActivity's four tabs, each starting its activity's screen. */
@RunWith(RobolectricTestRunner.class)
public class SMBActivityTest {

	@Before
	public void newDatabase() {
		// A new SmbCore means a new database, so the riders list below holds only the default
		// rider.
		SmbCore.mSmbCore = null;
	}

	/** Starts the tab activity that SMBActivity's spec for tabClass names, and checks its label. */
	static <T extends Activity> T startTab(Class<T> tabClass, int label) {
		// setup() takes the activity through create, start and resume, so the tab host has its
		// tabs.
		SMBActivity smb = Robolectric.buildActivity(SMBActivity.class).setup().get();
		return startTab(smb, tabClass, label);
	}

	static <T extends Activity> T startTab(SMBActivity smb, Class<T> tabClass, int label) {
		// Tabs are tagged with their activity's simple class name; an unknown tag finds no spec
		// and the test fails.
		TabHost.TabSpec spec = shadowOf(smb.getTabHost()).getSpecByTag(tabClass.getSimpleName());
		// Each tab's indicator must show the given label string.
		assertEquals(smb.getString(label), shadowOf(spec).getIndicatorLabel());
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(tabClass.getName(), intent.getComponent().getClassName());
		// The tab's activity is built on its own from the spec's intent, then set up the same way.
		return Robolectric.buildActivity(tabClass, intent).setup().get();
	}

	/** Views of the activity's screen that show the given text. */
	static ArrayList<View> shown(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the string, ignoring case.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
				View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	@Test
	public void startsWithFourTabsEachShowingItsScreen() {
		SMBActivity smb = Robolectric.buildActivity(SMBActivity.class).setup().get();

		ActivityHome home = startTab(smb, ActivityHome.class, R.string.tab_home);
		// Exactly one view must show each text; shown twice or not at all both fail.
		assertEquals(1, shown(home, R.string.homeTopText).size());
		assertEquals(1, shown(home, R.string.homeExportText).size());

		ActivityRiders riders = startTab(smb, ActivityRiders.class, R.string.tab_riders);
		ListView list = (ListView) riders.findViewById(R.id.listViewRiders);
		assertEquals(View.VISIBLE, riders.findViewById(R.id.riders_list).getVisibility());
		assertEquals(1, list.getAdapter().getCount());

		ActivityHelp help = startTab(smb, ActivityHelp.class, R.string.tab_help);
		assertEquals(View.VISIBLE, help.findViewById(R.id.buttonPan).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.eltWebView).getVisibility());
		assertEquals(1, shown(help, R.string.Disclaimer).size());

		ActivityXtra xtra = startTab(smb, ActivityXtra.class, R.string.tab_extra);
		assertEquals(View.VISIBLE, xtra.findViewById(R.id.buttonPan).getVisibility());
		assertEquals(View.GONE, xtra.findViewById(R.id.sendYourResultPan).getVisibility());
		assertEquals(1, shown(xtra, R.string.RateYourApplication).size());
	}
}
