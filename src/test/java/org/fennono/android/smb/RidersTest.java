/*
 * Drives the Riders tab on a new database that holds only the default rider Tom. The list, add,
 * identity, body and bike views all live in one activity and are switched by visibility, so the
 * helpers find views, type into them and read back what the shared SmbCore stored. Tests cover
 * adding with a mandatory nickname, identity fields toggled between read-only and editable, body
 * measurement checks, each bike's sizes, the refusal for a missing measurement, deletion of
 * checked rows in edit mode, and returning to the list by back key or same-tab tap.
 */
package org.fennono.android.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fennono.android.smb.model.RiderInfo;
import org.fennono.android.smb.ui.ActivityRiders;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Riders tab, run as SMBActivity's tab intent starts it, with the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class RidersTest {

	ActivityRiders riders;

	@Before
	public void newDatabase() {
		// A new SmbCore gives each test a new database with only Tom in it; start() then opens the
		// tab.
		SmbCore.mSmbCore = null;
	}

	void start() {
		riders = SMBActivityTest.startTab(ActivityRiders.class, R.string.tab_riders);
	}

	/**
	 * Builds the row through the adapter with no recycled view, so checks see exactly what the
	 * adapter draws for that rider.
	 */
	View row(int position) {
		ListView list = (ListView) riders.findViewById(R.id.listViewRiders);
		return list.getAdapter().getView(position, null, list);
	}

	void click(int id) {
		riders.findViewById(id).performClick();
	}

	void type(int id, String text) {
		((EditText) riders.findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) riders.findViewById(id)).getText().toString();
	}

	/**
	 * A view the current screen doesn't contain gives null and counts as not shown.
	 */
	boolean shows(int id) {
		View view = riders.findViewById(id);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	void back() {
		// Sends the back key straight to the activity, as the tab host would pass it on.
		riders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	ArrayList<RiderInfo> stored() {
		return SmbCore.instance(riders).getRiderInfoList();
	}

	RiderInfo storedTom() {
		// Looks Tom up again by id, so assertions see the stored row and not the copy in the list.
		return SmbCore.instance(riders).getRiderInfoById(stored().get(0).getId());
	}

	@Test
	public void firstStartListsTomWithHisFullName() {
		start();
		assertEquals(1, ((ListView) riders.findViewById(R.id.listViewRiders)).getCount());
		assertEquals("Tom", ((TextView) row(0).findViewById(R.id.rider_profile)).getText().toString());
		assertEquals("Thomas Champion",
				((TextView) row(0).findViewById(R.id.rider_full_name)).getText().toString());
	}

	@Test
	public void addAsksANicknameThenStoresTheRider() {
		start();
		click(R.id.ridersAddButton);
		// A nickname of only spaces counts as empty: the save is refused with a toast and the add
		// view stays.
		type(R.id.addRiderProfileName, "  ");
		click(R.id.addRiderSaveButton);
		assertEquals(riders.getString(R.string.ANicknameIsMandatory), ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.rider_add));

		type(R.id.addRiderProfileName, "Ann");
		click(R.id.addRiderSaveButton);
		// A saved nickname leads straight to the identity view with its fields already editable;
		// menEditButton saves them and menRidersButton returns to the list.
		assertTrue(shows(R.id.rider_men));
		assertTrue(riders.findViewById(R.id.menEditTextFisrtName).isFocusable());
		type(R.id.menEditTextFisrtName, "Anne");
		type(R.id.menEditTextLastName, "Rider");
		type(R.id.menEditTextEmail, "anne@example.com");
		click(R.id.menEditButton);
		click(R.id.menRidersButton);

		assertTrue(shows(R.id.riders_list));
		assertEquals(2, ((ListView) riders.findViewById(R.id.listViewRiders)).getCount());
		RiderInfo ann = stored().get(1);
		assertEquals("Ann", ann.getProfile());
		assertEquals("Anne Rider", ann.getFullName());
		assertEquals("anne@example.com", ann.getEmail());
		// Ann has no measurements yet, so every one is still -1.
		assertTrue(ann.hasMissingValue());
	}

	@Test
	public void identityOpensReadOnlyAndSavesEditsEvenWithAMalformedEmail() {
		start();
		row(0).findViewById(R.id.imageViewRider).performClick();
		assertTrue(shows(R.id.rider_men));
		assertEquals("Tom", text(R.id.menTextView));
		assertEquals("Thomas", text(R.id.menEditTextFisrtName));
		// The identity view opens read-only; its fields only take focus after the edit button is
		// pressed.
		assertFalse(riders.findViewById(R.id.menEditTextFisrtName).isFocusable());

		click(R.id.menEditButton);
		assertTrue(riders.findViewById(R.id.menEditTextFisrtName).isFocusable());
		type(R.id.menEditTextFisrtName, "Tommy");
		type(R.id.menEditTextEmail, "tom.example.com");
		// The second press saves and leaves edit mode; the malformed email only raises a toast,
		// and the first name and email are still stored.
		click(R.id.menEditButton);

		assertEquals(riders.getString(R.string.EmailSentenceMalformed), ShadowToast.getTextOfLatestToast());
		assertFalse(riders.findViewById(R.id.menEditTextFisrtName).isFocusable());
		assertEquals("Tommy", storedTom().getFirstName());
		assertEquals("tom.example.com", storedTom().getEmail());
	}

	void openTomsBody() {
		row(0).findViewById(R.id.imageViewRider).performClick();
		click(R.id.menBodyButton);
	}

	@Test
	public void bodyShowsAndSavesTheMeasurements() {
		start();
		openTomsBody();
		assertTrue(shows(R.id.rider_body));
		assertEquals("1760", text(R.id.editTextHeight));
		assertEquals("250", text(R.id.editTextFeet));

		// The first press of the done button starts editing, the second one saves.
		click(R.id.bodyEditDoneButton);
		type(R.id.editTextHeight, "1800");
		type(R.id.editTextInseam, "860");
		click(R.id.bodyEditDoneButton);
		assertEquals(1800, storedTom().getHeight());
		assertEquals(860, storedTom().getInseam());
		assertEquals(640, storedTom().getArms());
	}

	@Test
	public void bodyWarnsOfAMissingValueAndRefusesANonInteger() {
		start();
		openTomsBody();
		click(R.id.bodyEditDoneButton);
		type(R.id.editTextArms, "");
		type(R.id.editTextHeight, "1800");
		click(R.id.bodyEditDoneButton);
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast starts with the MissingValue text and names the empty field.
		assertTrue(toast, toast.startsWith(riders.getString(R.string.MissingValue)));
		assertTrue(toast, toast.contains(riders.getString(R.string.Arms)));
		// The other fields are saved all the same; the empty one keeps its stored value.
		assertEquals(1800, storedTom().getHeight());
		assertEquals(640, storedTom().getArms());

		click(R.id.bodyEditDoneButton);
		type(R.id.editTextArms, "650");
		type(R.id.editTextHeight, "1850");
		// One non-integer value refuses the whole save: neither height 1850 nor arms 650 is
		// stored, so 1800 and 640 remain.
		type(R.id.editTextSternum, "14.5");
		click(R.id.bodyEditDoneButton);
		toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("only integer values"));
		assertTrue(toast, toast.contains(riders.getString(R.string.Sternum)));
		assertEquals(1800, storedTom().getHeight());
		assertEquals(640, storedTom().getArms());
	}

	/** Taps a bike button and checks the sizes shown, in the order of the bike view's rows. */
	void checkBike(int button, String name, String frame, String topTube, String stemLength,
			String stemHeight, String crank, String saddleHeight, String setback) {
		click(button);
		assertTrue(shows(R.id.rider_bike));
		assertEquals(name, text(R.id.bikeTextView));
		assertEquals(frame, text(R.id.frame_size));
		assertEquals(topTube, text(R.id.top_tube));
		assertEquals(stemLength, text(R.id.stem_length));
		// Stem height is checked through its parent row, which turns INVISIBLE for bikes that have
		// no stem height.
		View stemHeightRow = (View) riders.findViewById(R.id.stem_height).getParent();
		if (stemHeight == null) {
			assertEquals(View.INVISIBLE, stemHeightRow.getVisibility());
		} else {
			assertEquals(View.VISIBLE, stemHeightRow.getVisibility());
			assertEquals(stemHeight, text(R.id.stem_height));
		}
		assertEquals(crank, text(R.id.crank_length));
		assertEquals(saddleHeight, text(R.id.saddle_height));
		assertEquals(setback, text(R.id.saddle_setback));
		// bikeButton leads back to the bike selection view.
		click(R.id.bikeButton);
		assertTrue(shows(R.id.rider_bike_selection));
	}

	@Test
	public void bikeSelectionShowsEachBikesSizes() {
		start();
		row(0).findViewById(R.id.imageViewBike).performClick();
		assertTrue(shows(R.id.rider_bike_selection));
		assertEquals("Bikes for Tom", text(R.id.bikeSelectionTextView));

		// Expected sizes for Tom's stored measurements: the two mountain bikes have no stem
		// height, the two road bikes do.
		checkBike(R.id.buttonAllMountain, "All Mountain", "462", "597", "74", null, "175", "738", "194");
		checkBike(R.id.buttonXCountry, "XCountry", "472", "600", "96", null, "175", "738", "200");
		checkBike(R.id.buttonConfort, "Comfort", "545", "552", "90", "70", "172.5", "739", "206");
		checkBike(R.id.buttonPerformance, "Performance", "545", "556", "97", "78", "172.5", "743", "200");
	}

	@Test
	public void aRiderWithAMissingMeasurementGetsNoBikes() {
		start();
		// Kim is stored with every measurement at -1; the same-tab tap rebuilds the list so she
		// appears as row 1.
		SmbCore.instance(riders).insertOrUpdateRiderInfo(new RiderInfo("Kid", "Kim", "Small", null));
		riders.onSameTabClick();

		row(1).findViewById(R.id.imageViewBike).performClick();
		// The calculation is refused with a toast and the screen stays on the list.
		assertEquals(riders.getString(R.string.CalculationProblemText), ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.riders_list));
		assertFalse(shows(R.id.rider_bike_selection));
	}

	@Test
	public void editThenCheckedRowsAreDeleted() {
		start();
		SmbCore.instance(riders).insertOrUpdateRiderInfo(new RiderInfo("Kid", "Kim", "Small", null));
		riders.onSameTabClick();
		// Delete checkboxes are hidden outside edit mode.
		assertEquals(View.INVISIBLE, row(1).findViewById(R.id.checkBoxDel).getVisibility());

		click(R.id.ridersEditButton);
		// Adding is disabled while edit mode is on.
		assertFalse(riders.findViewById(R.id.ridersAddButton).isEnabled());
		View kid = row(1);
		assertEquals(View.VISIBLE, kid.findViewById(R.id.checkBoxDel).getVisibility());
		kid.findViewById(R.id.checkBoxDel).performClick();
		// A row built again, as on scrolling, shows the rider still checked.
		assertTrue(((CheckBox) row(1).findViewById(R.id.checkBoxDel)).isChecked());
		// Leaving edit mode deletes every checked rider from the database and the list, and
		// enables adding again.
		click(R.id.ridersEditButton);

		assertEquals(1, stored().size());
		assertEquals("Tom", stored().get(0).getProfile());
		assertEquals(1, ((ListView) riders.findViewById(R.id.listViewRiders)).getCount());
		assertTrue(riders.findViewById(R.id.ridersAddButton).isEnabled());
	}

	@Test
	public void backKeyAndSameTabTapReturnToTheList() {
		start();
		row(0).findViewById(R.id.imageViewBike).performClick();
		click(R.id.buttonConfort);
		// Back goes up one level at a time: bike view to selection, then selection to list.
		back();
		assertTrue(shows(R.id.rider_bike_selection));
		back();
		assertTrue(shows(R.id.riders_list));

		click(R.id.ridersAddButton);
		back();
		assertTrue(shows(R.id.riders_list));

		openTomsBody();
		back();
		assertTrue(shows(R.id.riders_list));

		row(0).findViewById(R.id.imageViewRider).performClick();
		back();
		assertTrue(shows(R.id.riders_list));

		row(0).findViewById(R.id.imageViewRider).performClick();
		// A same-tab tap returns to the list from any sub-view, here the identity view.
		riders.onSameTabClick();
		assertTrue(shows(R.id.riders_list));
		assertFalse(shows(R.id.rider_men));
	}
}
