/*
 * Holds fixed regression coefficients for the road-bike fit models, one seven-entry array per
 * dimension. The constructor allocates every array before calling the setters, because each setter
 * writes into an existing array. The setters do not depend on one another, so their order does not
 * matter. The fields are package-private and are read directly by Roadster and its subclasses in
 * this package.
 */
package org.fennono.android.smb.model.bike;

public class RoadsterVectors {
	double[] manivelleVector;
	double[] hauteurSelleVector;
	double[] tailleCadreVector;
	double[] reculSelleVector;
	double[] hauteurPotenceVector;

	public RoadsterVectors() {
		
		// Seven slots each: an intercept plus six measurement weights.
		manivelleVector = new double[7];
		hauteurSelleVector = new double[7];
		tailleCadreVector = new double[7];
		reculSelleVector = new double[7];
		hauteurPotenceVector = new double[7];
		
		setTailleCadreVector();
		setManivelleVector();
		setHauteurSelleVector();
		setHauteurPotenceVector();
		setReculSelleVector();
		
	}

	/**
	 * Index 0 is an intercept that Roadster adds as is; the other six entries multiply the rider
	 * measurements in the order height, inseam, sternum, arms, shoulders, feet.
	 */
	public void setTailleCadreVector() {
		tailleCadreVector[0] = -124.176678120565;
		tailleCadreVector[1] = -0.000893053975985354;
		tailleCadreVector[2] = 0.731220927276405;
		tailleCadreVector[3] = 0.0288986257004146;
		tailleCadreVector[4] = -0.0119395070561886;
		tailleCadreVector[5] = -0.0253276887051315;
		tailleCadreVector[6] = -0.0376470678074193;
	}

	public void setManivelleVector() {
		manivelleVector[0] = 120.992824273162;
		manivelleVector[1] = -0.00101443039015572;
		manivelleVector[2] = 0.0578690722072743;
		manivelleVector[3] = 0.0008123021177877;
		manivelleVector[4] = -0.00216394071445461;
		manivelleVector[5] = -0.00598341940969633;
		manivelleVector[6] = 0.0157905781521989;
	}

	public void setHauteurSelleVector() {
		hauteurSelleVector[0] = -167.209273341999;
		hauteurSelleVector[1] = -0.00992544601255619;
		hauteurSelleVector[2] = 1.0003500650486;
		hauteurSelleVector[3] = 0.0408078714908405;
		hauteurSelleVector[4] = -0.0137302437920754;
		hauteurSelleVector[5] = -0.0188767258476139;
		hauteurSelleVector[6] = -0.0522790556767326;
	}
	
	public void setHauteurPotenceVector() {
		hauteurPotenceVector[0] = -1.97168744074069;
		hauteurPotenceVector[1] = -0.0021112670527581;
		hauteurPotenceVector[2] = 0.0907061157145712;
		hauteurPotenceVector[3] = 0.00682227710586376;
		hauteurPotenceVector[4] = -0.00303839153453542;
		hauteurPotenceVector[5] = -0.0161471365850331;
		hauteurPotenceVector[6] = 0.00965692695242769;
	}
	
	public void setReculSelleVector() {
		reculSelleVector[0] = -48.934025107547;
		reculSelleVector[1] = 0.00154957764135657;
		reculSelleVector[2] = 0.283581185476385;
		reculSelleVector[3] = 0.00729335354605469;
		reculSelleVector[4] = -0.005128221263258;
		reculSelleVector[5] = -0.000443373134411576;
		reculSelleVector[6] = -0.018626195814955;
	}
}
