/*
 * Reads and writes the pattern and the auto-save flag in a private SharedPreferences file named by
 * Sys.LIB_NAME, which DisplayPrefs shares. The pattern is kept as a string of its digit
 * characters, such as "0124", so getPattern and setPattern convert with toCharArray and new
 * String. Every write uses commit and finishes before returning.
 */
package com.gm.lockforfacebook.ui.lockpattern.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gm.lockforfacebook.ui.lockpattern.util.Sys;

/**
 * The saved pattern, as its cells' indices in drawing order, and whether a created pattern is
 * saved.
 */
public class SecurityPrefs
{

    private static final String AUTO_SAVE_PATTERN = "auto_save_pattern";
    private static final String PATTERN = "pattern";

    static SharedPreferences prefs( Context context )
    {
        return context.getSharedPreferences( Sys.LIB_NAME, Context.MODE_PRIVATE );
    }

    public static boolean isAutoSavePattern( Context context )
    {
        return prefs( context ).getBoolean( AUTO_SAVE_PATTERN, false );
    }

    public static void setAutoSavePattern( Context context, boolean value )
    {
        prefs( context ).edit().putBoolean( AUTO_SAVE_PATTERN, value ).commit();
    }

    /**
     * The saved pattern, or null when none is saved.
     */
    public static char[] getPattern( Context context )
    {
        String pattern = prefs( context ).getString( PATTERN, null );
        return pattern == null ? null : pattern.toCharArray();
    }

    /**
     * Saves the pattern; null clears it.
     */
    public static void setPattern( Context context, char[] pattern )
    {
        // Putting a null string removes the key, so getPattern afterwards returns null.
        prefs( context ).edit().putString( PATTERN, pattern == null ? null : new String( pattern ) ).commit();
    }

}
