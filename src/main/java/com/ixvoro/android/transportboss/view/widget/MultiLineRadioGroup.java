/*
 * Radio group laid out by AutoWrapTableLayout, so its buttons can wrap onto several lines. Buttons
 * added through addRadioButton share one listener that unchecks the others whenever one becomes
 * checked. The lookups walk the inherited items list and cast every entry to RadioButton.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class MultiLineRadioGroup extends AutoWrapTableLayout {
    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRadioButton(RadioButton item) {
        super.addItem(item);
        // A button added without this listener is not unchecked when another button becomes
        // checked.
        item.setOnCheckedChangeListener(checkListener);
    }

    public RadioButton getSelectedRadioButton() {
        for (View item:items) {
            RadioButton button = (RadioButton)item;
            if (button.isChecked()) {
                return button;
            }
        }
        return null;
    }
    /**
     * Checking the match fires checkListener, which unchecks the rest. With two buttons of the
     * same text, the later one ends checked, because checking it unchecks the earlier one. With no
     * match, every button ends unchecked.
     */
    public void setSelectItemByText(String text) {
        for (View item:items) {
            RadioButton button = (RadioButton)item;
            if (button.getText().equals(text)) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }

    /**
     * When one button becomes checked, every other button is unchecked. The listener is removed
     * around each setChecked so those changes do not call back into it and loop.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks pass through here too but do nothing; only a newly checked button drives
            // the others.
            if (!isChecked) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                RadioButton button = (RadioButton)items.get(i);
                if (button.equals(buttonView)) {
                    continue;
                }
                button.setOnCheckedChangeListener(null);
                button.setChecked(false);
                button.setOnCheckedChangeListener(this);
            }
        }
    };
}
