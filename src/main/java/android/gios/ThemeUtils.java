/*
 * Collects static helpers for installing and inspecting themes kept in a resource cache under
 * /data. The path builders give each theme its own cache folder, RESOURCE_CACHE_DIR plus the theme
 * name, with one subfolder per target package that holds its idmap; unpacked archives go to a
 * separate per-theme folder. The directory helpers create these folders with mode 0775. The two
 * UnZipFolder methods extract a zip entry by entry into a chosen folder and refuse any entry that
 * would land outside it. Other helpers read the current and default theme names from system
 * properties and use them to find which apps have a cache entry for the active theme.
 */
package android.gios;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.FileUtils;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ThemeUtils {
    private static final String TAG = "ThemeUtils";
    public static final String OVERLAY_PATH = "overlays/";
    public static final String ICONS_PATH = "icons/";
    public static final String COMMON_RES_PATH = OVERLAY_PATH + "common/";
    public static final String FONT_XML = "fonts.xml";
    public static final String IDMAP_SUFFIX = "@idmap";
    public static final String COMMON_RES_SUFFIX = ".common";
    public static final String COMMON_RES_TARGET = "common";

    public static final String ICON_HASH_FILENAME = "hash";
    public static final String Theme_DIA = "/data/resource-cache";
    /**
     * Unpacked theme archives go in a per-theme subfolder here, built by getUnCompressDir and
     * prepared by initUnCompressDir.
     */
    public static final String UNCOMPRESS_DIA = Theme_DIA + File.separator + "cache/";
    /**
     * Root of the per-theme overlay caches; each child is named after a theme and holds one folder
     * per target package.
     */
    public static final String RESOURCE_CACHE_DIR = Theme_DIA + File.separator + "theme/";

    public static final String SYSTEM_THEME_PATH = "/data/theme/system/theme/";

    public static final String PROP_THEME_NAME = "persist.sys.theme_name";
    public static final String PROP_DEFAULT_THEME_NAME = "ro.build.def_theme_name";
    /**
     * Filled by the first call to getDefaultThemeName and then reused, so a later change to the
     * property is not seen.
     */
    private static String mDefaultThemeName = null;

    public static final String ACTION_THEME_CHANGED = "com.gios.intent.action.THEME_CHANGED";
    public static final String EXTRA_CHANGED_RESULT = "change_result";
    public static final String EXTRA_CHANGED_REASON = "change_reason";

    public static final String ACTION_THEME_CHANGE_REQUEST = "com.mitaro.theme.THEME_CHANGE";
    public static final String EXTRA_REQUEST_TYPE = "request_type";
    public static final String EXTRA_UPDATE_TIME = "update_time";

    private static final String SETTINGS_DB = "/data/data/com.android.providers.settings/databases/settings.db";
    private static final String SETTINGS_SECURE_TABLE = "secure";
    private static final byte IDMAP_HASH_VERSION = 3;
    /**
     * Example: theme blue gives /data/resource-cache/theme/blue; RESOURCE_CACHE_DIR already ends
     * in '/', so no separator is added here.
     */
    public static String getOverlayResourceCacheDir(String themePkgName) {
        return RESOURCE_CACHE_DIR + themePkgName;
    }

    public static String getTargetCacheDir(String targetPkgName, PackageInfo themePkg) {
        String themePkgName = themePkg.packageName;
        return getTargetCacheDir(targetPkgName, themePkgName);
    }

    /**
     * Example: target com.a and theme blue give /data/resource-cache/theme/blue/com.a.
     */
    public static String getTargetCacheDir(String targetPkgName, String themePkgName) {
        return getOverlayResourceCacheDir(themePkgName) + File.separator + targetPkgName;
    }

    /**
     * Same as the target cache dir plus a trailing separator; isAppThemed looks for a file named
     * idmap inside it.
     */
    public static String getIdmapPath(String targetPkgName, String themePkgName) {
        return getTargetCacheDir(targetPkgName, themePkgName) + File.separator;
    }

    /**
     * Relative path inside a theme archive, such as overlays/com.a/, under the same prefix that
     * scanPackageOverlays splits on.
     */
    public static String getOverlayPathToTarget(String targetPkgName) {
        return OVERLAY_PATH + targetPkgName + '/';
    }

    /**
     * Returns the fixed name common for any non-empty theme name, and null for a null or empty
     * one; the name does not otherwise shape the result.
     */
    public static String getCommonPackageName(String themePackageName) {
        if(TextUtils.isEmpty(themePackageName)) return null;
        return COMMON_RES_TARGET;
    }

    /**
     * Uses mkdir, not mkdirs, so /data/resource-cache must already exist or this throws. Mode 0775
     * is set even when the folder already existed, and -1 leaves owner and group as they are.
     */
    public static void createCacheDirIfNotExists() throws IOException {
        File cacheDir = new File(RESOURCE_CACHE_DIR);
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            throw new IOException("Multheme Could not create dir: " + cacheDir.toString());
        }
        FileUtils.setPermissions(cacheDir, 0775, -1, -1);
    }

    /**
     * The theme folder is made first so that the single-level mkdir of the target folder has a
     * parent. A failure there is only logged, and it then surfaces as the IOException below.
     */
    public static void createResourcesDirIfNotExists(String targetPkgName, String overlayPkgName) throws IOException {
        createDirIfNotExists(getOverlayResourceCacheDir(overlayPkgName));
        File cacheDir = new File(getTargetCacheDir(targetPkgName, overlayPkgName));
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            throw new IOException("Multheme Could not create dir: " + cacheDir.toString());
        }
        FileUtils.setPermissions(cacheDir, 0775, -1, -1);
    }

    private static boolean dirExists(String dirPath){
        File dir = new File(dirPath);
        return (dir.exists() && dir.isDirectory());
    }

    public static void deleteDirIfExists(String dirPath){
        if(dirPath == null) return;
        File dir = new File(dirPath);
        deleteFilesIfExists(dir);
    }

    /**
     * Depth-first: children are removed before their folder, because File.delete fails on a
     * non-empty directory. Returns false only for a null or absent file; the results of the
     * deletes themselves are not reported.
     */
    private static boolean deleteFilesIfExists(File file){
        if(file == null) return false;
        //Some directory or file does not exist
        if(!file.exists()) return false;
        if(file.isFile()) {
            // delete file.
            String filepath = file.getAbsolutePath();
            delete(filepath);
        } else if(file.isDirectory()) {
            // Directory
            for(File f : file.listFiles()){
                deleteFilesIfExists(f);
            }
            //finally remove the directory itself.
            String filepath = file.getAbsolutePath();
            delete(filepath);
        } else {
            //maybe it is special file, just be deleted.
            String filepath = file.getAbsolutePath();
            delete(filepath);
        }
        return true;
    }

    /**
     * Utility method to delete a file.
     * An error does not cause an exception.
     */
    public static boolean delete(String path) {
        // Null, empty and already-absent paths count as success, so callers can delete without
        // checking first; only a failed delete or an exception gives false.
        if(TextUtils.isEmpty(path)) return true;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return true;
            }
            return file.delete();
        } catch (Exception e) {
            Log.v(TAG, "Delete Exception e = " + e.toString());
            return false;
        }
    }

    /**
     * Single-level mkdir: it fails, with only a log line, if the parent is missing;
     * createDirsIfNotExists handles nested paths.
     */
    public static void createDirIfNotExists(String dirPath){
        if(!dirExists(dirPath)){
            File dir = new File(dirPath);
            if(dir.mkdir()) {
                FileUtils.setPermissions(dir, 0775, -1, -1);
            } else {
                Log.e(TAG, "Multheme createDirIfNotExists failed dirPath:" + dirPath);
            }
        }
    }

    /**
     * Creates every missing parent, but only the deepest folder is set to 0775; the parents keep
     * the default mode.
     */
    public static void createDirsIfNotExists(String dirPath){
        if(!dirExists(dirPath)){
            File dir = new File(dirPath);
            if(dir.mkdirs()) {
                FileUtils.setPermissions(dir.getPath(), 0775, -1, -1);
            } else {
                Log.e(TAG, "Multheme createDirsIfNotExists failed dirPath:" + dirPath);
            }
        }
    }

    /**
     * Leaves an empty folder ready for a fresh unpack. An existing folder is emptied in place and
     * keeps its mode, while a missing one is created with its parents and set to 0775. A path that
     * exists as a plain file fails the directory check, so mkdirs returns false and this throws.
     */
    public static void initUnCompressDir(String themePkgName) throws IOException {
        File unCompressFile = new File(UNCOMPRESS_DIA + themePkgName);
        boolean isSuc = false;
        if (unCompressFile.exists() && unCompressFile.isDirectory()) {
            FileUtils.deleteContents(unCompressFile);
            Log.i(TAG, "Multheme initUnCompressDir clear dir:" + unCompressFile);
        } else {
            isSuc = unCompressFile.mkdirs();
            if (!isSuc) {
                throw new IOException("Multheme Could not create dir: " + unCompressFile.toString());
            }
            Log.e(TAG, "Multheme initUnCompressDir mkdir AND set premission dir:" + unCompressFile);
            FileUtils.setPermissions(unCompressFile.getPath(), 0775, -1, -1);
        }
    }

    public static String getUnCompressDir(String themePkgName) {
        return UNCOMPRESS_DIA + themePkgName;
    }

    /**
     * Returns an existing folder untouched, so only a newly made one gets 0775; the path matches
     * getOverlayResourceCacheDir for the same name.
     */
    public static String createResourceCacheDir(String themeName) throws IOException {
        String resCachePath = RESOURCE_CACHE_DIR + themeName;
        File resCacheFile = new File(resCachePath);
        if (dirExists(resCachePath)) return resCachePath;
        boolean isSuc = resCacheFile.mkdirs();
        if (isSuc) {
            Log.i(TAG, "Multheme createResourceCacheDir mkdir AND set premission dir:" + resCacheFile);
            FileUtils.setPermissions(resCacheFile.getPath(), 0775, -1, -1);
        } else {
            throw new IOException("Multheme Could not create dir: " + resCacheFile.toString());
        }
        return resCachePath;
    }

    /**
     * 从assets中获取文件
     * 
     * @param path 以 file:///android_asset/ 开头的文件路径
     * @return 文件的 inputStream
     * @throws IOException
     */
    public static InputStream getInputStreamFromAsset(Context ctx, String path)
            throws IOException {
        // Returns null rather than throwing when either argument is null.
        if (null == ctx || null == path) {
            return null;
        }
        String ASSET_BASE = "file:///android_asset/";
        path = path.substring(ASSET_BASE.length());
        AssetManager assets = ctx.getAssets();
        return assets.open(path);
    }

    /**
     * Swallows close errors so that cleanup in a finally block cannot hide an earlier exception.
     */
    public static void closeQuietly(InputStream stream) {
        if (null == stream) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // Intentionally do nothing
        }
    }

    public static void closeQuietly(OutputStream stream) {
        if (null == stream) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // Intentionally do nothing
        }
    }

    /**
     * Builds a context over the com.android.systemui package that reports the caller's application
     * context and package name; returns null when that package cannot be found.
     */
    public static Context createUiContext(Context context) {
        Context uiContext = null;
        try {
            uiContext = context.createPackageContext("com.android.systemui",
                    Context.CONTEXT_RESTRICTED);
            return new ThemedUiContext(uiContext, context.getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the first element that is neither null nor empty, or null for a null array or when
     * no such element exists.
     */
    private static String getFirstNonEmptyAsset(String[] assets) {
        if (assets == null) {
            return null;
        }
        String filename = null;
        for (String asset : assets) {
            if (!TextUtils.isEmpty(asset)) {
                filename = asset;
                break;
            }
        }
        return filename;
    }

    /**
     * Wraps a context, replacing getApplicationContext() with the app's
     * This allows us to fool APIs that query this directly
     */
    private static class ThemedUiContext extends ContextWrapper {
        /**
         * The application context for the wrapped context
         */
        private Context mAppContext;

        /**
         * Calls not overridden below go to the wrapped package context; only the two overrides
         * answer from appContext.
         */
        public ThemedUiContext(Context context, Context appContext) {
            super(context);
            mAppContext = appContext;
        }

        @Override
        public Context getApplicationContext() {
            return mAppContext;
        }

        /**
         * The package name follows the app context too, so package checks see the caller rather
         * than the wrapped package.
         */
        @Override
        public String getPackageName() {
            return mAppContext.getPackageName();
        }
    }

    /**
     * Check if the file exists.
     * @param path The path of target file.
     * @return True if the file exist; false if it does not exist.
     */
    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Get the file name according the path.
     * @param path The path of target file.
     * @return The name of file, include suffix.
     */
    public static String getFileName(String path) {
        File file = new File(path);
        return file.getName();
    }

    /**
     * Get the file name without file suffix according to the path.
     * @param path The path of target file.
     * @return The lower-case name of file without file suffix; the path itself if the name has
     *         no suffix. Null if path is null.
     */
    public static String getFileNameWithoutSuffix(String path) {
        // Example: /a/B.Zip gives b, and x.tar.gz gives x.tar because only the last dot counts. A
        // name with no dot returns the whole path unchanged and not lowercased, so /a/Readme gives
        // /a/Readme.
        if(path == null) return null;
        File file = new File(path);
        String nameWithSuffix = file.getName();
        if(nameWithSuffix != null){
            int suffixIndex = nameWithSuffix.lastIndexOf(".");
            if(suffixIndex < 0){
                return path;
            }
            nameWithSuffix = nameWithSuffix.substring(0, suffixIndex);
            nameWithSuffix = nameWithSuffix.toLowerCase();
        }
        return nameWithSuffix;
    }

    /**
     * Check the file is .zip or not. if it is, the content could be uncompressed.
     * @param path The target file path.
     * @return True for it is zip file and false for not.
     */
    public static boolean isZip(String path) {
        // Matches by suffix only, ignoring case via Locale.US; the path must not be null. Only
        // .zip counts: UnZipFolder reads no other archive format.
        String tmp = path.toLowerCase(Locale.US);
        final String[] fileSuffix = { ".zip" };      
        for (String node : fileSuffix) {
            if (tmp.endsWith(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解压zip文件夹
     * 
     * @param is     
     *            zip 输入流
     * @param outPathString 
     *            outPathString
     * @throws Exception
     */
    public static void UnZipFolder(InputStream is, String outPathString)
            throws Exception {
        // A null stream is ignored and nothing is created.
        if (is == null)
            return;

        Log.i(TAG, "Multheme UnZipFolder outPathString:" + outPathString);

        ZipInputStream inZip = null;
        // Reuses an existing ZipInputStream rather than wrapping it twice. Closing inZip at the
        // end, or on a failure, also closes the caller's stream.
        if (is instanceof ZipInputStream) {

            inZip = (ZipInputStream)is;
        } else {
            inZip = new ZipInputStream(new BufferedInputStream(is));
        }
        ZipEntry zipEntry;
        String szName = "";

        try {
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // The entry name is its path inside the archive, such as res/values/a.xml, and is
                // resolved against the output folder.
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // 获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // Throws before anything is created if the entry resolves outside the output
                    // folder.
                    File folder = newEntryFile(outPathString, szName);
                    folder.mkdirs();
                    FileUtils.setPermissions(folder.getPath(), 0775, -1, -1);
                } else {

                    File file = newEntryFile(outPathString, szName);
                    // A zip need not hold directory entries, so the folders come from the path.
                    file.getParentFile().mkdirs();
                    // createNewFile leaves an existing file in place, and the stream below
                    // truncates it, so a name repeated in the archive keeps its last copy.
                    file.createNewFile();
                    FileUtils.setPermissions(file, 0775, -1, -1);

                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // inZip.read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies one entry in 1024-byte chunks and then the
                        // outer loop moves on.
                        byte[] buffer = new byte[1024];
                        int len;
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            // Closing the zip stream also closes the stream it wraps.
            inZip.close();
        }
    }

    /**
     * Resolves an entry against the output folder and rejects it when its canonical path is
     * neither the folder itself nor inside it. Example: output /x with entry ../y resolves to /y,
     * which lacks the /x/ prefix, so this throws; a/../b resolves to /x/b and passes. Canonical
     * paths follow symlinks, so a link under /x that points elsewhere is also refused.
     */
    private static File newEntryFile(String outPathString, String szName) throws IOException {
        File file = new File(outPathString + File.separator + szName);
        String basePath = new File(outPathString + File.separator).getCanonicalPath();
        // The trailing separator keeps a sibling such as /x2 from matching the prefix of /x.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + szName);
        }
        return file;
    }

    /**
     * Same extraction as the stream variant, reading from a file path. The file is opened before
     * the try, so a failure to open throws with nothing to close.
     */
    public static void UnZipFolder(String zipFileString, String outPathString)
            throws Exception {
        Log.e(TAG, "Multheme UnZipFolder zipFileString" + zipFileString
                + ", outPathString:" + outPathString);
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(
                zipFileString));
        ZipEntry zipEntry;
        String szName = "";

        try {
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = newEntryFile(outPathString, szName);
                    folder.mkdirs();
                    FileUtils.setPermissions(folder.getPath(), 0775, -1, -1);
                } else {
                    File file = newEntryFile(outPathString, szName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    FileUtils.setPermissions(file, 0775, -1, -1);
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * Lists the direct children of a folder by name; passing them through a HashSet drops
     * duplicates and gives no fixed order. Returns null for a null, missing or non-directory path,
     * so callers must tell null apart from an empty list.
     */
    public static ArrayList<String> scanOverlaysTargets(String originalFile) {
        if (null == originalFile) {
            Log.e(TAG, "scanOverlaysTargets return for originalFile == null");
            return null;
        }
        Set<String> overlayTargets = new HashSet<String>();
        File privateFile = new File(originalFile);
        if (privateFile.exists() && privateFile.isDirectory()) {
            String[] filenames = privateFile.list();
            for (String filename : filenames) {
                overlayTargets.add(filename);
            }
            ArrayList<String> overlays = new ArrayList<String>();
            overlays.addAll(overlayTargets);
            return overlays;

        } else {
            Log.e(TAG, "scanOverlaysTargets return for privateFile not exists.");
            return null;
        }
    }

    /**
     * Accepts a zip only if some entry name starts with overlays/ and is longer than 9 characters,
     * the length of that prefix: overlays/ alone does not count, but overlays/a does. A file that
     * cannot be opened as a zip gives false.
     */
    public static boolean verifyThemePackages(String originalFile) {
        if (null == originalFile)
            return false;
        ZipFile privateZip = null;
        boolean find = false;
        try {
            privateZip = new ZipFile(originalFile);
            Enumeration<? extends ZipEntry> privateZipEntries = privateZip.entries();
            while (privateZipEntries.hasMoreElements()) {
                ZipEntry zipEntry = privateZipEntries
                        .nextElement();
                String zipEntryName = zipEntry.getName();
                if (zipEntryName.startsWith(OVERLAY_PATH) && (zipEntryName.length() > 9)) {
                    find = true;
                    Log.e(TAG, "Multheme verifyThemePackages find overlay.");
                    break;
                }
            }
        } catch (Exception e) {
            find = false;
            e.printStackTrace();
        } finally {
            if (null != privateZip) {
                try {
                    privateZip.close();
                } catch (Exception e) {
                }
            }
        }
        if (!find) {
            Log.e(TAG, "Multheme verifyThemePackages find overlay, oops~.");
            return false;
        }
        return true;
    }

    /**
     * Collects the second path segment of each overlay entry, so overlays/com.a/res/x.xml adds
     * com.a; the set merges repeats. On any read error the set is cleared, so the caller gets an
     * empty list, never null.
     */
    private static ArrayList<String> scanPackageOverlays(String originalFile) {
        Set<String> overlayTargets = new HashSet<String>();
        ZipFile privateZip = null;
        try {
            privateZip = new ZipFile(originalFile);
            Enumeration<? extends ZipEntry> privateZipEntries = privateZip.entries();
            while (privateZipEntries.hasMoreElements()) {
                ZipEntry zipEntry = privateZipEntries
                        .nextElement();
                String zipEntryName = zipEntry.getName();
                if (zipEntryName.startsWith(OVERLAY_PATH) && (zipEntryName.length() > 9)) {
                    String[] subdirs = zipEntryName.split("/");
                    overlayTargets.add(subdirs[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            overlayTargets.clear();
        } finally {
            if (null != privateZip) {
                try {
                    privateZip.close();
                } catch (Exception e) {
                }
            }
        }
        ArrayList<String> overlays = new ArrayList<String>();
        overlays.addAll(overlayTargets);
        return overlays;
    }

    /**
     * A package counts as themed when an idmap file exists in its target cache folder for the
     * theme named by the property. Example: theme blue and package com.a check
     * /data/resource-cache/theme/blue/com.a/idmap. An empty property gives false.
     */
    public static boolean isAppThemed(String pkgName) {
        String currThemeName = getCurrThemeName();
        if (currThemeName == null || currThemeName.length() == 0) return false;
        String themedIdmapPath = getIdmapPath(pkgName, currThemeName);
        File idmapFile = new File(themedIdmapPath, "idmap");
        if (idmapFile.exists()) return true;
        else return false;
    }

    /**
     * Lists the entries under the current theme's cache folder, one per target folder made by
     * createResourcesDirIfNotExists; null when no theme is set or the folder is missing.
     */
    public static String[] getThemedApps() {
        String currThemeName = getCurrThemeName();
        if (currThemeName == null || currThemeName.length() == 0) return null;
        File themeCacheFile = new File(getOverlayResourceCacheDir(currThemeName));
        if (themeCacheFile.exists() && themeCacheFile.isDirectory()) {
            return themeCacheFile.list();
        }
        return null;
    }

    /**
     * Read on every call, so a theme switch is seen at once, unlike the cached default name.
     */
    public static String getCurrThemeName() {
        return SystemProperties.get(PROP_THEME_NAME);
    }

    public static String getDefaultThemeName() {
        if (null == mDefaultThemeName) {
            mDefaultThemeName = SystemProperties.get(PROP_DEFAULT_THEME_NAME);
        }
        return mDefaultThemeName;
    }

    /**
     * Compares the live theme property with the cached default; a null current name matches only a
     * null default.
     */
    public static boolean isCurrUsingDefaultTheme() {
        String currThemeName = getCurrThemeName();
        String defaultThemeName = getDefaultThemeName();
        if (null == currThemeName) {
            return (null == defaultThemeName);
        }
        return (currThemeName.equals(defaultThemeName));
    }

    public static boolean isDefaultTheme(String themeName) {
        String defaultThemeName = getDefaultThemeName();
        if (null == themeName) {
            return (null == defaultThemeName);
        }
        return (themeName.equals(defaultThemeName));
    }
}
