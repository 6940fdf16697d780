/*
 * Makes the replace, keep-both and none checkboxes of the copy/move options dialog act as a
 * single-choice group. A click maps the clicked view's id to an index, then unchecks every other
 * box in the array.
 */
package app.download.task;

import android.view.View;
import android.widget.CheckBox;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

public final class CheckBoxGroupClickListener implements View.OnClickListener {

	public final CheckBox[] boxes;
	public final FolderActivity1 activity;
	public final CheckBox box;

	public CheckBoxGroupClickListener(CheckBox[] boxes, FolderActivity1 activity, CheckBox checkBox) {
		this.boxes = boxes;
		this.activity = activity;
		box = checkBox;
	}

	@Override
	public void onClick(View view) {
		CheckBox[] checkBoxes = boxes;
		FolderActivity1 act = activity;

		box.isChecked();
		// Find out whose checkbox it is
		int clicked = -1;
		// Indices follow the array order built in transferFile: replace 0, keep both 1, none 2. An
		// unmatched id leaves -1, so every box is unchecked. Clicking a box that is already
		// checked can leave none checked.
		switch (view.getId()) {
			case R.id.lxfm_fol_act_cm_replace: {
				clicked = 0;
				break;
			}
			case R.id.lxfm_fol_act_cm_keep: {
				clicked = 1;
				break;
			}
			case R.id.lxfm_fol_act_cm_none: {
				clicked = 2;
				break;
			}
		}
		// Uncheck all of the others
		for (int j = 0;j < checkBoxes.length;j++) {
			if (clicked != j)
				checkBoxes[j].setChecked(false);
		}
	}
}
