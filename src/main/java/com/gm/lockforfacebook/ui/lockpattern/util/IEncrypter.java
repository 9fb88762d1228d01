/*
 * Converts a lock pattern's list of cells to a char array and back, with a Context available to
 * both directions.
 */
package com.gm.lockforfacebook.ui.lockpattern.util;

import android.content.Context;

import com.gm.lockforfacebook.ui.lockpattern.widget.LockPatternView;

import java.util.List;

public interface IEncrypter
{

    char[] encrypt( Context context, List<LockPatternView.Cell> pattern );

    List<LockPatternView.Cell> decrypt( Context context, char[] pattern );

}
