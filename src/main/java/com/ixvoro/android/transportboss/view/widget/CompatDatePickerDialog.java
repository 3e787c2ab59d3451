/*
 * Date picker dialog that, on KitKat and older only, recolours the picker's selection dividers,
 * the title divider, the title text and the positive button. Both constructors call initPickers on
 * those versions. initPickers finds the row that holds the NumberPicker columns and then calls
 * styleDatePicker. styleDatePicker swaps each column's divider through reflection and registers a
 * show listener for the title views. On newer platforms only the onStop override differs from the
 * stock dialog.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;

import java.lang.reflect.Field;

public class CompatDatePickerDialog extends DatePickerDialog {

    public CompatDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            initPickers(context);
        }
    }

    public CompatDatePickerDialog(Context context, int themeResId, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, callBack, year, monthOfYear, dayOfMonth);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            initPickers(context);
        }
    }

    /**
     * 更改分割线为选择后的颜色
     */
    private void styleDatePicker(final Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //标题线
            this.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The identifier is resolved from its full resource name. If the name does not
                    // resolve, no view is found and the null check skips the change.
                    int titleDividerId = context.getResources().getIdentifier("android:ownerSiteId/titleDivider", null, null);
                    View titleDivider = findViewById(titleDividerId);
                    if (titleDivider != null) {
                        titleDivider.setBackgroundResource(R.drawable.date_picker_divider);
                    }

                    int alertTitleId = context.getResources().getIdentifier("android:ownerSiteId/alertTitle", null, null);
                    TextView alertTitle = (TextView) findViewById(alertTitleId);
                    if (alertTitle != null) {
                        alertTitle.setTextColor(context.getResources().getColor(R.color.colorT));
                    }

                    getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorT));
                }
            });
        }

        // This loop relies on pickerContainer having been set by initPickers first. Only
        // NumberPicker children are styled.
        for (int i = 0; i < pickerContainer.getChildCount(); i++) {
            if (pickerContainer.getChildAt(i) instanceof NumberPicker) {
                final NumberPicker picker = (NumberPicker) pickerContainer.getChildAt(i);

                // The divider field is private, so it is found by name among NumberPicker's
                // declared fields and made accessible. The loop stops at the first match. Failures
                // are logged rather than thrown, which leaves the default divider in place.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if ("mSelectionDivider".equals(pf.getName())) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, context.getResources().getDrawable(R.drawable.date_picker_divider));
                        } catch (IllegalArgumentException | Resources.NotFoundException e) {
                            LogUtil.logError("DatePickerDialog19", e.getMessage());
                        } catch (IllegalAccessException e) {
                            LogUtil.logError("DatePickerDialog19", e.getMessage());
                        }
                        break;
                    }
                }
            }
        }
    }

    private LinearLayout pickerContainer;

    /**
     * Assumes the DatePicker's first child, and that child's first child, are both LinearLayouts,
     * with the inner one holding the picker columns. Any other layout would make these casts fail.
     */
    private void initPickers(final Context context) {
        LinearLayout topContainer = (LinearLayout) getDatePicker().getChildAt(0);
        pickerContainer = (LinearLayout) topContainer.getChildAt(0);

        styleDatePicker(context);
    }

    @Override
    protected void onStop() {
        // does not call super
    }
}
