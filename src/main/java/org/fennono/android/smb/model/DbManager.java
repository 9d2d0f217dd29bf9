/*
 * Keeps rider measurement profiles in one SQLite table, T_RIDER, through Android's
 * SQLiteOpenHelper. The constructor opens a writable database and keeps the handle in mDb, which
 * the rider query, insert, update and delete methods all use. When the database file is first
 * created, onCreate builds the table and inserts a default rider. Reads copy cursor columns by
 * position into RiderInfo objects, and insertOrUpdateRiderInfo picks insert or update from the
 * rider id. The rider methods log and swallow their errors, so callers get null, an empty or
 * partial list, or an unchanged object instead of an exception.
 */
package org.fennono.android.smb.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import org.fennono.android.smb.R;

public class DbManager extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "smb.db";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade, which leaves the
	 * schema as is.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Read only by onCreate, for the default rider's email string resource.
	 */
	private Context mContext;
	/**
	 * Set by openDataBase and onCreate, and set to null by onDestroy.
	 */
	private SQLiteDatabase mDb;

	public DbManager(Context aContext) {
		super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
		// mContext must be set before the database is opened below, because opening a new database
		// runs onCreate, which reads it.
		mContext = aContext;

		Log.d(DbManager.class.getSimpleName(), "new DbManager()");

		mDb = openDataBase();
	}

	/**
	 * The owner must call this to release the database; afterwards mDb is null, so each rider
	 * method fails inside its try block and only logs.
	 */
	public void onDestroy() {
		Log.d(DbManager.class.getSimpleName(), "onDestroy()");

		if (mDb != null && mDb.isOpen())
			mDb.close();

		mDb = null;
	}

	/**
	 * Create all tables of DB
	 */
	@Override
	public void onCreate(SQLiteDatabase aDb) {
		Log.d(DbManager.class.getSimpleName(), "onCreate()");

		// If CREATE TABLE throws, the error is logged and endTransaction rolls back, yet the
		// default rider insert below still runs.
		aDb.beginTransaction();
		try {
			// RIDER_FIRST_NAME and RIDER_PROFILE are NOT NULL, so a rider lacking either cannot be
			// inserted; RIDER_ID is generated by SQLite.
			String rStrRiderTable = "CREATE TABLE T_RIDER ("
					+ "RIDER_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "RIDER_PROFILE NVARCHAR(100) NOT NULL,"
					+ "RIDER_FIRST_NAME NVARCHAR(100) NOT NULL,"
					+ "RIDER_LAST_NAME NVARCHAR(100) ,"
					+ "RIDER_EMAIL NVARCHAR(100) ," + "RIDER_HEIGHT INTEGER ,"
					+ "RIDER_SHOULDERS INTEGER ," + "RIDER_ARMS INTEGER ,"
					+ "RIDER_STERNUM INTEGER ," + "RIDER_INSEAM INTEGER ,"
					+ "RIDER_FEET INTEGER ," + "RIDER_DATE_MAJ BIGINT);";
			aDb.execSQL(rStrRiderTable);

			aDb.setTransactionSuccessful();
		} catch (Exception aException) {
			Log.d(
					DbManager.class.getSimpleName(),
					"onCreate(): " + ((aException != null) ? aException.getMessage() : "null"));
		} finally {
			aDb.endTransaction();
		}

		RiderInfo rDefaultRider = new RiderInfo("Tom", "Thomas", "Champion", mContext.getString(R.string.FeedBackEmail));
		rDefaultRider.setArms(640);
		rDefaultRider.setFeet(250);
		rDefaultRider.setInseam(840);
		rDefaultRider.setHeight(1760);
		rDefaultRider.setShoulders(430);
		rDefaultRider.setSternum(1500);
		// onCreate runs inside the constructor's first open, before mDb is assigned, so the insert
		// goes through the database handed in here.
		mDb = aDb;
		// A failure here is logged inside insertOrUpdateRiderInfo and does not stop database
		// creation.
		insertOrUpdateRiderInfo(rDefaultRider);
	}

	@Override
	public void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
		// Pas d'upgrade à effectuer pour l'instant
	}

	/**
	 * Drop all tables of DB
	 * 
	 * @param aDb
	 */
	public void dropAllTables(SQLiteDatabase aDb) {
		// Drops only T_RIDER and does not recreate it, so later rider reads and writes fail and
		// only log until the table exists again.
		aDb.beginTransaction();
		try {
			Log.d(DbManager.class.getSimpleName(),
					"dropAllTables(): on drop toutes les tables");
			String rStrSql = "DROP TABLE IF EXISTS T_RIDER";
			aDb.execSQL(rStrSql);

			aDb.setTransactionSuccessful();
		} catch (Exception aException) {
			Log
					.d(DbManager.class.getSimpleName(),
							"dropAllTables(). Erreur : "
									+ ((aException != null) ? aException
											.getMessage() : "null"));
		} finally {
			aDb.endTransaction();
		}
	}

	/**
	 * Opening a database that does not yet exist runs onCreate; an SQLException here reaches the
	 * constructor's caller.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		mDb = this.getWritableDatabase();

		return mDb;
	}

	// GESTION DU RIDER INFO
	/**
	 * Recupere le riderInfo en fonction du prénom et du nom
	 * 
	 * @param aRiderFirstName
	 * @param aRiderLastName
	 */
	public RiderInfo getRiderInfoByName(String aRiderFirstName, String aRiderLastName) {
		// Stays null when no row matches or the query fails.
		RiderInfo rRiderInfo = null;

		// Index 10, RIDER_DATE_MAJ, is selected but not copied, so the profile comes from index
		// 11; keep these positions in step with the getters below.
		String rStrSql = "SELECT RIDER_ID, RIDER_FIRST_NAME, RIDER_LAST_NAME, RIDER_EMAIL, "
				+ "RIDER_HEIGHT, RIDER_SHOULDERS, RIDER_ARMS, RIDER_STERNUM, RIDER_INSEAM, "
				+ "RIDER_FEET, RIDER_DATE_MAJ, RIDER_PROFILE " + "FROM T_RIDER WHERE RIDER_FIRST_NAME=? AND RIDER_LAST_NAME=?";
		// Names are bound as parameters, so they need no quoting; a null name makes the bind
		// throw, which is logged and gives null.
		String[] rWhereArgs = { aRiderFirstName, aRiderLastName };

		try {
			Cursor rCursor = mDb.rawQuery(rStrSql, rWhereArgs);

			// When several riders share both names, only the first row returned is used.
			if ((rCursor != null) && (rCursor.moveToFirst())) {
				RiderInfo rRiderInfo_tmp = new RiderInfo();

				rRiderInfo_tmp.setId(rCursor.getInt(0));
				rRiderInfo_tmp.setFirstName(rCursor.getString(1));
				rRiderInfo_tmp.setLastName(rCursor.getString(2));
				rRiderInfo_tmp.setEmail(rCursor.getString(3));
				rRiderInfo_tmp.setHeight(rCursor.getInt(4));
				rRiderInfo_tmp.setShoulders(rCursor.getInt(5));
				rRiderInfo_tmp.setArms(rCursor.getInt(6));
				rRiderInfo_tmp.setSternum(rCursor.getInt(7));
				rRiderInfo_tmp.setInseam(rCursor.getInt(8));
				rRiderInfo_tmp.setFeet(rCursor.getInt(9));
				rRiderInfo_tmp.setProfile(rCursor.getString(11));

				rRiderInfo = rRiderInfo_tmp;
			}

			if (rCursor != null)
				rCursor.close();
		} catch (Exception aE) {
			Log.e(DbManager.class.getSimpleName(),
					"getRiderInfoByName() Erreur : "
							+ ((aE != null) ? aE.getMessage() : "null"));
		}

		return rRiderInfo;
	}

	/**
	 * Recupere le riderInfo en fonction de l'id
	 * 
	 * @param aRiderId
	 */
	public RiderInfo getRiderInfoById(int aRiderId) {
		RiderInfo rRiderInfo = null;

		String rStrSql = "SELECT RIDER_ID, RIDER_FIRST_NAME, RIDER_LAST_NAME, RIDER_EMAIL, "
				+ "RIDER_HEIGHT, RIDER_SHOULDERS, RIDER_ARMS, RIDER_STERNUM, RIDER_INSEAM, "
				+ "RIDER_FEET, RIDER_DATE_MAJ, RIDER_PROFILE " + "FROM T_RIDER WHERE RIDER_ID=?";
		String[] rWhereArgs = { String.valueOf(aRiderId) };

		try {
			Cursor rCursor = mDb.rawQuery(rStrSql, rWhereArgs);

			if ((rCursor != null) && (rCursor.moveToFirst())) {
				RiderInfo rRiderInfo_tmp = new RiderInfo();

				rRiderInfo_tmp.setId(rCursor.getInt(0));
				rRiderInfo_tmp.setFirstName(rCursor.getString(1));
				rRiderInfo_tmp.setLastName(rCursor.getString(2));
				rRiderInfo_tmp.setEmail(rCursor.getString(3));
				rRiderInfo_tmp.setHeight(rCursor.getInt(4));
				rRiderInfo_tmp.setShoulders(rCursor.getInt(5));
				rRiderInfo_tmp.setArms(rCursor.getInt(6));
				rRiderInfo_tmp.setSternum(rCursor.getInt(7));
				rRiderInfo_tmp.setInseam(rCursor.getInt(8));
				rRiderInfo_tmp.setFeet(rCursor.getInt(9));
				rRiderInfo_tmp.setProfile(rCursor.getString(11));

				rRiderInfo = rRiderInfo_tmp;
			}

			if (rCursor != null)
				rCursor.close();
		} catch (Exception aE) {
			Log.e(DbManager.class.getSimpleName(),
					"getRiderInfoById() Erreur : "
							+ ((aE != null) ? aE.getMessage() : "null"));
		}

		return rRiderInfo;
	}

	/**
	 * Récupère la liste des rider stockés en BDD
	 * 
	 * @return
	 */
	public ArrayList<RiderInfo> getRidersList() {
		// Never null: empty when there are no rows or the query fails at once, and holding the
		// riders read so far if an error occurs mid-loop.
		ArrayList<RiderInfo> rList = new ArrayList<RiderInfo>();

		// Unlike the single-rider queries, this omits RIDER_DATE_MAJ, so the profile is at index
		// 10 here.
		String rStrSql = "SELECT RIDER_ID, RIDER_FIRST_NAME, RIDER_LAST_NAME, "
				+ "RIDER_EMAIL, RIDER_HEIGHT, RIDER_SHOULDERS, " + "RIDER_ARMS, RIDER_STERNUM, RIDER_INSEAM, "
				+ "RIDER_FEET, RIDER_PROFILE " + "FROM T_RIDER;";

		try {
			Cursor rCursor = mDb.rawQuery(rStrSql, null);

			if ((rCursor != null) && (rCursor.moveToFirst())) {
				do {
					RiderInfo rRiderInfo = new RiderInfo();

					rRiderInfo.setId(rCursor.getInt(0));
					rRiderInfo.setFirstName(rCursor.getString(1));
					rRiderInfo.setLastName(rCursor.getString(2));
					rRiderInfo.setEmail(rCursor.getString(3));
					rRiderInfo.setHeight(rCursor.getInt(4));
					rRiderInfo.setShoulders(rCursor.getInt(5));
					rRiderInfo.setArms(rCursor.getInt(6));
					rRiderInfo.setSternum(rCursor.getInt(7));
					rRiderInfo.setInseam(rCursor.getInt(8));
					rRiderInfo.setFeet(rCursor.getInt(9));
					rRiderInfo.setProfile(rCursor.getString(10));

					rList.add(rRiderInfo);

				} while (rCursor.moveToNext());

			}
			if (rCursor != null)
				rCursor.close();

		} catch (Exception aE) {
			Log.e(DbManager.class.getSimpleName(),
					"getRiderInfoList() Erreur : "
							+ ((aE != null) ? aE.getMessage() : "null"));
		}

		return rList;
	}

	/**
	 * Cette fonction met à jour (ou insert) les informations du rider en base de données, en fonction de son id (insert si id = -1)
	 * 
	 * @param aRiderInfo
	 * @return
	 */
	public RiderInfo insertOrUpdateRiderInfo(RiderInfo aRiderInfo) {
		// Returns null for null input, otherwise the same object it was given, with its id
		// replaced after an insert.
		RiderInfo rRiderInfo = null;
		if (aRiderInfo == null) return rRiderInfo;
		rRiderInfo = aRiderInfo;
		
		try {
			ContentValues ctValue = new ContentValues();
			// Null text fields are left out: an update keeps the stored value, while an insert
			// leaves the column NULL, which the NOT NULL first name and profile columns reject.
			if (rRiderInfo.getFirstName() != null)
				ctValue.put("RIDER_FIRST_NAME", rRiderInfo.getFirstName());
			if (rRiderInfo.getLastName() != null)
				ctValue.put("RIDER_LAST_NAME", rRiderInfo.getLastName());
			if (rRiderInfo.getEmail() != null)
				ctValue.put("RIDER_EMAIL", rRiderInfo.getEmail());
			if (rRiderInfo.getProfile() != null)
				ctValue.put("RIDER_PROFILE", rRiderInfo.getProfile());

			// Measurements are always written, so an update overwrites every stored measurement
			// with the object's values.
			ctValue.put("RIDER_HEIGHT", rRiderInfo.getHeight());
			ctValue.put("RIDER_SHOULDERS", rRiderInfo.getShoulders());
			ctValue.put("RIDER_ARMS", rRiderInfo.getArms());
			ctValue.put("RIDER_STERNUM", rRiderInfo.getSternum());
			ctValue.put("RIDER_INSEAM", rRiderInfo.getInseam());
			ctValue.put("RIDER_FEET", rRiderInfo.getFeet());

			long rRetour;
			// An id of -1 means a new rider; any other id updates the row with that RIDER_ID, and
			// if no such row exists nothing is written and no insert follows.
			if (rRiderInfo.getId() == -1) {
				// insert du rider
				rRetour = mDb.insert("T_RIDER", null, ctValue);
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a rejected
				// insert leaves the id at -1.
				rRiderInfo.setId((int) rRetour);
				Log.d(DbManager.class.getSimpleName(),
						"insertRiderInfo() - insert du rider "
								+ String.valueOf(rRiderInfo.getId()) + " en BDD");
			} else {
				// sinon replace du rider existant
				mDb.update("T_RIDER", ctValue, "RIDER_ID=?",
						new String[] { String.valueOf(rRiderInfo.getId()) });
				Log.d(DbManager.class.getSimpleName(),
						"insertRiderInfo() - replace du rider "
								+ String.valueOf(rRiderInfo.getId()) + " en BDD");
			}

		} catch (Exception aException) {
			Log.e(DbManager.class.getSimpleName(),
					"insertRiderInfo() Exception : " + aException.toString());
		}
		return rRiderInfo;
	}

	/**
	 * Efface le rider de l'id passé en paramètre
	 * 
	 * @param aRiderInfoId
	 */
	public void deleteRiderInfo(int aRiderInfoId) {
		try {
			// Deleting an id that is not stored removes nothing and raises no error.
			mDb.delete("T_RIDER", "RIDER_ID=?", new String[] { String.valueOf(aRiderInfoId) });
		} catch (Exception aE) {
			Log.e(DbManager.class.getSimpleName(),
					"deleteRiderInfo() Erreur : "
							+ ((aE != null) ? aE.getMessage() : "null"));
		}
	}

}
