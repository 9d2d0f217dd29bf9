/*
 * Runs each bike calculator on a rider and stores the results in bikesDict under fixed keys:
 * roadsterConfort, roadsterPerformance, mtbAllMountain and mtbXCountry. Each method builds a fresh
 * calculator, lets it compute its values, then copies its fields into a new BikeResult. Calling
 * again, for the same or another rider, replaces the entry under that key; the map itself is never
 * cleared.
 */
package org.fennono.android.smb.model.bike;

import java.util.HashMap;

import org.fennono.android.smb.model.RiderInfo;

public class BikesCalculator {

	/**
	 * Callers look results up by the string keys written below, so renaming a key breaks those
	 * lookups.
	 */
	public HashMap<String, BikeResult> bikesDict = new HashMap<String, BikeResult>();
	
	public BikesCalculator(){
	}
	
	public void calculateRoadsterConfort(RiderInfo aRider){
		RoadsterConfort aRoadster = new RoadsterConfort();
		aRoadster.calculateRoadsterValues(aRider);
		BikeResult bike = new BikeResult();
		bike.setManivelle(aRoadster.manivelle);
		bike.setType("Roadster");
		bike.setCategory("Comfort");
		bike.setTailleCadre(aRoadster.tailleCadre);
		bike.setTopTube(aRoadster.topTube);
		bike.setPotence(aRoadster.potence);
		bike.setManivelle(aRoadster.manivelle);
		bike.setHauteurSelle(aRoadster.hauteurSelle);
		bike.setReculSelle(aRoadster.reculSelle);
		bike.setHauteurPotence(aRoadster.hauteurPotence);
		this.bikesDict.put("roadsterConfort", bike);
	}
	
	public void calculateRoadsterPerformance(RiderInfo aRider){
		RoadsterPerformance aRoadster = new RoadsterPerformance();
		aRoadster.calculateRoadsterValues(aRider);
		BikeResult bike = new BikeResult();
		bike.setType("Roadster");
		bike.setCategory("Performance");
		bike.setTailleCadre(aRoadster.tailleCadre);
		bike.setTopTube(aRoadster.topTube);
		bike.setPotence(aRoadster.potence);
		bike.setManivelle(aRoadster.manivelle);
		bike.setHauteurSelle(aRoadster.hauteurSelle);
		bike.setReculSelle(aRoadster.reculSelle);
		bike.setHauteurPotence(aRoadster.hauteurPotence);
		this.bikesDict.put("roadsterPerformance", bike);
	}
	
	/**
	 * MTB results copy no stem height, so their hauteurPotence stays 0.0.
	 */
	public void calculateMTBAllMountain(RiderInfo aRider){
		AllMountain allMountain = new AllMountain();
		allMountain.calculateMTBValues(aRider);
		BikeResult bike = new BikeResult();
		bike.setType("MTB");
		bike.setCategory("All Mountain");
		bike.setTailleCadre(allMountain.tailleCadre);
		bike.setTopTube(allMountain.topTube);
		bike.setPotence(allMountain.potence);
		bike.setManivelle(allMountain.manivelle);
		bike.setHauteurSelle(allMountain.hauteurSelle);
		bike.setReculSelle(allMountain.reculSelle);
		this.bikesDict.put("mtbAllMountain", bike);
	}
	
	public void calculateMTBXCountry(RiderInfo aRider){
		XCountry xcountry = new XCountry();
		xcountry.calculateMTBValues(aRider);
		BikeResult bike = new BikeResult();
		bike.setType("MTB");
		bike.setCategory("XCountry");
		bike.setTailleCadre(xcountry.tailleCadre);
		bike.setTopTube(xcountry.topTube);
		bike.setPotence(xcountry.potence);
		bike.setManivelle(xcountry.manivelle);
		bike.setHauteurSelle(xcountry.hauteurSelle);
		bike.setReculSelle(xcountry.reculSelle);
		this.bikesDict.put("mtbXCountry", bike);
	}
	
	/**
	 * Each call writes its own key and shares no other state, so the order only matters for
	 * log-free side effects and the four entries are independent.
	 */
	public void calculateAllBikes(RiderInfo aRider){
		this.calculateRoadsterConfort(aRider);
		this.calculateRoadsterPerformance(aRider);
		this.calculateMTBAllMountain(aRider);
		this.calculateMTBXCountry(aRider);
	}
}
