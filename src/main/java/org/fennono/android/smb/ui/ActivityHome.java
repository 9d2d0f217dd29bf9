package org.fennono.android.smb.ui;

import android.app.Activity;
import android.os.Bundle;

import org.fennono.android.smb.R;

/**
 * Home tab: shows the home texts; there is no sub-view to go back from.
 */
public class ActivityHome extends Activity implements GenericTabItemActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
    }
	@Override
	public int getIconRessourceId() {
		// Returns 0 for both the icon and the indicator, so neither names a resource.
		return 0;
	}
	@Override
	public int getIndicatorRessourceId() {
		return 0;
	}
	@Override
	public void onSameTabClick() {
		// Nothing to reset on the home screen.
	}
}
