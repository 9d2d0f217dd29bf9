/*
 * Builds one list row per RiderInfo by inflating the given layout, wiring the delete checkbox to
 * this adapter and both image views to the caller's click listener, each tagged with its row
 * position. The flag set through setEditable decides, when rows are next built, whether checkboxes
 * appear. Checking one writes the deletion mark back into the matching RiderInfo, so callers read
 * the marks from the list items.
 */
package org.fennono.android.smb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fennono.android.smb.model.RiderInfo;

public class RidersAdaptor extends ArrayAdapter<RiderInfo> implements
		CompoundButton.OnCheckedChangeListener {

	private int viewResId;
	private LayoutInflater inflater;

	private Context mContext;
	
	boolean editable = false;
	View.OnClickListener onClickListener;

	public RidersAdaptor(Context context, int textViewResourceId,
			ArrayList<RiderInfo> riderInfoList,
			View.OnClickListener onClickListenerIn) {
		super(context, textViewResourceId, riderInfoList);
		mContext = context;
		viewResId = textViewResourceId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onClickListener = onClickListenerIn;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		RiderHolder riderHolder = new RiderHolder();
		// A new row is inflated on every call and contentView is not reused, so each row gets
		// fresh listeners and tags.
		View view = inflater.inflate(viewResId, null);
		riderHolder.cbRiderDel = (CheckBox) view.findViewById(R.id.checkBoxDel);
		// The position tag is how onCheckedChanged finds the item; checking the box in row 2 marks
		// getItem(2) for deletion.
		riderHolder.cbRiderDel.setTag(position);
		riderHolder.cbRiderDel.setOnCheckedChangeListener(this);
		riderHolder.tvRiderProfile = (TextView) view
				.findViewById(R.id.rider_profile);
		riderHolder.tvRiderFullName = (TextView) view
				.findViewById(R.id.rider_full_name);

		ImageView imRider = (ImageView) view.findViewById(R.id.imageViewRider);
		imRider.setOnClickListener(onClickListener);
		imRider.setTag(position);

		ImageView imBike = (ImageView) view.findViewById(R.id.imageViewBike);
		imBike.setOnClickListener(onClickListener);
		imBike.setTag(position);
		
		view.setTag(riderHolder);
		RiderInfo riderInfo = getItem(position);
		// The listener is attached before filling, so setChecked here fires onCheckedChanged,
		// which stores the same flag back unchanged.
		displayView(riderHolder,
				riderInfo, position);
		return view;
	}
	
	private void displayView(RiderHolder riderHolder,final RiderInfo riderInfo, int position) {
		riderHolder.fillRiderInfo(riderHolder, riderInfo, this);
	}

	public void setEditable(boolean editable) {
		this.editable = editable; 
	}

	public boolean isEditable() {
		return editable;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int pos = (Integer) buttonView.getTag();
		RiderInfo riderInfo = this.getItem(pos);
		riderInfo.setToBeDel(isChecked);
	}

}
