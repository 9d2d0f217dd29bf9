package org.fennono.android.smb;

import android.content.Context;

import java.util.ArrayList;

import org.fennono.android.smb.model.DbManager;
import org.fennono.android.smb.model.RiderInfo;

public class SmbCore {
	
	// Current unique instance
	protected static SmbCore mSmbCore = null;
	// Current context associated with the unique instance
	protected static Context mContext;

	// Current Database Manager
	protected static DbManager mDbManager;

	
	// Returns the unique instance, remembering the given context
	public static SmbCore instance(Context aContext) {
		// The context is replaced on every call, but the DbManager keeps the context from the
		// first call only.
		mContext = aContext;
		if (mSmbCore == null) {
			mSmbCore = new SmbCore();
		}

		return mSmbCore;
	}

	/**
	 * Private so that instance() is the only way to create it; the DbManager is built once, with
	 * whatever context was stored just before.
	 */
	private SmbCore() {
		
		mDbManager = new DbManager(mContext);
	}
	
	public ArrayList<RiderInfo> getRiderInfoList() {
		return mDbManager.getRidersList();
	}

	public RiderInfo getRiderInfoById(int aId) {
		return mDbManager.getRiderInfoById(aId);
	}

	public RiderInfo insertOrUpdateRiderInfo(RiderInfo aRiderInfo) {
		return mDbManager.insertOrUpdateRiderInfo(aRiderInfo);
	}

	public void deleteRiderInfo(int aId) {
		mDbManager.deleteRiderInfo(aId);
		
	}
	
}
