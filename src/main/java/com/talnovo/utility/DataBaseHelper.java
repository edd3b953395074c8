/*
 * Creates and upgrades the app's SQLite schema with three tables: contact details, kit item
 * details and zip code rows. SQLiteOpenHelper calls onCreate when the database file is first made
 * and onUpgrade when the version given to the constructor is higher than the stored one. Upgrading
 * drops every table and rebuilds them through onCreate, so no rows survive a version bump.
 */
package com.talnovo.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * onCreate spells these table names as literals, so renaming a constant without editing the
	 * CREATE statements makes onUpgrade drop a table that onCreate never creates.
	 */
	private static final String TABLE_CONTACT_DETAIL = "contactdetail";
	private static final String TABLE_KITITEM_DETAIL = "kititemdetail";

	private static final String TABLE_ZIPCODE = "allzipcode";

	public DataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// INTEGER PRIMARY KEY makes contactid an alias for the SQLite rowid, so an insert that
		// leaves it out gets the next id automatically.
		db.execSQL("CREATE TABLE contactdetail(contactid INTEGER PRIMARY KEY,"
				+ "name TEXT," + "phone_number TEXT," + "email TEXT,"
				+ "address_data TEXT," + "allergy TEXT," + "city TEXT,"
				+ "day_phone TEXT," + "dob TEXT," + "medication TEXT,"
				+ "person_availability TEXT," + "relationship TEXT,"
				+ "state TEXT," + "zip TEXT," + "category TEXT" + ")");
		db.execSQL("CREATE TABLE kititemdetail(id INTEGER PRIMARY KEY,"
				+ "cannot_delete TEXT," + "check_status TEXT,"
				+ "date TEXT," + "title TEXT," + "description TEXT,"
				+ "note TEXT," + "expirydate TEXT," + "category TEXT,"
				+ "expired TEXT" + ")");

		// SQLite ignores the leading space before County, so that column is named County.
		db.execSQL("CREATE TABLE allzipcode(id INTEGER PRIMARY KEY,"
				+ "ZipCodes TEXT," + " County TEXT," + "CountyOEMPhone TEXT,"
				+ "City1 TEXT," + "City1OEMPhone TEXT," + "City2 TEXT,"
				+ "City2OEMPhone TEXT," + "City3 TEXT," + "City3OEMPhone TEXT,"
				+ "City4 TEXT," + "City4OEMPhone TEXT," + "City5 TEXT,"
				+ "City5OEMPhone TEXT," + "ZipZone TEXT" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_KITITEM_DETAIL);

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ZIPCODE);

		// Rebuilds the three tables empty after the drops, leaving the schema at the new version
		// with no rows.
		onCreate(db);
	}

}
