/*
 * Holds the string keys, intent actions and fixed values for a set of device settings, plus two
 * ways to look up per-product feature configuration. The positional form reads one character of a
 * config string taken from a product table, a system property or a built-in default. The keyed
 * form keeps a map from each public string in Config to a value. A static block first registers
 * defaults and allowed values, then loads one ".settings" file from /system/etc, checking each
 * line against those rules; proxy keys skip the map and read a system property instead. main runs
 * the same loader on files under docs/config and writes each back in a normalized, sorted form.
 */
package android.provider;

import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Everything is static, so the state set up at class load is shared by all callers in the process.
 */
public final class HctSettings {

    private static final String TAG = "hct_settings";

    public static final String PROP_IMMERSION_VIBRATE = "persist.sys.immersion_vibrate";

    public static final String ACTION_VOICEASSISTANT_INIT_READY =
            "VOICEASSISTANT_INIT_READY";

    public static final String ACTION_VOICE_SENSE_ENABLED =
            "VOICE_SENSE_ENABLED";

    public static final String ACTION_SETTINGS_CHANGING =
            "cn.com.hct.settings.SETTINGS_CHANGING";

    public static final String ACTION_RINGER_CHANGED =
            "cn.com.hct.settings.RINGER_CHANGED";

    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_VAL = "val";

    public static final String NOTIFICATION_RINGTONE =
        "pref_key_ringtone";

    /**
     * System property consulted by getAllConfigs only when neither the product name nor the model
     * has an entry in the project table; an empty value falls through to CONFIG_DEFAULT.
     */
    private static final String CONFIG_PROP = "persist.sys.settings.config";
    /**
     * Last-resort positional string for isConfiged(int) and getConfig(int): 47 characters in
     * seven-character groups joined by dots, so the dots also take positions (7, 15, 23, ...).
     * Position 0 holds '1', so isConfiged(0) is true while this default is in use.
     */
    private static final String CONFIG_DEFAULT =
            "1000000.0000000.0000010.0000010.0000000.0s00000";
    /**
     * Position for getConfig(int); in CONFIG_DEFAULT, 21 falls in the third group (positions 16 to
     * 22) at its sixth character, which is '1'.
     */
    public static final int CONFIG_NETWORK_MODE_TYPE = 21;

    /**
     * Within HctSettings this nested class hides java.lang.System, which is why the console output
     * below names java.lang.System in full.
     */
    public static final class System {
        public static final String MESSAGE_SOUND =
                "message_sound";
        public static final String RINGTONE_SECOND =
                "ringtone_second";
        public static final String NOTIFICATION_SOUND_SECOND =
                "notification_sound_second";
        public static final String MESSAGE_SOUND_SECOND =
                "message_sound_second";
        /**
         * Each URI is built once, at class load, from the matching key in the platform's system
         * settings table through Settings.System.getUriFor.
         */
        public static final Uri DEFAULT_MESSAGE_URI =
                Settings.System.getUriFor(MESSAGE_SOUND);
        public static final Uri DEFAULT_RINGTONE_SECOND_URI =
                Settings.System.getUriFor(RINGTONE_SECOND);
        public static final Uri DEFAULT_NOTIFICATION_SOUND_SECOND_URI =
                Settings.System.getUriFor(NOTIFICATION_SOUND_SECOND);
        public static final Uri DEFAULT_MESSAGE_SOUND_SECOND_URI =
                Settings.System.getUriFor(MESSAGE_SOUND_SECOND);
        public static final String RINGTONE_DATA = "ringtone_data";
        public static final String NOTIFICATION_SOUND_DATA = "notification_sound_data";
        public static final String MESSAGE_SOUND_DATA = "message_sound_data";
        public static final String ALARM_ALERT_DATA = "alarm_alert_data";

        public static final String RINGTONE_DATA_SECOND =
                "ringtone_data_second";
        public static final String NOTIFICATION_SOUND_DATA_SECOND =
                "notification_sound_data_second";
        public static final String MESSAGE_SOUND_DATA_SECOND =
                "message_sound_data_second";

        // for lockscreen
        public static final String LOCK_SCREEN_MODE =
                "lock_screen_mode";

        // for color settings begin
        public static final String COLOR_CCL ="color_ccl";
        public static final String COLOR_CCD ="color_ccd";
        public static final String COLOR_SB ="color_sb";
        public static final String COLOR_SI ="color_si";
        public static final String COLOR_SH ="color_sh";
        public static final String COLOR_FAB ="color_fab";

        /**
         * Default colors as packed ARGB ints; the leading 0xFF makes each one fully opaque.
         */
        public static final int COLOR_CCL_DEF =0xFF6D6ED6;
        public static final int COLOR_CCD_DEF =0xFFD7D7FF;
        public static final int COLOR_SB_DEF =0xFF6B6CAB;
        public static final int COLOR_SI_DEF =0xFF6E7FE7;
        public static final int COLOR_SH_DEF =0xFF6B6CAB;
        public static final int COLOR_FAB_DEF =0xFF6D6ED6;
        // for color settings end

        public static final int COLOR_DEF =0xFF6B6CAB;
        /**
         * Aliases that resolve to the same key strings as the color entries above, so either name
         * reads or writes the same setting.
         */
        public static final String COMMON_CONTROLLER_COLOR = COLOR_CCL;
        public static final String SETTINGS_BG_COLOR = COLOR_SB;
        public static final String SETTINGS_ICON_COLOR = COLOR_SI;
        public static final int DEFAULT_SETTINGS_COLOR= COLOR_DEF;
        public static final String HARD_KEY_CONFIG = "hard_key_config";

	public static final String NAVIGATION_KEY_CONFIG = "navigation_key_switch";

        public static final String POWERSAVE_ADJUST_CPU = "powersave_adjust_cpu";
        public static final String POWERSAVE_LONG_STANDBY = "default_long_standby";

        public static final String NAVIGATION_BAR_STATE =
                "navigation_bar_state";

        // screen show mode
        public static final String SCREEN_EFFECT_MODE = "screen_effect_mode";

        public static final String COLOR_TEMPERATURE_MODE = "color_temperature_mode";
        public static final String HARD_KEY_MODE = "hard_key_mode";

        // for voice
        public static final String VOICE_SWITCH = "hct_voice_switch";
        public static final String VOICE_STATUS = "hct_voice_status";

        // for flipfont
        public static final String FLIPFONT = "flipfont";

        public static final String HOTSPOT_SLEEP_POLICY = "hotspot_sleep_policy";
        /**
         * Integer values stored under HOTSPOT_SLEEP_POLICY; the named default is 1, not the lowest
         * value 0.
         */
        public static final int HOTSPOT_SLEEP_POLICY_DEFAULT = 1;
        public static final int HOTSPOT_SLEEP_POLICY_THIRTY_MINUTES = 2;
        public static final int HOTSPOT_SLEEP_POLICY_NEVER = 0;

        public static final String HOTSPOT_WITHOUT_NOTIFICATION="hotspot_without_notification";
        public static final String HOTSPOT_SLEEP_POLICY_NOTIFY = "hotspot_sleep_policy_notify";
        public static final int HOTSPOT_SLEEP_POLICY_NOTIFY_CLOSE = 0;
        public static final int HOTSPOT_SLEEP_POLICY_NOTIFY_OPEN = 1;

        public static final String HOTSPOT_NAME_SET_BY_USER = "hotspot_name_set_by_user";

        // for checking the network
        public static final String SHOW_OPEN_NETWORK_DIALOG = "show_open_network_dialog";

        // add for one hand operation start
        public static final String DEFAULT_ONEHANDOPERATION_ON = "default_onehandoperation_on";
        public static final String DEFAULT_ONEHANDOPERATION_DIALPAD_INCALL_ON =
                "default_onehandoperation_dialpad_incall_on";
        public static final String DEFAULT_ONEHANDOPERATION_KEYBOARD_ON =
                "default_onehandoperation_keyboard_on";
        public static final String DEFAULT_ONEHANDOPERATION_CALCULATOR_ON =
                "default_onehandoperation_calculator_on";
        public static final String DEFAULT_ONEHANDOPERATION_UNLOCK_ON =
                "default_onehandoperation_unlock_on";
        // add for one hand operation end

        public static final String SAVE_LOCATION = "save_location";

        // add for yt voice wake up start
        public static final String VOICE_WAKE_UP_SWITCH_STATE = "voice_wake_up_state";
        public static final String VOICE_MEDIA_CONTROL = "voice_media_control";
        public static final String VOICE_PHOTO_CONTROL = "voice_photo_control";
        public static final String VOICE_CALLING_CONTROL = "voice_calling_control";
        // add for yt voice wake up end

	// voice assistant start
            public static final String VOICE_ASSISTANT_USER_WALEUP_WORDS =
		"voice_assistant_user_wakeup_words";
            public static final String VOICE_ASSISTANT_DRIVER_ASSISTANT_WORDS =
		"voice_assistant_driver_assistant_words";
            public static final String VOICE_ASSISTANT_CAMERA_WORDS =
                "voice_assistant_camera_words";
            public static  final String VOICE_ASSISTANT_USER_MAGIC_WORDS =
		"voice_assistant_user_magic_words";
            public static final String VOICE_ASSISTANT_WAKEUP =
            "voice_assistant_wakeup";
            public static final String VOICE_ASSISTANT_LISTEN_TO_ME =
            "voice_assistant_listen_to_me";
            public static final String VOICE_ASSISTANT_ONLINE_SERVICE =
            "voice_assistant_online_service";
            public static final String VOICE_ASSISTANT_MUSIC_CONTROL =
            "voice_assistant_music_control";
            public static final String VOICE_ASSISTANT_CALL_CONTROL =
            "voice_assistant_call_control";
            public static final String VOICE_ASSISTANT_DIRECTLY_CALL =
            "voice_assistant_directly_call";
            public static final String VOICE_ASSISTANT_DRIVER_ASSISTANT =
            "voice_assistant_driver_assistant";
            public static final String VOICE_ASSISTANT_CAMERA =
            "voice_assistant_camera";
            public static final String VOICE_ASSISTANT_USER_DEFINE_MAGIC_ORDER =
            "voice_assistant_user_define_magic_order";
    // voice assistant end

        public static final String SYSTEM_DEVICE_NAME = "system_device_name";

        public static final String ENROLL_POWERON_MODE = "enroll_poweron_mode";

        // add for checking settings task start.
        public static final String P2P_DEV_NAME_SET_BY_USER = "p2p_dev_name_set_by_user";
        public static final String TSKIN_ENABLED = "tskin_enabled";
        public static final String TSKIN_ENABLED_MODE = "tskin_enabled_mode";
        public static final String NEXT_ALARM_NAME = "next_alarm_name";
        public static final String NEXT_ALARM_TIME = "next_alarm_time";
        public static final String RING_INCREASING_ENABLED = "ring_increasing_enabled";
        // add for checking settings task end.

        // softap address settings start
        public static final String WIFI_SOFTAP_STATIC_IP = "wifi_softap_static_ip";
        public static final String WIFI_SOFTAP_IP_RANGE_START = "wifi_softap_ip_range_start";
        public static final String WIFI_SOFTAP_IP_RANGE_END = "wifi_softap_ip_range_end";
        public static final String WIFI_SOFTAP_NETMASK = "wifi_softap_netmask";
        // softap address settings end

        //add for intelligent wifi handover between wifi and 3g start
        public static final String WIFI_AUTO_ON_OFF_NOTIFICATION = "wifi_auto_on_off_notification";
        public static final String TURN_WIFI_OFF_AUTOMATICALLY = "turn_wifi_off_automatically";
        public static final String HCT_SWITCH_TO_DATA_WHEN_WIFI_BAD = "hct_switch_to_data_when_wifi_bad";
        //add for intelligent wifi handover between wifi and 3g end

    // add for dual sim start
        public static final String SIM1_IS_ACTIVED = "sim1_is_actived";
        public static final String SIM2_IS_ACTIVED = "sim2_is_actived";

        public static final String DEFAULT_SIM1_NAME = "default_sim1_name";
        public static final String DEFAULT_SIM2_NAME = "default_sim2_name";

        public static final String DEFAULT_SIM1_PIC_TYPE = "default_sim1_pic";
        public static final String DEFAULT_SIM2_PIC_TYPE = "default_sim2_pic";

        public static final String DEFAULT_SIM_FOR_CALLING = "default_sim_for_calling";
        public static final String DEFAULT_SIM_FOR_VOICE_ORDER = "default_sim_for_voice_order";
        public static final String DEFAULT_SIM_FOR_DATA = "default_sim_for_data";

        public static final String SIM1_ICON_TYPE = "sim1_icon_type";
        public static final String SIM2_ICON_TYPE = "sim2_icon_type";
        public static final int SIM_ICON_CARD1 = 0;
        public static final int SIM_ICON_CARD2 = 1;
        public static final int SIM_ICON_CHINA_MOBILE = 2;
        public static final int SIM_ICON_CHINA_TELECOM = 3;
        public static final int SIM_ICON_CHINA_UNICOM = 4;

        public static final String BATTERY_PERCENTAGE_ON = "battery_percentage_on";
        public static final String NETWORK_SPEED_DISPLAY_ON = "network_speed_display_on";
    // add for dual sim end
    }

    public static final class Secure{
        public static final String FIRST_BOOT = "zreq_first_boot";
        public static final String FIRST_SET_MEDIA = "zreq_first_set_media";
    }


    public static final  class Global {

        public static final String GLOVE_MODE_ON ="glove_mode_on";

        public static final String BREATHING_NOTIFICATION_LIGHT_ON ="breathing_notification_light_on";
        public static final String WIFI_NETWORK_LIST_POP_UP="wifi_network_list_pop_up";

    }

    public static final class GloveMode {
        public static final int DEF_MODE = 0;
    }

    public static final class ScreenEffectMode {
        public static final int NATURAL = 1;
        public static final int COLORFUL = 2;
        public static final int GORGEOUS = 3;
        public static final int DEF_MODE = COLORFUL;

    }

    public static final class ColorTemperatureMode {
        public static final int WARM = 0;

        public static final int NORMAL =1;

        public static final int COLD = 2;

        public static final int DEF_MODE = NORMAL;

    }

    /**
     * CLOSED through UNKNOWN are mutually exclusive switch states, while the STATUS_ values are
     * bit flags that can be OR-ed together.
     */
    public static final class VoiceSwitch {

       public static final int CLOSED = 0;
       public static final int OPEN = 1;
       public static final int OPENING = 2;
       public static final int CLOSING = 3;
       public static final int UNKNOWN = 4;
       public static final int DEFAULT = CLOSED;

       public static final int STATUS_ASSISTANT_READY = 1;
       public static final int STATUS_SENSE_READY = 2;
       /**
        * 1 | 2 gives 3, so a status equals this only when both the assistant bit and the sense bit
        * are set.
        */
       public static final int STATUS_ALL_READY = STATUS_ASSISTANT_READY | STATUS_SENSE_READY;
    }

    // project configs start
    private static final HashMap<String, String> mPrj2Cfg = new HashMap<String, String>();

    /**
     * Fetches the positional string again on every call and tests one character. A position past
     * the end gives false instead of throwing, but a negative one makes charAt throw. With
     * CONFIG_DEFAULT, position 0 gives true and position 1 gives false.
     */
    public static boolean isConfiged(int pos){
        String cfgs= getAllConfigs();
        return pos < cfgs.length()?cfgs.charAt(pos)=='1':false;
    }

    /**
     * Returns the raw character, so a position can hold more than on/off, such as the 's' in the
     * last group of CONFIG_DEFAULT; positions past the end yield a space.
     */
    public static char getConfig(int pos) {
        String cfgs= getAllConfigs();
        return pos < cfgs.length()? cfgs.charAt(pos):' ';
    }

    /**
     * Switch-style lookup that is true only when the stored value is exactly "1". Proxy keys are
     * answered by getProxyConfig, and a key with a device dependency is false while that
     * dependency is absent, whatever the file says.
     */
    public static boolean isConfiged(String key){
        if (mProxyCfg.contains(key))
            return "1".equals(getProxyConfig(key));
        if (!isDependentExist(key))return false;
        // A key missing from mConfig, which covers every key when /system/etc could not be listed,
        // gives null here; null equals nothing, so the answer is false.
        return "1".equals(mConfig.get(key));
    }

    /**
     * Every comma-separated entry in values must appear in the stored list: with connect_pc stored
     * as "full", "full" gives true and "full,lite" gives false. Proxy keys instead compare the
     * whole string exactly. No dependency check is made here, and values must not be null.
     */
    public static boolean isConfiged(String key, String values){
        if (mProxyCfg.contains(key))
            return values.equals(getProxyConfig(key));
        for(String val: values.split(VAL_SEP))
            if (!isConfigedIt(key, val)) return false;
        return true;
    }

    /**
     * Returns the stored string unparsed, or null for a key that is not in mConfig.
     */
    public static String getConfig(String key){
        if (mProxyCfg.contains(key))
            return getProxyConfig(key);
        return mConfig.get(key);
    }

    /**
     * Splits the stored value on commas and matches ignoring case. For network_mode stored as
     * "22,21,14,1:22,21", "14" matches but "1" does not, because "1:22" stays one entry.
     */
    private static boolean isConfigedIt(String key, String val){
        if (!mConfig.containsKey(key)) return false;
        for(String v: mConfig.get(key).split(VAL_SEP))
            if (v.equalsIgnoreCase(val)) return true;
        return false;
    }

    /**
     * Only SCREEN_EFFECT has a dependency: it counts only if /proc/panel_ce_switch exists. Every
     * other key passes.
     */
    private static boolean isDependentExist(String key){
        if (Config.SCREEN_EFFECT.equals(key)){
            if (!new File("/proc/panel_ce_switch").exists()) return false;
        }
        return true;
    }

    /**
     * Picks the positional string in this order: the project table by product name, then by model,
     * then the CONFIG_PROP property, then CONFIG_DEFAULT. Properties are read on each call, so
     * nothing is cached.
     */
    private static String getAllConfigs()
    {
        String name = SystemProperties.get("ro.product.name","");
        String model = SystemProperties.get("ro.product.model","");
        String prop = SystemProperties.get(CONFIG_PROP);

        if(HctSettings.mPrj2Cfg.containsKey(name)){
            return mPrj2Cfg.get(name);
        }else if(HctSettings.mPrj2Cfg.containsKey(model)){
            return mPrj2Cfg.get(model);
        }else if (!prop.isEmpty()){
            return prop;
        }else{
            return CONFIG_DEFAULT;
        }
    }
    // project configs end

    // for key
    private static HashMap<String,String> mConfig = new HashMap<String, String>();
    // for default value
    private static HashMap<String,String> mDefVal = new HashMap<String, String>();
    // for single choice
    private static HashMap<String,String> mValSet = new HashMap<String, String>();
    // the three choices
    private static HashSet<String> mSwitchCfg = new HashSet<String>();
    private static HashSet<String> mSingleCfg = new HashSet<String>();
    private static HashSet<String> mMultipleCfg = new HashSet<String>();
    // the follow is arbitrary, only for prompt
    private static HashSet<String> mArbitCfg = new HashSet<String>();
    // the follow is proxy get data
    private static HashSet<String> mProxyCfg = new HashSet<String>();

    /**
     * Fixed to false, so an unregistered key defaults to "0", accepts only "0" or "1" from a file,
     * and is written with the tip "[0,1]".
     */
    private static final boolean mAllowUndefined = false;

    private static final String DEF_VAL = "0";
    private static final String DEF_VAL_SET = "0,1";
    /**
     * Separator for both allowed-value lists and stored multi-entry values.
     */
    private static final String VAL_SEP = ",";

    /**
     * Scanned once by the static block at class load.
     */
    private static final String PRJ_CONFIG_DIR = "/system/etc";
    /**
     * Relative path, resolved against the working directory of whatever runs main.
     */
    private static final String UPDATE_CONFIG_DIR = "docs/config";
    /**
     * Accepts a name whose second dot-separated part is "settings", ignoring case: "foo.settings"
     * and "foo.SETTINGS.bak" pass, while "settings" alone (one part) and "foo.txt" do not.
     */
    private static final FilenameFilter mFilenameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            String[] ns = name.split("\\.");
            if (ns.length>1) return ns[1].equalsIgnoreCase("settings");
            return false;
        }
    };

    /**
     * initDefaultConfig lists these fields by reflection, and their values become the only keys
     * mConfig holds, so a key read from a file is accepted only if it is declared here. Every
     * field must stay a public static String, since each value is cast to String.
     */
    public static final class Config {
        public static final String CAST_SCREEN = "cast_screen";
        public static final String DAUL_SIM = "dual_sim";
        public static final String DUAL_43G = "daul_43g";
        public static final String FINGER_PRINT = "finger_print";
        public static final String GESTRUE_MOTION = "gesture_motion";
        public static final String GLOVE_MODE = "glove_mode";
        public static final String HARD_KEY = "hard_key";
        public static final String HIGHRAILWAY = "highrailway";
        public static final String IS_ROM = "is_rom";
        public static final String KARAOKE = "karaoke";
        public static final String MI_POP = "mi_pop";
        public static final String NFC_MULTI_SE = "nfc_multi_se";
        public static final String NOTIFICATION_PULSE = "notification_pulse";
        public static final String PPPOE = "pppoe";
        public static final String SKY_EYE = "sky_eye";
        public static final String SCREEN_EFFECT = "screen_effect";
        public static final String SOUND_UNLOCK = "sound_unlock";
        public static final String VOICE_ASSISTANT = "voice_assistant";
        public static final String VOICE_PASSWORD = "voice_password";
        public static final String DOLBY = "dolby";
        public static final String ASSERTIVE_DISPLAY = "assertive_display";
        public static final String KARAOKE_AUTO_TRANSFER = "karaoke_auto_transfer";
        public static final String FORBID_DURING_SETUPWIZARD = "forbid_during_setupwizard";
        public static final String BATTERY = "battery";
        public static final String CONNECT_PC = "connect_pc";
        public static final String MOVE_APPS = "move_apps";
        public static final String WIFI_VERSION = "wifi_version";
        public static final String DEFAULT_IME = "default_ime";
        public static final String ENABLED_IME = "enabled_ime";
        public static final String NETWORK_MODE = "network_mode";
        public static final String DEFAULT_LAUNCHER = "default_launcher";
        public static final String ELABEL_COUNTRY_NAME = "elabel_country_name";
        public static final String VERSION_TYPE = "version_type";
    }

    public static final class Value {
        public static final String OFF = "0";
        public static final String ON = "1";
    }

    static {
        // This block must come after the field declarations above: statics initialize in text
        // order, and otherwise the maps would still be null when these calls run. Registration
        // must also finish before loadConfig, because the defaults and the validation read these
        // maps.
        addSwitchConfig(Config.CAST_SCREEN, Value.ON);
        addSwitchConfig(Config.GESTRUE_MOTION, Value.ON);
        addSwitchConfig(Config.GLOVE_MODE, Value.ON);
        addSwitchConfig(Config.HARD_KEY, Value.ON);
        addSwitchConfig(Config.MI_POP, Value.ON);
        addSwitchConfig(Config.NFC_MULTI_SE, Value.ON);
        addSwitchConfig(Config.NOTIFICATION_PULSE, Value.ON);
        addSwitchConfig(Config.SCREEN_EFFECT, Value.ON);
        addSwitchConfig(Config.VOICE_PASSWORD, Value.ON);
        addSwitchConfig(Config.FINGER_PRINT, Value.ON);
        addSwitchConfig(Config.SKY_EYE, Value.ON);
        addSwitchConfig(Config.KARAOKE_AUTO_TRANSFER, Value.ON);
        // Single-choice keys get both a default and a comma list of allowed values; battery starts
        // as "hct", and a file may set it only to "android" or "hct".
        addSingleConfig(Config.BATTERY, "hct", "android,hct");
        addSingleConfig(Config.CONNECT_PC, "full", "full,lite");
        addSingleConfig(Config.DAUL_SIM, "home", "home,abroad");
        addSingleConfig(Config.MOVE_APPS, "innerSD", "none,innerSD,externalSD");
        addSingleConfig(Config.WIFI_VERSION, "online", "online,cmcc,us,jp,other");
        // Arbitrary keys accept any value from a file; with an empty default the key reads as an
        // empty string until a file sets it.
        addArbitraryConfig(Config.DEFAULT_IME, "");
        addArbitraryConfig(Config.ENABLED_IME, "");
        addArbitraryConfig(Config.NETWORK_MODE, "22,21,14,1:22,21");//use : to divided multi mode
        addArbitraryConfig(Config.DEFAULT_LAUNCHER, "com.mitaro.gios.launcher.Launcher");
        addArbitraryConfig(Config.ELABEL_COUNTRY_NAME, "");
        // below is proxy do not set any config
        addProxyConfig(Config.VERSION_TYPE);
        // listFiles returns null if the directory can't be listed, and its order is unspecified,
        // so when several files match, which one loads is not fixed.
        File[] files = new File(PRJ_CONFIG_DIR).listFiles(mFilenameFilter);
        // Without a listable directory loadConfig never runs and mConfig stays empty, so keyed
        // lookups give false or null. With a listable directory but no match, loadConfig(null)
        // still fills in the defaults.
        if (files != null)
            loadConfig(files.length>0? files[0]:null);
    }

    /**
     * Switch keys get only a default; their allowed values come from DEF_VAL_SET through
     * getValidValues.
     */
    private static void addSwitchConfig(String cfg, String defVal){
        mDefVal.put(cfg, defVal);
    }

    private static void addSingleConfig(String cfg, String defVal, String valSet){
        mDefVal.put(cfg, defVal);
        mValSet.put(cfg, valSet);
        mSingleCfg.add(cfg);
    }

    private static void addMultipleConfig(String cfg, String defVal, String valSet){
        mDefVal.put(cfg, defVal);
        mValSet.put(cfg, valSet);
        mMultipleCfg.add(cfg);
    }

    private static void addArbitraryConfig(String cfg, String defVal){
        mDefVal.put(cfg, defVal);
        mArbitCfg.add(cfg);
    }

    /**
     * Proxy keys get no default or value set here. initDefaultConfig still stores "0" for them,
     * but lookups go around the map.
     */
    private static void addProxyConfig(String cfg){
        mProxyCfg.add(cfg);
    }

    /**
     * Only VERSION_TYPE has a handler, which reads ro.product.versiontype and falls back to
     * "UNSET". Any other proxy key returns "no_handler", and a non-proxy key returns null.
     */
    private static String getProxyConfig(String cfg){
        if (!mProxyCfg.contains(cfg)) return null;
        else if (Config.VERSION_TYPE.equals(cfg))
            return SystemProperties.get("ro.product.versiontype", "UNSET");
        else
            return "no_handler";
    }

    /**
     * Host-side pass over docs/config: each matching file is loaded, rewritten in normalized form,
     * printed and spot-checked. Because loadConfig clears mConfig first, each file starts from
     * fresh defaults rather than from the previous file's values.
     */
    public static void main(String[] args){
        File[] files = new File(UPDATE_CONFIG_DIR).listFiles(mFilenameFilter);
        if (files == null) return;
        for(File file:files){
            loadConfig(file);
            // Writes back only what passed validation, so invalid or undefined lines in the file
            // are dropped and the key keeps the value held in mConfig.
            updateConfigFile(file);
            java.lang.System.out.println("CONFIG:" + mConfig.toString());
            test();
        }
    }

    /**
     * Order matters: clearing drops values from an earlier file, the defaults then cover every
     * Config key, and readFile can only overwrite keys that initDefaultConfig has already put in
     * place.
     */
    private static void loadConfig(File confFile) {
        mConfig.clear();
        initDefaultConfig();
        readFile(confFile);
    }

    /**
     * Prints three lookups against the file just loaded; if the file leaves connect_pc at its
     * default "full", the "full" check prints true and the "lite" check prints false.
     */
    private static void test(){
        java.lang.System.out.println("Test:isConfiged(CFG_MI_POP)=" + isConfiged(Config.MI_POP));
        java.lang.System.out.println("Test:isConfiged(CFG_CONNECT_PC,\"full\")=" + isConfiged(Config.CONNECT_PC, "full"));
        java.lang.System.out.println("Test:isConfiged(CFG_CONNECT_PC,\"lite\")=" + isConfiged(Config.CONNECT_PC, "lite"));
    }

    private static String extractValSet(String key, String tip){
        String valSet = "";
        int start=0, end=0;
        if ((start=tip.indexOf("["))>=0){
            end = tip.indexOf("]");
        }else if ((start=tip.indexOf("{"))>=0){
            end = tip.indexOf("}");
            mMultipleCfg.add(key);
        }else {
            return valSet;
        }

        valSet = tip.substring(start+1, end);
        if (valSet.equals("*")){
            mArbitCfg.add(key);
        }else{
            mSingleCfg.add(key);
        }
        mValSet.put(key, valSet);
        return valSet;
    }

    /**
     * Parses "key=value; #tip" lines and stores a value only if its key is already in mConfig and
     * the value passes isValidValue; rejected lines are printed and skipped. A null file leaves
     * the defaults untouched, and an IOException is logged while values read before it are kept.
     */
    private static void readFile(File file) {
        if (file == null) return;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file), 1024);
            try {
                String line;
                while ((line=reader.readLine())!=null){
                    line = line.trim();
                    // Splits on either '=' or ';', so "connect_pc=lite; #[full,lite]" gives key
                    // "connect_pc" and value "lite", and the tip after ';' is ignored. A value
                    // can't contain '=' or ';', and "key=" with nothing after it yields one part
                    // and is skipped.
                    String[] kv = line.split("=|;");
                    // A line is a comment only if it starts with '#' after trimming; blank lines
                    // are skipped too, since they split into fewer than two parts.
                    if (line.indexOf("#")==0||kv.length<2)continue;
                    String key = kv[0].trim();
                    String val = kv[1].trim();
                    if (mConfig.containsKey(key)) {
                        if (isValidValue(key, val)) {
                            mConfig.put(key, val);
                        } else {
                            java.lang.System.out.println("Invalid value:" + line);
                        }
                    } else {
                        java.lang.System.out.println("Undefined config:" + line);
                    }
                }
            }finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "can't open file for read:" + file.toString());
            Log.e(TAG, "error:" + e.toString());
        }
    }


    /**
     * Seeds mConfig with one entry per public field of Config, using the registered default or
     * DEF_VAL.
     */
    private static void initDefaultConfig(){
        Class<Config> cls = Config.class;
        Field[] fds = cls.getFields();
        for (Field fd:fds){
            String key = null;
            try {
                // Passing null works because every field is static.
                key = (String)fd.get(null);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            String val = getDefVal(key);
            mConfig.put(key, val);
        }
    }

    /**
     * Returns the registered default if there is one, otherwise "0", since mAllowUndefined is
     * false.
     */
    private static String getDefVal(String key){
        if(mDefVal.containsKey(key)) return mDefVal.get(key);
        return mAllowUndefined? DEF_VAL_SET:DEF_VAL;
    }

    /**
     * Builds the bracketed hint written after each value: "[*]" for arbitrary and proxy keys,
     * braces for multiple-choice lists, square brackets for single-choice lists such as
     * "[full,lite]" for connect_pc, and "[0,1]" for switches.
     */
    private static String getTip(String key){
        if (mArbitCfg.contains(key) || mProxyCfg.contains(key)) return "[*]";
        else if (mValSet.containsKey(key))
            if (mMultipleCfg.contains(key))
                return "{"+mValSet.get(key)+"}";
            else
                return "[" + mValSet.get(key) + "]";
        else return mAllowUndefined? "[" + DEF_VAL + "]" : "[" + DEF_VAL_SET + "]";
    }

    /**
     * Switch keys fall back to "0,1"; keys with a registered value set use that list instead.
     */
    private static String[] getValidValues(String key){
        String vvs = mAllowUndefined? DEF_VAL : DEF_VAL_SET;
        if (mValSet.containsKey(key)) vvs = mValSet.get(key);
        return vvs.split(VAL_SEP);
    }

    /**
     * Arbitrary and proxy keys accept anything. Other keys must match one allowed entry ignoring
     * case, so "LITE" passes for connect_pc and "none" does not; the whole value is compared as
     * one string.
     */
    private static boolean isValidValue(String key, String val){
        if (mArbitCfg.contains(key) || mProxyCfg.contains(key)) return true;
        String[] vvs = getValidValues(key);
        for(String vv: vvs)
            if (vv.equalsIgnoreCase(val)) return true;
        return false;
    }

    /**
     * Rewrites the file in a form readFile can parse back: a header of '#' lines, then one
     * "key=value; #tip" line per key.
     */
    private static void updateConfigFile(File file){
        try {
            // FileWriter truncates the file when it opens it, so a failure midway leaves the file
            // partly written.
            FileWriter writer = new FileWriter(file);
            try {
                writer.write("#Four type:switch,single choice,multiple choice,arbitrary:\n");
                writer.write("#key=0; #[0,1]\n");
                writer.write("#key=value1; #[value1,value2,value3]\n");
                writer.write("#key=value1,value3; #{value1,value2,value3}\n");
                writer.write("#key=value; #[*]\n");
                writer.write("\n");
                // Sorting the keys gives a stable output order that does not depend on HashMap
                // iteration.
                TreeSet<String> keys = new TreeSet<String>(mConfig.keySet());
                for (String key:keys){
                    // Proxy keys are left out because their values come from system properties,
                    // not from the file.
                    if (mProxyCfg.contains(key)) continue;
                    writer.write(key + "=" + mConfig.get(key) + "; #" + getTip(key) + "\n");
                }

                writer.flush();
            }finally {
                writer.close();
            }

        } catch (IOException e) {
            Log.e(TAG, "can't open for write:" + file.toString());
            Log.e(TAG, "error:" + e.toString());
        }

    }
}
