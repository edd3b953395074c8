/*
 * Shows one build-a-kit item, taken from the static ExpandableListAdapter.listclicked, in one of
 * three modes: a read-only detail view, an edit form, or a blank add form when the "KEY" argument
 * is 1. The shared header button's label ("Edit", "Save" or "Done") holds the current mode, and
 * rightButtonOperation and check() branch on it. Text watchers and the date picker set
 * isDataChanged, which decides whether leaving asks to save and whether SaveItem writes to the
 * database. Saves and adds pass checkTitle, which rejects duplicate titles in the same category,
 * then go through DatabaseAdapter, refresh the shared list adapter in Globals and pop the back
 * stack. A global layout listener hides the tab bar while the soft keyboard is open.
 */
package com.talnovo.buildakit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.DatePickerFragment;
import com.talnovo.utility.KitItem;
import com.talnovo.vo.Globals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One instance serves as the click, date-pick, focus and text-change listener, so each callback
 * switches on view ids or on its own flags.
 */
public class FragmentBuildaKitEditDetail extends Fragment implements View.OnClickListener, DatePickerFragment.DatePickerDialogListener, View.OnFocusChangeListener, TextWatcher {

	public static final String TAG = "BUILD_A_KIT_EDIT";
	public static final String BUILDAKITRIGHTBUTTON = "buildakitrightbutton";
	View view;
	/**
	 * Holds the same object as ExpandableListAdapter.listclicked, so SaveItem's setters change the
	 * list's item in memory even when no database write follows; in add mode it supplies only the
	 * category and the title checkTitle excludes.
	 */
	KitItem displayingobj;
	DatabaseAdapter db;
	EditText title, description, note;
	TextView expirydate, note_clk, headerText, displayTitle, displayDescription, displayNote;
	RelativeLayout Editlayout, register_upper;
	ScrollView Displaylayout, scroll;
	ImageView checkbox, excImgRestock;
	LinearLayout checkboxholder;
	Button rightbtn, itemRestock;
	/**
	 * Set by onFocusChange and used only to pick a window token for hiding the keyboard; while
	 * null, displayTitle's token is used.
	 */
	TextView focusedTextView;
	/**
	 * Kept in a field so onDestroyView can remove this exact listener instance.
	 */
	ViewTreeObserver.OnGlobalLayoutListener gb;

	int key, mDay, mMonth, mYear;

	View headerview;
	
	/**
	 * Makes the next onDatePicked write the new date straight to the database instead of only
	 * filling the form.
	 */
	boolean itemRestockClicked = false;

	String transDateString;
	/**
	 * Set by any text change or date pick, cleared when the edit form is loaded and after a save
	 * or add.
	 */
	boolean isDataChanged = false;
	Boolean checktransaction = false;
	/**
	 * Set by a date pick; lets SaveItem clear the expired flag only when the user chose a new
	 * date.
	 */
	Boolean newexpirydateChoosed = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.build_a_kit_edit_fragment, container,
				false);

		// Resizing the window for the keyboard is what shrinks the visible frame that the listener
		// below measures.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// global listener to hide tab host and show open keyboard

		register_upper = (RelativeLayout) view.findViewById(R.id.register_upper);
		gb = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (getActivity() != null) {
					Rect r = new Rect();
					// r will be populated with the coordinates of your view
					// that area still visible.
					register_upper.getWindowVisibleDisplayFrame(r);
					// Root height minus visible frame height; with a 1920 px root and an 1100 px
					// frame the difference is 820, over 100, so the tab bar is hidden, while a 60
					// px difference leaves it visible.
					int heightDiff = register_upper.getRootView().getHeight()
							- (r.bottom - r.top);
					if (heightDiff > 100) {

						TabHost th = (TabHost) getActivity().findViewById(android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.GONE);

					} else {
						TabHost th = (TabHost) getActivity().findViewById(android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.VISIBLE);
					}
				} else {
					// Once the fragment is detached there is no activity to reach, so the listener
					// unregisters itself.
					register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		};
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);

		excImgRestock = (ImageView) view.findViewById(R.id.itemrestock_expiry_notification);
		displayingobj = ExpandableListAdapter.listclicked;
		title = (EditText) view.findViewById(R.id.editText_title);
		description = (EditText) view.findViewById(R.id.editText_description);
		note = (EditText) view.findViewById(R.id.editText_note);
		expirydate = (TextView) view.findViewById(R.id.editText_expiry_date);

		Editlayout = (RelativeLayout) view.findViewById(R.id.buildakiteditform);

		displayTitle = (TextView) view.findViewById(R.id.Text_title);
		displayTitle.setOnFocusChangeListener(this);
		displayDescription = (TextView) view.findViewById(R.id.Text_description);
		displayDescription.setOnFocusChangeListener(this);
		displayNote = (TextView) view.findViewById(R.id.Text_note);
		displayNote.setOnFocusChangeListener(this);
		note_clk = (TextView) view.findViewById(R.id.noteClk);

		Displaylayout = (ScrollView) view.findViewById(R.id.buildakitdisplayform);

		checkbox = (ImageView) view.findViewById(R.id.checkbox_in_itemdetails);
		checkboxholder = (LinearLayout) view.findViewById(R.id.checkbox_in_itemdetails_holder);
		checkboxholder.setOnClickListener(this);

		expirydate.setOnClickListener(this);
		itemRestock=(Button) view.findViewById(R.id.button_item_restock);
		itemRestock.setOnClickListener(this);
		// The header and its right button live in the shared Globals.hView, not in this fragment's
		// layout, so changes to them outlast this screen unless reset.
		headerview = Globals.hView;
		headerText = (TextView) headerview.findViewById(R.id.heddertext);

		// Set Touch for Scrollview
		scroll = (ScrollView) view.findViewById(R.id.par);

		// A touch on the outer scroll view lets the parents of description and note intercept
		// again, undoing the requests made by those fields below; returning false lets the event
		// continue normally.
		scroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.findViewById(R.id.editText_description).getParent().requestDisallowInterceptTouchEvent(false);
				v.findViewById(R.id.editText_note).getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		// Asks the parent not to intercept so the multi-line field scrolls its own text instead of
		// the outer ScrollView.
		description.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		note.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Runs in every mode; LoadDetailScreen then overwrites this text for the three kit
		// categories, so only "itemrestock" keeps its title in detail mode.
		if (displayingobj.getCategory().equalsIgnoreCase("gobagkit")) {
			headerText.setText("Add Item");

		} else if (displayingobj.getCategory().equalsIgnoreCase("stayathome")) {

			headerText.setText("Add Item");

		} else if (displayingobj.getCategory().equalsIgnoreCase("petdisastersupply")) {

			headerText.setText("Add Item");

		} else if (displayingobj.getCategory().equalsIgnoreCase("itemrestock")) {

			headerText.setText("Item Restock");
		}

		rightbtn = (Button) headerview.findViewById(R.id.header_button_right);
		rightbtn.setTag(BUILDAKITRIGHTBUTTON);
		rightbtn.setVisibility(View.VISIBLE);

		db = new DatabaseAdapter(getActivity());

		// getInt returns 0 when "KEY" is absent, which opens the detail screen; only 1 opens the
		// add form.
		key = getArguments().getInt("KEY");
		if (key == 1) {

			LoadAddItemScreen();

		} else {
			LoadDetailScreen();
		}
		// Watchers are added after the screen is loaded, so initial setup does not mark the data
		// as changed.
		title.addTextChangedListener(this);

		description.addTextChangedListener(this);
		note.addTextChangedListener(this);

		return view;
	}

	/**
	 * Dispatches on the header label; any other label, such as the empty one setHeader leaves,
	 * does nothing.
	 */
	public void rightButtonOperation() {
		String btnText = rightbtn.getText().toString();
		if (btnText.equals("Edit")) {
			LoadEditItemScreen();
		} else if (btnText.equals("Save")) {
			SaveItem();
		} else if (btnText.equals("Done")) {
			AddItem();
		}

	}

	/**
	 * Asks about saving only in Save or Done mode with unsaved changes; in Edit mode or with
	 * nothing changed it leaves at once. "Yes" runs the same save path as the header button, "No"
	 * hides the button and pops.
	 */
	public void check() {
		String btnText = rightbtn.getText().toString();
		if ((btnText.equals("Save") && isDataChanged)
				|| (btnText.equals("Done") && isDataChanged)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Do you want to save modified data?")
					.setTitle("Alert!");
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (rightbtn.getText().toString()
									.equalsIgnoreCase("save")) {
								SaveItem();
							} else if (rightbtn.getText().toString()
									.equalsIgnoreCase("Done")) {
								AddItem();
							}
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							rightbtn.setVisibility(View.GONE);

							getActivity().getSupportFragmentManager().popBackStack();
							dialog.dismiss();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

		} else {

			rightbtn.setVisibility(View.GONE);
			getActivity().getSupportFragmentManager().popBackStack();

		}
	}

	/**
	 * note_clk is wired only here, so tapping the note opens the edit form from the detail view;
	 * getCheckStatus and getExpired must be non-null because equalsIgnoreCase is called on them.
	 */
	private void LoadDetailScreen() {

		Editlayout.setVisibility(View.GONE);
		Displaylayout.setVisibility(View.VISIBLE);
		rightbtn.setText("Edit");
		note_clk.setOnClickListener(this);
		if (displayingobj.getCategory().equalsIgnoreCase("gobagkit")) {
			headerText.setText("Go Bag Kit");
		} else if (displayingobj.getCategory().equalsIgnoreCase("stayathome")) {
			headerText.setText("Stay At Home");
		} else if (displayingobj.getCategory().equalsIgnoreCase("petdisastersupply")) {
			headerText.setText("Pet Disaster Supply kit");
		}
		if (displayingobj.getTitle() != null) {
			displayTitle.setText(displayingobj.getTitle());
		}
		if (displayingobj.getDescription() != null) {
			displayDescription.setText(displayingobj.getDescription());
		}
		if (displayingobj.getNote() != null) {
			displayNote.setText(displayingobj.getNote());
		} else {
			displayNote.setText("Add a note by tapping here or Edit above");
		}
		// Only the checked image is set here; otherwise the layout's default image stays.
		if (displayingobj.getCheckStatus()
				.equalsIgnoreCase("true")) {
			checkbox.setImageResource(R.drawable.checkbx_checked);
		}
		if (displayingobj.getExpired()
				.equalsIgnoreCase("true")) {
			itemRestock.setVisibility(View.VISIBLE);
			excImgRestock.setVisibility(View.VISIBLE);
			
		}

	}

	/**
	 * Rejects a blank title; otherwise writes the form onto displayingobj, trimming description
	 * and note and storing blank ones as null, and derives check status from whether an expiry
	 * date is present.
	 */
	private void SaveItem() {
		
		String str_title=title.getText().toString();
		String str_description=description.getText().toString();
		String str_note=note.getText().toString();
		String str_expirydate=expirydate.getText().toString();
		
		if (!str_title.trim().isEmpty()) {
			if(!str_expirydate.isEmpty())
			{
				displayingobj.setCheckStatus("true");
			}
			else
			{
				displayingobj.setCheckStatus("false");
			}
			if (!str_description.trim().isEmpty()) {
				displayingobj.setDescription(description.getText().toString()
						.trim());
			} else {
				displayingobj.setDescription(null);
			}
			if (!str_note.trim().isEmpty()) {
				displayingobj.setNote(note.getText().toString().trim());
			} else {
				displayingobj.setNote(null);
			}
			if (!str_expirydate.isEmpty()) {
				displayingobj.setEod(expirydate.getText().toString());
			} else {
				displayingobj.setEod(null);
			}
			

			// Whichever view last got focus supplies the token; hiding with any token of this
			// window closes the keyboard.
			if (focusedTextView!=null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusedTextView.getWindowToken(), 0);
			} else {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(displayTitle.getWindowToken(), 0);
			}
			
			// Clears the expired flag only when a new date was picked since the last save, so
			// saving other edits leaves an expired item marked expired.
			if (displayingobj.getExpired().equalsIgnoreCase("true") &&
					newexpirydateChoosed) {
				displayingobj.setExpired("false");
				newexpirydateChoosed = false;
			}
			// If the title is a duplicate, the alert comes from checkTitle and the fields set
			// above stay on the in-memory object, but the title and database are left unchanged.
			if (checkTitle(str_title, displayingobj.getCategory())) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				// The title and the database row are written only after the user confirms; with no
				// changes it just resets the header and leaves.
				if (isDataChanged) {
					builder.setMessage("Your Kit has been updated").setTitle(
							"Alert!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									newexpirydateChoosed = false;
									isDataChanged = false;
									displayingobj.setTitle(title.getText()
											.toString().trim());
									
									db.Update_KitDetails(displayingobj);
									setHeader();
									rightbtn.setVisibility(View.GONE);
									refresh();
									getActivity().getSupportFragmentManager().popBackStack();
									dialog.dismiss();
								}
							});

					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					setHeader();
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Kit Title is Mandatory").setTitle("Alert!");
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {

					title.requestFocus();
					title.setText("");

				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();

		}

	}

	/**
	 * Builds a new KitItem in displayingobj's category; an item with an expiry date gets check
	 * status "true", one without gets "false".
	 */
	private void AddItem() {
		
		String str_title=title.getText().toString().trim();
		String str_description=description.getText().toString().trim();
		String str_note=note.getText().toString().trim();
		String str_expirydate=expirydate.getText().toString().trim();
		

		// For example title "Water" with a picked date takes this branch; "Water" with no date
		// takes the next; a blank or all-space title reaches the alert.
		if (!str_title.isEmpty()&&!str_expirydate.isEmpty()) {

			final KitItem kit = new KitItem();
			kit.setCnd("false");
			kit.setCheckStatus("true");
			kit.setCategory(displayingobj.getCategory());
			kit.setTitle(str_title);

			if (!str_description.isEmpty() && str_description.charAt(0) != ' ') {
				kit.setDescription(str_description);
			}
			if (!str_note.isEmpty() && str_note.charAt(0) != ' ') {
				kit.setNote(str_note);
			}

			kit.setEod(str_expirydate);
			// The duplicate check compares against displayingobj, the clicked item, since the new
			// item has no stored title yet.
			if (checkTitle(str_title, displayingobj.getCategory())) {
				newexpirydateChoosed = false;
				isDataChanged=false;
				db.Add_KitItem(kit);
				itemAddedNotification();
				refresh();
				setHeader();
			}

		} else if (!str_title.isEmpty()) {

			final KitItem kit = new KitItem();
			kit.setCnd("false");
			kit.setCheckStatus("false");
			kit.setCategory(displayingobj.getCategory());
			kit.setTitle(str_title);

			if (!str_description.isEmpty()) {
				kit.setDescription(str_description);
			}
			if (!str_note.isEmpty()) {
				kit.setNote(str_note);
			}

			if (!str_expirydate.isEmpty()) {
				kit.setEod(str_expirydate);
			}
			// This branch does not refresh here; itemAddedNotification's OK handler refreshes the
			// list before leaving.
			if (checkTitle(str_title, displayingobj.getCategory())) {
				newexpirydateChoosed = false;
				isDataChanged=false;
				db.Add_KitItem(kit);
				itemAddedNotification();
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Kit Title is Mandatory").setTitle("Alert!");

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {

					title.requestFocus();
					title.setText("");

				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}

	/**
	 * Hides the keyboard, then confirms the add; the list is refreshed and the screen popped only
	 * when OK is pressed.
	 */
	private void itemAddedNotification() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (focusedTextView!=null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedTextView.getWindowToken(), 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(displayTitle.getWindowToken(), 0);
		}
		builder.setMessage("Your Kit has been added");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				title.requestFocus();

				refresh();
				setHeader();
				getActivity().getSupportFragmentManager().popBackStack();

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Copies the non-null fields into the editors; setText fires afterTextChanged, so
	 * isDataChanged is reset at the end and only later user edits count.
	 */
	private void LoadEditItemScreen() {

		Displaylayout.setVisibility(View.GONE);
		Editlayout.setVisibility(View.VISIBLE);
		rightbtn.setText("Save");
		if (displayingobj.getTitle() != null) {
			title.setText(displayingobj.getTitle());
		}
		if (displayingobj.getDescription() != null) {
			description.setText(displayingobj.getDescription());
		}
		if (displayingobj.getNote() != null) {
			note.setText(displayingobj.getNote());
		}
		if (displayingobj.getEod() != null) {
			expirydate.setText(displayingobj.getEod());
		}

		isDataChanged = false;
	}

	/**
	 * Reloads the adapter's data before notifying, so the list shows database changes;
	 * Globals.expandableListAdapter must be non-null here.
	 */
	private void refresh() {

		Globals.expandableListAdapter.refreshDataSet();
		Globals.expandableListAdapter.notifyDataSetChanged();
	}

	/**
	 * Restores the shared header for the kit list; the empty label leaves rightButtonOperation
	 * with nothing to do.
	 */
	private void setHeader() {
		headerText.setText("Build a Kit");
		rightbtn.setText("");
		rightbtn.setVisibility(View.GONE);
	}

	private void LoadAddItemScreen() {

		Displaylayout.setVisibility(View.GONE);
		Editlayout.setVisibility(View.VISIBLE);
		rightbtn.setText("Done");
	}

	/**
	 * Opens a non-cancelable picker preset to today; setting this fragment as target is how the
	 * picker reaches back, and the chosen date arrives in onDatePicked.
	 */
	private void showDatePicker() {
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCancelable(false);
		date.setTargetFragment(this, 0);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.editText_expiry_date:
			showDatePicker();
			break;
		case R.id.checkbox_in_itemdetails_holder:
			setCheckbox();
			break;
		case R.id.noteClk:
			LoadEditItemScreen();
			break;
		case R.id.button_item_restock:
			restockItem();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The flag is set before the picker opens so the picked date is saved immediately rather than
	 * waiting for Save; the button is hidden to prevent a second restock.
	 */
	private void restockItem()
	{
		itemRestockClicked = true;
		itemRestock.setVisibility(View.GONE);
		showDatePicker();
	}

	/**
	 * The view is still in the window here, so this reaches the observer that holds the keyboard
	 * listener.
	 */
	@Override
	public void onDestroyView() {
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
		super.onDestroyView();
	}

	/**
	 * Resets the shared header and shows the tab bar again, since the keyboard listener may have
	 * left it hidden; getActivity must still be non-null here.
	 */
	@Override
	public void onDestroy() {
		((TextView) Globals.hView.findViewById(R.id.heddertext))
				.setText("Build a Kit");
		setHeader();
		if (Globals.expandableListAdapter != null) {
			Globals.expandableListAdapter.notifyDataSetChanged();
		}
		TabHost th = (TabHost) getActivity().findViewById(
				android.R.id.tabhost);
		th.getTabWidget().setVisibility(View.VISIBLE);
		super.onDestroy();
	}

	/**
	 * Toggles the "true"/"false" check status only for items with an expiry date and writes it to
	 * the database at once; without a date it explains why nothing changed.
	 */
	private void setCheckbox() {

		if (displayingobj.getEod() != null) {
			if (displayingobj.getCheckStatus().equalsIgnoreCase("false")) {
				displayingobj.setCheckStatus("true");
				checkbox.setImageResource(R.drawable.checkbx_checked);

			} else {

				displayingobj.setCheckStatus("false");

				checkbox.setImageResource(R.drawable.checkbx);
			}
			DatabaseAdapter da = new DatabaseAdapter(getActivity());
			da.Update_KitDetails(displayingobj);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage("Please set expiry/reminder date to get a notification");
			builder.setCancelable(false);
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		}

	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {

		// Produces an abbreviated weekday, an abbreviated month followed by a period, a two-digit
		// day and a four-digit year, in the device's default locale; this same text is stored as
		// the item's date.
		SimpleDateFormat df = new SimpleDateFormat("EE, MMM. dd, yyyy");

		// A null calendar is ignored, so no flags change and the form keeps its old date.
		if (c != null) {

			String strdate = df.format(c.getTime());
			newexpirydateChoosed = true;
			isDataChanged = true;
			expirydate.setText(strdate);
			// In restock mode the item gets the new date, is marked not expired and is saved
			// without going through SaveItem.
			if (itemRestockClicked){	
				displayingobj.setEod(strdate);
				displayingobj.setExpired("false");
				db.Update_KitDetails(displayingobj);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Expiry Date is Updated.").setTitle("Alert!");
				builder.setCancelable(false);
				itemRestockClicked=false;
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						itemRestockClicked=false;
						refresh();
						getActivity().getSupportFragmentManager().popBackStack();
					}
				});
				AlertDialog d = builder.create();
				d.show();
			}

		}
	}

	/**
	 * Returns false and shows an alert when the trimmed title matches the stored title
	 * case-insensitively and that stored title is not displayingobj's own; editing "Water" to
	 * "water" passes because the stored "Water" is the item itself.
	 */
	public Boolean checkTitle(String title, String category) {
		Boolean b;
		String s = title.trim();
		String storedTitle = db.isTitleExist(s, category);

		// When isTitleExist returns null, equalsIgnoreCase is false and the title is accepted;
		// when it matches, displayingobj's title must be non-null.
		if (s.equalsIgnoreCase(storedTitle) && !displayingobj.getTitle().equalsIgnoreCase(storedTitle)) {
			String alertMsg = "Kit Title already exist";
			AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
			alt_build.setCancelable(false);
			alt_build.setTitle("Duplicate!");
			alt_build
			.setMessage(alertMsg)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = alt_build.create();
			alert.show();
			b = false;

		} else {
			b = true;
		}

		return b;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Fires for all three editors and for programmatic setText calls alike.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		isDataChanged = true;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Registered only on the three display TextViews and runs on both gaining and losing focus;
	 * description and note map to their EditTexts, while the title maps to the display view.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()) {
		case R.id.Text_title:
			focusedTextView = displayTitle;
			break;
		case R.id.Text_description:
			focusedTextView = description;
			break;
		case R.id.Text_note:
			focusedTextView = note;
		}
	}

}
