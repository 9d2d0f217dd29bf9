/*
 * Performance variant that raises saddle height to 0.885 × inseam, cuts saddle setback by 3%
 * before rounding down, uses the corrected stem values as they are, and adds half of deltaTopTube
 * to the top tube.
 */
package org.fennono.android.smb.model.bike;

import org.fennono.android.smb.model.RiderInfo;

public class RoadsterPerformance extends Roadster {

	@Override
	public void calculateHauteurSelleValue(RiderInfo aRider) {
		hauteurSelle = aRider.getInseam() * 0.885;
	}

	@Override
	public void calculateReculSelleValue(RiderInfo aRider) {
		reculSelle = 1.0 * roadsterVectors.reculSelleVector[0] + roadsterVectors.reculSelleVector[1]
				* (aRider.getHeight()+40) + roadsterVectors.reculSelleVector[2]
				* (aRider.getInseam()+40) + roadsterVectors.reculSelleVector[3]
				* (aRider.getSternum()+40) + roadsterVectors.reculSelleVector[4] * aRider.getArms()
				+ roadsterVectors.reculSelleVector[5] * aRider.getShoulders()
				+ roadsterVectors.reculSelleVector[6] * aRider.getFeet();
		// e.g. a model value of 40.6 becomes floor(39.382) = 39.
		reculSelle = Math.floor(reculSelle*0.97);
	}
	
	@Override
	public void calculatePotenceValue(double potenceCorrected){
		potence = potenceCorrected; 
	}
	
	@Override
	public void calculateHauteurPotenceValue(double hauteurPotenceCorrected){
		hauteurPotence = hauteurPotenceCorrected; 
	}
	
	@Override
	public void calculateTopTubeValue(double topTubebase, double deltaTopTube,double deltaTopTubeTB){
		// Adds the half delta where the comfort variant subtracts it; e.g. base 280.4138 and
		// deltaTopTube -15.24 give 272.7938 when deltaTopTubeTB is 0.
		topTube = (topTubebase + deltaTopTubeTB) + deltaTopTube/2;
	}
}
