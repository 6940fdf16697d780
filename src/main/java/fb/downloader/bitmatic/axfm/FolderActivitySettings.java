/*
 * Shows the folder browser's options as checkboxes and writes each change back as soon as it
 * happens. onCreate loads any values not yet read from storage, checks the matching boxes, and
 * only then attaches the change listeners. onSettingToggled turns a toggled box into the number
 * saved for that option. Copy/move conflict handling is kept as one value across three boxes, so
 * checking one unchecks the other two. Taps on a whole row go through set_list_click, which flips
 * that row's checkbox.
 */
package fb.downloader.bitmatic.axfm;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.task.SettingsCheckedListener;
import app.download.task.SettingsPressedCheckListener;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;

/**
 * Settings screen for the folder browser. Every choice is kept in a static field of
 * FolderActivity1 and also stored through FileOps.storedInt under its own key.
 */
public class FolderActivitySettings extends AppCompatActivity {
	
	public CheckBox showHiddenCheck, mediaAutoCheck, copyMoveChecks[];
	public TextView showHiddenText, mediaAutoText;
	/**
	 * Set by onResume; until then onSettingToggled ignores every call, so nothing is written while
	 * the screen is still being built.
	 */
	public boolean resumed;
	@Override
	public void onResume(){
		super.onResume();
		resumed = true;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lxfm_activity_settings);
 
        Toolbar toolbar = (Toolbar) findViewById(R.id.lxfm_fol_act_settings_toolbar);
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		((TextView) findViewById(R.id.lxfm_fol_act_cm_title)).setVisibility(View.GONE);
		LinearLayout cmWrapper = (LinearLayout) findViewById(R.id.lxfm_fol_act_cm_wrapper);
		cmWrapper.setPadding(FolderActivity1.margin * 2, 0, FolderActivity1.margin, FolderActivity1.margin);
		
		showHiddenCheck = (CheckBox) findViewById(R.id.lxfm_fol_act_set_shchk);
		mediaAutoCheck = (CheckBox) findViewById(R.id.lxfm_fol_act_set_clrchk);
		showHiddenText = (TextView) findViewById(R.id.lxfm_fol_act_set_shtext2);
		mediaAutoText = (TextView) findViewById(R.id.lxfm_fol_act_set_clrtext2);
		
		copyMoveChecks = new CheckBox [] {
			(CheckBox) findViewById(R.id.lxfm_fol_act_cm_replace),
			(CheckBox) findViewById(R.id.lxfm_fol_act_cm_keep),
			(CheckBox) findViewById(R.id.lxfm_fol_act_cm_none)
		};
		CheckBox askCheck = (CheckBox) findViewById(R.id.lxfm_fol_act_cm_ask);
		
		// 10 means the value has not been loaded from the stored settings yet
		if(FolderActivity1.savedCopyMoveAsk == 10) {
			int stored = FileOps.storedInt(this, "copy_move_ask", -1);
			// If nothing is stored, asking defaults to on (1).
			FolderActivity1.savedCopyMoveAsk = (stored == -1) ? 1 : stored;
		}
		// If nothing is stored, savedCopyMove stays 10, so the switch below checks no box.
		if(FolderActivity1.savedCopyMove == 10) {
			int stored = FileOps.storedInt(this, "copy_move", -1);
			if(stored != -1)
				FolderActivity1.savedCopyMove = stored;
		}
		if(FolderActivity1.savedCopyMoveAsk == 1) {
			askCheck.setChecked(true);
		}
		CheckBox checkBox;
		// Only 0, 1 and 2 map to a box; 10 or any other value leaves all three unchecked.
		switch(FolderActivity1.savedCopyMove) {
			case 0: checkBox = copyMoveChecks[0]; checkBox.setChecked(true); break;
			case 1: checkBox = copyMoveChecks[1]; checkBox.setChecked(true); break;
			case 2: checkBox = copyMoveChecks[2]; checkBox.setChecked(true); break;
		}
		if(FolderActivity1.savedShowHidden == 1) {
			showHiddenCheck.setChecked(true);
			showHiddenText.setText("Yes");
		}
		if(FolderActivity1.savedSpMediaAuto == 1) {
			mediaAutoCheck.setChecked(true);
			mediaAutoText.setText("Yes");
		}	
		
		showHiddenCheck.setOnCheckedChangeListener(new SettingsCheckedListener(this));
		mediaAutoCheck.setOnCheckedChangeListener(new SettingsCheckedListener(this));
		askCheck.setOnCheckedChangeListener(new SettingsCheckedListener(this));
		for(CheckBox box: copyMoveChecks) 
			box.setOnCheckedChangeListener(new SettingsPressedCheckListener(this));
    }
	
	public void onSettingToggled(CheckBox checkBox, boolean isChecked){
		if(!resumed) return;
		switch(checkBox.getId()) {
			case R.id.lxfm_fol_act_set_clrchk: {
				// Media auto is saved as 1 for on and 2 for off, not 0. DlActivity treats -1 as
				// not loaded and anything but 1 as off.
				int clrValue = 2;
				if(isChecked) {
				    mediaAutoText.setText("Yes");
					clrValue = 1;
				}
				else {
					mediaAutoText.setText("No");
				}
				FolderActivity1.savedSpMediaAuto = clrValue;
				FileOps.storedInt(this,"sp_media_auto", clrValue);
				break;
			}
			case R.id.lxfm_fol_act_set_shchk:
				// Show hidden uses 1 and 0.
				int shValue = 1;
				if(isChecked) {
					showHiddenText.setText("Yes");
				}
				else {
					showHiddenText.setText("No");
					shValue = 0;
				}
				FolderActivity1.savedShowHidden = shValue;
				FileOps.storedInt(this, "show_hidden_key", shValue);
				break;
			case R.id.lxfm_fol_act_cm_replace:
			case R.id.lxfm_fol_act_cm_keep:
			case R.id.lxfm_fol_act_cm_none:
				int resId = checkBox.getId();
				int copyMove = -1;
				switch(resId) {
					case R.id.lxfm_fol_act_cm_replace: if(isChecked) copyMove = 0; break;
					case R.id.lxfm_fol_act_cm_keep: if(isChecked) copyMove = 1; break;
					case R.id.lxfm_fol_act_cm_none: if(isChecked) copyMove = 2; break;
				}
				// Unchecking a box leaves copyMove at -1, which is saved as 10. For example,
				// unchecking "keep" stores 10, and the next onCreate checks none of the three
				// boxes.
				if(copyMove == -1) copyMove = 10;
				FolderActivity1.savedCopyMove = copyMove;
				FileOps.storedInt(this, "copy_move", copyMove);
				// uncheck every other copy/move option
				for(CheckBox cb: copyMoveChecks) {
					switch(cb.getId()) {
						// The continue skips the box matching copyMove. Every other box gets unchecked;
						// when copyMove is 10 that means all of them.
						case R.id.lxfm_fol_act_cm_replace: if(copyMove != 0) break; else continue;
 						case R.id.lxfm_fol_act_cm_keep: if(copyMove != 1) break; else continue;
  						case R.id.lxfm_fol_act_cm_none: if(copyMove != 2) break; else continue;
						default: continue;
					}
					// Only reached through a break. With copyMove 1, the replace and none boxes
					// are unchecked and the keep box is skipped.
					cb.setChecked(false);
				}
				break;
			case R.id.lxfm_fol_act_cm_ask: 
				int ask = (isChecked) ? 1 : 0; 
				FolderActivity1.savedCopyMoveAsk = ask;
				FileOps.storedInt(this, "copy_move_ask", ask);
				break;
		}
	}
	
    /**
     * Home closes the screen, and the item is still passed on to super.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
			case android.R.id.home: finish(); break;
		}
		return super.onOptionsItemSelected(item);
	}	
	/**
	 * The row wrappers call this, so tapping anywhere on a row flips its box. The stored value
	 * then changes through that box's change listener, not here.
	 */
	public void set_list_click(View v) {
		switch(v.getId()) {
			case R.id.lxfm_fol_act_set_sh_wrapper: 
				if(showHiddenCheck.isChecked())
					showHiddenCheck.setChecked(false);
				else
					showHiddenCheck.setChecked(true);
				break;
			case R.id.lxfm_fol_act_set_clr_wrapper: 
				if(mediaAutoCheck.isChecked())
					mediaAutoCheck.setChecked(false);
				else
					mediaAutoCheck.setChecked(true);
			break;
		}
	}
}
