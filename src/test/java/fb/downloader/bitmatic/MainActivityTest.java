/*
 * Robolectric tests that start MainActivity against a ConfigServer serving a temporary folder,
 * then check what the fetched config changes: the greeting, download defaults, stored config, save
 * folder, remove-ads item, error dialogs, purchase results and the rate dialog on back. setUp
 * clears the static fields of MainActivity and FileOps that the tests assert on and starts a new
 * server; tearDown stops it. Most results show up later than the call that causes them, so tests
 * idle the main looper or poll with AppEnv.waitFor for a condition the config sets, such as
 * FileOps.savedMessage turning non-null.
 */
package fb.downloader.bitmatic;

import static fb.downloader.bitmatic.AppEnv.dialogTexts;
import static fb.downloader.bitmatic.AppEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.download.task2.DownloadDefaults;
import app.files.ops.FileOps;
import downloader.example.ConfigServer;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.bxdl.DlActivity;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The permission whose rationale flag, request codes and answers the permission test drives.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Folder the server serves files from; JUnit makes a new one for each test and deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new server per test; tests set its initJson between requests to change what the next
     * config fetch receives.
     */
    ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // These statics are set by any earlier start, so they are cleared here to let each test
        // see only the values its own start stores.
        MainActivity.savePath = null;
        // The start test expects savePath to end with this folder name and to exist as a
        // directory.
        MainActivity.defaultSavePath = "/sdcard/Facebook Video";
        FileOps.appStatus = null;
        FileOps.rateDialogSpec = null;
        FileOps.savedMessage = null;
        // The served root doubles as the place files/welcome.html and files/rate.html are fetched
        // from in the assertions below.
        server = AppEnv.serve(RuntimeEnvironment.getApplication(), tmp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Text shown in the activity's own window, gathered by AppEnv.texts from its decor view, for
     * messages that are not in a dialog.
     */
    static String screen(MainActivity a) {
        return AppEnv.texts(a.getWindow().getDecorView());
    }

    @Test
    public void startAppliesTheConfigShowsGreetingsAndMakesTheSaveFolder() {
        MainActivity a = AppEnv.startMain();
        // The assertion message is the dialog text itself, so a failure prints what was shown
        // instead.
        assertTrue(dialogTexts(), dialogTexts().contains("Welcome\nTap BROWSER"));
        // Both values come from the served config; 51200 is 50 × 1024.
        assertEquals(2, DownloadDefaults.minThreads);
        assertEquals(51200, DownloadDefaults.bufferSize);
        assertEquals("QUALITIES", FileOps.storedConfig.key);
        assertNotNull(FileOps.savedExtra);
        assertNotNull(FileOps.savedMessage);
        assertEquals("remove_ads", FileOps.savedLabel);
        assertEquals("Rate us", FileOps.rateDialogSpec.name);
        // The activity creates the save folder, not only its path.
        assertTrue(new File(MainActivity.savePath).isDirectory());
        assertTrue(MainActivity.savePath.endsWith("/Facebook Video"));
        assertTrue(a.removeAdsItem.isVisible());
        // the greetings' Ok opens its url and, unlike rate_exit, stays
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "More").performClick();
        // The click's work is posted, so the looper must run before the started activity can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The greeting's button opens its page from the server, and the activity stays open after
        // it.
        assertEquals(server.base + "/files/welcome.html", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(a.isFinishing());
        // next start (permission kept): onCreate fetches the config, which may come before the menu
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).create();
        // Right after create the latest dialog is the loader shown during the fetch, so waiting
        // until it hides means the config is in.
        Dialog loader = ShadowDialog.getLatestDialog();
        AppEnv.waitFor("the config", () -> !loader.isShowing());
        // The rest of the lifecycle, menu included, runs only now, after the config; the item must
        // be visible whichever came first.
        assertTrue(next.start().resume().visible().get().removeAdsItem.isVisible());
    }

    @Test
    public void storagePermissionRationaleRetryAndDenial() {
        // With the rationale flag on, the activity shows its own explanation and Retry instead of
        // requesting at once, so no request is recorded yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(screen(a).contains("Please grant access to \"STORAGE\" permission."));
        assertNull(shadowOf(a).getLastRequestedPermission());
        find(a.getWindow().getDecorView(), "Retry").performClick();
        // Retry requests the permission with code 1 and hides itself until the answer comes.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(find(a.getWindow().getDecorView(), "Retry"));
        // A denial brings Retry back, which asks again with the same code.
        AppEnv.answerPermission(a, false);
        find(a.getWindow().getDecorView(), "Retry").performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        AppEnv.answerPermission(a, false);
        // an interrupted request comes back with no results: denied, and Retry shows again
        find(a.getWindow().getDecorView(), "Retry").performClick();
        // The pending request is answered as cancelled with no data, which carries no permission
        // results at all.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNotNull(find(a.getWindow().getDecorView(), "Retry"));
        // Without the permission no config is fetched, so nothing is stored.
        assertNull(FileOps.savedMessage);
        // a menu item without the permission asks for it (code 2) and opens nothing
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        shadowOf(a).clickMenuItem(R.id.main_act_dl_stat);
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        AppEnv.answerPermission(a, true);
        // Granting code 2 starts the config fetch and asks for a second click rather than opening
        // the downloads screen.
        AppEnv.waitFor("the config", () -> dialogTexts().contains("Please click again to proceed"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(FileOps.savedMessage);
    }

    @Test
    public void configServerErrorAndBadJsonEndInErrorDialogs() {
        // With no JSON to send the server answers 500, which ends in an error dialog and leaves
        // the config unstored.
        server.initJson = null;
        MainActivity a = AppEnv.startMain();
        assertTrue(dialogTexts(), dialogTexts().contains("Error\nHTTP response code - 500"));
        assertNull(FileOps.savedMessage);
        // Truncated JSON fails to parse; the Browser button then shows an error and a request to
        // press it again, and opens nothing.
        server.initJson = "{\"ads\": {";
        View browser = find(a.getWindow().getDecorView(), "Browser");
        browser.performClick();
        AppEnv.waitFor("the error", () -> dialogTexts().contains("Please click the BROWSER BUTTON again."));
        assertTrue(dialogTexts(), dialogTexts().contains("Error"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A valid config with only js_fab: the first click fetches and stores it, and only the
        // second click opens ActivityWebView.
        server.initJson = "{\"js_fab\": \"find()\"}";
        browser.performClick();
        AppEnv.waitFor("the config", () -> FileOps.savedMessage != null);
        browser.performClick();
        assertEquals(ActivityWebView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensFolderDownloadsAndSettings() {
        MainActivity a = AppEnv.startMain();
        shadowOf(a).clickMenuItem(R.id.main_act_folder);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FolderActivity1.class.getName(), i.getComponent().getClassName());
        // The folder screen starts on the save folder with the label flag set, as the file manager
        // test opens it.
        assertEquals(MainActivity.savePath, i.getStringExtra("dir_path"));
        assertTrue(i.getBooleanExtra("intent_label_info", false));
        shadowOf(a).clickMenuItem(R.id.main_act_dl_stat);
        assertEquals(DlActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.main_act_settings);
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the remove-ads dialog from the menu and clicks the named button in it.
     */
    static void removeAds(MainActivity a, String button) {
        shadowOf(a).clickMenuItem(R.id.main_act_remove_ads);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void removeAdsEndsUnpaidAndAdsStay() {
        MainActivity a = AppEnv.startMain();
        removeAds(a, "New Purchase");
        // Billing in this environment answers with error code 3, so the flag stays unset,
        // appStatus is set and the banner stays attached.
        assertTrue(dialogTexts(), dialogTexts().endsWith("IN APP PURCHASE ERROR\nError Code - 3\nOk\n"));
        assertNull(FileOps.appPrefString(a, "sp_ads_remove", null));
        assertNotNull(FileOps.appStatus);
        assertNotNull(a.adView.getParent());
        removeAds(a, "Restore Purchase");
        assertTrue(dialogTexts(), dialogTexts().endsWith("IN APP PURCHASE ERROR\nError Code - 3\nOk\n"));
    }

    /**
     * Sends the billing PURCHASES_UPDATED broadcast with the given response code and idles so the
     * receiver runs before the caller asserts.
     */
    static void purchasesUpdated(MainActivity a, int code, String... purchases) {
        Intent i = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code);
        // With no purchases the list extra is left out entirely rather than sent empty.
        if (purchases.length > 0) i.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchases)));
        a.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseResultsAndTheCheckOfAnEarlierPurchase() {
        MainActivity a = AppEnv.startMain();
        removeAds(a, "New Purchase");
        // Code 0 without any purchase still ends in an error dialog and no flag.
        purchasesUpdated(a, 0);
        assertTrue(dialogTexts().endsWith("Error Code - 0\nOk\n"));
        assertNull(FileOps.appPrefString(a, "sp_ads_remove", null));
        // Code 0 with a remove_ads purchase shows the success dialog and stores ph_ads_removed_ok
        // under sp_ads_remove.
        purchasesUpdated(a, 0, "{\"productId\":\"remove_ads\"}");
        assertTrue(dialogTexts().endsWith("Purchase Successful\nPlease close the app and restart again to enjoy a seamless ads-free experiance :)\nOk\n"));
        assertEquals("ph_ads_removed_ok", FileOps.appPrefString(a, "sp_ads_remove", null));
        // next start: ads are not set up while the flag holds; billing here can't confirm it, so
        // the check clears the flag and sets the ads up again
        a.adView = null;
        // A direct config fetch, as the next start would make it, with no dialog or callback
        // passed.
        MainActivity.fetchInitConfig(a, null);
        AppEnv.waitFor("the config", () -> FileOps.savedMessage != null);
        assertNull(FileOps.appPrefString(a, "sp_ads_remove", null));
        assertNotNull(FileOps.appStatus);
        assertNotNull(a.adView);
    }

    @Test
    public void backShowsRateExitOrCloses() {
        MainActivity a = AppEnv.startMain();
        a.onBackPressed();
        // The dialog's title, message and button labels come from the config's rate dialog spec.
        assertTrue(dialogTexts().endsWith("Rate us\nEnjoying the app? Rate it before you go.\nExit\nRate\n"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.base + "/files/rate.html", view.getDataString());
        // Rate opens the rate page and finishes the activity, unlike the greeting's button.
        assertTrue(a.isFinishing());
        // Cancel ("Exit") only closes
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        b.onBackPressed();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
        // A config with only js_fab sets no rate dialog, so back finishes at once.
        server.initJson = "{\"js_fab\": \"find()\"}";
        MainActivity c = AppEnv.startMain();
        c.onBackPressed();
        assertTrue(c.isFinishing());
    }
}
