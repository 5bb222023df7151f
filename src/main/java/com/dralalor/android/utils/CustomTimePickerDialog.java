package com.dralalor.android.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * A spinner TimePickerDialog whose minutes go in steps of five (00, 05 ... 55). The listener gets
 * the hour of day and the real minute.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public static final int TIME_PICKER_INTERVAL = 5;
    public final OnTimeSetListener mTimeSetListener;
    public TimePicker mTimePicker;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, null, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        mTimeSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mTimeSetListener != null) {
            mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute() * TIME_PICKER_INTERVAL);
        } else {
            super.onClick(dialog, which);
        }
    }

    /**
     * The minute wheel is reachable only once the dialog's view exists: it gets twelve values
     * shown as 00, 05 ... 55.
     */
    @Override
    public void show() {
        super.show();
        mTimePicker = findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        NumberPicker minutePicker = mTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        String[] minutes = new String[60 / TIME_PICKER_INTERVAL];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format("%02d", i * TIME_PICKER_INTERVAL);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setDisplayedValues(minutes);
    }
}
