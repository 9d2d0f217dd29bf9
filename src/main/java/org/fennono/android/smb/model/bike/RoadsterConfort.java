/*
 * Comfort variant that shortens the stem to 92% and its height to 90%, and subtracts half of
 * deltaTopTube from the top tube, e.g. 280.4138 + 0 − (−15.24 / 2) = 288.0338.
 */
package org.fennono.android.smb.model.bike;

public class RoadsterConfort extends Roadster {

	@Override
	public void calculatePotenceValue(double potenceCorrected) {
		potence = 0.92 * potenceCorrected;
	}

	@Override
	public void calculateHauteurPotenceValue(double hauteurPotenceCorrected) {
		hauteurPotence = 0.9*hauteurPotenceCorrected;
	}

	@Override
	public void calculateTopTubeValue(double topTubebase, double deltaTopTube,
			double deltaTopTubeTB) {
		topTube = (topTubebase + deltaTopTubeTB) - deltaTopTube/2 ;
	}
}
