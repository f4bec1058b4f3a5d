/*
 * Base activity that gives subclasses the shared Engine singleton, a lookup from a stored value to
 * a spinner position, and a way to mark the screen's settings as changed. Each
 * addConfigurationListener overload attaches a listener that sets mComputeConfiguration to true
 * whenever the user edits the widget.
 */
package com.zenbevel.ichat.call;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zenbevel.ichat.ui.base.ActionBackActivity;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.utils.NgnStringUtils;

public class ScreenBase extends ActionBackActivity {
	/**
	 * Starts true and is set to true by every listener below; nothing in this class clears it.
	 */
	protected boolean mComputeConfiguration = true;

	protected NgnEngine getEngine(){
		return Engine.getInstance();
	}
	
	/**
	 * Returns the first index whose entry matches value, or 0 when none matches, so an unknown
	 * value selects the first item. Example: value "b" with list {"a","b"} gives 1, while "z"
	 * gives 0.
	 */
	protected int getSpinnerIndex(String value, String[] listValues){
		for(int i=0; i<listValues.length; ++i){
			if(NgnStringUtils.equals(value, listValues[i], true)){
				return i;
			}
		}
		return 0;
	}
	
	protected void addConfigurationListener(RadioButton radioButton){
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ScreenBase.this.mComputeConfiguration = true;
			}
		});
	}
	
	/**
	 * Only onTextChanged marks the change; the before and after callbacks are left empty.
	 */
	protected void addConfigurationListener(EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ScreenBase.this.mComputeConfiguration = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void addConfigurationListener(CheckBox checkBox){
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ScreenBase.this.mComputeConfiguration = true;
			}
		});
	}
	
	/**
	 * onNothingSelected leaves the flag unchanged, so only an actual selection marks the settings
	 * as changed.
	 */
	protected void addConfigurationListener(Spinner spinner){
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ScreenBase.this.mComputeConfiguration = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	
}
