/*
 * Cross-country variant of MTB that replaces the frame, saddle-setback, stem and top-tube formulas
 * with its own. Frame size is a fixed fraction of the inseam, the stem depends on the inseam
 * alone, and the top tube depends on tailleCadre, so calculateMTBValues must set the frame before
 * the top tube.
 */
package org.fennono.android.smb.model.bike;

import org.fennono.android.smb.model.RiderInfo;

public class XCountry extends MTB {

	@Override
	public void calculateTailleCadreValue(RiderInfo aRider) {
			tailleCadre = Math.floor(aRider.getInseam() * 0.562);
	}

	@Override
	public void calculateReculSelleValue(RiderInfo aRider) {
		reculSelle = 1.0 * mountainBikeVectors.reculSelleVector[0] + mountainBikeVectors.reculSelleVector[1]
				* (aRider.getHeight()+40) + mountainBikeVectors.reculSelleVector[2]
				* (aRider.getInseam()+40) + mountainBikeVectors.reculSelleVector[3]
				* (aRider.getSternum()+40) + mountainBikeVectors.reculSelleVector[4] * aRider.getArms()
				+ mountainBikeVectors.reculSelleVector[5] * aRider.getShoulders()
				+ mountainBikeVectors.reculSelleVector[6] * aRider.getFeet();
		reculSelle = Math.floor(reculSelle*0.97);
	}

	@Override
	public void calculatePotenceValue(RiderInfo aRider) {
		// 0.562 × inseam repeats the frame formula without rounding; e.g. inseam 84 gives -11.9952
		// + 47.208 × 0.22815 ≈ -1.2247.
		potence = -11.9952 +  aRider.getInseam() * 0.562 * 0.22815 ;
	}

	@Override
	public void calculateTopTubeValue(RiderInfo aRider) {
		topTube = 321.6455+ 0.58968*tailleCadre;
	}
	
		
	@Override
	public void calculateMTBValues(RiderInfo aRider) {

		calculateManivelleValue(aRider);
		calculateTailleCadreValue(aRider);
		tuneManivelleValue();
		calculateHauteurSelleValue(aRider);
		calculateReculSelleValue(aRider);
		calculatePotenceValue(aRider);
		calculateTopTubeValue(aRider);

	}

}
