/*
 * Extends the platform ringtone manager with a message sound slot and second ringtone,
 * notification and message slots, each picked by its own type bit. Each slot keeps its chosen
 * sound in a system setting holding a media URI, plus a companion setting holding that media
 * file's path. getActualDefaultRingtoneUri reads the URI back and checks through getCursor that
 * the media row still exists, falling back to getValidRingtoneUri when it does not.
 * setActualDefaultRingtoneUri writes both settings and flags the chosen media row. On an instance,
 * setType records the type so that inferStreamType can choose the audio stream.
 */
package android.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.HctSettings;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

public class HctRingtoneManager extends RingtoneManager {
	
	private static final String TAG = "HctRingtoneManager";
    /**
     * New type bits sit beside the platform's TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) and
     * TYPE_ALARM (4), so each slot can be tested with a bitwise AND.
     */
    public static final int TYPE_MESSAGE = 16;
    public static final int TYPE_RINGTONE_SECOND = 8;
    public static final int TYPE_NOTIFICATION_SECOND = 32;
    public static final int TYPE_MESSAGE_SECOND = 64;
    /**
     * 23 is 1 | 2 | 4 | 16: ringtone, notification, alarm and message, but none of the second-slot
     * bits 8, 32 or 64.
     */
    public static final int TYPE_ALL = 23;
    /**
     * Starts at TYPE_RINGTONE, so inferStreamType returns STREAM_RING until setType is called.
     */
    private int mType = TYPE_RINGTONE;
    public HctRingtoneManager(Activity activity) {
		super(activity);
	}

	public HctRingtoneManager(Context context) {
		super(context);
	}
    
    /**
     * Gets the current default sound's {@link Uri}. This will give the actual
     * sound {@link Uri}, instead of using this, most clients can use
     * {@link System#DEFAULT_RINGTONE_URI}.
     * 
     * @param context A context used for querying.
     * @param type The type whose default sound should be set. One of
     *            {@link #TYPE_RINGTONE}, {@link #TYPE_NOTIFICATION}, or
     *            {@link #TYPE_ALARM}.
     * @return A {@link Uri} pointing to the default sound for the sound type.
     * @see #setActualDefaultRingtoneUri(Context, int, Uri)
     */
    public static Uri getActualDefaultRingtoneUri(Context context, int type) {
    	Log.d(TAG,"getActualDefaultRingtoneUri type = "+type);
		String setting = getSettingForType(type);
		if (setting == null)
			return null;
		
		Log.i(TAG, "getActualDefaultRingtoneUri setting= "+setting);
		// A setting that was never written reads back as null, and the method returns null before
		// any media lookup.
		final String uriString = Settings.System.getString(context.getContentResolver(), setting);
		Log.d(TAG,"getActualDefaultRingtoneUri().uriString= "+uriString);
		Uri uri = null;
		if( uriString != null ) {
			uri = Uri.parse(uriString);
		} else {

			return null;
		}
		
		boolean bExist = false;
	    
        Cursor cursor = null;
               
        try
        {
            // getCursor returns null for a URI with four or fewer path segments, a non-numeric id
            // or a type with no known bit, so such stored values count as missing below.
            cursor = getCursor(context, type, uri);
            
        }catch(SecurityException se)
        {
            
            cursor = null;
			Log.d(TAG,"getActualDefaultRingtoneUri getCursor() permission denial");
        }
		Log.d(TAG,"getActualDefaultRingtoneUri cursor = " + cursor);
        
        if (cursor != null) {
            bExist =  cursor.getCount() > 0;
            cursor.close();
        } else {
        	bExist = false;
        	Log.i(TAG, "getActualDefaultRingtoneUri().cursor == null");
        }
        Log.i(TAG, "getActualDefaultRingtoneUri().bExist= "+bExist);
        // For every type that has a settings key, a stored URI whose media row is gone is swapped
        // for a fallback, which can itself be null.
        if ( bExist == false && 
        	 ((type & RingtoneManager.TYPE_RINGTONE) != 0 
        	  || (type & TYPE_RINGTONE_SECOND) != 0
        	  || (type & RingtoneManager.TYPE_NOTIFICATION) != 0
        	  || (type & TYPE_NOTIFICATION_SECOND) != 0
        	  || (type & TYPE_MESSAGE) != 0
        	  || (type & TYPE_MESSAGE_SECOND) != 0	
        	  || (type & RingtoneManager.TYPE_ALARM) != 0 )) {
            uri = getValidRingtoneUri(context,type);
        }
        return uri;
    }
    
    /**
     * Returns the ringtone type that belongs to a default ringtone {@link Uri}.
     * 
     * @param defaultRingtoneUri The default ringtone {@link Uri}.
     * @return one of {@link #TYPE_MESSAGE}, {@link #TYPE_RINGTONE_SECOND},
     *         {@link #TYPE_NOTIFICATION_SECOND}, {@link #TYPE_MESSAGE_SECOND},
     *         or the type resolved by {@link RingtoneManager}.
     */
    public static int getDefaultType(Uri defaultRingtoneUri) {
        // The extra default URIs are matched first; any other URI, including the platform
        // defaults, is resolved by the superclass.
        if (HctSettings.System.DEFAULT_MESSAGE_URI.equals(defaultRingtoneUri)) {
            return TYPE_MESSAGE;
        } else if (HctSettings.System.DEFAULT_RINGTONE_SECOND_URI.equals(defaultRingtoneUri)) {
        	   return TYPE_RINGTONE_SECOND;
        } else if (HctSettings.System.DEFAULT_NOTIFICATION_SOUND_SECOND_URI.equals(defaultRingtoneUri)) {
        	return TYPE_NOTIFICATION_SECOND;
        } else if (HctSettings.System.DEFAULT_MESSAGE_SOUND_SECOND_URI.equals(defaultRingtoneUri)) {
        	return TYPE_MESSAGE_SECOND;
        }

        return RingtoneManager.getDefaultType(defaultRingtoneUri);
    }
    
    /**
     * Returns a {@link Uri} for the default ringtone of a particular type. Rather than returning
     * the actual ringtone's sound {@link Uri}, this will return the symbolic {@link Uri} which
     * will resolved to the actual sound when played.
     *
     * @param type The ringtone type whose default should be returned.
     * @return The {@link Uri} of the default ringtone for the given type.
     */
    public static Uri getDefaultUri(int type) {
        // Bits are tested in a fixed order, so a mask holding several bits picks the first match:
        // 24 (8 | 16) yields the message URI, not the second ringtone.
        if( (type & TYPE_MESSAGE) != 0 ) {
        	return HctSettings.System.DEFAULT_MESSAGE_URI;
        } else if( (type & TYPE_RINGTONE_SECOND) != 0 ) {
        	return HctSettings.System.DEFAULT_RINGTONE_SECOND_URI;
        } else if( (type & TYPE_NOTIFICATION_SECOND) != 0 ) {
        	return HctSettings.System.DEFAULT_NOTIFICATION_SOUND_SECOND_URI;
        } else if( (type & TYPE_MESSAGE_SECOND) != 0 ) {
        	return HctSettings.System.DEFAULT_MESSAGE_SOUND_SECOND_URI;
        }

        return RingtoneManager.getDefaultUri(type);
    }
    
	/**
	 * Names the setting that holds the chosen sound's file path, written by
	 * setActualDefaultRingtoneUri next to the URI setting. Ringtone is tested first, so TYPE_ALL
	 * (23) maps to "ringtone_data".
	 */
	private static String getDataForType(int type) {
	     
	     if ((type & TYPE_RINGTONE) != 0) {
	         return "ringtone_data";
	         
	     } else if ((type & TYPE_NOTIFICATION) != 0) {
	    	 return "notification_sound_data";
	         
	     } else if ((type & TYPE_MESSAGE) != 0) {
	         return "message_sound_data"; 
	     } else if ((type & TYPE_RINGTONE_SECOND) != 0) {
	    	 return "ringtone_data_second";
	     } else if ((type & TYPE_NOTIFICATION_SECOND) != 0) {
	    	 return "notification_sound_data_second";
	     } else if ((type & TYPE_MESSAGE_SECOND) != 0) {
	    	 return "message_sound_data_second";
	     } else if ((type & TYPE_ALARM) != 0) {
	    	 return "alarm_alert_data";
	     }
	     
	     return null;
	}
	
	/**
	 * Same bit order as getDataForType, so both settings for one type always refer to the same
	 * slot; returns null when no known bit is set.
	 */
	private static String getSettingForType(int type) {
        
        if ((type & TYPE_RINGTONE) != 0) {
            return Settings.System.RINGTONE;
            
        } else if ((type & TYPE_NOTIFICATION) != 0) {
            return Settings.System.NOTIFICATION_SOUND;
            
        } else if ((type & TYPE_MESSAGE) != 0) {
        	return "message_sound";
        }else if ((type & TYPE_RINGTONE_SECOND) != 0) {
        	return "ringtone_second";
        	
        } else if ((type & TYPE_NOTIFICATION_SECOND) != 0) {
        	return "notification_sound_second";
        	
        } else if ((type & TYPE_MESSAGE_SECOND) != 0) {
        	return "message_sound_second";
        } else if ((type & TYPE_ALARM) != 0) {
            return Settings.System.ALARM_ALERT;
        }
        
        return null;
    }
	
    public static Cursor getCursor(Context context, final int type, final Uri uri)
    {
        Cursor cursor = null;
               
        if ( uri.getPathSegments() == null || uri.getPathSegments().size() <= 3)
        {
            return null;
        }
        
        final String INTERNAL_VOLUME = "internal";
        String volume = uri.getPathSegments().get(0);
        // A non-numeric segment, such as a file path's name, is no media row: null, as above.
        int songid;
        try {
            songid = Integer.parseInt(uri.getPathSegments().get(3));
        } catch (NumberFormatException e) {
            return null;
        }
        // The id is an int parsed from the URI, so only digits reach this selection.
        final String WHERE_CLAUSE = MediaStore.Audio.Media._ID + "=" + songid;
		Log.i(TAG, "getActualDefaultRingtoneUri songid= "+songid);
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (volume != null)
        {
            // Any volume other than "internal" is looked up in the external audio table.
            if (INTERNAL_VOLUME.equals(volume))
            {
                contentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            }
            
            // Each query keeps the same column order, with the type's flag column at index 1 and
            // DATA at index 2; setActualDefaultRingtoneUri reads both by index. The message slots
            // share the IS_NOTIFICATION flag with notifications.
            if ( ( type & TYPE_RINGTONE ) != 0 || ( type & TYPE_RINGTONE_SECOND ) != 0) {
                
                cursor = context.getContentResolver().query(contentUri,
                        new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.IS_RINGTONE,MediaStore.Audio.Media.DATA},
                        WHERE_CLAUSE, null, MediaStore.Audio.Media.TITLE_KEY);
                
            } else if ((type & TYPE_NOTIFICATION) != 0 || (type & TYPE_NOTIFICATION_SECOND) != 0) {
                
                cursor = context.getContentResolver().query(contentUri,
                        new String[] {MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_NOTIFICATION,MediaStore.Audio.Media.DATA},
                        WHERE_CLAUSE, null, MediaStore.Audio.Media.TITLE_KEY);
                
            } else if ((type & TYPE_MESSAGE) != 0 || (type & TYPE_MESSAGE_SECOND) != 0) {
            	cursor = context.getContentResolver().query(contentUri,
                        new String[] {MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_NOTIFICATION,MediaStore.Audio.Media.DATA},
                        WHERE_CLAUSE, null, MediaStore.Audio.Media.TITLE_KEY);
            } else if ( ( type & TYPE_ALARM) != 0 ) {
                
                cursor = context.getContentResolver().query(contentUri,
                        new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.IS_ALARM,MediaStore.Audio.Media.DATA},
                        WHERE_CLAUSE, null, MediaStore.Audio.Media.TITLE_KEY);
            }
        }
           
        
        return cursor;
    }
    
    /**
     * Returns a valid ringtone URI. No guarantees on which it returns. If it cannot find one,
     * returns null.
     *
     * @param type The ringtone type whose default should be returned.
     * @return A uri for a valid ringtone.
     */
    public static Uri getValidRingtoneUri(Context context, final int type) {
        
        // Types are compared with == below, so a mask combining several bits gets no property name
        // and drops to the superclass fallback.
        RingtoneManager rm = new RingtoneManager(context);
        rm.setType(type);
        
        final String WHERE = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        String defaulttones = "";
        String[] whereArgs = null;
        
        if( type == TYPE_RINGTONE ){
        	// SystemProperties.get returns an empty string for an unset property, which skips the
        	// lookup below.
        	defaulttones = SystemProperties.get("ro.config.ringtone");
        } else if( type == TYPE_NOTIFICATION || type == TYPE_MESSAGE){
        	defaulttones = SystemProperties.get("ro.config.notification_sound");
        } else if ( type == TYPE_ALARM ) {
        	defaulttones = SystemProperties.get("ro.config.alarm_alert");
        } else if( type == TYPE_RINGTONE_SECOND ) {
        	defaulttones = SystemProperties.get("ro.config.ringtone_2");
        } else if( type == TYPE_NOTIFICATION_SECOND || type == TYPE_MESSAGE_SECOND ) {
        	defaulttones = SystemProperties.get("ro.config.notification_sound_2");
        }
        whereArgs = new String[] { defaulttones };
        
        Log.d(TAG, "getValidRingtoneUri().defaulttones = " + defaulttones);
                
        if( !defaulttones.equals("")){
            
            String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME };
            // Searches only the internal audio table, matching the file's display name exactly.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    cols, WHERE, whereArgs, null);
            if ( cursor != null )
            {
            	Log.d(TAG, "the number is " + cursor.getCount());
                Uri uri = null;
                // When several rows share the name, the first returned is used, since no sort
                // order is given.
                if (cursor.moveToFirst()) { 
                        uri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                cursor.getInt(0));
                        Log.d(TAG,"getValidRingtoneUri().uri = " + uri);
                }
                cursor.close();
                // Once the query runs, its result is returned even when no row matched, so an
                // unmatched name yields null without trying the superclass fallback.
                return uri;
            }
        }
        
        return RingtoneManager.getValidRingtoneUri(context);
    }
    
    /**
     * Sets the {@link Uri} of the default sound for a given sound type.
     * 
     * @param context A context used for querying.
     * @param type The type whose default sound should be set. One of
     *            {@link #TYPE_RINGTONE}, {@link #TYPE_NOTIFICATION}, or
     *            {@link #TYPE_ALARM}.
     * @param ringtoneUri A {@link Uri} pointing at a ringtone.
     * @see #getActualDefaultRingtoneUri(Context, int)
     */
    public static void setActualDefaultRingtoneUri(Context context, int type, Uri ringtoneUri) {
    	Log.d(TAG,"setActualDefaultRingtoneUri type= "+type+" ringtoneUri= "+ringtoneUri);
    	final ContentResolver resolver = context.getContentResolver();

    	String setting = getSettingForType(type);
		if (setting == null)
			return;
    	Log.i(TAG, "setActualDefaultRingtoneUri setting= "+setting);
        // The URI setting is written before any check on the media row, so it is stored even when
        // the row cannot be read.
        Settings.System.putString(resolver, setting,
                ringtoneUri != null ? ringtoneUri.toString() : null);
        
        final String data = getDataForType(type);
        Log.d(TAG, "setActualDefaultRingtoneUri data= "+data);
        
        // Clearing the sound also clears the stored file path so the two settings stay in step.
        if (ringtoneUri == null ) {
            Settings.System.putString(resolver, data, null);
            return;
        }
        
        if( data == null ) {
            return;
        }
        
        Cursor cursor = null;
		
        try
        {
            // As in getActualDefaultRingtoneUri, a permission error is treated like a missing row:
            // the URI setting stays written but the path and flag are not updated.
            cursor = getCursor(context, type, ringtoneUri);
            
        }catch(SecurityException se)
        {
            cursor = null;
            Log.d(TAG, "setActualDefaultRingtoneUri getCursor() permission denial");
        }
		Log.d(TAG,"setActualDefaultRingtoneUri cursor= " + cursor);

		String ringtoneData = null;
        if (cursor != null) {
            try {
                if(cursor.getCount()>0) {
                	if (cursor.moveToFirst()) { 
                		
                		// Index 2 is the DATA column from getCursor's projection, the file path of
                		// the chosen sound.
                		ringtoneData = cursor.getString(2);
                		Log.d(TAG,"setActualDefaultRingtoneUri ringtoneData= "+ringtoneData);
                		
                		Settings.System.putString(resolver, data, ringtoneData);
                		
                        // Flag the chosen media entry for its type (is_ringtone, is_notification, ...)
                        final ContentValues values = new ContentValues(1);
                        // Index 1 is the type's flag column from getCursor, such as is_ringtone
                        // for a ringtone or is_notification for a message, so one update serves
                        // every type.
                        final String columnName = cursor.getColumnName(1);
                        values.put(columnName, "1");
                		context.getContentResolver().update(ringtoneUri, values, null, null);
    						            
                	}

                }
            } finally {
                // The cursor is closed in finally so it is released even if the settings write or
                // the media update throws.
                cursor.close();
            }

        }  
    } 
    @Override
    public void setType(int type) {
        // Stores the type locally as well, because inferStreamType below works from this copy.
        super.setType(type);
        mType = type;
    }

    @Override
    public int inferStreamType() {
        // Matches the exact stored value, so a combined mask such as TYPE_ALL (23) falls to the
        // default and plays on STREAM_RING.
        switch (mType) {
            case TYPE_NOTIFICATION:
            case TYPE_NOTIFICATION_SECOND:
            case TYPE_MESSAGE:
            case TYPE_MESSAGE_SECOND:
                // Message sounds play on the notification stream, the same as notifications.
                return AudioManager.STREAM_NOTIFICATION;
            case TYPE_ALARM:
                return AudioManager.STREAM_ALARM;
            case TYPE_RINGTONE:
            case TYPE_RINGTONE_SECOND:
            default:
                return AudioManager.STREAM_RING;
        }
    }
	
}
