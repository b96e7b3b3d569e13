/*
 * Walks a host app through the library's main calls inside a Robolectric test. It registers an
 * in-memory media provider, stores two sounds, picks one as the message sound and reads it back.
 * It then builds a small theme zip, checks it, unpacks it, lists its overlay targets and deletes
 * the folder. Last, it prints two project config values and drives a theme listener. Each step
 * only prints; nothing is asserted.
 */
import android.content.ContentValues;
import android.content.Context;
import android.gios.IThemeChangeListener;
import android.gios.ThemeUtils;
import android.media.HctRingtoneManager;
import android.net.Uri;
import android.provider.HctSettings;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.mitaro.config.hctConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A system app's use of the library, with Robolectric as the host:
 * mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /**
     * Inserts a row into the internal audio table and returns its content URI, which the provider
     * forms by appending the new row id. In a fresh table the first call yields
     * .../internal/audio/media/1.
     */
    private static Uri addSound(Context context, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".ogg");
        values.put(MediaStore.Audio.Media.DATA, "/system/media/audio/" + title + ".ogg");
        return context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
    }

    @Test
    public void run() throws Exception {
        // The host's part: a media provider with two sounds.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        addSound(context, "Chime");
        Uri pixie = addSound(context, "Pixie");

        // The tests show this call also stores the row's file path in a data setting and marks the
        // row as a notification sound.
        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE, pixie);
        System.out.println("message sound: "
                + HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));

        File dir = Files.createTempDirectory("theme").toFile();
        File zip = new File(dir, "ocean.zip");
        // The stream is closed before verifyThemePackages reads the file, since a zip's central
        // directory is written on close. The entries are folders only; the one below overlays/ is
        // what makes the package valid.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : new String[] {"overlays/", "overlays/com.android.settings/",
                    "overlays/com.android.systemui/"}) {
                out.putNextEntry(new ZipEntry(entry));
            }
        }
        System.out.println("theme package valid: " + ThemeUtils.verifyThemePackages(zip.getPath()));
        ThemeUtils.UnZipFolder(zip.getPath(), dir.getPath());
        // Prints the folder names found under overlays, here the settings and systemui targets, in
        // no guaranteed order.
        System.out.println("overlay targets: " + ThemeUtils.scanOverlaysTargets(dir + "/overlays"));
        ThemeUtils.deleteDirIfExists(dir.getPath());

        System.out.println("network mode configured: "
                + HctSettings.isConfiged(HctSettings.CONFIG_NETWORK_MODE_TYPE));
        System.out.println("version type: " + hctConfig.getVersionType());

        // asInterface hands back the stub itself because it is local, so the two calls below run
        // in-process with no Parcel.
        IThemeChangeListener listener = IThemeChangeListener.Stub.asInterface(new IThemeChangeListener.Stub() {
            @Override
            public void onProgress(int progress) {
                System.out.println("theme progress: " + progress);
            }

            @Override
            public void onFinish(boolean isSuccess, int reason) {
                System.out.println("theme finished: " + isSuccess + ", reason " + reason);
            }
        });
        listener.onProgress(100);
        listener.onFinish(true, 0);
    }
}
