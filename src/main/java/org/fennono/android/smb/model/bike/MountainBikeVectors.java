/*
 * Holds the two seven-coefficient sets read by MTB: index 0 is the constant term, and indexes 1 to
 * 6 multiply height, inseam, sternum, arms, shoulders and feet in that order. The constructor
 * fills both arrays.
 */
package org.fennono.android.smb.model.bike;

public class MountainBikeVectors {
	
	double[] manivelleVector = new double[7];
	double[] reculSelleVector = new double[7];
	
	public MountainBikeVectors() {
		setManivelleVector();
		setReculSelleVector();
	}
	
	public  void setManivelleVector () {
		manivelleVector[0] = 122.992824273162 ;
		manivelleVector[1] = -0.00101443039015572;
		manivelleVector[2] = 0.0578690722072743;
		manivelleVector[3] = 0.0008123021177877;
		manivelleVector[4] = -0.00216394071445461;
		manivelleVector[5] = -0.00598341940969633;
		manivelleVector[6] = 0.0157905781521989;
	}
	
	public void setReculSelleVector () {
		reculSelleVector[0] = -48.934025107547 ;
		reculSelleVector[1] = 0.00154957764135657;
		reculSelleVector[2] = .283581185476385;
		reculSelleVector[3] = 0.00729335354605469;
		reculSelleVector[4] = -0.005128221263258;
		reculSelleVector[5] = -0.000443373134411576;
		reculSelleVector[6] = -0.018626195814955;
	}
}
