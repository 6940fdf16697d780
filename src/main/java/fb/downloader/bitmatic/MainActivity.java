/*
 * Runs the start screen: it puts storage-dependent actions behind the write-storage permission,
 * loads a remote startup config into shared static fields, resolves the save folder, and sends
 * menu items to the folder, download, settings and ad-removal screens. onCreate and each handled
 * permission grant call initWithMessage, which runs fetchInitConfig and then getSaveDirectory.
 * fetchInitConfig clears the FileOps fields that the menu, the back button and the browse button
 * later read to decide what to do. Request code 1 comes from startup and code 2 from user actions,
 * and the permission result handler treats the two differently.
 */
package fb.downloader.bitmatic;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import c.a.a.a.Purchase;
import c.a.a.a.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import app.files.ops.FileOps;

import app.download.ui.ActivityPermissionClickListener;
import app.download.ui.PermissionClickListener;
import app.download.ui.PurchaseClickListener;
import app.download.ui.RestoreClickListener;
import app.download.task2.DownloadDefaults;
import app.download.task2.FfmpegMerge;

import app.process.ProcessCore;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.bxdl.DlActivity;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Starting default location; getSaveDirectory replaces it when the parent folder is not
     * readable and writable.
     */
    public static String defaultSavePath="/sdcard/Facebook Video";
    /**
     * Cached absolute save folder; once it is set, getSaveDirectory skips the default and
     * preference lookup.
     */
    public static String savePath;

    public ConstraintLayout mainLayout;
    public AdView adView;
    public MenuItem removeAdsItem;
    /**
     * Dismissed and cleared by the purchase callback before the result is shown.
     */
    public AlertDialog purchaseDialog;

    
    /**
     * Clears the cached config and rate-dialog fields and resets download defaults before
     * fetching, so anything that checks those fields for null sees "not loaded" until the response
     * fills them again.
     */
    public static void fetchInitConfig(final Context context,final String message){
        FileOps.savedLabel=null;
        FileOps.appStatus=null;
        FileOps.rateDialogSpec=null;
        DownloadDefaults.overlapSize=4;
        DownloadDefaults.minChunk=5*1024;
        DownloadDefaults.unlimited=-1;
        DownloadDefaults.bufferSize=50*1024;
        DownloadDefaults.minThreads=1;
        FileOps.storedConfig=null;
        FileOps.savedExtra=null;
        FileOps.savedMessage=null;
        final String host=FileOps.appPrefString(context,"sp_config_host",null);
        // Uses the host stored under sp_config_host if one exists, otherwise the built-in host;
        // the timestamp query makes every request URL distinct, and the result goes to the
        // http_cb_main callback along with the message.
        FileOps.startHttpTask(context, (host==null?"https://downloader.example":host)+"/static/init.json?t="+System.currentTimeMillis(), "http_cb_main", null, message);
    }
    
    public static String getSaveDirectory(final Context context) {
        // Resolves the location only once: the default, possibly moved under the external storage
        // root, is used unless a folder is stored under sp_save_loc.
        if(savePath ==null){
            File file=new File(defaultSavePath);
            // For the default path this checks the parent folder; if it cannot be read or written,
            // the same folder name is placed under Environment.getExternalStorageDirectory().
            if(!file.getParentFile().canRead() || !file.getParentFile().canWrite())
                defaultSavePath=Environment.getExternalStorageDirectory().getPath()+"/"+ "Facebook Video";
            savePath =FileOps.appPrefString(context,"sp_save_loc",null);
            if(savePath ==null) savePath =defaultSavePath;
        }
        File dir = new File(savePath);
        // If the chosen folder is missing and cannot be created, it falls back to the default; the
        // result is cached even if creating it fails.
        if (!dir.exists() && !dir.mkdirs()) dir=new File(defaultSavePath);
        if(!dir.exists())
            dir.mkdirs();
        savePath =dir.getAbsolutePath();
        return savePath;
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts an asynchronous
     * request, shown as a rationale Snackbar with Retry or as a system prompt, and the outcome
     * arrives in onRequestPermissionsResult with the same code.
     */
    public boolean checkStoragePermission(final int requestCode){
        boolean granted=true;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            granted=false;
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                // The -2 duration is Snackbar.LENGTH_INDEFINITE, so the prompt stays until the
                // user acts.
                Snackbar snackbar=Snackbar.make(mainLayout, "Please grant access to \"STORAGE\" permission.", -2);
                snackbar.setAction("Retry", new ActivityPermissionClickListener(this, "android.permission.WRITE_EXTERNAL_STORAGE", requestCode));
                snackbar.show();
            }else{
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            }
        }
        return granted;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        mainLayout= findViewById(R.id.main_act_layout);
        final Toolbar toolbar=findViewById(R.id.main_act_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar=getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle((CharSequence)null);
        }
        
        // Without permission, setup is deferred until onRequestPermissionsResult gets code 1
        // granted.
        if(checkStoragePermission(1))
            initWithMessage(null);
        // Static flags make the Glide memory setting and the merge-capability check run once per
        // process, not once per activity.
        if(!FolderActivity1.initialized){
            FolderActivity1.initialized=true;
            Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);
        }
        if(FfmpegMerge.NONE==-1){
            FfmpegMerge.NONE=(ProcessCore.get(this).isSupported())?FfmpegMerge.RUNNING:FfmpegMerge.mergeCount;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Every menu item needs storage; if the permission is missing, the tap is consumed and a
        // request starts.
        if(!checkStoragePermission(2))return true;
        final int itemId = menuItem.getItemId();
        Intent intent;
        if (itemId != R.id.main_act_folder) {
            if(itemId==R.id.main_act_dl_stat){
                intent = new Intent(MainActivity.this, DlActivity.class);
            }
            else if(itemId==R.id.main_act_settings){
                intent = new Intent(MainActivity.this, AppSettingsActivity.class);
            }
            else if(itemId==R.id.main_act_remove_ads){
                final View inflate = LayoutInflater.from(this).inflate(R.layout.ads_remove,null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setView(inflate);
                final AlertDialog dlg = builder.create();
                final Button newP = inflate.findViewById(R.id.ads_new_purchase);
                final Button resP=inflate.findViewById(R.id.ads_restore_purchase);
                newP.setOnClickListener(new PurchaseClickListener(dlg,this));
                resP.setOnClickListener(new RestoreClickListener(dlg,this));
                dlg.show();
                return true;
            }
            else{
                return true;
            }
        } else {
            Intent folderIntent = new Intent(MainActivity.this, FolderActivity1.class);
            // The folder screen opens on the resolved save directory, which is created if needed.
            folderIntent.putExtra("dir_path", getSaveDirectory(MainActivity.this));
            folderIntent.putExtra("intent_label_info", true);
            intent = folderIntent;
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        String message=null;
        // An interrupted request delivers no results; it counts as denied.
        final int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        boolean handled =false;
        // On a grant, code 1 completes startup setup silently; code 2 also runs setup and asks the
        // user to repeat the action, because the original tap was dropped.
        if (result == PackageManager.PERMISSION_GRANTED){
            if (requestCode == 1) {
                handled=true;
            }
            else if(requestCode==2){
                message = "Please click again to proceed";
                handled=true;
            }
            if(handled)
                initWithMessage(message);
        }
        else {
            String permission=null;
            // A denial shows a Retry Snackbar only for the startup code; a denied code 2 shows
            // nothing.
            if (requestCode == 1) {
                message="Please grant access to \"STORAGE\" permission.";
                permission="android.permission.WRITE_EXTERNAL_STORAGE";
            }
            if (message != null) {
                final Snackbar snackbar = Snackbar.make(mainLayout, message, -2);
                snackbar.setAction("Retry", new PermissionClickListener(this, permission, requestCode));
                snackbar.show();
            }
        }
        // Look up the fragment that issued the request, if any
        mFragments.noteStateNotSaved();
        // The upper 16 bits of the request code hold a fragment index plus one; codes 1 and 2 give
        // 0 here, so the lookup is skipped.
        final int fragmentIndex = requestCode >> 16 & '\uffff';
        if (fragmentIndex != 0) {
            final int index = fragmentIndex - 1;
            String who = mPendingFragmentActivityResults.get(index);
            mPendingFragmentActivityResults.remove(index);
            if (who == null) {
                who = "Activity result delivered for unknown Fragment.";
            }
            else {
                if (mFragments.findFragmentByWho(who) != null) {
                    return;
                }
                who="Activity result no fragment exists for who: " + who;
            }
            Log.w("FragmentActivity",who);
        }
    }

    /**
     * Purchase listener callback: the open purchase dialog is always dismissed first, then the
     * outcome is shown.
     */
    @Override
    public void a(final int responseCode, final List<Purchase> list) {
        final Dialog purchaseDialog = this.purchaseDialog;
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
            this.purchaseDialog=null;
        }
        // Treated as success when the code is 0 with a non-null list, or when the code is 7.
        if((responseCode==0 && list!=null) || responseCode==7){
            FileOps.appPrefString(this,"sp_ads_remove","ph_ads_removed_ok");
            FileOps.showMessageDialog(this,"Purchase Successful","Please close the app and restart again to enjoy a seamless ads-free experiance :)");
        }
        else{
            FileOps.showMessageDialog(this,"IN APP PURCHASE ERROR","Error Code - "+responseCode);
        }
    }

    /**
     * Shared by startup and by granted permission results; the message is passed through to the
     * config request.
     */
    public void initWithMessage(String msg){
        fetchInitConfig(this,msg);
        getSaveDirectory(MainActivity.this);
    }

    
    public void browse_fb(final View view) {
        if(!checkStoragePermission(2))return;
        // savedMessage is cleared at the start of each config fetch, so null means no response has
        // filled it yet; the tap refetches and asks the user to tap again instead of opening the
        // browser.
        if(FileOps.savedMessage==null){
            fetchInitConfig(this,"Please click the BROWSER BUTTON again.");
        }
        else{
            startActivity(new Intent(this, ActivityWebView.class));
        }
    }

    /**
     * Lets other code reach the default back behaviour directly, skipping the back-stack and
     * rate-dialog checks below.
     */
    public void onBackPressedDefault() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return;
        }
        if (FileOps.rateDialogSpec != null) {
            FileOps.showRateDialog(this, FileOps.rateDialogSpec);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_act, menu);
        removeAdsItem=menu.findItem(R.id.main_act_remove_ads);
        // The ad-removal item is shown only when both config fields are set; fetchInitConfig
        // clears both and onDestroy clears appStatus.
        removeAdsItem.setVisible(FileOps.appStatus!=null && FileOps.savedLabel!=null);
        Spanned fromHtml;
        final String s="<b><font color='#"+"FEE145"+"'>Remove Ads</font></b>";
        // API 24 and later use the flags overload of Html.fromHtml; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            fromHtml = Html.fromHtml(s, 0);
        }
        else {
            fromHtml = Html.fromHtml(s);
        }
        removeAdsItem.setTitle(fromHtml);
        return true;
    }

    @Override
    public void onDestroy() {
        BaseAdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        // Clearing appStatus here keeps the ad-removal item hidden on the next launch until config
        // fills the field again.
        FileOps.appStatus=null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView adView = this.adView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
    }
}
