/*
 * Exercises the in-app browser without real page script. Tests call the JsBridge registered as
 * MYFBJS on a separate thread, the way page calls arrive, then check the screens, dialogs and
 * intents that follow. setUp serves a PNG thumbnail and a 4096-byte clip, removes the ads and
 * greetings entries from the served config, and clears the bridge's stored data. Most tests start
 * with open, which builds ActivityWebView and waits for the fetched config, whose stored script
 * texts the browser injects. Downloads are checked through the DlDia intent they start, without
 * running them.
 */
package fb.downloader.bitmatic.cxwbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import app.download.task2.FfmpegMerge;
import app.download.ui.JsBridge;
import app.files.ops.FileOps;
import d.a.a.webview.UrlWebViewClient;
import downloader.example.ConfigServer;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.bxdl.DlDia;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The browser: the page's part (calls on the MYFBJS bridge) is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    ConfigServer server;
    ActivityWebView web;
    ShadowWebView page;
    JsBridge bridge;
    /**
     * URLs of the served clip and thumbnail, set in setUp.
     */
    String clip, thumb;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File served = tmp.newFolder();
        // A 64x48 image of type 1, TYPE_INT_RGB, written as PNG gives the screens a thumbnail that
        // decodes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, 1), "png", new File(served, "thumb.png"));
        Files.write(new File(served, "clip.mp4").toPath(), new byte[4096]);
        server = AppEnv.serve(app, served);
        JSONObject config = new JSONObject(server.initJson);
        // The config is served without its ads and greetings entries; open later waits until no
        // dialog is showing.
        config.remove("ads");
        config.remove("greetings");
        server.initJson = config.toString();
        clip = server.base + "/files/clip.mp4";
        thumb = server.base + "/files/thumb.png";
        FileOps.savedMessage = null;
        FileOps.appStatus = null;
        // dataStore is static, so values left by another test are cleared.
        JsBridge.dataStore.clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The browser open on its start page, with the config the app fetched. */
    void open() {
        web = Robolectric.buildActivity(ActivityWebView.class).setup().get();
        page = shadowOf(web.webView);
        bridge = (JsBridge) page.getJavascriptInterface("MYFBJS");
        // Fetches the config for this activity directly, then waits until savedMessage is set and
        // no dialog is showing.
        MainActivity.fetchInitConfig(web, null);
        AppEnv.waitFor("the config", () -> FileOps.savedMessage != null && AppEnv.dialog() == null);
    }

    /** Calls the bridge as page script does: on a thread of its own. */
    static <T> T fromPage(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // The call runs on its own thread named JavaBridge, and get blocks until it returns or
        // rethrows its exception wrapped in ExecutionException.
        new Thread(task, "JavaBridge").start();
        T result = task.get();
        AppEnv.waitFor("the page call", () -> true);
        return result;
    }

    void callback(String id, Object data) throws Exception {
        // Builds the JSON that page script sends back: interface_cb_id selects the handler and
        // data carries the result.
        String json = new JSONObject().put("interface_cb_id", id).put("data", data).toString();
        fromPage(() -> {
            bridge.interface_callback(json);
            return null;
        });
    }

    /**
     * A video entry with every field the browser reads. from and extra are fixed values so
     * assertDl can check that they are passed through.
     */
    static JSONObject video(String url, String name, String thumb, String duration) throws Exception {
        return new JSONObject().put("videoURL", url).put("name", name).put("thumb", thumb).put("duration", duration)
                .put("from", "https://m.facebook.com/v").put("extra", "x1").put("videoID", "1");
    }

    static String dialogText() {
        return AppEnv.dialog() == null ? "" : AppEnv.texts(AppEnv.dialog().getWindow().getDecorView());
    }

    /** The first view under root showing the text. */
    static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitively by containment. If nothing matches, get(0)
        // throws and fails the test at that point.
        return views.get(0);
    }

    Intent started(Class<?> type) {
        return started(web, type);
    }

    static Intent started(android.app.Activity from, Class<?> type) {
        // Takes the next activity the given one started and checks its class; if nothing was
        // started, the null intent fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Compares the four values the browser hands to DlDia; from and extra may be expected null.
     */
    static void assertDl(Intent dl, String name, String url, String from, String extra) {
        assertEquals(name, dl.getStringExtra("intent_dl_name"));
        assertEquals(url, dl.getDataString());
        assertEquals(from, dl.getStringExtra("intent_dl_from"));
        assertEquals(extra, dl.getStringExtra("extra"));
    }

    @Test
    public void browserButtonOpensTheBrowserOnceTheScriptIsLoaded() throws Exception {
        String config = server.initJson;
        // With initJson null the server answers 500, so MainActivity shows the failed config.
        server.initJson = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppEnv.waitFor("the failed config", () -> dialogText().contains("HTTP response code - 500"));
        server.initJson = config;
        View browser = find(main.getWindow().getDecorView(), "Browser");
        browser.performClick();
        // With the config served again, the first Browser click only refetches it and asks for
        // another click, so no activity starts yet.
        AppEnv.waitFor("the config again", () -> dialogText().contains("Please click the BROWSER BUTTON again."));
        assertNull(shadowOf(main).getNextStartedActivity());
        browser.performClick();
        // The intent MainActivity started is used to build the browser. The checks cover the start
        // page, JavaScript, the bridge and the three clients being set.
        web = Robolectric.buildActivity(ActivityWebView.class, started(main, ActivityWebView.class)).setup().get();
        page = shadowOf(web.webView);
        assertEquals("https://m.facebook.com/", page.getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getJavascriptInterface("MYFBJS") instanceof JsBridge);
        assertTrue(page.getWebViewClient() instanceof UrlWebViewClient);
        assertTrue(page.getWebChromeClient() instanceof d.a.a.webview.ProgressChromeClient);
        assertTrue(page.getDownloadListener() instanceof d.a.a.webview.DownloadListener);
    }

    /**
     * Types into the address field as a user would: tap the bar to open the editor, set the text,
     * press Enter.
     */
    void enter(String text) {
        web.addressBar.performClick();
        web.addressEdit.setText(text);
        web.addressEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addressBarTurnsWordsIntoAddresses() {
        open();
        // Tapping the bar hides it and shows the editable field, prefilled with the current URL
        // and with the clear button visible.
        web.addressBar.performClick();
        assertEquals(View.GONE, web.addressBar.getVisibility());
        assertEquals("https://m.facebook.com/", web.addressEdit.getText().toString());
        assertEquals(View.VISIBLE, web.clearButton.getVisibility());
        web.clearButton.performClick();
        assertEquals("", web.addressEdit.getText().toString());
        assertEquals(View.GONE, web.clearButton.getVisibility());
        // Enter on an empty field shows an error dialog.
        web.addressEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(dialogText().contains("Enter a valid URL to proceed."));
        AppEnv.dialog().dismiss();

        enter("downloader.example/a");
        assertEquals("http://downloader.example/a", page.getLastLoadedUrl());
        assertEquals("http://downloader.example/a", web.addressBar.getText().toString());
        assertEquals(View.VISIBLE, web.addressBar.getVisibility());
        assertEquals(View.GONE, web.addressEdit.getVisibility());
        // The lock icon is hidden for the http address and shown for the https search page.
        assertEquals(View.GONE, web.lockIcon.getVisibility());
        enter("funny cats");
        assertEquals("https://www.google.com/search?q=funny%20cats", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.lockIcon.getVisibility());
        enter("localhost");
        assertEquals("https://www.google.com/search?q=localhost", page.getLastLoadedUrl());
        enter("HTTP://downloader.example");
        assertEquals("HTTP://downloader.example", page.getLastLoadedUrl());
    }

    /**
     * A main-frame GET request that carries only a URL, enough for shouldOverrideUrlLoading.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void pageLinksStayOrGoToAnotherApp() {
        open();
        WebViewClient client = page.getWebViewClient();
        // Links stay in the browser (false) unless another app resolves them. When the client
        // tries to hand a link off and the lookup fails, it shows No Intent available and still
        // returns false.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, request("https://m.facebook.com/watch")));
        assertFalse(client.shouldOverrideUrlLoading(web.webView, request("https://www.youtube.com/watch?v=1")));
        assertTrue(dialogText().contains("No Intent available to handle action"));
        AppEnv.dialog().dismiss();
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "mailto:a@b.example"));
        assertTrue(dialogText().contains("No Intent available to handle action"));
        AppEnv.dialog().dismiss();

        // Once the package manager resolves a view intent for the URL, the client returns true and
        // starts that intent with the same data.
        for (String url : new String[] {"https://m.youtube.com/watch?v=1", "https://play.google.com/store/apps", "intent://x#Intent;end"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "other.app";
            info.activityInfo.name = "other.app.View";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
            assertTrue(url, client.shouldOverrideUrlLoading(web.webView, request(url)));
            Intent view = shadowOf(web).getNextStartedActivity();
            assertEquals(url, view.getDataString());
        }

        // The page callbacks drive the toolbar. Start shows progress, hides the lock for http and
        // puts the URL in the bar; progress updates the bar value; finish hides it.
        client.onPageStarted(web.webView, "http://127.0.0.1/page", null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(View.GONE, web.lockIcon.getVisibility());
        assertEquals("http://127.0.0.1/page", web.addressBar.getText().toString());
        page.getWebChromeClient().onProgressChanged(web.webView, 60);
        assertEquals(60, web.progressBar.getProgress());
        client.onPageFinished(web.webView, "http://127.0.0.1/page");
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }

    @Test
    public void bottomBarNavigatesAndOpensTheSaveFolder() {
        open();
        // Entries are pushed into the shadow's history so back and forward have pages to move
        // between.
        page.pushEntryToHistory("https://m.facebook.com/");
        page.pushEntryToHistory("https://m.facebook.com/a");
        web.findViewById(R.id.cxwbv_bnav_back).performClick();
        assertEquals("https://m.facebook.com/", web.webView.getUrl());
        web.findViewById(R.id.cxwbv_bnav_forward).performClick();
        assertEquals("https://m.facebook.com/a", web.webView.getUrl());
        web.findViewById(R.id.cxwbv_bnav_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());
        web.webView.scrollTo(0, 300);
        web.findViewById(R.id.cxwbv_bnav_up).performClick();
        assertEquals(0, web.webView.getScrollY());
        // The folder button opens FolderActivity1 on the save directory with intent_label_info
        // set.
        web.findViewById(R.id.cxwbv_bnav_folder).performClick();
        Intent folder = started(FolderActivity1.class);
        assertEquals(MainActivity.getSaveDirectory(web), folder.getStringExtra("dir_path"));
        assertTrue(folder.getBooleanExtra("intent_label_info", false));
    }

    @Test
    public void findVideosShowsNoneOneListOrMany() throws Exception {
        open();
        // The floating button injects the stored script as a javascript: URL. Its answer comes
        // back through the if_cb_fab callback.
        web.fab.performClick();
        assertEquals("javascript:" + FileOps.savedMessage, page.getLastLoadedUrl());
        callback("if_cb_fab", new JSONArray());
        assertTrue(dialogText().contains("No downloadable videos found."));
        AppEnv.dialog().dismiss();

        JSONArray videos = new JSONArray();
        for (int n = 1; n <= 3; n++) videos.put(video(clip, "v" + n + ".mp4", thumb, "0:0" + n));
        // Several videos pause the page, hide the button and open a full-height list. The bottom
        // bar's margin is set to minus its height, moving it out of view.
        callback("if_cb_fab", videos);
        assertTrue(page.wasOnPauseCalled());
        assertEquals(View.GONE, web.fab.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.fragmentContainer.getLayoutParams().height);
        int barHeight = web.getResources().getDimensionPixelSize(R.dimen.cxwbv_actionBarSize);
        assertEquals(-barHeight, ((ViewGroup.MarginLayoutParams) web.bottomNav.getLayoutParams()).bottomMargin);
        RecyclerView list = web.findViewById(R.id.activity_vlist_rv);
        // The wait also covers the last row's thumbnail, which is only set after the rows appear.
        AppEnv.waitFor("the thumbnails", () -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(2).findViewById(R.id.act_vlist_thumb)).getDrawable() != null);
        assertEquals("Downloadable Videos: 3", ((TextView) web.findViewById(R.id.activity_vlist_title)).getText().toString());
        assertEquals("0:03", ((TextView) list.getChildAt(2).findViewById(R.id.act_vlist_duration)).getText().toString());

        // Tapping row 1 opens the single-video screen for v2, and its first button starts DlDia
        // with that entry's fields.
        list.getChildAt(1).performClick();
        AppEnv.waitFor("the video", () -> web.findViewById(R.id.act_dls_duration) != null);
        assertEquals("0:02", ((TextView) web.findViewById(R.id.act_dls_duration)).getText().toString());
        web.findViewById(R.id.act_dls_btn1).performClick();
        assertDl(started(DlDia.class), "v2.mp4", clip, "https://m.facebook.com/v", "x1");
        // Each Back pops one screen, first the video and then the list. The container then
        // collapses to height 0 and the button returns.
        find(web.findViewById(R.id.fragment), "Back").performClick();
        assertNull(web.findViewById(R.id.act_dls_duration));
        find(web.findViewById(R.id.fragment), "Back").performClick();
        assertNull(web.findViewById(R.id.activity_vlist_rv));
        assertEquals(0, web.fragmentContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, web.fab.getVisibility());
        // The bottom bar's margin is only back at 0 after the looper has been advanced a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) web.bottomNav.getLayoutParams()).bottomMargin);
    }

    @Test
    public void oneVideoDownloadsOrGoesBackToThePageScript() throws Exception {
        open();
        JSONObject one = video(clip, "clip.mp4", thumb, "1:05");
        // A single video opens the single-video screen directly, with no list.
        callback("if_cb_fab", new JSONArray().put(one));
        ImageView image = web.findViewById(R.id.act_dls_thumb);
        AppEnv.waitFor("the thumbnail", () -> image.getDrawable() != null);
        assertEquals("1:05", ((TextView) web.findViewById(R.id.act_dls_duration)).getText().toString());
        web.findViewById(R.id.act_dls_btn1).performClick();
        assertDl(started(DlDia.class), "clip.mp4", clip, "https://m.facebook.com/v", "x1");

        // The second button reads QUALITIES. Pressing it stores the entry under a new key and runs
        // the stored config script with that key, quoted, in place of its marker.
        TextView second = web.findViewById(R.id.act_dls_btn2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("QUALITIES", second.getText().toString());
        second.performClick();
        // The key is read from the end of the loaded URL, where it is the quoted argument of the
        // final call.
        Matcher key = Pattern.compile("\\)\\(\"([^\"]+)\"\\);$").matcher(page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl(), key.find());
        assertEquals("javascript:" + FileOps.storedConfig.value.replace("<|lee_replace|>", "\"" + key.group(1) + "\""), page.getLastLoadedUrl());
        // getData with true removes the entry as it reads it, so the page gets the entry once and
        // a second read returns null.
        assertEquals(one.toString(), fromPage(() -> bridge.getData(key.group(1), true)));
        assertNull(bridge.getData(key.group(1), true));
    }

    @Test
    public void badEntriesAreRefusedOrEndTheList() throws Exception {
        open();
        // An entry without videoURL and one without name are each refused by the first button with
        // their own message, and neither starts DlDia.
        callback("if_cb_fab", new JSONArray().put(new JSONObject().put("name", "a.mp4")));
        web.findViewById(R.id.act_dls_btn1).performClick();
        assertTrue(dialogText().contains("No Available Video To Download"));
        AppEnv.dialog().dismiss();
        web.onBackPressed();
        callback("if_cb_fab", new JSONArray().put(new JSONObject().put("videoURL", clip)));
        web.findViewById(R.id.act_dls_btn1).performClick();
        assertTrue(dialogText().contains("Name is missin"));
        AppEnv.dialog().dismiss();
        web.onBackPressed();
        assertNull(shadowOf(web).getNextStartedActivity());

        // A non-object entry ends the list: only the first video is kept, as the title count of 1
        // shows.
        callback("if_cb_fab", new JSONArray().put(video(clip, "a.mp4", thumb, "0:01")).put("junk").put(video(clip, "c.mp4", thumb, "0:03")));
        TextView title = web.findViewById(R.id.activity_vlist_title);
        AppEnv.waitFor("the list", () -> title.getText().toString().equals("Downloadable Videos: 1"));
        web.onBackPressed();

        // The entry without url ends the options list, so only 720p is shown even though c.mp4 has
        // a url.
        JSONArray payload = new JSONArray().put(new JSONObject().put("name", "a.mp4").put("quality", "720p").put("url", clip))
                .put(new JSONObject().put("name", "b.mp4").put("quality", "480p"))
                .put(new JSONObject().put("name", "c.mp4").put("quality", "360p").put("url", clip));
        callback("if_cb_dl_options", new JSONObject().put("from", "https://m.facebook.com/p").put("payload", payload));
        RecyclerView list = AppEnv.dialog().findViewById(R.id.dl_options_rv);
        assertEquals(1, list.getChildCount());
        assertEquals("720p", ((TextView) list.getChildAt(0).findViewById(R.id.dl_options_radio)).getText().toString());
        AppEnv.dialog().dismiss();

        // A callback with no interface_cb_id makes the bridge show a JsInterface error dialog.
        fromPage(() -> {
            bridge.interface_callback("{\"data\":[]}");
            return null;
        });
        assertTrue(dialogText().contains("JsInterface - "));
    }

    @Test
    public void pageDrivenFetchSendsTheRequestAndRunsTheParser() throws Exception {
        open();
        // The echo handler returns the method, the X-Test header, the Cookie header and the body
        // on one line, so one assertion checks everything that was sent.
        server.server.createContext("/echo", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Test") + " "
                    + ex.getRequestHeaders().getFirst("Cookie") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        CookieManager.getInstance().setCookie(server.base, "sid=42");
        // if_cb_http asks the app to send the request. The response is stored under a new res_id,
        // and the savedExtra script runs with the request and response ids in place of its marker.
        callback("if_cb_http", new JSONObject().put("url", server.base + "/echo").put("callback_id", "http_cb_web")
                .put("http_request", new JSONObject().put("cookies", true).put("headers", new JSONObject().put("X-Test", "t1"))
                        .put("method", "POST").put("data", "a=b").put("id", "req7")));
        AppEnv.waitFor("the parser", () -> page.getLastLoadedUrl().contains("req_id:\"req7\""));
        Matcher ids = Pattern.compile("\\{req_id:\"req7\",res_id:\"([^\"]+)\"\\}").matcher(page.getLastLoadedUrl());
        assertTrue(ids.find());
        assertEquals("javascript:" + FileOps.savedExtra.replace("<|alex_replace|>", ids.group()), page.getLastLoadedUrl());
        // The stored body shows that the POST method, the header, the WebView cookie for the
        // server and the data all reached the server.
        assertEquals("POST t1 sid=42 a=b", fromPage(() -> bridge.getData(ids.group(1), true)));
    }

    @Test
    public void qualityChoiceStartsTheDownload() throws Exception {
        open();
        JSONArray payload = new JSONArray()
                .put(new JSONObject().put("name", "hd.mp4").put("quality", "720p").put("url", clip).put("url_extra", "a1").put("simple_hd", true))
                .put(new JSONObject().put("name", "sd.mp4").put("quality", "360p").put("url", clip + "?sd"));
        callback("if_cb_dl_options", new JSONObject().put("from", "https://m.facebook.com/p").put("payload", payload));
        android.app.Dialog options = AppEnv.dialog();
        RecyclerView list = options.findViewById(R.id.dl_options_rv);
        assertEquals(2, list.getChildCount());
        // The first entry, which has url_extra and simple_hd, shows the others view; the second
        // does not.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.dl_options_others).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.dl_options_others).getVisibility());
        // Download with no quality chosen shows a hint and leaves the options dialog open.
        find(options.getWindow().getDecorView(), "Download").performClick();
        assertTrue(dialogText().contains("Select a quality to begin downloading."));
        AppEnv.dialog().dismiss();
        assertTrue(options.isShowing());
        // Choosing 360p after 720p unchecks 720p, so the rows act as one radio group.
        find(list, "720p").performClick();
        find(list, "360p").performClick();
        assertFalse(((android.widget.RadioButton) find(list, "720p")).isChecked());
        find(options.getWindow().getDecorView(), "Download").performClick();
        assertFalse(options.isShowing());
        // The chosen entry goes to DlDia with the dialog's from value and no extra.
        assertDl(started(DlDia.class), "sd.mp4", clip + "?sd", "https://m.facebook.com/p", null);
    }

    @Test
    public void fileLinkGoesToTheDownloadDialog() {
        open();
        // The current page URL becomes intent_dl_from, and the name comes from the
        // Content-Disposition filename.
        web.webView.loadUrl("https://m.facebook.com/files");
        page.getDownloadListener().onDownloadStart(clip, "UA", "attachment; filename=\"holiday.mp4\"", "video/mp4", 4096);
        assertDl(started(DlDia.class), "holiday.mp4", clip, "https://m.facebook.com/files", null);
    }

    @Test
    public void bridgeHelpers() throws Exception {
        open();
        // download starts DlDia straight from page script, passing all four values.
        fromPage(() -> {
            bridge.download("a.mp4", clip, "https://m.facebook.com/d", "e1");
            return null;
        });
        assertDl(started(DlDia.class), "a.mp4", clip, "https://m.facebook.com/d", "e1");
        // After NONE is reset and ffmpeg is linked, ffmpegSupport reports true.
        FfmpegMerge.NONE = -1;
        AppEnv.linkFfmpeg(app);
        assertTrue(fromPage(bridge::ffmpegSupport));
        // ffmpegCmd replaces the static COPY_ARGS, so the old value is restored for later tests.
        String args = FfmpegMerge.COPY_ARGS;
        fromPage(() -> {
            bridge.ffmpegCmd("-c:v<|xtra|>copy");
            return null;
        });
        assertEquals("-c:v<|xtra|>copy", FfmpegMerge.COPY_ARGS);
        FfmpegMerge.COPY_ARGS = args;
        fromPage(() -> {
            bridge.test("hello from the page");
            return null;
        });
        assertTrue(dialogText().contains("hello from the page"));
        // setData stores a value for getData. With false the value is kept after reading; with
        // true it is removed, so the next read is null.
        fromPage(() -> {
            bridge.setData("k", "v");
            return null;
        });
        assertEquals("v", bridge.getData("k", false));
        assertEquals("v", bridge.getData("k", true));
        assertNull(bridge.getData("k", false));
    }

    @Test
    public void backPopsLeavesEditingThenAsksBeforeClosing() throws Exception {
        open();
        callback("if_cb_fab", new JSONArray().put(video(clip, "clip.mp4", thumb, "1:05")));
        // Back first closes the video screen, brings back the button and resumes the page.
        web.onBackPressed();
        assertNull(web.findViewById(R.id.act_dls_btn1));
        assertEquals(View.VISIBLE, web.fab.getVisibility());
        assertTrue(page.wasOnResumeCalled());

        // With the address editor open, Back only leaves editing, and no dialog appears.
        web.addressBar.performClick();
        web.onBackPressed();
        assertEquals(View.GONE, web.addressEdit.getVisibility());
        assertEquals(View.VISIBLE, web.addressBar.getVisibility());
        assertNull(AppEnv.dialog());

        // With nothing left to close, Back asks before closing. No keeps the activity, and Yes
        // finishes it.
        web.onBackPressed();
        assertTrue(dialogText().contains("Are you sure you want to close the browser window?"));
        find(AppEnv.dialog().getWindow().getDecorView(), "No").performClick();
        AppEnv.waitFor("the dialog to close", () -> AppEnv.dialog() == null);
        assertFalse(web.isFinishing());
        web.onBackPressed();
        find(AppEnv.dialog().getWindow().getDecorView(), "Yes").performClick();
        AppEnv.waitFor("the browser to close", web::isFinishing);
    }
}
