/*
 * Holds constant name and version identifiers for the lock pattern library code.
 */
package com.gm.lockforfacebook.ui.lockpattern.util;

public class Sys
{

    public static final String LIB_NAME = "android-lockpattern";

    public static final int LIB_VERSION_CODE = 32;

    public static final String LIB_VERSION_NAME = "3.0.1";

}
