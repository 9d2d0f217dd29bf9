/*
 * Drives the Xtra tab as the tab host would start it, on a new database holding only Tom. Buttons
 * open panels in the same activity or hand intents on, which Robolectric records; chosen() pops
 * the next one, checks it is a chooser with the expected title and returns the intent it wraps.
 * Tests cover mailing results for the bikes whose toggle is on, the prompt to choose a rider
 * first, the partner and social pages in the web view, feedback and recommendation mails, the
 * store page, and returning to the menu.
 */
package org.fennono.android.smb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.fennono.android.smb.ui.ActivityXtra;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Xtra tab, run as SMBActivity's tab intent starts it; Robolectric records the intents it hands on. */
@RunWith(RobolectricTestRunner.class)
public class XtraTest {

	ActivityXtra xtra;

	@Before
	public void startXtra() {
		// Dropping the singleton gives a new database, so chooseTom finds exactly one rider.
		SmbCore.mSmbCore = null;
		xtra = SMBActivityTest.startTab(ActivityXtra.class, R.string.tab_extra);
	}

	void click(int id) {
		xtra.findViewById(id).performClick();
	}

	String title() {
		return ((TextView) xtra.findViewById(R.id.xtraTextView)).getText().toString();
	}

	/** The intent that the next chooser hands on. */
	Intent chosen(int chooserTitle) {
		Intent chooser = shadowOf(xtra).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(xtra.getString(chooserTitle), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void checkMenu() {
		// Menu state: title "Xtra", buttons shown, back button INVISIBLE so it keeps its place in
		// the layout.
		assertEquals("Xtra", title());
		assertEquals(View.VISIBLE, xtra.findViewById(R.id.buttonPan).getVisibility());
		assertEquals(View.INVISIBLE, xtra.findViewById(R.id.backButton).getVisibility());
	}

	/** Opens the send-your-results panel and chooses its first rider, the default one. */
	static void chooseTom(ActivityXtra xtra) {
		xtra.findViewById(R.id.buttonSendYourResult).performClick();
		ListView list = (ListView) xtra.findViewById(R.id.listViewRiders);
		assertEquals(1, list.getCount());
		// The list's items are the riders' nicknames.
		assertEquals("Tom", list.getItemAtPosition(0));
		// performItemClick with the built row, its position and id runs the item click listener
		// just as a tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
	}

	@Test
	public void mailYourResultsSendsTheRidersMeasurementsAndChosenBikes() {
		chooseTom(xtra);
		assertEquals(xtra.getString(R.string.SendYourResultsByMail), title());
		assertEquals(View.VISIBLE, xtra.findViewById(R.id.sendYourResultPan).getVisibility());
		((ToggleButton) xtra.findViewById(R.id.toggleButtonRoad)).setChecked(true);
		click(R.id.buttonSendYourResultMail);

		Intent mail = chosen(R.string.SendYourResultsByMail);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("SMB results for Thomas", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("Thomas Champion"));
		assertTrue(text, text.contains("Height : 1760"));
		assertTrue(text, text.contains("Foot : 250"));
		assertTrue(text, text.contains("Performance"));
		assertTrue(text, text.contains("Comfort"));
		assertTrue(text, text.contains("Frame size : 545"));
		// Stem height only appears for road bikes; the MTB mail below has none.
		assertTrue(text, text.contains("Stem height : 78"));
		assertFalse(text, text.contains("All Mountain"));

		((ToggleButton) xtra.findViewById(R.id.toggleButtonRoad)).setChecked(false);
		((ToggleButton) xtra.findViewById(R.id.toggleButtonMTB)).setChecked(true);
		click(R.id.buttonSendYourResultMail);
		// Each click starts a new chooser, so chosen() pops this second one.
		text = chosen(R.string.SendYourResultsByMail).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("All Mountain"));
		assertTrue(text, text.contains("XCountry"));
		// The two mountain bikes get frame sizes 462 and 472 for Tom.
		assertTrue(text, text.contains("Frame size : 462"));
		assertTrue(text, text.contains("Frame size : 472"));
		assertFalse(text, text.contains("Performance"));
		assertFalse(text, text.contains("Stem height"));
	}

	@Test
	public void mailAndPrintAskForARiderUntilOneIsChosen() {
		click(R.id.buttonSendYourResult);
		// Until a rider is chosen, both send buttons only toast and start nothing.
		for (int button : new int[] { R.id.buttonSendYourResultMail, R.id.buttonSendYourResultPrint }) {
			click(button);
			assertEquals(xtra.getString(R.string.SelectionProblem), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(xtra).getNextStartedActivity());
		}
	}

	@Test
	public void partnersAndSocialPagesOpenInThePartnersPanel() {
		// Each row holds a button id, the title it must show and the URL its web view must load.
		Object[][] pages = { { R.id.buttonPartners, xtra.getString(R.string.DiscoverOurPartners),
				xtra.getString(R.string.DiscoverOurPartnersUrl) },
				{ R.id.buttonJoinUsOnFacebook, xtra.getString(R.string.JoinUsOnFacebook),
						"http://m.facebook.com/pages/ExampleApp/100000000000000" },
				{ R.id.buttonFollowUsOnTwitter, xtra.getString(R.string.FollowUsOnTwitter),
						"http://twitter.com/exampleapp" } };
		for (Object[] page : pages) {
			click((Integer) page[0]);
			assertEquals(page[1], title());
			assertEquals(View.VISIBLE, xtra.findViewById(R.id.PartnersPan).getVisibility());
			// All three pages load in the same partnerWebView.
			assertEquals(page[2], shadowOf((WebView) xtra.findViewById(R.id.partnerWebView)).getLastLoadedUrl());
			click(R.id.backButton);
			checkMenu();
			assertEquals(View.GONE, xtra.findViewById(R.id.PartnersPan).getVisibility());
		}
	}

	@Test
	public void feedbackMailsTheFeedbackAddress() {
		click(R.id.buttonGiveYourFeedBack);
		Intent mail = chosen(R.string.GiveUsYourFeedback);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { xtra.getString(R.string.FeedBackEmail) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(xtra.getString(R.string.GiveUsYourFeedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void recommendSendsTheStoreAddress() {
		click(R.id.buttonRecommandedToAFriend);
		Intent send = chosen(R.string.RecommandedToAFriend);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject carries the store address from resources.
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains(xtra.getString(R.string.ApplicationGooglePlayUrl)));
	}

	@Test
	public void rateOpensTheStorePage() {
		click(R.id.buttonRateYourApplication);
		Intent rate = shadowOf(xtra).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store link is a market URI built on the app's package name.
		assertEquals("market://details?id=org.fennono.android.smb", rate.getDataString());
	}

	@Test
	public void backKeyAndSameTabTapReturnToTheMenu() {
		click(R.id.buttonSendYourResult);
		// onKeyDown must return true, so the key is handled by the tab and the activity stays
		// open.
		assertTrue(xtra.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		checkMenu();
		// Going back also hides the send panel.
		assertEquals(View.GONE, xtra.findViewById(R.id.sendYourResultPan).getVisibility());

		click(R.id.buttonPartners);
		xtra.onSameTabClick();
		checkMenu();
		assertEquals(View.GONE, xtra.findViewById(R.id.PartnersPan).getVisibility());
	}
}
