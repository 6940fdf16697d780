/*
 * Forwards a settings checkbox change to onSettingToggled only when the user pressed the box.
 */
package app.download.task;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import fb.downloader.bitmatic.axfm.FolderActivitySettings;

public class SettingsPressedCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final FolderActivitySettings settings;

	public SettingsPressedCheckListener(FolderActivitySettings settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// isPressed is false for changes made by setChecked from code, so those are ignored here.
		if (!button.isPressed())
			return;

		settings.onSettingToggled((CheckBox) button, checked);
	}
}
