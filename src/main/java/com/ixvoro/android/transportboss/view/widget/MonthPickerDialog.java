package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Month picker: a CompatDatePickerDialog whose day wheel is hidden, so only year and month are
 * chosen. The listener still receives a day (the one passed in, or the picker's current one).
 * The day wheel only exists in spinner mode, so the theme should ask for the spinner picker.
 */
public class MonthPickerDialog extends CompatDatePickerDialog {

    public MonthPickerDialog(Context context, int themeResId, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, callBack, year, monthOfYear, dayOfMonth);
        hideDayField(getDatePicker());
    }

    private static void hideDayField(DatePicker datePicker) {
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId == 0) {
            return;
        }
        View day = datePicker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
