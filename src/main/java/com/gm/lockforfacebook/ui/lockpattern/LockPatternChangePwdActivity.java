/*
 * Runs one pattern screen in a mode chosen by the intent action. Creation takes a drawing of at
 * least four cells, clears the grid and asks for the same drawing again. Compare checks each
 * drawing against EXTRA_PATTERN, or else the saved pattern. LockPatternView reports each finished
 * stroke to onPatternDetected, which turns cell ids into digit characters and dispatches them.
 * Outcomes go through onPatternMatched and onRetriesExhausted, which subclasses may override; here
 * both set a result and finish.
 */
package com.gm.lockforfacebook.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.prefs.DisplayPrefs;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;
import com.gm.lockforfacebook.ui.lockpattern.widget.LockPatternView;
import com.gm.lockforfacebook.ui.lockpattern.widget.LockPatternView.Cell;
import com.gm.lockforfacebook.ui.lockpattern.widget.LockPatternView.DisplayMode;

import java.util.Arrays;
import java.util.List;

/**
 * Creates a pattern (ACTION_CREATE_PATTERN: drawn twice) or compares a drawing with one
 * (ACTION_COMPARE_PATTERN). Back finishes with RESULT_CANCELED.
 */
public class LockPatternChangePwdActivity extends Activity implements Constants, LockPatternView.OnPatternListener
{

    /**
     * Fewest cells a new pattern may have. It is checked only on the first drawing, because the
     * confirmation must equal that drawing anyway.
     */
    private static final int MIN_CELLS = 4;
    /**
     * Wrong comparisons allowed before onRetriesExhausted. The count never resets, so each miss
     * from the fifth on calls it again unless the activity has finished.
     */
    private static final int MAX_RETRIES = 5;

    private TextView mTextPrompt;
    private LockPatternView mLockPatternView;
    /**
     * The first drawing while creating, until the second confirms it.
     */
    private char[] mFirstPattern;
    private int mRetryCount;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.lockpattern );
        mTextPrompt = (TextView) findViewById( R.id.txtPrompt );
        mLockPatternView = (LockPatternView) findViewById( R.id.lockPatternView );
        mLockPatternView.setInStealthMode( DisplayPrefs.isStealthMode( this ) );
        mLockPatternView.setOnPatternListener( this );
        mTextPrompt.setText( isCreating() ? R.string.pattern_draw_new : R.string.pattern_draw_to_unlock );
    }

    private boolean isCreating()
    {
        return ACTION_CREATE_PATTERN.equals( getIntent().getAction() );
    }

    @Override
    public void onPatternDetected( List<Cell> pattern )
    {
        // Each cell becomes the digit of its id, 0 to 8. For example, top-left, top-middle, centre
        // gives {'0','1','4'}, the same form SecurityPrefs stores as a string.
        char[] drawn = new char[pattern.size()];
        for ( int i = 0; i < drawn.length; i++ )
            drawn[i] = (char) ( '0' + pattern.get( i ).getId() );

        if ( isCreating() )
            create( drawn );
        else
            compare( drawn );
    }

    private void create( char[] drawn )
    {
        if ( mFirstPattern == null )
        {
            // A too-short first drawing leaves mFirstPattern null, so the next stroke counts as a
            // first drawing again.
            if ( drawn.length < MIN_CELLS )
            {
                showWrong( R.string.pattern_too_short );
            }
            else
            {
                mFirstPattern = drawn;
                // clearPattern also resets the display mode to Normal, so the confirming stroke
                // starts on a blank grid.
                mLockPatternView.clearPattern();
                mTextPrompt.setText( R.string.pattern_confirm );
            }
        }
        else if ( Arrays.equals( mFirstPattern, drawn ) )
        {
            // The pattern is saved only when auto-save is on, but it is returned in the result
            // either way. FOR_CHANGE_PWD is echoed from the caller's intent, or false when it is
            // absent.
            if ( SecurityPrefs.isAutoSavePattern( this ) )
                SecurityPrefs.setPattern( this, drawn );
            Intent data = new Intent().putExtra( EXTRA_PATTERN, drawn ).putExtra( FOR_CHANGE_PWD,
                    getIntent().getBooleanExtra( FOR_CHANGE_PWD, false ) );
            setResult( RESULT_OK, data );
            finish();
        }
        else
        {
            // A mismatched confirmation discards the first drawing, so the user starts over and
            // the length check applies again.
            mFirstPattern = null;
            showWrong( R.string.pattern_differs );
        }
    }

    private void compare( char[] drawn )
    {
        // An explicit EXTRA_PATTERN wins over the saved one. If neither exists, expected is null,
        // and Arrays.equals is false for every drawing because the view only reports non-empty
        // ones.
        char[] expected = getIntent().hasExtra( EXTRA_PATTERN ) ? getIntent().getCharArrayExtra( EXTRA_PATTERN )
                : SecurityPrefs.getPattern( this );
        if ( Arrays.equals( expected, drawn ) )
        {
            mLockPatternView.setDisplayMode( DisplayMode.Correct );
            onPatternMatched();
        }
        else
        {
            mRetryCount++;
            showWrong( R.string.pattern_wrong );
            if ( mRetryCount >= MAX_RETRIES )
                onRetriesExhausted( mRetryCount );
        }
    }

    private void showWrong( int message )
    {
        mLockPatternView.setDisplayMode( DisplayMode.Wrong );
        mTextPrompt.setText( message );
    }

    /**
     * Default on a match: RESULT_OK with no data. LockPatternBGActivity replaces this with its
     * broadcast.
     */
    protected void onPatternMatched()
    {
        setResult( RESULT_OK );
        finish();
    }

    protected void onRetriesExhausted( int retryCount )
    {
        // The result carries the number of misses in EXTRA_RETRY_COUNT.
        setResult( RESULT_FAILED, new Intent().putExtra( EXTRA_RETRY_COUNT, retryCount ) );
        finish();
    }

}
