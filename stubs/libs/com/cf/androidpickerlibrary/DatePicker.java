// Stand-in for the cf DatePicker (androidpickerlibrary) written for zp, with only the members the app calls.
package com.cf.androidpickerlibrary;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/** Opens a DatePickerDialog on today's date; the listener gets the month 1-based. */
public class DatePicker {
    public interface OnDateCListener {
        void onDateSelected(String year, String month, String date);
    }

    private final Activity activity;
    private OnDateCListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setDateListener(OnDateCListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, (view, year, month, day) -> listener.onDateSelected(
                String.valueOf(year), String.valueOf(month + 1), String.valueOf(day)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
