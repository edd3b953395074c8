package com.talnovo.makeaplan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date of birth picker. It opens at the "year", "month" (zero-based, as Calendar.MONTH) and "day"
 * arguments, and hands the picked date to the target fragment, which must implement
 * DatePickerDialogListener.
 */
public class DOBDatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * Implemented by the fragment set with setTargetFragment to receive the picked date.
	 */
	public interface DatePickerDialogListener {
		void onDatePicked(DialogFragment dialog, Calendar c);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		int year = args.getInt("year");
		int month = args.getInt("month");
		int day = args.getInt("day");
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.set(year, monthOfYear, dayOfMonth);
		if (getTargetFragment() instanceof DatePickerDialogListener) {
			((DatePickerDialogListener) getTargetFragment()).onDatePicked(this, c);
		}
	}
}
