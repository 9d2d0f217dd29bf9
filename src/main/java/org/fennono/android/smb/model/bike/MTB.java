/*
 * Computes mountain-bike fit values from a rider's measurements into protected fields that
 * BikesCalculator reads directly. calculateMTBValues runs the steps in a set order: crank from a
 * linear model, frame size, crank rounding, saddle height, saddle setback, stem, then top tube,
 * which reads the frame size already computed. Subclasses may override single steps or the whole
 * sequence.
 */
package org.fennono.android.smb.model.bike;

import org.fennono.android.smb.model.RiderInfo;

public class MTB {
	protected MountainBikeVectors mountainBikeVectors ;
	// DIMENSIONS BASE
	protected double tailleCadre ;
	protected double topTube ;
	protected double potence ;
	// REGLAGES
	protected double manivelle ;
	protected double hauteurSelle ;
	protected double reculSelle;
	
	public MTB () {
		mountainBikeVectors = new MountainBikeVectors();
	}
	/**
	 * Coefficients come from MountainBikeVectors, with 40 added to height, inseam and sternum
	 * first; height 1760, inseam 840, sternum 1500, arms 640, shoulders 430, feet 250 give about
	 * 173.33.
	 */
	public void calculateManivelleValue (RiderInfo aRider) {
		// manivelle
		manivelle = 1*mountainBikeVectors.manivelleVector[0] 
			  +mountainBikeVectors.manivelleVector[1]*(aRider.getHeight()+40)
			  +mountainBikeVectors.manivelleVector[2]*(aRider.getInseam()+40)
			  +mountainBikeVectors.manivelleVector[3]*(aRider.getSternum()+40)
			  +mountainBikeVectors.manivelleVector[4]*aRider.getArms()
			  +mountainBikeVectors.manivelleVector[5]*aRider.getShoulders()
			  +mountainBikeVectors.manivelleVector[6]*aRider.getFeet();
	}
	
	/**
	 * Snaps the raw value to 170 below 171.25 and to 175 otherwise, so 173.33 becomes 175; it must
	 * follow calculateManivelleValue, whose result it overwrites.
	 */
	public void tuneManivelleValue() {
		double tmp = 342.5/2;
		if(manivelle<tmp) { manivelle=170;}
		else {manivelle=175;}
	}
	
	/**
	 * Inseam 840 gives floor(840*0.562*48/49) = floor(462.45) = 462.
	 */
	public void calculateTailleCadreValue(RiderInfo rider) {
	    tailleCadre =  Math.floor(rider.getInseam()*0.562*48/49);
	}
	
	public void calculateHauteurSelleValue(RiderInfo aRider) {
		hauteurSelle = Math.floor(aRider.getInseam()*0.879) ;
	}
	
	/**
	 * Fonction de calcul du recul de selle 
	 * à partir des mensurations du cycliste (taille, inseam, sternum, bras, épaules, pointure)
	 */
	public void calculateReculSelleValue(RiderInfo aRider) {
		// reculSelle
		reculSelle = 1*mountainBikeVectors.reculSelleVector[0] 
			  +mountainBikeVectors.reculSelleVector[1]*(aRider.getHeight()+40)
			  +mountainBikeVectors.reculSelleVector[2]*(aRider.getInseam()+40)
			  +mountainBikeVectors.reculSelleVector[3]*(aRider.getSternum()+40)
			  +mountainBikeVectors.reculSelleVector[4]*aRider.getArms()
			  +mountainBikeVectors.reculSelleVector[5]*aRider.getShoulders()
			  +mountainBikeVectors.reculSelleVector[6]*aRider.getFeet();
		
		// For the sample rider the raw sum is about 206.51; times 0.94 gives 194.12, floored to
		// 194.
		reculSelle = Math.floor(reculSelle*.94);
	}
	
	public void calculatePotenceValue(RiderInfo aRider) {
		potence = -79.3091 + aRider.getInseam()*0.562*.32536;
	}
	
	public void calculateTopTubeValue(RiderInfo aRider) {
		// Averages one linear map applied to the floored frame size and to the unfloored one; 462
		// and 472.08 give about 597.05, so tailleCadre must be set first.
		topTube = ((tailleCadre*0.58968 + 321.6455) + (aRider.getInseam()*0.562*0.58968 + 321.6455))/2;
	}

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
