/*
 * Computes road-bike fit dimensions from a rider's body measurements and stores them in protected
 * fields. Most values come from linear models whose coefficients live in a RoadsterVectors
 * instance, where height, inseam and sternum are offset by 40 before weighting.
 * calculateRoadsterValues runs the steps in a fixed order because the stem, stem-height and
 * top-tube formulas read tailleCadre, which itself needs tailleCadreOld. The final stem,
 * stem-height and top-tube assignments go through hook methods that do nothing here, so a plain
 * Roadster leaves potence, hauteurPotence and topTube at 0.
 */
package org.fennono.android.smb.model.bike;

import java.util.ArrayList;

import org.fennono.android.smb.model.RiderInfo;

public class Roadster {
	protected double tailleCadre;
	/**
	 * Intermediate frame size from the regression model; it is only used to compute tailleCadre.
	 */
	protected double tailleCadreOld;
	protected double manivelle;
	protected double hauteurSelle;
	protected double reculSelle;
	protected double potence;
	protected double hauteurPotence;
	protected double topTube;

	/**
	 * Each instance builds its own coefficient tables, which the RoadsterVectors constructor
	 * fills.
	 */
	protected RoadsterVectors roadsterVectors = new RoadsterVectors();

	// Snaps the computed crank length to the nearest standard length
	public void tuneManivelleValue() {
		ArrayList<Double> manivelleType = new ArrayList<Double>();
		manivelleType.add(165.0);
		manivelleType.add(167.5);
		manivelleType.add(170.0);
		manivelleType.add(172.5);
		manivelleType.add(175.0);

		double diff = Double.MAX_VALUE;
		// Starts from the current value so that, if manivelle is NaN and no comparison succeeds,
		// it stays unchanged.
		double tmpManivelle = manivelle;
		for (Double manivelleR : manivelleType) {
			double tmpDiff = Math.abs(manivelle - manivelleR);
			// Strict comparison keeps the first, shorter length on a tie; e.g. 171.3 has distances
			// 6.3, 3.8, 1.3, 1.2 and 3.7, so it snaps to 172.5, while 168.75 ties and becomes
			// 167.5.
			if (tmpDiff < diff) {
				diff = tmpDiff;
				tmpManivelle = manivelleR;
			}
		}

		manivelle = tmpManivelle;
	}

	public void calculateTailleCadreOldValue(RiderInfo riderInfo) {
		// Linear model: index 0 is the intercept, and indexes 1 to 6 weight height+40, inseam+40,
		// sternum+40, arms, shoulders and feet.
		tailleCadreOld = 1.0 * roadsterVectors.tailleCadreVector[0]
				+ roadsterVectors.tailleCadreVector[1]
				* (riderInfo.getHeight() + 40)
				+ roadsterVectors.tailleCadreVector[2]
				* (riderInfo.getInseam() + 40)
				+ roadsterVectors.tailleCadreVector[3]
				* (riderInfo.getSternum() + 40)
				+ roadsterVectors.tailleCadreVector[4] * riderInfo.getArms()
				+ roadsterVectors.tailleCadreVector[5]
				* riderInfo.getShoulders() + roadsterVectors.tailleCadreVector[6]
				* riderInfo.getFeet();
	}

	public void calculateTailleCadreValue(RiderInfo riderInfo) {
		// Averages the model value with 0.65 × inseam, adds 5 and rounds down; e.g. tailleCadreOld
		// 55 and inseam 84 give (55 + 54.6) / 2 + 5 = 59.8, so 59.
		tailleCadre = Math.floor((tailleCadreOld + riderInfo.getInseam() * 0.65) / 2 + 5.0);
	}

	public void calculateManivelleValue(RiderInfo riderInfo) {
		manivelle = 1.0 * roadsterVectors.manivelleVector[0] + roadsterVectors.manivelleVector[1]
				* (riderInfo.getHeight() + 40) + roadsterVectors.manivelleVector[2]
				* (riderInfo.getInseam() + 40) + roadsterVectors.manivelleVector[3]
				* (riderInfo.getSternum() + 40) + roadsterVectors.manivelleVector[4]
				* riderInfo.getArms() + roadsterVectors.manivelleVector[5]
				* riderInfo.getShoulders() + roadsterVectors.manivelleVector[6]
				* riderInfo.getFeet();
	}

	public void calculateHauteurSelleValue(RiderInfo riderInfo) {
		hauteurSelle = riderInfo.getInseam() * 0.88;
	}

	public void calculateReculSelleValue(RiderInfo riderInfo) {
		reculSelle = 1.0 * roadsterVectors.reculSelleVector[0] + roadsterVectors.reculSelleVector[1]
				* (riderInfo.getHeight() + 40) + roadsterVectors.reculSelleVector[2]
				* (riderInfo.getInseam() + 40) + roadsterVectors.reculSelleVector[3]
				* (riderInfo.getSternum() + 40) + roadsterVectors.reculSelleVector[4]
				* riderInfo.getArms() + roadsterVectors.reculSelleVector[5]
				* riderInfo.getShoulders() + roadsterVectors.reculSelleVector[6]
				* riderInfo.getFeet();
		// Rounded down right after the model, unlike the crank, which tuneManivelleValue snaps to
		// a standard length later.
		reculSelle = Math.floor(reculSelle);
	}

	public double calculatePotenceBase() {
		// Reads tailleCadre, so the frame size must be computed first; e.g. 59 gives -98.1159 +
		// 21.1633 = -76.9526.
		double potenceBase = -98.1159 + 0.3587 * tailleCadre;
		return potenceBase;

	}

	public double calculateDeltaPotenceTB(RiderInfo aRider) {
		double torse = aRider.getSternum();
		double entrejambe = aRider.getInseam();
		double bras = aRider.getArms();
		double taille = aRider.getHeight();
		double ratioTE = torse/entrejambe;
		double ratioBT = bras/taille;
		// Normalisation coefs
		double muTE = 1.72395;
		double sigmaTE = 0.047050;
		double muBT = 0.378110;
		double sigmaBT = 0.013751;
		double rangePotence = 6;
		// Both weights are 0.0, so for finite ratios the result is 0 and the clamp to ±6 leaves it
		// unchanged; a zero inseam or height makes a ratio infinite or NaN, the product NaN, and
		// NaN passes both checks.
		double deltaPotenceTB = rangePotence*(0.0*(ratioTE - muTE)/(3*sigmaTE)+ 0.0*(ratioBT - muBT)/(3*sigmaBT));
		if (deltaPotenceTB < - rangePotence){ deltaPotenceTB = - rangePotence;}
		if (deltaPotenceTB > rangePotence){ deltaPotenceTB = rangePotence;}
		return deltaPotenceTB;
	}
	
	public double calculatePotenceCorrected(double potenceBase,double deltaPotenceTB){
		double potenceCorrected = potenceBase + deltaPotenceTB;
		
		return potenceCorrected;
	}

	/**
	 * Empty hook: subclasses assign potence here, and without an override potence stays 0.
	 */
	public void calculatePotenceValue(double potenceCorrected) {
		// Will be overridden in inheriting classes
	}


	
	public double calculateHauteurPotenceBase(RiderInfo aRider) {
		double hauteurPotenceBase = 1.0
				* roadsterVectors.hauteurPotenceVector[0]
				+ roadsterVectors.hauteurPotenceVector[1]
				* (aRider.getHeight() + 40)
				+ roadsterVectors.hauteurPotenceVector[2]
				* (aRider.getInseam() + 40)
				+ roadsterVectors.hauteurPotenceVector[3]
				* (aRider.getSternum() + 40)
				+ roadsterVectors.hauteurPotenceVector[4]
				* aRider.getArms()
				+ roadsterVectors.hauteurPotenceVector[5]
				* aRider.getShoulders()
				+ roadsterVectors.hauteurPotenceVector[6]
				* aRider.getFeet();	
		
		return hauteurPotenceBase;
	}

	public double calculateDeltaHauteurPotenceTB(double hauteurPotenceBase,double deltaPotenceTB,double potenceCorrected) {
		// Scales the stem delta by the ratio of stem height to stem length; a potenceCorrected of
		// 0 divides by zero and yields an infinite or NaN double.
		double deltaHauteurPotenceTB = deltaPotenceTB*(hauteurPotenceBase/potenceCorrected);
		return deltaHauteurPotenceTB;
	}
	
	public double calculateDeltaHauteurPotenceCorrected(double hauteurPotenceBase,double deltaHauteurPotenceTB) {
		double hauteurPotenceCorrected = hauteurPotenceBase+ deltaHauteurPotenceTB;
		return hauteurPotenceCorrected;
	}
	

	public void calculateHauteurPotenceValue(double hauteurPotenceCorrected) {
		// Will be overridden in inheriting classes
	}

	public double calculateDeltaTopTube() {
		// e.g. tailleCadre 59 gives -17.6 + 2.36 = -15.24.
		double deltaTopTube = -17.6 + 0.04 * tailleCadre;
		return deltaTopTube;
	}
	
	public double calculateDeltaTopTubeTB(RiderInfo aRider) {
		double torse = aRider.getSternum();
		double entrejambe = aRider.getInseam();
		double bras = aRider.getArms();
		double taille = aRider.getHeight();
		double ratioTE = torse/entrejambe;
		double ratioBT = bras/taille;
		// Normalisation coefs
		double muTE = 1.72395;
		double sigmaTE = 0.047050;
		double muBT = 0.378110;
		double sigmaBT = 0.013751;
		double rangeTopTube = 7;
		double deltaTopTubeTB = rangeTopTube*(0.0*(ratioTE - muTE)/(3*sigmaTE)+ 0.0*(ratioBT - muBT)/(3*sigmaBT));
		if (deltaTopTubeTB< -rangeTopTube){ deltaTopTubeTB= - rangeTopTube;}
		if (deltaTopTubeTB> rangeTopTube){ deltaTopTubeTB= rangeTopTube;}
		
		return deltaTopTubeTB;
	}

	public double calculateTopTubeBase() {
		// e.g. tailleCadre 59 gives 247.244 + 33.1698 = 280.4138.
		double topTubebase = 247.244 + 0.5622 * tailleCadre;
		return topTubebase;
	}

	public void calculateTopTubeValue(double topTubebase, double deltaTopTube,
			double deltaTopTubeTB) {
		// Will be overridden in inheriting classes
	}

	/**
	 * Order matters: tailleCadreOld comes before tailleCadre, and tailleCadre before the stem and
	 * top-tube bases. The crank is computed first but snapped only afterwards, and deltaPotenceTB
	 * and potenceCorrected are reused for the stem height.
	 */
	public void calculateRoadsterValues(RiderInfo aRider) {

		calculateManivelleValue(aRider);
		calculateTailleCadreOldValue(aRider);
		calculateTailleCadreValue(aRider);
		tuneManivelleValue();
		calculateHauteurSelleValue(aRider);
		calculateReculSelleValue(aRider);


		double potenceBase = calculatePotenceBase();
		double deltaPotenceTB = calculateDeltaPotenceTB(aRider);
		double potenceCorrected = calculatePotenceCorrected(potenceBase,deltaPotenceTB);
		calculatePotenceValue(potenceCorrected);
		
		double hauteurPotenceBase = calculateHauteurPotenceBase(aRider);
		double deltaHauteurPotenceTB= calculateDeltaHauteurPotenceTB(hauteurPotenceBase,deltaPotenceTB,potenceCorrected);
		double hauteurPotenceCorrected=  calculateDeltaHauteurPotenceCorrected(hauteurPotenceBase,deltaHauteurPotenceTB);
		calculateHauteurPotenceValue(hauteurPotenceCorrected);

		
		double topTubebase = calculateTopTubeBase();
		double deltaTopTube= calculateDeltaTopTube();
		double deltaTopTubeTB= calculateDeltaTopTubeTB(aRider);
		calculateTopTubeValue(topTubebase, deltaTopTube, deltaTopTubeTB);

	}

}
