/*
 * Checks how HctRingtoneManager stores and reads its added sound types: message, second ringtone,
 * second notification and second message. Each test gets a fresh in-memory media provider holding
 * one internal and one external sound. Setters write a URI setting, plus a data setting with the
 * file path, and flag the row. Getters resolve the setting back to a row or fall back. Settings
 * are read back through Settings.System, and flags straight from the provider.
 */
package android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.HctSettings;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HctRingtoneManagerTest {
    private Context context;
    private ContentResolver resolver;
    private Uri pixie;
    private Uri song;

    @Before
    public void setUp() {
        // Registering in setUp gives each test a new provider with empty tables. Both rows
        // therefore get id 1 in their own volume, and id 99 below names no row.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Song starts with its ringtone flag at 0, and Pixie's notification flag also starts at 0.
        // The flag checks below therefore show what the setters changed.
        pixie = insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Pixie", "/system/media/Pixie.ogg", 1);
        song = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Song", "/sdcard/Song.mp3", 0);
    }

    private Uri insert(Uri volume, String title, String data, int isRingtone) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".ogg");
        values.put(MediaStore.Audio.Media.DATA, data);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
        return resolver.insert(volume, values);
    }

    private int flag(Uri row, String column) {
        // The volume is the URI's first path segment, internal or external, which is also the
        // provider's table name. The row is expected to exist.
        String volume = row.getPathSegments().get(0);
        try (Cursor c = resolver.query(MediaStore.Audio.Media.getContentUri(volume), new String[] {column},
                "_id=?", new String[] {row.getLastPathSegment()}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private String setting(String name) {
        return Settings.System.getString(resolver, name);
    }

    @Test
    public void setAndGetMessageAndSecondRingtone() {
        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE, pixie);
        assertEquals(pixie.toString(), setting(HctSettings.System.MESSAGE_SOUND));
        assertEquals("/system/media/Pixie.ogg", setting(HctSettings.System.MESSAGE_SOUND_DATA));
        // Choosing a message sound marks its row as a notification.
        assertEquals(1, flag(pixie, MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals(pixie, HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));

        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_RINGTONE_SECOND, song);
        assertEquals(song.toString(), setting(HctSettings.System.RINGTONE_SECOND));
        assertEquals("/sdcard/Song.mp3", setting(HctSettings.System.RINGTONE_DATA_SECOND));
        // The second ringtone sets the ringtone flag, here on an external row that started at 0.
        assertEquals(1, flag(song, MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(song, HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_RINGTONE_SECOND));
    }

    @Test
    public void aMissingRowFallsBackToTheShippedSound() {
        // The setting points at id 99, which has no row. The getter therefore falls back to the
        // sound named by ro.config.notification_sound, and Pixie.ogg leads to the Pixie row.
        Settings.System.putString(resolver, HctSettings.System.MESSAGE_SOUND,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/99");
        SystemProperties.set("ro.config.notification_sound", "Pixie.ogg");
        assertEquals(pixie, HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));

        SystemProperties.set("ro.config.notification_sound", "Gone.ogg");
        // A name that matches no row gives null.
        assertNull(HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));

        SystemProperties.set("ro.config.notification_sound", "");
        // With the property empty, the fallback is whatever RingtoneManager.getValidRingtoneUri
        // returns.
        Uri baseChoice = RingtoneManager.getValidRingtoneUri(context);
        assertNotNull(baseChoice);
        assertEquals(baseChoice, HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));
    }

    @Test
    public void aNullUriClearsTheSettingAndItsData() {
        // Nothing has been set for this type yet, so the getter returns null.
        assertNull(HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE_SECOND));
        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE_SECOND, pixie);
        assertEquals("/system/media/Pixie.ogg", setting(HctSettings.System.MESSAGE_SOUND_DATA_SECOND));
        // A null URI clears rather than stores: the URI setting and its data setting both read
        // back as null afterwards.
        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE_SECOND, null);
        assertNull(setting(HctSettings.System.MESSAGE_SOUND_SECOND));
        assertNull(setting(HctSettings.System.MESSAGE_SOUND_DATA_SECOND));
        assertNull(HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE_SECOND));
    }

    @Test
    public void defaultUrisAndStreamsOfTheAddedTypes() {
        int[] types = {HctRingtoneManager.TYPE_MESSAGE, HctRingtoneManager.TYPE_RINGTONE_SECOND,
                HctRingtoneManager.TYPE_NOTIFICATION_SECOND, HctRingtoneManager.TYPE_MESSAGE_SECOND};
        Uri[] uris = {HctSettings.System.DEFAULT_MESSAGE_URI, HctSettings.System.DEFAULT_RINGTONE_SECOND_URI,
                HctSettings.System.DEFAULT_NOTIFICATION_SOUND_SECOND_URI,
                HctSettings.System.DEFAULT_MESSAGE_SOUND_SECOND_URI};
        for (int i = 0; i < types.length; i++) {
            // Each added type maps to its own default URI and back.
            assertEquals(uris[i], HctRingtoneManager.getDefaultUri(types[i]));
            assertEquals(types[i], HctRingtoneManager.getDefaultType(uris[i]));
        }
        // Types the class does not add, such as alarm, get the platform's default URI.
        assertEquals(Settings.System.DEFAULT_ALARM_ALERT_URI, HctRingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));

        HctRingtoneManager manager = new HctRingtoneManager(context);
        manager.setType(HctRingtoneManager.TYPE_MESSAGE);
        // The message type plays on the notification stream, while alarm keeps the alarm stream.
        assertEquals(AudioManager.STREAM_NOTIFICATION, manager.inferStreamType());
        manager.setType(RingtoneManager.TYPE_ALARM);
        assertEquals(AudioManager.STREAM_ALARM, manager.inferStreamType());
    }

    @Test
    public void getCursorNeedsAnIdSegment() {
        // A media URI without a trailing id names no row, so no cursor is returned.
        assertNull(HctRingtoneManager.getCursor(context, HctRingtoneManager.TYPE_MESSAGE,
                Uri.parse("content://media/internal/audio/media")));

        Uri file = Uri.parse("file:///sdcard/Music/new/Song.mp3");
        // A file URI is stored as given. Reading it back finds no media row and falls back to
        // getValidRingtoneUri.
        HctRingtoneManager.setActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE, file);
        assertEquals(file.toString(), setting(HctSettings.System.MESSAGE_SOUND));
        assertEquals(RingtoneManager.getValidRingtoneUri(context),
                HctRingtoneManager.getActualDefaultRingtoneUri(context, HctRingtoneManager.TYPE_MESSAGE));
    }
}
