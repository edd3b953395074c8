/*
 * Holds one kit item record as public fields with getters and setters. The nine-argument
 * constructor fills the id and expired flag along with the text fields; the seven-argument one
 * leaves _kit_id at 0 and _kit_expired null. No constructor sets _created_date, which only
 * setCreatedDate assigns. Every value except the id is a string, dates and statuses included, so
 * any parsing or comparison happens in callers.
 */
package com.talnovo.utility;

public class KitItem {

	public String _cnd;
	public String _check_status;
	public String _title;
	public String _description;
	public String _note;
	public String _expiry_date;
	public String _kit_category;
	public String _kit_expired;
	public String _created_date;
	/**
	 * Stays 0 unless the nine-argument constructor or setId assigns it.
	 */
	public int _kit_id;

	/**
	 * Argument order is id, _cnd, check status, title, description, note, expiry date, category,
	 * expired; all but the id are strings, so a misordered call still compiles.
	 */
	public KitItem(int _kit_id, String _cnd, String _check_status,
			String _title, String _description, String _note,
			String _expiry_date, String _kit_category, String _kit_expired) {

		this._kit_id = _kit_id;
		this._cnd = _cnd;
		this._check_status = _check_status;
		this._title = _title;
		this._description = _description;
		this._note = _note;
		this._expiry_date = _expiry_date;
		this._kit_category = _kit_category;
		this._kit_expired = _kit_expired;
	}

	/**
	 * Leaves the id at 0 and the expired flag null, which a caller can assign later through setId
	 * and setExpired.
	 */
	public KitItem(String _cnd, String _check_status, String _title,
			String _description, String _note, String _expiry_date,
			String _kit_category) {

		this._cnd = _cnd;
		this._check_status = _check_status;
		this._title = _title;
		this._description = _description;
		this._note = _note;
		this._expiry_date = _expiry_date;
		this._kit_category = _kit_category;
	}

	// constructor
	public KitItem() {

	}

	public String getCheckStatus() {
		return this._check_status;
	}

	public String getCnd() {
		return this._cnd;
	}

	public int getId() {
		return this._kit_id;
	}

	public String getCategory() {
		return this._kit_category;
	}

	/**
	 * Returns _expiry_date, the same field setEod writes.
	 */
	public String getEod() {
		return this._expiry_date;
	}

	public String getNote() {
		return this._note;
	}

	public String getDescription() {
		return this._description;
	}

	public String getTitle() {
		return this._title;
	}

	public String getCreatedDate() {
		return this._created_date;
	}

	public String getExpired() {
		return this._kit_expired;
	}

	// setting id
	public void setId(int id) {
		this._kit_id = id;
	}

	public void setCnd(String _cnd) {
		this._cnd = _cnd;
	}

	public void setCheckStatus(String _check_status) {
		this._check_status = _check_status;
	}

	public void setCreatedDate(String _created_date) {
		this._created_date = _created_date;
	}

	public void setTitle(String _title) {
		this._title = _title;
	}

	public void setDescription(String _description) {
		this._description = _description;
	}

	public void setNote(String _note) {
		this._note = _note;
	}

	public void setEod(String _expiry_date) {
		this._expiry_date = _expiry_date;
	}

	public void setCategory(String _kit_category) {
		this._kit_category = _kit_category;
	}

	public void setExpired(String _kit_expired) {
		this._kit_expired = _kit_expired;
	}

}
