/*
 * All Mountain sizing that keeps MTB's saddle-height formula and step order unchanged, so for a
 * given rider its results equal the base MTB sequence.
 */
package org.fennono.android.smb.model.bike;

import org.fennono.android.smb.model.RiderInfo;

public class AllMountain extends MTB {
	MountainBikeVectors mountainBikeVectors;
	
	public AllMountain () {}
	@Override
	public void calculateHauteurSelleValue(RiderInfo aRider) {
		hauteurSelle = Math.floor(aRider.getInseam()*0.879);
	}
	
	@Override
	public void calculateMTBValues (RiderInfo aRider) {
		calculateManivelleValue(aRider);
		calculateTailleCadreValue(aRider);
		tuneManivelleValue();
		calculateHauteurSelleValue(aRider);
		calculateReculSelleValue(aRider);
		calculatePotenceValue(aRider);
		calculateTopTubeValue(aRider);
	}
}
