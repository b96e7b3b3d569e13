package android.content;

/**
 * Broadcast action strings shared with receivers elsewhere; changing a value breaks every receiver
 * that matches the old one.
 */
public class HctIntent {
	/**
	 * The Intent action to notify that the AlarmService will quickboot
	 * @hide
	 */
	public static final String ACTION_ALARMSERVICE_QUICKBOOT= "android.intent.action.AS_QUICKBOOT";

	/**
	 * The intent for broadcast to set lockscreen wallpaper
	 * @hide
	 **/
	public static final String ACTION_SET_LOCKSCREEN_WALLPAPER = "android.intent.action.SET_LOCKSCREEN_WALLPAPER";
	
}
