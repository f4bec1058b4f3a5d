/*
 * Base for the SIP settings screens. onCreate lays out a scrolling vertical form and calls the
 * subclass's addRows, whose add methods each put views in the form and a Row in mRows that writes
 * those views' value to one configuration entry. onPause walks mRows in order and commits once,
 * but only while mComputeConfiguration is set; onCreate clears it after the rows are filled from
 * the stored values, so leaving without it being set again stores nothing.
 */
package com.zenbevel.ichat.call;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.doubango.ngn.services.INgnConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * A SIP settings screen built as a form of rows, each bound to one entry of the engine's
 * configuration: the rows show the stored values, and the values are stored again when the
 * screen is left after a change.
 */
abstract class ScreenSettingsForm extends ScreenBase {
    private static final String TAG = "ScreenSettingsForm";

    /**
     * Writes one row's current view value to its entry; the configuration service is passed in on
     * each save, not kept.
     */
    private interface Row {
        void save(INgnConfigurationService config);
    }

    /**
     * The savers, in the order the rows were added, which is the order onPause writes them.
     */
    private final List<Row> mRows = new ArrayList<>();
    private LinearLayout mForm;

    /** The title of the screen. */
    protected abstract String getScreenTitle();

    /** Adds the rows of the screen. */
    protected abstract void addRows(INgnConfigurationService config);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        ScrollView scrollView = new ScrollView(this);
        mForm = new LinearLayout(this);
        mForm.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        mForm.setPadding(pad, pad, pad, pad);
        scrollView.addView(mForm);
        setContentView(scrollView);
        addRows(getEngine().getConfigurationService());
        mComputeConfiguration = false;
    }

    @Override
    protected void onPause() {
        if (mComputeConfiguration) {
            INgnConfigurationService config = getEngine().getConfigurationService();
            for (Row row : mRows) {
                row.save(config);
            }
            // All the puts are stored by this one commit. When it fails only an error is logged,
            // and the flag is cleared either way.
            if (!config.commit()) {
                Log.e(TAG, "failed to store the settings");
            }
            mComputeConfiguration = false;
        }
        super.onPause();
    }

    private void addLabel(String label) {
        TextView textView = new TextView(this);
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, dp(12), 0, dp(4));
        mForm.addView(textView);
    }

    /**
     * In a text row the saved value is the field's text trimmed, so "  host  " is stored as "host"
     * and a blank field stores an empty string.
     */
    protected void addText(String label, final String entry, String value, boolean password) {
        addLabel(label);
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(value);
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mForm.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addConfigurationListener(editText);
        mRows.add(new Row() {
            @Override
            public void save(INgnConfigurationService config) {
                config.putString(entry, editText.getText().toString().trim());
            }
        });
    }

    /**
     * In a number row, text that does not parse as an int, such as an empty field, "5060x" or
     * 3000000000 (past int range), is logged and leaves the stored value as it was.
     */
    protected void addNumber(String label, final String entry, int value) {
        addLabel(label);
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(value));
        mForm.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addConfigurationListener(editText);
        mRows.add(new Row() {
            @Override
            public void save(INgnConfigurationService config) {
                try {
                    config.putInt(entry, Integer.parseInt(editText.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    Log.e(TAG, entry + " is not a number");
                }
            }
        });
    }

    /**
     * A check row carries its label on the box itself, so no separate label is added above it.
     */
    protected void addCheck(String label, final String entry, boolean value) {
        final CheckBox checkBox = new CheckBox(this);
        checkBox.setText(label);
        checkBox.setChecked(value);
        mForm.addView(checkBox);
        addConfigurationListener(checkBox);
        mRows.add(new Row() {
            @Override
            public void save(INgnConfigurationService config) {
                config.putBoolean(entry, checkBox.isChecked());
            }
        });
    }

    /**
     * On save a choice row stores the string at the selected position of values, not the index.
     */
    protected void addChoice(String label, final String entry, final String[] values, String value) {
        addLabel(label);
        final Spinner spinner = new Spinner(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(getSpinnerIndex(value, values));
        mForm.addView(spinner);
        addConfigurationListener(spinner);
        mRows.add(new Row() {
            @Override
            public void save(INgnConfigurationService config) {
                config.putString(entry, values[spinner.getSelectedItemPosition()]);
            }
        });
    }

    /** A check box per flag of an int entry holding flags. */
    protected void addFlags(String label, final String entry, String[] names, final int[] flags, int value) {
        addLabel(label);
        final List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(names[i]);
            // A box is checked only when all bits of its flag are in value: with flags 1, 2 and 4
            // and value 5, the first and third boxes are checked.
            checkBox.setChecked((value & flags[i]) == flags[i]);
            mForm.addView(checkBox);
            addConfigurationListener(checkBox);
            boxes.add(checkBox);
        }
        mRows.add(new Row() {
            @Override
            public void save(INgnConfigurationService config) {
                // The entry is rebuilt from the boxes alone, so bits of value that match no listed
                // flag are dropped on save: with flags 1, 2 and 4 and a stored 13, saving
                // unchanged boxes writes 5.
                int result = 0;
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        result |= flags[i];
                    }
                }
                config.putInt(entry, result);
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for this screen, dropping the fraction: 16 at
     * density 1.5 gives 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
