/*
 * Holds the custom permission name strings declared for this application package.
 */
package com.gm.lockforfacebook;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.gm.lockforfacebook.permission.C2D_MESSAGE";
        public static final String APPLICATION_PASSED="com.gm.lockforfacebook.permission.APPLICATION_PASSED";
    }
}
