package fb.downloader.bitmatic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.files.ops.FileOps;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import downloader.example.ConfigServer;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** What the tests and the launcher share: the config server, waiting, and looking at screens. */
public final class AppEnv {
    private AppEnv() {}

    /** Starts the stand-in server on the folder and points the app's config setting at it. */
    public static ConfigServer serve(Context context, File folder) throws Exception {
        ConfigServer server = new ConfigServer(folder);
        FileOps.appPrefString(context, "sp_config_host", server.base);
        return server;
    }

    /** Forgets the file manager's kept state (roots, saved settings, durations), as a new process would. */
    public static void resetFileManager() {
        FolderActivity1.rootPath = null;
        FolderActivity1.primaryStoragePath = "/sdcard";
        FolderActivity1.savedFileOrder = FolderActivity1.savedLayoutMode = FolderActivity1.savedShowHidden = -1;
        FolderActivity1.savedSpMediaAuto = FolderActivity1.savedCopyMove = FolderActivity1.savedCopyMoveAsk = -1;
        FolderActivity1.durations.clear();
        FolderActivity1.durationsLoaded = false;
    }

    /** Puts a link to Debian's ffmpeg where the app keeps its binary. */
    public static void linkFfmpeg(Context context) throws Exception {
        File bin = FileOps.getFfmpegDir(context);
        bin.getParentFile().mkdirs();
        bin.delete();
        Files.createSymbolicLink(bin.toPath(), Paths.get("/usr/bin/ffmpeg"));
    }

    /** Makes a media file with Debian's ffmpeg from the input arguments, tagged title T, artist A, album B. */
    public static void ffmpeg(File out, String... input) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(java.util.Arrays.asList(input));
        cmd.addAll(java.util.Arrays.asList("-metadata", "title=T", "-metadata", "artist=A", "-metadata", "album=B", out.getPath()));
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) fail("ffmpeg failed: " + cmd);
    }

    /** Runs the main looper until the condition holds (background work goes on meanwhile). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the visible views under v, one string. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb, null, 0);
        return sb.toString();
    }

    /** The visible view tree under v, one line a view, with ids and texts. */
    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, null, sb, 0);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder texts, StringBuilder tree, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (texts != null && text != null && text.length() > 0) texts.append(text).append('\n');
        if (tree != null) {
            String id = v.getId() > 0 && v.getResources() != null ? safeName(v) : "";
            tree.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id)
                    .append(text != null && text.length() > 0 ? " \"" + text + "\"" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts, tree, depth + 1);
        }
    }

    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the activity's window (and a dialog over it, if any) into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Launches MainActivity, grants the storage permission as a user would, waits for the config fetch to end. */
    public static MainActivity startMain() {
        MainActivity a = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermission(a, true);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor("the config", () -> !loader.isShowing());
        return a;
    }

    /** Answers the activity's pending storage permission request as the user would (grant or deny). */
    public static void answerPermission(Activity a, boolean grant) {
        String[] names = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (grant) shadowOf(a.getApplication()).grantPermissions(names);
        android.content.Intent request = shadowOf(a).getNextStartedActivity();
        if (request == null) return; // granted before: nothing was asked
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new android.content.Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant ? 0 : -1}));
    }

    /** The first visible view under v whose text is text (null if none). */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of all dialogs showing now. */
    public static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) sb.append(texts(d.getWindow().getDecorView()));
        return sb.toString();
    }
}
