/*
 * Drives the Help tab as the tab host would start it, then clicks topic buttons and checks which
 * panels show. Opening a topic hides the button panel and shows the web view, and the back button,
 * the back key or a same-tab tap must restore the menu state that checkMenu asserts. The topic
 * test also reads each page back from the app's assets and checks that its heading matches the
 * button's label.
 */
package org.fennono.android.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.fennono.android.smb.ui.ActivityHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Help tab, run as SMBActivity's tab intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Prefix that every help page URL must carry; its length is cut off the URL to get the asset
	 * path.
	 */
	static final String ASSETS = "file:///android_asset/";

	ActivityHelp help;

	@Before
	public void startHelp() {
		help = SMBActivityTest.startTab(ActivityHelp.class, R.string.tab_help);
	}

	/**
	 * Menu state: Help title, topic buttons shown, web view gone, and the back button INVISIBLE,
	 * so it is hidden but keeps its place in the layout.
	 */
	void checkMenu() {
		assertEquals(help.getString(R.string.Help), ((TextView) help.findViewById(R.id.helpTextView)).getText().toString());
		assertEquals(View.VISIBLE, help.findViewById(R.id.buttonPan).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.eltWebView).getVisibility());
		assertEquals(View.INVISIBLE, help.findViewById(R.id.backButton).getVisibility());
	}

	/**
	 * Opening any topic must swap the panels: web view shown, button panel gone.
	 */
	void open(int button) {
		help.findViewById(button).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.eltWebView).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.buttonPan).getVisibility());
	}

	@Test
	public void eachTopicLoadsItsShippedPage() throws Exception {
		// Each row pairs a topic button id with the string resource that holds its page URL.
		int[][] topics = { { R.id.buttonDisclaimer, R.string.disclaimerHtml },
				{ R.id.buttonUseSizeMyBike, R.string.part_01Html },
				{ R.id.buttonBodyMeasurments, R.string.part_02Html },
				{ R.id.buttonAjustYourBike, R.string.part_03Html },
				{ R.id.buttonImproveYourPosition, R.string.part_04Html },
				{ R.id.buttonKindOfRiding, R.string.part_05Html } };
		for (int[] topic : topics) {
			open(topic[0]);
			// The page title shown must be the clicked button's own label, which is also the
			// heading looked for in the page.
			String label = ((Button) help.findViewById(topic[0])).getText().toString();
			assertEquals(label, ((TextView) help.findViewById(R.id.helpTextView)).getText().toString());
			String url = help.getString(topic[1]);
			assertEquals(url, shadowOf((WebView) help.findViewById(R.id.eltWebView)).getLastLoadedUrl());

			assertTrue(url, url.startsWith(ASSETS));
			// Cutting the prefix leaves the path relative to the assets root, which is what
			// AssetManager.open expects.
			try (InputStream page = help.getAssets().open(url.substring(ASSETS.length()))) {
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// page as one token.
				String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
				assertTrue(url, html.contains("<h1>" + label + "</h1>"));
			}
			help.findViewById(R.id.backButton).performClick();
			checkMenu();
		}
	}

	@Test
	public void backKeyAndSameTabTapReturnToTheMenu() {
		open(R.id.buttonKindOfRiding);
		// onKeyDown must return true, meaning the tab handled the key itself instead of letting it
		// close the activity.
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		checkMenu();

		open(R.id.buttonDisclaimer);
		help.onSameTabClick();
		checkMenu();
	}
}
