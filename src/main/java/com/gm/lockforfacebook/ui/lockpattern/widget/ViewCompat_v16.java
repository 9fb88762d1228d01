/*
 * Forwards an accessibility announcement to a view, with the lint check suppressed because that
 * platform call needs API 16.
 */
package com.gm.lockforfacebook.ui.lockpattern.widget;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewCompat_v16
{

    @SuppressLint( "NewApi" )
    public static void announceForAccessibility( View view, CharSequence text )
    {

        view.announceForAccessibility( text );

    }

}
