package fb.downloader.bitmatic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import downloader.example.ConfigServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (README): the config server stand-in, ffmpeg, MainActivity
 * through the activity controller, the storage permission granted as a user would; prints the
 * screen and any dialog and writes target/screenshots/start.png. Not in the default suite (its name); run with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The host's part before MainActivity is created: the config server stand-in on the folder, and
     * Debian's ffmpeg where the app runs its binary (on a device the ffmpeg library unpacks it there).
     */
    public static ConfigServer host(Context context, File files) throws Exception {
        AppEnv.linkFfmpeg(context);
        return AppEnv.serve(context, files);
    }

    @Test
    public void start() throws Exception {
        File files = new File("target/served");
        files.mkdirs();
        ConfigServer server = host(RuntimeEnvironment.getApplication(), files);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            System.out.println("== launched " + a.getComponentName().flattenToShortString() + ", config from " + server.base);
            Shadows.shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            a.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
            AppEnv.waitFor("the config", () -> app.files.ops.FileOps.savedMessage != null);
            System.out.println(AppEnv.dump(a.getWindow().getDecorView()));
            Dialog d = AppEnv.dialog();
            if (d != null) System.out.println("== dialog\n" + AppEnv.dump(d.getWindow().getDecorView()));
            File png = new File("target/screenshots/start.png");
            AppEnv.screenshot(a, png);
            System.out.println("== screenshot " + png.getAbsolutePath() + "; save folder " + MainActivity.getSaveDirectory(a));
        } finally {
            server.stop();
        }
    }
}
