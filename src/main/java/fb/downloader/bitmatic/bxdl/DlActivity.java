/*
 * Lists downloads in a RecyclerView and handles the actions on them. onCreate fills
 * DownloadManager's static colorHex and downloadDir, adds a banner when FileOps.appStatus is set,
 * and starts LoadListTask with the id passed in the intent. The menu clears finished entries,
 * selects every row that is not running, or opens the delete dialog; deleteSelected then drops
 * selected rows and hands their ids to BatchDeleteTask. rv_popup acts on the row held in popup and
 * clears popup afterwards. Records are looked up and changed in the shared
 * DownloadManager.downloads, and the open action reads FolderActivity1.savedSpMediaAuto.
 */
package fb.downloader.bitmatic.bxdl;

import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import app.files.ops.FileOps;

import app.download.ui.AdManager;

import app.download.task2.BatchDeleteTask;
import app.download.task.CancelDialogListener;
import app.download.task2.DownloadAdapter;
import app.download.task2.DownloadInfo;
import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadRecord;
import app.download.task2.PopupEntry;
import app.download.task2.InfoAdapter;
import app.download.task2.LoadListTask;
import app.download.task2.RestartTask;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivityExo;
import fb.downloader.bitmatic.axfm.FolderActivityImageViewer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import android.support.v4.content.ContextCompat;

public class DlActivity extends AppCompatActivity {
	
	public static Handler handler;
	public DownloadAdapter adapter;
	public ProgressBar progressBar;
	public RecyclerView recyclerView;
	public AdView adView;
	public Menu menu;
	public boolean alive;
	public PopupEntry popup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Computed once per process. toHexString of an opaque ARGB color gives eight digits, and
		// substring(2) drops the alpha pair; for example, 0xFF3F51B5 gives "ff3f51b5" and then
		// "3f51b5".
		if(DownloadManager.colorHex == null) {
			int color = R.color.colorPrimary;
			color = ContextCompat.getColor(this, color);
			DownloadManager.colorHex = Integer.toHexString(color).substring(2);
		}
		DownloadManager.downloadDir = MainActivity.getSaveDirectory(this);
		alive = true;
		long targetNotifId;
		Intent intent = getIntent();
		// Is -1 when the intent carries no "intent_dl_id".
		targetNotifId = intent.getLongExtra("intent_dl_id", -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxdl_activity);
		AdManager adManager = FileOps.appStatus;
		// The banner is added to the container only if createBanner returned one, and the activity
		// is bound to the ad manager either way.
		if(adManager != null) {
			adView = AdManager.createBanner(this, "smart", adManager.bannerId);
			if(adView != null) 
				AdManager.addAdToContainer(this, (RelativeLayout) findViewById(R.id.ads_container), "smart", adView);
			adManager.bindActivity(this);
		}
		progressBar = (ProgressBar) findViewById(R.id.fxdl_dl_progress);
		recyclerView = (RecyclerView) findViewById(R.id.fxdl_dl_rv);
		// With a change duration of zero, notifyItemChanged updates redraw at once instead of
		// cross-fading.
		recyclerView.getItemAnimator().mChangeDuration = 0;
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.fxdl_dl_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		new LoadListTask(this, targetNotifId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fxdl_activity, menu);
		this.menu = menu;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
			case android.R.id.home: 
				// Up first clears an active selection, and finishes only when nothing was
				// selected.
				if(!clearSelection())
					finish();
				break;
			case R.id.fxdl_act_menu_clear:
				// removes the entries of finished downloads from the list
				for(int position = adapter.getItemCount() - 1; position > -1; position--) {
					DownloadInfo row = adapter.getItem(position);
					long downloadId = row.downloadId;
					DownloadRecord info = DownloadManager.downloads.get(downloadId);
					if(info == null) continue;
					String path = info.filePath;
					if(path == null) continue;
					DownloadManager.downloads.remove(Long.valueOf(downloadId));
					// Drops the row from the adapter, followed by notifyItemRemoved for the same
					// position. The download's notification is then cancelled.
					adapter.insertItem(null, position, null);
					adapter.notifyItemRemoved(position);
					DownloadNotification.cancelNotification(this, DownloadNotification.toNotificationId(downloadId));
				}
				break;
			case R.id.fxdl_act_menu_select: 
			    // Select-all starts from an empty selection, so running rows selected earlier are
			    // dropped from it.
			    adapter.selected.clear();
				int size = adapter.getItemCount();
				// Only items not running are selected. The adapter is notified only if at least one
				// item was picked.
				for(int position = 0; position < size; position++) {
					DownloadInfo row = (adapter.getItem(position));
					if(row.running == false) {
						adapter.selected.add(Integer.valueOf(position));
						row.checked = true;
					}
				}
				if(adapter.selected.size() > 0){
					// The whole list is refreshed, since any row may have become checked.
					adapter.mObservable.notifyChanged();
					adapter.onSelectionChanged(); 
				}
				break;
			// Passes -1 and the menu item, where the popup's delete passes one row position and
			// null.
			case R.id.fxdl_act_menu_delete: DlDia.showDeleteDialog(adapter, -1, item); break;
			default: break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Hides the delete item first. Positions are sorted ascending and handled from the highest
	 * down, so each removal leaves lower positions valid; for example, a selection of 5, 2, 7
	 * becomes 2, 5, 7 and is removed as 7, 5, 2.
	 */
	public void deleteSelected(MenuItem item) {
		item.setVisible(false);
		int selectedSize = adapter.selected.size();
		if(selectedSize > 0) {
			ArrayList<Long> ids = new ArrayList<Long>();
			Collections.sort(adapter.selected);
			for(int i = selectedSize -1; i > -1; i--) {
				int position = adapter.selected.get(i).intValue();
				long id = adapter.getItem(position).downloadId;
				DownloadInfo row = adapter.getItem(position);
				// Running items are only unchecked and kept in place. The others are removed
				// from the list, and their ids go to BatchDeleteTask.
				if(row.running) {
					row.checked = false;
					adapter.notifyItemChanged(position);
				}
				else {
					adapter.insertItem(null, position, null);
					adapter.notifyItemRemoved(position);
					ids.add(Long.valueOf(id));
				}
			}
			adapter.selected.clear();
			int size = ids.size();
				// The task starts only if at least one non-running row was removed, and gets the
				// count with the ids.
				if(size > 0) 
					new BatchDeleteTask(size, ids, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		else {
			// With nothing selected, only the selection state is reset.
			adapter.clearSelection();
		}		
	}
	
	public void rv_popup(View v) {
		// Does nothing when no popup is open, and popup is set back to null at the end, so a
		// second click on a stale popup is ignored.
		if(popup != null) {
			
			DownloadAdapter adapter = this.adapter;
			Dialog dialog = popup.dialog;
			int position = popup.position;
			DownloadInfo item = adapter.items.get(position);
			long downloadId = item.downloadId;
			DownloadRecord info = DownloadManager.downloads.get(downloadId);
			boolean dismiss = false;
			// If the record is no longer in downloads, no action runs and the dialog is not
			// dismissed.
			if(info != null) {
				
				dismiss = true;
				Activity host = adapter.activity;
				
				switch (v.getId()) {

					case R.id.fxdl_rv_popup_copy: 
						ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
						// The download URL is put on the clipboard as a URI clip.
						ClipData clip = ClipData.newUri(host.getContentResolver(), "Download Uri", Uri.parse(info.url));
						clipboard.setPrimaryClip(clip);
						v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						Toast.makeText(host, "Download link coppied", Toast.LENGTH_SHORT).show();
						break;
					case R.id.fxdl_rv_popup_open: 
						{
							String path = info.filePath;
							if(path != null) {
								String type = FileOps.resolveMimeType(path);
								boolean useExternal = true;
								// -1 means the setting has not been loaded; the stored value is
								// read, and defaults to 1 (on).
								if(FolderActivity1.savedSpMediaAuto == -1) {
									FolderActivity1.savedSpMediaAuto = FileOps.storedInt(host, "sp_media_auto", -1);
									if(FolderActivity1.savedSpMediaAuto == -1)
										FolderActivity1.savedSpMediaAuto = 1;
								} 
								// Built-in viewers are used only when the MIME type is known and
								// the setting is 1. Video and audio open in FolderActivityExo,
								// images in the image viewer, and any other type falls through to
								// another app.
								if(type != null && FolderActivity1.savedSpMediaAuto == 1){
									Intent viewer = null;
									boolean video = FileOps.matchesPrefix(type, "video", true);
									if(video || FileOps.matchesPrefix(type, "audio", true)) {
										viewer = new Intent(host, FolderActivityExo.class);
									}
									else if(FileOps.matchesPrefix(type, "image", true)) {
										viewer = new Intent(host, FolderActivityImageViewer.class);
									}

									if(viewer != null) {
										viewer.putExtra("intent_media_file", path);
										viewer.putExtra("intent_media_mime", type);
										host.startActivity(viewer);
										useExternal = false;
									}

								}
								if(useExternal) {
									// the popup stays open when the file is handed to another app
									dismiss = false;
									FileOps.openFile(host, new File(path), false, v, type);
								}
							}
						}
						break;
					case R.id.fxdl_rv_popup_restart: 
						{
							long activeId;
							// Restarting is refused while any download is active. The message depends
							// on whether the active one is this item.
							if((activeId = DownloadManager.findActiveId()) != -1) {
								if(activeId != downloadId) 
									DlDia.showMessageDialog(adapter.activity, "Message", "Some downloads are still ongoing. Either pause/stop those downloads first");
								else 
									DlDia.showMessageDialog(adapter.activity, "Message", "Pause/stop the download first to proceed");
							}
							else new RestartTask(info, adapter.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						break;
					case R.id.fxdl_rv_popup_start: 
						{
							long activeId;
							// Same check as restart, but the record is enqueued directly.
							if((activeId = DownloadManager.findActiveId()) != -1) {
								if(activeId != downloadId) 
									DlDia.showMessageDialog(adapter.activity, "Message", "Some downloads are still ongoing. Either pause/stop those downloads first");
								else 
									DlDia.showMessageDialog(adapter.activity, "Message", "Pause/stop the download first to proceed");
							}
							else DownloadManager.enqueue(adapter.activity, info, false);
						}
						break;
					case R.id.fxdl_rv_popup_queue: 
						{
							long activeId = DownloadManager.findActiveId();
							// Queues only a row that is not queued already and is not the active
							// download. queuedAt takes the next id, the progress text is marked as
							// queued, and just that row is rebuilt and refreshed.
							if(info.queuedAt == -1 && activeId != downloadId) {
								info.queuedAt = DownloadManager.nextId();
								info.progressText = FileOps.queuedText(FileOps.formatProgressText(host, info));
								item = FileOps.buildDownloadItem(info); 
								adapter.items.set(position, item);
								adapter.mObservable.notifyItemRangeChanged(position, 1);
							}
						}
						break;
					case R.id.fxdl_rv_popup_unqueue: 
						{
							long activeId = DownloadManager.findActiveId();
							if(activeId != info.startTime) {
								// Unqueueing resets queuedAt to -1 and switches the text to the
								// click-to-download form. A row that is not queued is left as it
								// is.
								if(info.queuedAt != -1) {
									info.queuedAt = -1;
									info.progressText = FileOps.clickToDownloadText(FileOps.formatProgressText(host, info));
									item = FileOps.buildDownloadItem(info); 
									adapter.items.set(position, item);
									adapter.mObservable.notifyItemRangeChanged(position, 1);
								}
							}
						}
						break;		
						
					case R.id.fxdl_rv_popup_delete: DlDia.showDeleteDialog(adapter, position, null); break;
						
					case R.id.fxdl_rv_popup_details: 
						{
							// Fields are joined with "<|>" into one string handed to InfoAdapter.
							// From, Type and Size are added only when they are set or nonzero.
							StringBuilder details = new StringBuilder("Name=" + info.title + "<|>" + "URL=" + info.url);
							if(info.source != null)
								details.append("<|>From=" + info.source);
							if(item.mimeType != null) {
								details.append("<|>Type=" + item.mimeType);
							}
							if(info.totalSize > 0) {
								details.append("<|>Size=" + Formatter.formatFileSize(host, info.totalSize));
							}
							// the id of a download is the time it was added
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(info.startTime);
							Date time = cal.getTime();
							// Two-digit day, short month name, four-digit year and 24-hour time,
							// in the device's default locale.
							details.append("<|>Added=" + new SimpleDateFormat("dd MMM yyyy, HH:mm").format(time));
							// Shows the current download folder, not the path saved in this
							// record.
							details.append("<|>Save to=" + DownloadManager.downloadDir);
							LayoutInflater inflater = LayoutInflater.from(host);
							View view = inflater.inflate(R.layout.fxdl_dia_info, null);
							TextView infoTitle = (TextView) view.findViewById(R.id.fxdl_info_title);
							infoTitle.setText("Details");
							ListView listView = (ListView) view.findViewById(R.id.fxdl_info_lv);
							listView.setAdapter(new InfoAdapter(details.toString()));
							new AlertDialog.Builder(host)
								.setView(view)
								.setNegativeButton("Dismiss", new CancelDialogListener())
								.create()
								.show();
						}
						break;
						
					case R.id.fxdl_rv_popup_error: 
						{
							String error;
							// Only a record with an error opens a dialog, and the retry note is
							// appended to its text.
							if((error = info.error) != null) {
								error = error.concat("\n\nNOTE: If you keeps on getting a MISMATCHED_ERROR even after so many retries, we recommend you to stop the ongoing download and initiate a fresh new download.");
								DlDia.showMessageDialog(adapter.activity, "Error", error);
							}
						}
						break;
				}
				if(dismiss) dialog.dismiss();
			}
			popup = null;
		}
	}
	@Override
	public void onPause() {
		// The banner follows the activity lifecycle: paused before super.onPause, resumed after
		// super.onResume, destroyed in onDestroy.
		if(adView != null) adView.pause();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(adView != null) adView.resume();
	}
	@Override
	public void onDestroy() {
		if(adView != null) adView.destroy();
		alive = false;
		// handler is static, so clearing it keeps it from outliving this activity.
		DlActivity.handler = null;
		super.onDestroy();
		
	}
	/**
	 * Returns whether anything was selected, so Up and Back can use the first press to clear a
	 * selection instead of leaving.
	 */
	public boolean clearSelection() {
		boolean hadSelection = adapter.selected.size() > 0;
		if(hadSelection) adapter.clearSelection();
		return hadSelection;
	}
	@Override
	public void onBackPressed() {
		if(clearSelection()) 
			return;
		
		super.onBackPressed();
	}
}
