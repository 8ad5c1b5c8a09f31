package com.evrotia.goscreenlock.theme.rollingball;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The theme's own settings screen: the user picks the unlock style, stored as unlock_style in the
 * preferences file that ImageButtonComponent reads. "0" is the slider, "1" the dual slider.
 */
public class SettingsActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private static final String[] STYLES = { "滑块解锁", "双滑块解锁" };

	private SharedPreferences mPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("解锁方式");
		mPreferences = getSharedPreferences("com.gau.screenguru.rollingball_preferences", MODE_PRIVATE);

		RadioGroup group = new RadioGroup(this);
		for (int i = 0; i < STYLES.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids start at 1: the style is the id less one.
			button.setId(i + 1);
			button.setText(STYLES[i]);
			group.addView(button);
		}
		group.check(mPreferences.getString("unlock_style", "0").equals("0") ? 1 : 2);
		group.setOnCheckedChangeListener(this);
		setContentView(group);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mPreferences.edit().putString("unlock_style", String.valueOf(checkedId - 1)).commit();
	}
}
