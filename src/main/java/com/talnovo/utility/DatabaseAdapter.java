/*
 * Stores and reads three SQLite tables for the app: contacts, emergency-kit items and a zip-code
 * lookup of county and city phone numbers. Each method gets its own connection from the
 * DataBaseHelper built in the constructor, and most close it before returning. Kit items carry an
 * expired flag kept as the text "true" or "false". Add_KitItem starts it at "false",
 * Set_Expiry_Tag parses each item's expiry text and flips it through Update_KitDetails, and
 * GetNoOfItemExpired and Get_Expired_Item read it back. The kit list readers return rows in
 * reverse query order, and Get_Kit puts a placeholder "Add Item" entry first.
 */
package com.talnovo.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An instance wraps one helper; the only state shared between calls is the db and kit_list fields.
 */
public class DatabaseAdapter {

	/**
	 * Name and version are handed to DataBaseHelper in the constructor, and every connection below
	 * comes through that helper.
	 */
	private static final String DATABASE_NAME = "readyappdb";
	private static final int DATABASE_VERSION = 2;

	private static final String TABLE_CONTACT_DETAIL = "contactdetail";
	private static final String TABLE_KITITEM_DETAIL = "kititemdetail";
	private static final String TABLE_ZIPCODE = "allzipcode";

	private final Context context;
	private DataBaseHelper dbHelper;
	/**
	 * Reassigned by open() and by the contact methods, several of which close it before returning,
	 * so a reference from getDatabaseInstance can point at a connection another call has since
	 * closed.
	 */
	public SQLiteDatabase db;
	public final ArrayList<Contact> contact_list = new ArrayList<Contact>();
	/**
	 * Replaced by a fresh list at the start of Get_Kit, Get_ExpiryDate and Get_Expired_Item, so a
	 * list returned earlier is not changed by a later call.
	 */
	private ArrayList<KitItem> kit_list;

	public static final String KEY_CONTACT_ID = "contactid";
	public static final String KEY_NAME = "name";
	public static final String KEY_PH_NO = "phone_number";
	public static final String KEY_DAY_PHONE = "day_phone";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_ADDRESS = "address_data";
	public static final String KEY_ALLERGY = "allergy";
	public static final String KEY_DOB = "dob";
	public static final String KEY_RELATIONSHIP = "relationship";
	public static final String KEY_MEDICATION = "medication";
	public static final String KEY_AVAILABILITY = "person_availability";
	public static final String KEY_CITY = "city";
	public static final String KEY_STATE = "state";
	public static final String KEY_ZIP = "zip";
	public static final String KEY_CONTACT_CATEGORY = "category";

	/**
	 * Also used as the primary key column name of the zip-code table.
	 */
	private static final String KEY_KIT_ID = "id";
	private static final String KEY_CND = "cannot_delete";
	private static final String KEY_CHECK_STATUS = "check_status";
	private static final String KEY_CREATED_DATE = "date";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_NOTE = "note";
	private static final String KEY_EXPIRY_DATE = "expirydate";
	/**
	 * Same column name as KEY_CONTACT_CATEGORY, but it lives in the kit table.
	 */
	private static final String KEY_KIT_CATEGORY = "category";

	// ZipCode Keys
	private static final String ZIP_ZONE = "ZipZone";
	private static final String ZIPCODES = "ZipCodes";
	private static final String COUNTY = "County";
	private static final String COUNTY_OEM_PHONE = "CountyOEMPhone";
	private static final String CITY1 = "City1";
	private static final String CITY1_OEM_PHONE = "City1OEMPhone";
	private static final String CITY2 = "City2";
	private static final String CITY2_OEM_PHONE = "City2OEMPhone";
	private static final String CITY3 = "City3";
	private static final String CITY3_OEM_PHONE = "City3OEMPhone";
	private static final String CITY4 = "City4";
	private static final String CITY4_OEM_PHONE = "City4OEMPhone";
	private static final String CITY5 = "City5";
	private static final String CITY5_OEM_PHONE = "City5OEMPhone";

	/**
	 * Column holding the text "true" or "false"; the SQL filters below compare it as text, not as
	 * a boolean.
	 */
	private static final String EXPIRED_TAG = "expired";

	/**
	 * Title of the placeholder item that Get_Kit puts at index 0 of every list; it is never
	 * written to the table.
	 */
	public static final String ADDITEM = "Add Item";

	
	// Create contacts table
	static final String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACT_DETAIL + "(" + KEY_CONTACT_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_PH_NO + " TEXT," + KEY_EMAIL + " TEXT," + KEY_ADDRESS + " TEXT,"
			+ KEY_ALLERGY + " TEXT," + KEY_CITY + " TEXT," + KEY_DAY_PHONE + " TEXT," + KEY_DOB + " TEXT," + KEY_MEDICATION + " TEXT," + KEY_AVAILABILITY + " TEXT," + KEY_RELATIONSHIP + " TEXT," + KEY_STATE + " TEXT,"
			+ KEY_ZIP + " TEXT," + KEY_CONTACT_CATEGORY + " TEXT" + ")";
	// Create kititem table
	static final String CREATE_KITITEM_TABLE = "CREATE TABLE " + TABLE_KITITEM_DETAIL + "(" + KEY_KIT_ID + " INTEGER PRIMARY KEY," + KEY_CND + " TEXT," + KEY_CHECK_STATUS + " TEXT," + KEY_CREATED_DATE + " TEXT," + KEY_TITLE + " TEXT,"
			+ KEY_DESCRIPTION + " TEXT," + KEY_NOTE + " TEXT," + KEY_EXPIRY_DATE + " TEXT," + KEY_KIT_CATEGORY + " TEXT," + EXPIRED_TAG + " TEXT" + ")";

	// Create ZipCode Table
	static final String CREATE_ZIPCODE_TABLE = "CREATE TABLE " + TABLE_ZIPCODE + "(" + KEY_KIT_ID + " INTEGER PRIMARY KEY," + ZIPCODES + " TEXT," + " " + COUNTY + " TEXT," + COUNTY_OEM_PHONE + " TEXT," + CITY1 + " TEXT,"
			+ CITY1_OEM_PHONE + " TEXT," + CITY2 + " TEXT," + CITY2_OEM_PHONE + " TEXT," + CITY3 + " TEXT," + CITY3_OEM_PHONE + " TEXT," + CITY4 + " TEXT," + CITY4_OEM_PHONE + " TEXT," + CITY5 + " TEXT," + CITY5_OEM_PHONE
			+ " TEXT," + ZIP_ZONE + " TEXT)";

	/**
	 * Only builds the helper; no database is opened until a method asks the helper for one.
	 */
	public DatabaseAdapter(Context _context) {
		context = _context;
		dbHelper = new DataBaseHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Returns this so a caller can chain construction and opening in one expression.
	 */
	public DatabaseAdapter open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes whatever connection the db field last held, which may be one a contact method set
	 * rather than the one from open().
	 */
	public void close() {
		db.close();
	}

	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}

	/**
	 * Next contact id is the current maximum plus one; with ids 3 and 7 stored it returns 8, and
	 * deleting the row with the highest id lets that id be handed out again.
	 */
	public int autoContactId() {
		int id = 1;
		db = dbHelper.getWritableDatabase();
		Cursor cursorMaxID = db.rawQuery("select max(contactid) from contactdetail", null);
		// max() over an empty table still yields one row holding NULL, so this branch runs and the
		// result is whatever getInt gives for NULL, plus one.
		if (cursorMaxID != null && cursorMaxID.moveToFirst()) {
			id = cursorMaxID.getInt(0);
			id++;
		}
		cursorMaxID.close();
		db.close();
		return id;
	}
	// Adding new contact
	public void Add_Contact(Contact contact) {
	
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id is written explicitly, so it must be unused; insert reports a primary key
		// conflict by returning -1 rather than throwing.
		values.put(KEY_CONTACT_ID, contact.getID());
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_ADDRESS, contact.getAddress());
		values.put(KEY_CITY, contact.getCity());
		values.put(KEY_RELATIONSHIP, contact.getRelationship());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_EMAIL, contact.getEmail());
		values.put(KEY_ALLERGY, contact.getAllergy());
		values.put(KEY_DAY_PHONE, contact.getDay_phone());
		values.put(KEY_DOB, contact.getDob());
		values.put(KEY_MEDICATION, contact.getMedication());
		values.put(KEY_AVAILABILITY, contact.getAvailability());
		values.put(KEY_STATE, contact.getState());
		values.put(KEY_ZIP, contact.getZip());
		values.put(KEY_CONTACT_CATEGORY, contact.getCategory());
		db.insert(TABLE_CONTACT_DETAIL, null, values);
		
		 db.close();
	}

	// Deleting Contact
	public void Delete_Contact(int ID) {
		db = dbHelper.getWritableDatabase();
		// An id with no matching row deletes nothing.
		db.delete(TABLE_CONTACT_DETAIL, KEY_CONTACT_ID + " = ?", new String[] { String.valueOf(ID) });
		db.close();
	}

	/**
	 * Returns a live cursor over the connection it just opened, so the caller must close the
	 * cursor, and the connection is not closed here.
	 */
	public Cursor getData(int id) {
		db = dbHelper.getReadableDatabase();
		// The int id is concatenated straight into the SQL, which only ever yields a number in the
		// text.
		return db.rawQuery("select * from " + TABLE_CONTACT_DETAIL + " where " + KEY_CONTACT_ID + "=" + id, null);
	}
	// Getting All Contact
	public ArrayList<Contact> Get_Contact() {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_CONTACT_DETAIL, null);
		
		ArrayList<Contact> arrContacts = new ArrayList<Contact>();

		// On an empty table moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst())
		{
			do
			{
				Contact contact = new Contact(cursor.getInt(cursor.getColumnIndex(KEY_CONTACT_ID)), cursor.getString(cursor.getColumnIndex(KEY_NAME)), cursor.getString(cursor.getColumnIndex(KEY_PH_NO)),
						cursor.getString(cursor.getColumnIndex(KEY_EMAIL)), cursor.getString(cursor.getColumnIndex(KEY_ADDRESS)), cursor.getString(cursor.getColumnIndex(KEY_ALLERGY)),
						cursor.getString(cursor.getColumnIndex(KEY_CITY)), cursor.getString(cursor.getColumnIndex(KEY_DAY_PHONE)), cursor.getString(cursor.getColumnIndex(KEY_DOB)),
						cursor.getString(cursor.getColumnIndex(KEY_MEDICATION)), cursor.getString(cursor.getColumnIndex(KEY_AVAILABILITY)), cursor.getString(cursor.getColumnIndex(KEY_RELATIONSHIP)),
						cursor.getString(cursor.getColumnIndex(KEY_STATE)), cursor.getString(cursor.getColumnIndex(KEY_ZIP)), cursor.getString(cursor.getColumnIndex(KEY_CONTACT_CATEGORY)));
				arrContacts.add(contact);

			}
			while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
        return arrContacts;
	}

	// Update contact Details
	public int Update_Contact(Contact contact) {
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_EMAIL, contact.getEmail());
		values.put(KEY_ADDRESS, contact.getAddress());
		values.put(KEY_ALLERGY, contact.getAllergy());
		values.put(KEY_CITY, contact.getCity());
		values.put(KEY_DAY_PHONE, contact.getDay_phone());
		values.put(KEY_DOB, contact.getDob());
		values.put(KEY_MEDICATION, contact.getMedication());
		values.put(KEY_AVAILABILITY, contact.getAvailability());
		values.put(KEY_RELATIONSHIP, contact.getRelationship());
		values.put(KEY_STATE, contact.getState());
		values.put(KEY_ZIP, contact.getZip());
		values.put(KEY_CONTACT_CATEGORY, contact.getCategory());

		 return db.update(TABLE_CONTACT_DETAIL, values, KEY_CONTACT_ID + " = ?", new String[] { String.valueOf(contact.getID()) });
	}

	/**
	 * Returns the stored name when some row matches both name and category, otherwise "", so
	 * callers test the result for emptiness; any exception is printed and also yields "".
	 */
	public String isNameExist(String user, String category) {
		String username = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor c = db.query(TABLE_CONTACT_DETAIL, new String[] { KEY_NAME }, KEY_NAME + " = ? AND " + KEY_CONTACT_CATEGORY + " = ?", new String[] { user, category }, null, null, null);
			if (c != null) {
	            while (c.moveToNext()) {
	                username = c.getString(c.getColumnIndex(KEY_NAME));
	            }
	            c.close();
	        }
	        db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return username;
	}
	
	// Kit Detail data sql query

	public String isTitleExist(String title, String category) {
		String titlename = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor c = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_TITLE }, KEY_TITLE + " = ? AND " + KEY_KIT_CATEGORY + " = ?", new String[] { title, category }, null, null, null);
			if (c != null) {
	            while (c.moveToNext()) {
	            	titlename = c.getString(c.getColumnIndex(KEY_TITLE));
	            }
	            c.close();
	        }
	        db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return titlename;
	}

	/**
	 * No id is put, so SQLite assigns the INTEGER PRIMARY KEY; the date column is not written and
	 * stays NULL, and expired starts as "false" so Set_Expiry_Tag will examine the row.
	 */
	public void Add_KitItem(KitItem kit) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CND, kit.getCnd());
		values.put(KEY_CHECK_STATUS, kit.getCheckStatus());
		values.put(KEY_TITLE, kit.getTitle());
		values.put(KEY_DESCRIPTION, kit.getDescription());
		values.put(KEY_NOTE, kit.getNote());
		values.put(KEY_EXPIRY_DATE, kit.getEod());
		values.put(KEY_KIT_CATEGORY, kit.getCategory());
		values.put(EXPIRED_TAG, "false");
		db.insert(TABLE_KITITEM_DETAIL, null, values);
		 db.close();
	}

	// Getting single kit item Details
	KitItem get_Kitdetails(int id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG }, KEY_KIT_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		KitItem kitdetails = new KitItem(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
				cursor.getString(8));
		cursor.close();
		 db.close();
		return kitdetails;
	}

	// Getting All Kit detail
	public ArrayList<KitItem> Get_Kit(String category) {
		try {
			kit_list = new ArrayList<KitItem>();
			
			// The placeholder carries only the title and the requested category.
			KitItem additem = new KitItem();  /*
			 * Default add item set in all
			 * the list
			 */
			additem.setTitle(ADDITEM);
			additem.setCategory(category);
			kit_list.add(additem);
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_CREATED_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG },
					KEY_KIT_CATEGORY + "=?", new String[] { category }, null, null, null);

			if (cursor != null && cursor.moveToLast()) {
				do {
					KitItem kit = new KitItem();

					// The integer id is read as text and parsed back to int.
					kit.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_KIT_ID))));
					kit.setCnd(cursor.getString(cursor.getColumnIndex(KEY_CND)));
					kit.setCheckStatus(cursor.getString(cursor.getColumnIndex(KEY_CHECK_STATUS)));
					kit.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CREATED_DATE)));
					kit.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
					kit.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
					kit.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
					kit.setEod(cursor.getString(cursor.getColumnIndex(KEY_EXPIRY_DATE)));
					kit.setCategory(cursor.getString(cursor.getColumnIndex(KEY_KIT_CATEGORY)));
					kit.setExpired(cursor.getString(cursor.getColumnIndex(EXPIRED_TAG)));

					kit_list.add(kit);

				} while (cursor.moveToPrevious());
			}
			cursor.close();
			db.close();
			return kit_list;
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
		return kit_list;

	}
	/**
	 * Method to get No Of Items that are expired
	 */
	public int GetNoOfItemExpired(String category) {
		int count = 0;
		try {
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_CREATED_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG },
					KEY_KIT_CATEGORY + "=?", new String[] { category }, null, null, null);

			if (cursor != null && cursor.moveToLast()) {
				do {
					if(cursor.getString(cursor.getColumnIndex(EXPIRED_TAG)).equalsIgnoreCase("true")){ count++;}
				} while (cursor.moveToPrevious());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
		return count ;

	}

	// Getting All Kit detail Expiry Date
	public ArrayList<KitItem> Get_ExpiryDate(String todaysDate) {
		try {
			kit_list = new ArrayList<KitItem>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_CREATED_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG },
					KEY_EXPIRY_DATE + "=?", new String[] { todaysDate }, null, null, null);

			if (cursor != null && cursor.moveToLast()) {
				do {
					KitItem kit = new KitItem();
					kit.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_KIT_ID))));
					kit.setCnd(cursor.getString(cursor.getColumnIndex(KEY_CND)));
					kit.setCheckStatus(cursor.getString(cursor.getColumnIndex(KEY_CHECK_STATUS)));
					kit.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CREATED_DATE)));
					kit.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
					kit.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
					kit.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
					kit.setEod(cursor.getString(cursor.getColumnIndex(KEY_EXPIRY_DATE)));
					kit.setCategory(cursor.getString(cursor.getColumnIndex(KEY_KIT_CATEGORY)));
					kit.setExpired(cursor.getString(cursor.getColumnIndex(EXPIRED_TAG)));

					kit_list.add(kit);
				} while (cursor.moveToPrevious());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
		return kit_list;

	}
	
	// Getting All Expired Kit Item
	public ArrayList<KitItem> Get_Expired_Item() {
		try {
			kit_list = new ArrayList<KitItem>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor  cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_CREATED_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG },
					EXPIRED_TAG + "=?", new String[] { "true" }, null, null, null);
			
			if (cursor != null && cursor.moveToLast()) {
				do {
					KitItem kit = new KitItem();
					kit.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_KIT_ID))));
					kit.setCnd(cursor.getString(cursor.getColumnIndex(KEY_CND)));
					kit.setCheckStatus(cursor.getString(cursor.getColumnIndex(KEY_CHECK_STATUS)));
					kit.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CREATED_DATE)));
					kit.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
					kit.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
					kit.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
					kit.setEod(cursor.getString(cursor.getColumnIndex(KEY_EXPIRY_DATE)));
					kit.setCategory(cursor.getString(cursor.getColumnIndex(KEY_KIT_CATEGORY)));
					kit.setExpired(cursor.getString(cursor.getColumnIndex(EXPIRED_TAG)));

					kit_list.add(kit);
				} while (cursor.moveToPrevious());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
		return kit_list;

	}

	/**
	 * Scans items not yet marked expired and hands each one to isPackageExpired, which writes any
	 * change back to the table row by row.
	 */
	public void Set_Expiry_Tag(Date date) {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_KITITEM_DETAIL, new String[] { KEY_KIT_ID, KEY_CND, KEY_CHECK_STATUS, KEY_TITLE, KEY_DESCRIPTION, KEY_NOTE, KEY_EXPIRY_DATE, KEY_CREATED_DATE, KEY_KIT_CATEGORY, EXPIRED_TAG },
					EXPIRED_TAG + " = 'false' AND " + KEY_EXPIRY_DATE + " != '" + null + "'", null, null, null, null);

			if (cursor != null && cursor.moveToLast()) {
				do {
					KitItem kit = new KitItem();
					kit.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_KIT_ID))));
					kit.setCnd(cursor.getString(cursor.getColumnIndex(KEY_CND)));
					kit.setCheckStatus(cursor.getString(cursor.getColumnIndex(KEY_CHECK_STATUS)));
					kit.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CREATED_DATE)));
					kit.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
					kit.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
					kit.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
					kit.setEod(cursor.getString(cursor.getColumnIndex(KEY_EXPIRY_DATE)));
					kit.setCategory(cursor.getString(cursor.getColumnIndex(KEY_KIT_CATEGORY)));
					kit.setExpired(cursor.getString(cursor.getColumnIndex(EXPIRED_TAG)));

					// Each row is judged on its own, so one unparseable expiry text does not stop
					// the rest.
					isPackageExpired(kit, date);

				} while (cursor.moveToPrevious());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
	}

	/**
	 * Marks the item expired when the given moment is on or after the parsed expiry; expiry "Mon,
	 * Jan. 05, 2015" parses to midnight starting that day, so Jan 5 at 10:00 expires it and Jan 4
	 * at 23:59 does not.
	 */
	private void isPackageExpired(KitItem kit, Date date) {
		// The stored expiry text must match this pattern, for example "Mon, Jan. 05, 2015", using
		// the device's default locale for day and month names. A text that does not parse leaves
		// the item as it is, and the scan goes on with the other rows.
		java.util.Date expiredDate = stringToDate(kit.getEod(), "EE, MMM. dd, yyyy");

		// The equals test only matters when the given date is exactly that midnight, to the
		// millisecond.
		if (expiredDate != null && (date.after(expiredDate) || date.equals(expiredDate))) {
			kit.setExpired("true");
			// The kit was filled from the stored row, so rewriting all its fields changes only the
			// expired value.
			Update_KitDetails(kit);
		}
	}

	/**
	 * The ParsePosition overload returns null instead of throwing when the text does not match,
	 * and text after the matched part is ignored; parsing uses the default locale and time zone.
	 */
	private Date stringToDate(String aDate, String aFormat) {

		if (aDate == null)
			return null;
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpledateformat = new SimpleDateFormat(aFormat);
		return simpledateformat.parse(aDate, pos);
	}

 // Update kit Details
	public int Update_KitDetails(KitItem kit) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CND, kit.getCnd());
		values.put(KEY_CHECK_STATUS, kit.getCheckStatus());
		values.put(KEY_CREATED_DATE, kit.getCreatedDate());
		values.put(KEY_TITLE, kit.getTitle());
		values.put(KEY_DESCRIPTION, kit.getDescription());
		values.put(KEY_NOTE, kit.getNote());
		values.put(KEY_EXPIRY_DATE, kit.getEod());
		// A null expired value writes NULL, which keeps the row out of both Set_Expiry_Tag's and
		// Get_Expired_Item's filters.
		values.put(EXPIRED_TAG, kit.getExpired());

		return db.update(TABLE_KITITEM_DETAIL, values, KEY_KIT_ID + " = ?", new String[] { String.valueOf(kit.getId()) });
	}

	// Delete a Kit Item
	public void Delete_Kit(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// An id with no matching row deletes nothing.
		db.delete(TABLE_KITITEM_DETAIL, KEY_KIT_ID + " = ?", new String[] { String.valueOf(id) });
		db.close();
	}

	// Get number of KitItem
	public int Get_Total_KitItem() {
		// Counts rows by loading them all.
		String countQuery = "SELECT  * FROM " + TABLE_KITITEM_DETAIL;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	// Database ZipCode
	public void Add_Zipcode(Body data) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ZIPCODES, data.ZipCode);
		values.put(COUNTY, data.County);
		values.put(COUNTY_OEM_PHONE, data.CountyOEMPhone);
		values.put(CITY1, data.City1);
		values.put(CITY1_OEM_PHONE, data.City1OEMPhone);
		values.put(CITY2, data.City2);
		values.put(CITY2_OEM_PHONE, data.City2OEMPhone);
		values.put(CITY3, data.City3);
		values.put(CITY3_OEM_PHONE, data.City3OEMPhone);
		values.put(CITY4, data.City4);
		values.put(CITY4_OEM_PHONE, data.City4OEMPhone);
		values.put(CITY5, data.City5);
		values.put(CITY5_OEM_PHONE, data.City5OEMPhone);
		values.put(ZIP_ZONE, data.ZipZone);

		db.insert(TABLE_ZIPCODE, null, values);
		db.close();
	}

	// Building the county, city phone numbers and evacuation zone text for a zip code
	public String getCountyAndNumber(String selected_zipcode) {
		String message = "";
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_ZIPCODE, new String[] { ZIPCODES, COUNTY, COUNTY_OEM_PHONE, CITY1, CITY1_OEM_PHONE, CITY2, CITY2_OEM_PHONE, CITY3, CITY3_OEM_PHONE, CITY4, CITY4_OEM_PHONE, CITY5,
					CITY5_OEM_PHONE, ZIP_ZONE }, ZIPCODES + "=?", new String[] { selected_zipcode }, null, null, null);

			if (cursor != null && cursor.moveToLast()) {
				do {

					// A name or phone alone is skipped; a pair is printed only when both values
					// are present.
					if (cursor.getString(cursor.getColumnIndex(CITY1)) != null && cursor.getString(cursor.getColumnIndex(CITY1_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(CITY1)) + ": " + cursor.getString(cursor.getColumnIndex(CITY1_OEM_PHONE));
					}
					if (cursor.getString(cursor.getColumnIndex(CITY2)) != null && cursor.getString(cursor.getColumnIndex(CITY2_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(CITY2)) + ": " + cursor.getString(cursor.getColumnIndex(CITY2_OEM_PHONE));

					}
					if (cursor.getString(cursor.getColumnIndex(CITY3)) != null && cursor.getString(cursor.getColumnIndex(CITY3_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(CITY3)) + ": " + cursor.getString(cursor.getColumnIndex(CITY3_OEM_PHONE));

					}
					if (cursor.getString(cursor.getColumnIndex(CITY4)) != null && cursor.getString(cursor.getColumnIndex(CITY4_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(CITY4)) + ": " + cursor.getString(cursor.getColumnIndex(CITY4_OEM_PHONE));

					}
					if (cursor.getString(cursor.getColumnIndex(CITY5)) != null && cursor.getString(cursor.getColumnIndex(CITY5_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(CITY5)) + ": " + cursor.getString(cursor.getColumnIndex(CITY5_OEM_PHONE));

					}
					if (cursor.getString(cursor.getColumnIndex(COUNTY)) != null && cursor.getString(cursor.getColumnIndex(COUNTY_OEM_PHONE)) != null) {
						message += "\n" + cursor.getString(cursor.getColumnIndex(COUNTY)) + ": " + cursor.getString(cursor.getColumnIndex(COUNTY_OEM_PHONE));
					}

					// The zone line comes after all the phone lines of the same row.
					if (cursor.getString(cursor.getColumnIndex(ZIP_ZONE)) != null) {
						message += "\n" + "Evacuation Zone: " + cursor.getString(cursor.getColumnIndex(ZIP_ZONE));
					}

				} while (cursor.moveToPrevious());
			}

			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("kit list", "" + e);
		}
		return message;
	}

	// Checking whether the database contains the zip code or not
	public boolean isZipcodePresent(String selected_zipcode) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db
				.query(TABLE_ZIPCODE, new String[] { ZIPCODES }, ZIPCODES + "=?", new String[] { selected_zipcode }, null, null, null);
		boolean present = cursor != null && cursor.moveToFirst();
		if (cursor != null)
			cursor.close();
		return present;

	}
}
