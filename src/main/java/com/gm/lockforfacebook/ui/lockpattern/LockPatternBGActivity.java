/*
 * Lock screen over a blocked package that reuses the parent's compare flow. On a match it
 * broadcasts ACTION_APPLICATION_PASSED naming the package from the BlockedPackageName extra, then
 * finishes.
 */
package com.gm.lockforfacebook.ui.lockpattern;

import android.content.Intent;

/**
 * The pattern lock screen over a locked app. A match lets the locked package through; wrong
 * drawings never finish it, since that would uncover the app, and Back goes home.
 */
public class LockPatternBGActivity extends LockPatternChangePwdActivity
{

    @Override
    protected void onPatternMatched()
    {
        Intent i = new Intent( ACTION_APPLICATION_PASSED );
        i.putExtra( EXTRA_PACKAGE_NAME, getIntent().getStringExtra( BlockedPackageName ) );
        sendBroadcast( i );
        finish();
    }

    /**
     * Left empty so that five wrong drawings neither set a result nor finish; the wrong prompt
     * still shows, and every later miss calls this again.
     */
    @Override
    protected void onRetriesExhausted( int retryCount )
    {
    }

    @Override
    public void onBackPressed()
    {
        Intent i = new Intent( Intent.ACTION_MAIN );
        i.addCategory( Intent.CATEGORY_HOME );
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity( i );
        finish();
    }

}
