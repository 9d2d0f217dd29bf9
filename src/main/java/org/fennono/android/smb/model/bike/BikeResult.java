/*
 * Plain holder for one computed bike fit: type and category labels, the base dimensions and the
 * settings. BikesCalculator fills it by copying fields from a calculator object, and any number
 * not set stays 0.0.
 */
package org.fennono.android.smb.model.bike;

public class BikeResult {
	String type;
	String category;
	// DIMENSIONS BASE
	double tailleCadre;
	double topTube;
	double potence;
	// REGLAGES
	double manivelle;
	double hauteurSelle;
	double reculSelle;
	/**
	 * Left at 0.0 for the MTB entries, since the MTB calculators have no such value to copy.
	 */
	double hauteurPotence;
	
	public BikeResult() {}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public double getTailleCadre() {
		return tailleCadre;
	}
	public void setTailleCadre(double tailleCadre) {
		this.tailleCadre = tailleCadre;
	}
	public double getTopTube() {
		return topTube;
	}
	public void setTopTube(double topTube) {
		this.topTube = topTube;
	}
	public double getPotence() {
		return potence;
	}
	public void setPotence(double potence) {
		this.potence = potence;
	}
	public double getManivelle() {
		return manivelle;
	}
	public void setManivelle(double manivelle) {
		this.manivelle = manivelle;
	}
	public double getHauteurSelle() {
		return hauteurSelle;
	}
	public void setHauteurSelle(double hauteurSelle) {
		this.hauteurSelle = hauteurSelle;
	}
	public double getReculSelle() {
		return reculSelle;
	}
	public void setReculSelle(double reculSelle) {
		this.reculSelle = reculSelle;
	}
	public double getHauteurPotence() {
		return hauteurPotence;
	}
	public void setHauteurPotence(double hauteurPotence) {
		this.hauteurPotence = hauteurPotence;
	}
}
