/*
 * Exercises ThemeUtils against real temporary files and Robolectric's system properties and
 * package manager. It covers theme zip validation and extraction, overlay target scanning, name
 * and cache path rules, and folder creation and removal. It also covers theme state read from
 * properties, the UI context and asset streams. Zips are built on the fly by the zip helper inside
 * a per-test TemporaryFolder. setUp clears a static cache so each test sees the properties it
 * sets.
 */
package android.gios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the cached default theme name through reflection. Without this, a name cached in
        // an earlier test would decide isDefaultTheme here.
        Field cached = ThemeUtils.class.getDeclaredField("mDefaultThemeName");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Writes a zip whose entries are given as name, content pairs; a null content is a folder. */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                if (entries[i + 1] != null) out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private File themeZip() throws Exception {
        // A theme with a systemui overlay and a common folder, each holding one file, with the
        // folder entries listed explicitly.
        return zip("theme.zip",
                "overlays/", null,
                "overlays/com.android.systemui/", null,
                "overlays/com.android.systemui/res.txt", "systemui",
                "overlays/common/", null,
                "overlays/common/colors.txt", "common");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // Theme packages

    @Test
    public void verifyThemePackagesNeedsAnEntryBelowOverlays() throws Exception {
        assertTrue(ThemeUtils.verifyThemePackages(themeZip().getPath()));
        // A package with only the bare overlays/ folder and content elsewhere is rejected. A text
        // file and a null path give false instead of throwing.
        assertFalse(ThemeUtils.verifyThemePackages(
                zip("bare.zip", "overlays/", null, "icons/a.png", "x").getPath()));
        File notZip = tmp.newFile("text.zip");
        Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        assertFalse(ThemeUtils.verifyThemePackages(notZip.getPath()));
        assertFalse(ThemeUtils.verifyThemePackages(null));
    }

    @Test
    public void unZipFolderExtractsFromPathAndStream() throws Exception {
        File theme = themeZip();
        File fromPath = tmp.newFolder("fromPath");
        ThemeUtils.UnZipFolder(theme.getPath(), fromPath.getPath());
        File fromStream = tmp.newFolder("fromStream");
        ThemeUtils.UnZipFolder(new FileInputStream(theme), fromStream.getPath());
        // Without folder entries, the folders come from the file entries' paths.
        File flat = zip("flat.zip", "overlays/settings/res.txt", "settings");
        // Extracts into the same folders as the first zip, so the checks below see both zips'
        // files together.
        ThemeUtils.UnZipFolder(flat.getPath(), fromPath.getPath());
        ThemeUtils.UnZipFolder(new FileInputStream(flat), fromStream.getPath());

        for (File out : new File[] {fromPath, fromStream}) {
            assertEquals("systemui", read(new File(out, "overlays/com.android.systemui/res.txt")));
            assertEquals("common", read(new File(out, "overlays/common/colors.txt")));
            assertEquals("settings", read(new File(out, "overlays/settings/res.txt")));
            ArrayList<String> targets = ThemeUtils.scanOverlaysTargets(new File(out, "overlays").getPath());
            // The scan's order is not relied on, so the names are sorted. common is reported as a
            // target like any other folder.
            Collections.sort(targets);
            assertEquals(Arrays.asList("com.android.systemui", "common", "settings"), targets);
        }
    }

    @Test
    public void unZipFolderRefusesEntriesThatLeaveTheFolder() throws Exception {
        File evil = zip("evil.zip", "../x", "outside");
        File out = tmp.newFolder("out");
        assertThrows(IOException.class, () -> ThemeUtils.UnZipFolder(evil.getPath(), out.getPath()));
        assertThrows(IOException.class,
                () -> ThemeUtils.UnZipFolder(new FileInputStream(evil), out.getPath()));
        // Neither overload may write the escaping entry, so x must not appear in the folder above
        // out.
        assertFalse(new File(tmp.getRoot(), "x").exists());
    }

    @Test
    public void scanOverlaysTargetsIsNullWithoutAFolder() {
        assertNull(ThemeUtils.scanOverlaysTargets(new File(tmp.getRoot(), "missing").getPath()));
        assertNull(ThemeUtils.scanOverlaysTargets(null));
    }

    @Test
    public void fileNameRules() {
        // The suffix check ignores case and looks only at the last extension, so .ZIP passes and
        // .zip.txt does not.
        assertTrue(ThemeUtils.isZip("/sdcard/Theme.ZIP"));
        assertFalse(ThemeUtils.isZip("a.7z"));
        assertFalse(ThemeUtils.isZip("a.zip.txt"));
        // The name loses its folder and extension and is lowercased. A path with no dot comes back
        // whole, folder included.
        assertEquals("theme", ThemeUtils.getFileNameWithoutSuffix("/sdcard/Theme.ZIP"));
        assertEquals("/sdcard/README", ThemeUtils.getFileNameWithoutSuffix("/sdcard/README"));
        assertNull(ThemeUtils.getFileNameWithoutSuffix(null));
    }

    // Paths and folders

    @Test
    public void cachePathsForAThemeAndATarget() {
        PackageInfo theme = new PackageInfo();
        theme.packageName = "t1";
        // Cache paths hang off /data/resource-cache. A theme uses theme/<theme>, and a target adds
        // its name to that. The idmap path is the same with a trailing slash, and unpacking uses
        // cache/<theme>.
        assertEquals("/data/resource-cache/theme/t1", ThemeUtils.getOverlayResourceCacheDir("t1"));
        assertEquals("/data/resource-cache/theme/t1/com.android.settings",
                ThemeUtils.getTargetCacheDir("com.android.settings", theme));
        assertEquals("/data/resource-cache/theme/t1/com.android.settings/",
                ThemeUtils.getIdmapPath("com.android.settings", "t1"));
        assertEquals("/data/resource-cache/cache/t1", ThemeUtils.getUnCompressDir("t1"));
        assertEquals("overlays/com.android.settings/", ThemeUtils.getOverlayPathToTarget("com.android.settings"));
        assertEquals("common", ThemeUtils.getCommonPackageName("t1"));
        // Any non-empty theme gets the shared package name common; an empty one gets null.
        assertNull(ThemeUtils.getCommonPackageName(""));
    }

    @Test
    public void createAndDeleteFolders() throws Exception {
        File deep = new File(tmp.getRoot(), "a/b/c");
        ThemeUtils.createDirsIfNotExists(deep.getPath());
        assertTrue(deep.isDirectory());

        File one = new File(tmp.getRoot(), "one");
        ThemeUtils.createDirIfNotExists(one.getPath());
        assertTrue(one.isDirectory());
        File twoLevels = new File(tmp.getRoot(), "x/y");
        // createDirIfNotExists makes only the last level, so x/y is not created while x is
        // missing, unlike createDirsIfNotExists above.
        ThemeUtils.createDirIfNotExists(twoLevels.getPath());
        assertFalse(twoLevels.exists());

        Files.write(new File(deep, "f.txt").toPath(), new byte[] {1});
        // Deletion is recursive: a folder holding subfolders and a file goes in one call. A null
        // path does nothing and leaves other folders alone.
        ThemeUtils.deleteDirIfExists(new File(tmp.getRoot(), "a").getPath());
        assertFalse(new File(tmp.getRoot(), "a").exists());
        ThemeUtils.deleteDirIfExists(null);
        assertTrue(one.exists());
    }

    // Theme state, UI context and assets

    @Test
    public void themeStateFromProperties() {
        SystemProperties.set(ThemeUtils.PROP_DEFAULT_THEME_NAME, "classic");
        SystemProperties.set(ThemeUtils.PROP_THEME_NAME, "classic");
        assertEquals("classic", ThemeUtils.getCurrThemeName());
        assertTrue(ThemeUtils.isDefaultTheme("classic"));
        assertFalse(ThemeUtils.isDefaultTheme("ocean"));
        assertTrue(ThemeUtils.isCurrUsingDefaultTheme());
        // The current name now differs from the default, which stays classic.
        SystemProperties.set(ThemeUtils.PROP_THEME_NAME, "ocean");
        assertFalse(ThemeUtils.isCurrUsingDefaultTheme());
    }

    @Test
    public void noAppIsThemedWithoutATheme() {
        // An empty current theme name means no theme is applied: no app counts as themed, and the
        // list is null rather than empty.
        SystemProperties.set(ThemeUtils.PROP_THEME_NAME, "");
        assertFalse(ThemeUtils.isAppThemed("com.android.settings"));
        assertNull(ThemeUtils.getThemedApps());
    }

    @Test
    public void createUiContextNeedsSystemUi() {
        // With no systemui package installed, the UI context cannot be made and null is returned.
        assertNull(ThemeUtils.createUiContext(context));

        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        Context ui = ThemeUtils.createUiContext(context);
        assertNotNull(ui);
        // The returned context keeps the caller's package name and application context.
        assertEquals(context.getPackageName(), ui.getPackageName());
        assertSame(context.getApplicationContext(), ui.getApplicationContext());
    }

    @Test
    public void getInputStreamFromAssetOpensAFrameworkAsset() throws Exception {
        try (InputStream in = ThemeUtils.getInputStreamFromAsset(context,
                "file:///android_asset/images/android-logo-mask.png")) {
            byte[] signature = new byte[4];
            assertEquals(4, in.read(signature));
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, signature);
        }
        // A null context gives null rather than an exception.
        assertNull(ThemeUtils.getInputStreamFromAsset(null, "file:///android_asset/x"));
    }
}
