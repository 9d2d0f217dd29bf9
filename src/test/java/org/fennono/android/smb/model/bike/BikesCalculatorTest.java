/*
 * Tests the bike calculator by building one fixed rider, running calculateAllBikes and checking
 * each bike stored under its key against values worked out by hand. Further tests drive crank
 * snapping and MTB flooring directly, by setting fields and calling the tuning and MTB methods on
 * single bike objects.
 */
package org.fennono.android.smb.model.bike;

import static org.junit.Assert.assertEquals;

import org.fennono.android.smb.model.RiderInfo;
import org.junit.Test;

/** Bike sizes for DbManager's default rider, worked out by hand from the formulas. */
public class BikesCalculatorTest {

	/**
	 * Expected values mix floored integers with unrounded products such as 840 * 0.88 = 739.2, so
	 * doubles are compared within this tolerance.
	 */
	static final double DELTA = 1e-6;

	/**
	 * A new rider is built on each call, so a test that changes the inseam leaves the other tests'
	 * rider untouched.
	 */
	static RiderInfo tom() {
		RiderInfo tom = new RiderInfo("Tom", "Thomas", "Champion", null);
		tom.setHeight(1760);
		tom.setShoulders(430);
		tom.setArms(640);
		tom.setSternum(1500);
		tom.setInseam(840);
		tom.setFeet(250);
		return tom;
	}

	/**
	 * Arguments follow the getter order: getTailleCadre, getTopTube, getPotence,
	 * getHauteurPotence, getManivelle, getHauteurSelle, getReculSelle.
	 */
	static void check(BikeResult bike, String type, String category, double frame, double topTube,
			double stemLength, double stemHeight, double crank, double saddleHeight, double setback) {
		assertEquals(type, bike.getType());
		assertEquals(category, bike.getCategory());
		assertEquals(frame, bike.getTailleCadre(), DELTA);
		assertEquals(topTube, bike.getTopTube(), DELTA);
		assertEquals(stemLength, bike.getPotence(), DELTA);
		assertEquals(stemHeight, bike.getHauteurPotence(), DELTA);
		assertEquals(crank, bike.getManivelle(), DELTA);
		assertEquals(saddleHeight, bike.getHauteurSelle(), DELTA);
		assertEquals(setback, bike.getReculSelle(), DELTA);
	}

	@Test
	public void fourBikesForOneRider() {
		BikesCalculator calculator = new BikesCalculator();
		calculator.calculateAllBikes(tom());
		assertEquals(4, calculator.bikesDict.size());

		// MTB crank 173.33 before snapping; frame floor(840*0.562*48/49); saddle floor(840*0.879);
		// setback floor(206.57*0.94).
		check(calculator.bikesDict.get("mtbAllMountain"), "MTB", "All Mountain", 462,
				((462 * 0.58968 + 321.6455) + (840 * 0.562 * 0.58968 + 321.6455)) / 2,
				-79.3091 + 840 * 0.562 * 0.32536, 0, 175, 738, 194);
		// Frame floor(840*0.562); setback floor(206.57*0.97).
		check(calculator.bikesDict.get("mtbXCountry"), "MTB", "XCountry", 472, 321.6455 + 0.58968 * 472,
				-11.9952 + 840 * 0.562 * 0.22815, 0, 175, 738, 200);
		// Road crank 171.33 snaps to 172.5; frame floor((534.25 + 546) / 2 + 5) = 545; setback
		// floor(206.57), and floor(206.57*0.97) for performance.
		double stemBase = -98.1159 + 0.3587 * 545;
		// Both roadster categories share this literal base, and the comfort bike expects 0.9 of
		// it.
		double stemHeightBase = 78.0821128605876;
		double topTubeBase = 247.244 + 0.5622 * 545;
		// With frame 545 this is -17.6 + 21.8 = 4.2, so comfort expects a top tube 2.1 below the
		// base of 553.643 and performance 2.1 above it.
		double deltaTopTube = -17.6 + 0.04 * 545;
		check(calculator.bikesDict.get("roadsterConfort"), "Roadster", "Comfort", 545,
				topTubeBase - deltaTopTube / 2, 0.92 * stemBase, 0.9 * stemHeightBase, 172.5, 840 * 0.88, 206);
		check(calculator.bikesDict.get("roadsterPerformance"), "Roadster", "Performance", 545,
				topTubeBase + deltaTopTube / 2, stemBase, stemHeightBase, 172.5, 840 * 0.885, 200);
	}

	@Test
	public void roadCrankSnapsToTheNearestStandardLengthAndTiesToTheShorter() {
		Roadster roadster = new Roadster();
		// The ties rule shows at 168.75, midway between 167.5 and 170, which goes to 167.5. Raw
		// values outside the range clamp to 165 and 175.
		double[][] rawToSnapped = { { 150, 165 }, { 166.2, 165 }, { 168.75, 167.5 }, { 171.1, 170 },
				{ 173.8, 175 }, { 190, 175 } };
		for (double[] pair : rawToSnapped) {
			// tuneManivelleValue reads and overwrites manivelle in place, so each raw value is set
			// before the call.
			roadster.manivelle = pair[0];
			roadster.tuneManivelleValue();
			assertEquals("raw " + pair[0], pair[1], roadster.manivelle, DELTA);
		}
	}

	@Test
	public void mtbCrankSnapsTo170Below171Point25ElseTo175() {
		MTB mtb = new MTB();
		// 171.25 is the boundary: just below it snaps to 170, and at it to 175.
		mtb.manivelle = 171.24;
		mtb.tuneManivelleValue();
		assertEquals(170, mtb.manivelle, DELTA);
		mtb.manivelle = 171.25;
		mtb.tuneManivelleValue();
		assertEquals(175, mtb.manivelle, DELTA);
	}

	@Test
	public void mtbFrameAndSaddleHeightAreFlooredNotRounded() {
		RiderInfo rider = tom();
		// 839 makes both products' fractions exceed one half, so flooring and rounding give
		// different results.
		rider.setInseam(839);
		// 839*0.562*48/49 = 461.90 and 839*0.879 = 737.48: both floor, where rounding would give 462.
		AllMountain allMountain = new AllMountain();
		allMountain.calculateMTBValues(rider);
		assertEquals(461, allMountain.tailleCadre, DELTA);
		assertEquals(737, allMountain.hauteurSelle, DELTA);
		// 839*0.562 = 471.52.
		XCountry xcountry = new XCountry();
		xcountry.calculateMTBValues(rider);
		assertEquals(471, xcountry.tailleCadre, DELTA);
	}
}
