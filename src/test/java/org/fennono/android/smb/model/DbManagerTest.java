/*
 * Tests DbManager directly on the Robolectric test application, where the riders list starts with
 * only the default rider Tom. Insert sets the rider's id and returns the same object; a second
 * call with that id updates the row instead of adding one. Lookups by id and by first and last
 * name return null when nothing matches, a rider without a first name is never stored, and
 * deleting an unknown id changes nothing.
 */
package org.fennono.android.smb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbManager on a new database: the default rider, then insert, update, look-ups and delete. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	DbManager db;

	@Before
	public void newDatabase() {
		db = new DbManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void insertThenUpdateThenLookUpByIdAndByNames() {
		RiderInfo ann = new RiderInfo("Ann", "Anne", "Rider", "anne@example.com");
		ann.setHeight(1650);
		// Insert returns the very object it was given, now holding its new id.
		assertEquals(ann, db.insertOrUpdateRiderInfo(ann));
		int id = ann.getId();
		// The list holds the default rider first, then the new one.
		ArrayList<RiderInfo> riders = db.getRidersList();
		assertEquals(2, riders.size());
		assertEquals("Tom", riders.get(0).getProfile());
		assertEquals("Ann", riders.get(1).getProfile());
		assertEquals(1650, riders.get(1).getHeight());

		ann.setInseam(790);
		ann.setEmail(null);
		db.insertOrUpdateRiderInfo(ann);
		// With an id already set, the call updates that row: the id stays and the count stays at
		// 2.
		assertEquals(id, ann.getId());
		assertEquals(2, db.getRidersList().size());

		RiderInfo byId = db.getRiderInfoById(id);
		assertEquals("Ann", byId.getProfile());
		assertEquals(1650, byId.getHeight());
		assertEquals(790, byId.getInseam());
		// Feet was never set, so it is stored and read back as -1.
		assertEquals(-1, byId.getFeet());
		// A null string is left out of the update, so the stored email stays.
		assertEquals("anne@example.com", byId.getEmail());

		RiderInfo byNames = db.getRiderInfoByName("Anne", "Rider");
		assertEquals(id, byNames.getId());
		assertEquals("Ann", byNames.getProfile());
		assertEquals(790, byNames.getInseam());
		// Both lookups give null when no rider matches.
		assertNull(db.getRiderInfoByName("Anne", "Nobody"));
		assertNull(db.getRiderInfoById(id + 100));
	}

	@Test
	public void insertWithoutAFirstNameStoresNothing() {
		RiderInfo nameless = new RiderInfo();
		nameless.setProfile("Nameless");
		db.insertOrUpdateRiderInfo(nameless);
		// Without a first name nothing is inserted: the id stays -1 and only Tom is listed.
		assertEquals(-1, nameless.getId());
		assertEquals(1, db.getRidersList().size());
	}

	@Test
	public void deleteRemovesOnlyThatRider() {
		RiderInfo ann = db.insertOrUpdateRiderInfo(new RiderInfo("Ann", "Anne", "Rider", null));
		int tomId = db.getRidersList().get(0).getId();
		db.deleteRiderInfo(tomId);
		// Deleting an id that matches no row is not an error and leaves Ann in place.
		db.deleteRiderInfo(tomId + 100);
		ArrayList<RiderInfo> riders = db.getRidersList();
		assertEquals(1, riders.size());
		assertEquals(ann.getId(), riders.get(0).getId());
		assertNull(db.getRiderInfoById(tomId));
	}
}
