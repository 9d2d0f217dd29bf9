/*
 * Tab activities implement this; SMBActivity calls onSameTabClick on repeat taps.
 */
package org.fennono.android.smb.ui;

public interface GenericTabItemActivity {
	public int getIconRessourceId();
	public int getIndicatorRessourceId(); 
	public void onSameTabClick();
}
