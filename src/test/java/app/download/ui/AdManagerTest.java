/*
 * Checks when MainActivity sets up ads from the config that a local ConfigServer serves: a banner
 * in the ads container, and an interstitial shown after a countdown dialog when the settings
 * screen opens. It also checks that ads stay off unless the config names admob and gives an
 * app_id. FileOps.appStatus holds the AdManager and stays null when ads are off, so setUp clears
 * it along with the save path.
 */
package app.download.ui;

import static fb.downloader.bitmatic.AppEnv.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RelativeLayout;
import app.files.ops.FileOps;
import downloader.example.ConfigServer;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ConfigServer server;

    @Before
    public void setUp() throws Exception {
        MainActivity.savePath = null;
        FileOps.appStatus = null;
        // Each test gets its own server on a fresh temporary folder, and tearDown stops it.
        server = AppEnv.serve(RuntimeEnvironment.getApplication(), tmp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerAndInterstitialPacedByInterAfter() {
        MainActivity main = AppEnv.startMain();
        RelativeLayout box = main.findViewById(R.id.ads_container);
        assertSame(main.adView, box.getChildAt(0));
        // The banner is 300 dp wide, so its width in pixels is 300 times the screen density,
        // within one pixel.
        assertEquals(300 * main.getResources().getDisplayMetrics().density, box.getChildAt(0).getLayoutParams().width, 1);
        AdManager ads = FileOps.appStatus;
        assertEquals(60000, ads.interAfter);
        Robolectric.buildActivity(AppSettingsActivity.class).setup();
        // Opening settings raises the countdown dialog; the interstitial counts as shown once that
        // dialog has closed and the ad has loaded.
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(), dialogTexts().contains("Ads\nShowing fullscreen ads in "));
        AppEnv.waitFor("the interstitial", () -> !countdown.isShowing() && ads.interstitialAd.isLoaded());
        long shown = ads.lastShownTime;
        // within inter_after no second interstitial
        Robolectric.buildActivity(AppSettingsActivity.class).setup();
        // A second opening within interAfter raises no new dialog and leaves lastShownTime as it
        // was.
        assertSame(countdown, ShadowDialog.getLatestDialog());
        assertEquals(shown, ads.lastShownTime);
    }

    @Test
    public void adsOnlyForAdmobWithAnAppId() {
        // Three configs in turn: another network, admob without an app_id, and admob with an
        // app_id and only a banner id, which gives a banner but no interstitial.
        server.initJson = "{\"ads\": {\"name\": \"other\", \"app_id\": \"x\", \"banner_id\": \"b\", \"purchase_sku_id\": \"s\"}}";
        MainActivity main = AppEnv.startMain();
        assertNull(FileOps.appStatus);
        assertNull(main.adView);
        assertFalse(main.removeAdsItem.isVisible());
        server.initJson = "{\"ads\": {\"name\": \"admob\", \"banner_id\": \"b\"}}";
        main = AppEnv.startMain();
        assertNull(FileOps.appStatus);
        server.initJson = "{\"ads\": {\"name\": \"admob\", \"app_id\": \"x\", \"banner_id\": \"b\"}}";
        main = AppEnv.startMain();
        assertNull(FileOps.appStatus.interstitialAd);
        assertSame(main.adView, ((RelativeLayout) main.findViewById(R.id.ads_container)).getChildAt(0));
        assertFalse(main.removeAdsItem.isVisible());
    }
}
