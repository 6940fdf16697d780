/*
 * Forwards every checked-state change of a settings checkbox to onSettingToggled, including
 * changes made by setChecked from code. The cast requires the button to be a CheckBox.
 */
package app.download.task;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import fb.downloader.bitmatic.axfm.FolderActivitySettings;

public class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final FolderActivitySettings settings;

	public SettingsCheckedListener(FolderActivitySettings settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		settings.onSettingToggled((CheckBox) button, checked);
	}
}
