/*
 * Keeps the stealth-mode flag, false by default, in the same private preferences file as
 * SecurityPrefs through its package-private prefs. Writes use commit, so they block until stored.
 */
package com.gm.lockforfacebook.ui.lockpattern.prefs;

import android.content.Context;

/**
 * Stealth mode: the pattern screen draws no path.
 */
public class DisplayPrefs
{

    private static final String STEALTH_MODE = "stealth_mode";

    public static boolean isStealthMode( Context context )
    {
        return SecurityPrefs.prefs( context ).getBoolean( STEALTH_MODE, false );
    }

    public static void setStealthMode( Context context, boolean value )
    {
        SecurityPrefs.prefs( context ).edit().putBoolean( STEALTH_MODE, value ).commit();
    }

}
