package com.talnovo.makeaplan;

import com.talnovo.utility.DatePickerFragment;

/**
 * Date of birth picker: the date picker of Build a Kit, handing the picked date to the target
 * fragment, which implements this DatePickerDialogListener.
 */
public class DOBDatePickerFragment extends DatePickerFragment {

	public interface DatePickerDialogListener extends DatePickerFragment.DatePickerDialogListener {
	}
}
