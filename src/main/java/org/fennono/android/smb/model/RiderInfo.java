package org.fennono.android.smb.model;

/**
 * One rider as stored in T_RIDER: identity and the six body measurements in millimetres. A new
 * rider has id -1 (DbManager inserts it) and every measurement at -1, which means never entered.
 */
public class RiderInfo {
	/**
	 * Stays -1 until DbManager inserts the rider; an insert without a first name leaves it at -1.
	 */
	private int id = -1;
	private String profile;
	private String firstName;
	private String lastName;
	private String email;
	// MENSURATIONS (mm)
	private int height = -1;
	private int shoulders = -1;
	private int arms = -1;
	private int sternum = -1;
	private int inseam = -1;
	private int feet = -1;
	// Marked in the riders list for deletion
	private boolean toBeDel = false;

	/**
	 * Leaves every field at its default: id -1, all six measurements -1, strings null.
	 */
	public RiderInfo() {}

	public RiderInfo(String profile, String firstName, String lastName, String email) {
		this.profile = profile;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}

	/**
	 * First and last name joined by a space, leaving out a part that is null.
	 */
	public String getFullName() {
		// Gives an empty string, never null, when both parts are null. A single part comes back
		// with no stray space.
		if (firstName == null) return (lastName == null) ? "" : lastName;
		if (lastName == null) return firstName;
		return firstName + " " + lastName;
	}

	/**
	 * True while any of the six measurements has never been entered.
	 */
	public boolean hasMissingValue() {
		// Only -1 counts as missing; 0 or any other negative value counts as entered.
		return height == -1 || shoulders == -1 || arms == -1 || sternum == -1 || inseam == -1
				|| feet == -1;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getShoulders() {
		return shoulders;
	}
	public void setShoulders(int shoulders) {
		this.shoulders = shoulders;
	}
	public int getArms() {
		return arms;
	}
	public void setArms(int arms) {
		this.arms = arms;
	}
	public int getSternum() {
		return sternum;
	}
	public void setSternum(int sternum) {
		this.sternum = sternum;
	}
	public int getInseam() {
		return inseam;
	}
	public void setInseam(int inseam) {
		this.inseam = inseam;
	}
	public int getFeet() {
		return feet;
	}
	public void setFeet(int feet) {
		this.feet = feet;
	}
	public boolean isToBeDel() {
		return toBeDel;
	}
	public void setToBeDel(boolean toBeDel) {
		this.toBeDel = toBeDel;
	}
}
