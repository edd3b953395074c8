package com.talnovo.utility;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker opened at its "year", "month" and "day" arguments. The picked date goes to the
 * target fragment, which implements DatePickerDialogListener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public interface DatePickerDialogListener {
		void onDatePicked(DialogFragment dialog, Calendar c);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new DatePickerDialog(getActivity(), this, args.getInt("year"), args.getInt("month"), args.getInt("day"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		((DatePickerDialogListener) getTargetFragment()).onDatePicked(this, c);
	}
}
