/*
 * Copies a RiderInfo's profile, full name and deletion mark into the row widgets held here; the
 * delete checkbox is shown only while the adapter is editable.
 */
package org.fennono.android.smb;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.fennono.android.smb.model.RiderInfo;

public class RiderHolder {
	public CheckBox cbRiderDel;
	public TextView tvRiderProfile;
	public TextView tvRiderFullName;
	public void fillRiderInfo(final RiderHolder riderHolder,
			final RiderInfo riderInfo, final RidersAdaptor ridersAdaptor) {
		if (ridersAdaptor.isEditable()) {
			riderHolder.cbRiderDel.setChecked(riderInfo.isToBeDel());
			riderHolder.cbRiderDel.setVisibility(View.VISIBLE);			
		} else {
			// INVISIBLE rather than GONE keeps the checkbox's space, so row layout stays the same
			// in both modes.
			riderHolder.cbRiderDel.setVisibility(View.INVISIBLE);
		}
		riderHolder.tvRiderProfile.setText(riderInfo.getProfile());
		riderHolder.tvRiderFullName.setText(riderInfo.getFullName());
	}
}
