package com.jalridex.java.lib.View.DialogFragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The system date picker. It opens on the given date, or today when that cannot be read, and hands
 * back the chosen date both as numbers and as "yyyy-MM-dd", the form in which birth dates are
 * shown, stored and sent.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        /**
         * month is 0-based, as DatePicker gives it; date is "yyyy-MM-dd".
         */
        void onDateSet(DatePicker view, int year, int month, int day, String date);
    }

    private static final String FORMAT = "yyyy-MM-dd";

    /**
     * Held on the instance, not in the arguments, so a fragment recreated by the system has none.
     */
    private OnDateSetListener onDateSetListener;

    public static void showInstance(Activity activity, String current, OnDateSetListener onDateSetListener) {
        Bundle bundle = new Bundle();
        // The starting date is kept in the arguments, so unlike the listener it survives
        // recreation.
        bundle.putString("current", current);

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(bundle);
        fragment.onDateSetListener = onDateSetListener;
        fragment.show(activity.getFragmentManager(), DatePickerFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The calendar starts at today, and a failed parse leaves it there.
        Calendar calendar = Calendar.getInstance();
        try {
            // A missing key gives "", which fails to parse. Parsing is lenient, so "2020-13-01"
            // rolls over to 2021-01-01. Text after the date is ignored.
            calendar.setTime(new SimpleDateFormat(FORMAT).parse(getArguments().getString("current", "")));
        } catch (ParseException e) {
            // Not a date yet: open on today.
        }
        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear removes the time of day and every other field taken from now, leaving only the
        // chosen date.
        calendar.clear();
        calendar.set(year, month, day);
        // The listener is null after recreation (see the field), and the chosen date is then
        // dropped.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(view, year, month, day, new SimpleDateFormat(FORMAT).format(calendar.getTime()));
        }
    }
}
