/*
 * Holds one person's contact record as public string fields plus an int id, with getters and
 * setters, and moves it between Android components through Parcelable or Java serialization. An
 * object is built either by the fifteen-argument constructor or empty and then filled by setters.
 * writeToParcel and readFromParcel form a pair: the CREATOR makes an empty Contact and calls
 * readFromParcel, which must consume the parcel in exactly the order writeToParcel produced it.
 */
package com.talnovo.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Contact implements Parcelable, Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized Contact bytes fail to load
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6645906728999431994L;

	/**
	 * Fields are public, so callers may bypass the setters; every text field is null until
	 * assigned.
	 */
	public String _NAME;
	public String _PH_NO;
	public String _EMAIL;
	public String _ADDRESS;
	public String _ALLERGY;
	public String _MEDICATION;
	public String _DOB;
	public String _DAY_PHONE;
	public String _AVAILABILITY;
	public String _RELATIONSHIP;
	public String _STATE;
	public String _CITY;
	public String _ZIP;
	public String _CONTACT_CATEGORY;

	/**
	 * Stays 0 when an object comes from the no-argument constructor until setId or readFromParcel
	 * assigns it.
	 */
	public int _ID;

	// Empty constructor
	public Contact(int id, String _NAME, String _PH_NO, String _EMAIL) {

	}

	// constructor
	public Contact() {
	}

	// constructor
	public Contact(int id, String _NAME, String _PH_NO, String _EMAIL,
			String address, String allergy, String city, String day_phone, String dob,
			String medi, String avail, String relation, String state,
			String zip, String category) {
		// Arguments after the email are taken by position as address, allergy, city, day phone,
		// dob, medication, availability, relationship, state, zip, category, which is not the
		// field declaration order, so swapped string arguments still compile and land in the wrong
		// fields.
		this._ID = id;
		this._NAME = _NAME;
		this._PH_NO = _PH_NO;
		this._EMAIL = _EMAIL;
		this._ZIP = zip;
		this._STATE = state;
		this._RELATIONSHIP = relation;
		this._AVAILABILITY = avail;
		this._CONTACT_CATEGORY = category;
		this._MEDICATION = medi;
		this._DOB = dob;
		this._DAY_PHONE = day_phone;
		this._CITY = city;
		this._ALLERGY = allergy;
		this._ADDRESS = address;

	}

	public String getName() {
		return this._NAME;
	}

	public String getPhoneNumber() {
		return this._PH_NO;
	}

	public String getEmail() {
		return this._EMAIL;
	}

	// setting id
	public void setId(int id) {
		this._ID = id;
	}

	// setting name
	public void setName(String name) {
		this._NAME = name;
	}

	// setting phone number
	public void setPhoneNumber(String phone_number) {
		this._PH_NO = phone_number;
	}

	// setting email
	public void setEmail(String email) {
		this._EMAIL = email;
	}

	// getting ID
	public int getID() {
		return this._ID;
	}

	public String getAddress() {
		return this._ADDRESS;
	}

	// Allergy
	public String getAllergy() {
		return this._ALLERGY;
	}

	// DayPhone
	public String getDay_phone() {
		return this._DAY_PHONE;
	}

	public String getCity() {
		return this._CITY;
	}

	// DOB
	public String getDob() {
		return this._DOB;
	}

	public String getMedication() {
		return this._MEDICATION;

	}

	public String getAvailability() {
		return this._AVAILABILITY;
	}

	public String getRelationship() {
		return this._RELATIONSHIP;
	}

	public String getState() {
		return this._STATE;
	}

	public String getZip() {
		return this._ZIP;
	}

	// setter methods for remaining variables

	public void setZip(String zip) {
		this._ZIP = zip;
	}

	public void setState(String _STATE) {
		this._STATE = _STATE;
	}

	public void setRelationship(String _RELATIONSHIP) {
		this._RELATIONSHIP = _RELATIONSHIP;
	}

	public void setAvailability(String _AVAILABILITY) {
		this._AVAILABILITY = _AVAILABILITY;
	}

	public void setMedication(String _MEDICATION) {
		this._MEDICATION = _MEDICATION;
	}

	public void setDob(String _DOB) {
		this._DOB = _DOB;
	}

	public void setDay_phone(String _DAY_PHONE) {
		this._DAY_PHONE = _DAY_PHONE;
	}

	public void setCity(String _CITY) {
		this._CITY = _CITY;
	}

	public void setAllergy(String _ALLERGY) {
		this._ALLERGY = _ALLERGY;
	}

	public void setAddress(String _ADDRESS) {
		this._ADDRESS = _ADDRESS;
	}

	public String getCategory() {
		return this._CONTACT_CATEGORY;
	}

	public void setCategory(String _CATEGORY) {
		this._CONTACT_CATEGORY = _CATEGORY;
	}

	/**
	 * Returns the same shared CREATOR instance declared below.
	 */
	public static Parcelable.Creator<Contact> getCreator() {
		return CREATOR;
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild Contact objects
	 * from a Parcel, so its name and type must stay as they are.
	 */
	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel in) {
			// Starts from the no-argument constructor so readFromParcel can fill every field in
			// parcel order.
			Contact contact = new Contact();
			contact.readFromParcel(in);
			return contact;
		}

		@Override
		public Contact[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new Contact[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one int and then fifteen strings; Parcel stores values without names, so
		// readFromParcel must read the same types in the same order, and a shift of one slot puts
		// every later string in the wrong field. City fills two slots, the seventh and thirteenth
		// values.
		dest.writeInt(_ID);
		dest.writeString(_NAME);
		dest.writeString(_PH_NO);
		dest.writeString(_EMAIL);
		dest.writeString(_ADDRESS);
		dest.writeString(_ALLERGY);
		dest.writeString(_CITY);
		dest.writeString(_MEDICATION);
		dest.writeString(_DAY_PHONE);
		dest.writeString(_AVAILABILITY);
		dest.writeString(_RELATIONSHIP);
		dest.writeString(_STATE);
		dest.writeString(_CITY);
		dest.writeString(_ZIP);
		dest.writeString(_DOB);
		dest.writeString(_CONTACT_CATEGORY);

	}

	public void readFromParcel(Parcel source) {
		this._ID = source.readInt();
		this._NAME = source.readString();
		this._PH_NO = source.readString();
		this._EMAIL = source.readString();
		this._ADDRESS = source.readString();
		this._ALLERGY = source.readString();
		this._CITY = source.readString();
		this._MEDICATION = source.readString();
		this._DAY_PHONE = source.readString();
		this._AVAILABILITY = source.readString();
		this._RELATIONSHIP = source.readString();
		this._STATE = source.readString();
		// Reads the second city slot into the same field, so the value from this later slot is the
		// one kept; dropping either this read or its matching write alone misaligns zip, dob and
		// category.
		this._CITY = source.readString();
		this._ZIP = source.readString();
		this._DOB = source.readString();
		this._CONTACT_CATEGORY = source.readString();
	}
}
