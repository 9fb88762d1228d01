/*
 * Main screen shown after unlocking. It pages between an application list and a settings page,
 * using a ViewPager with a TabPageIndicator for the tabs, and it requests an interstitial ad on
 * creation. It also receives the result of pattern creation, whether that was started from the
 * settings page or from changePattern here. That result enables pattern lock and shows the pattern
 * controls, confirms a change, or switches the lock choice back to the number option when
 * cancelled.
 */
package com.gm.lockforfacebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternChangePwdActivity;
import com.gm.lockforfacebook.ui.lockpattern.prefs.DisplayPrefs;
import com.gm.lockforfacebook.util.Util;
import com.gm.viewpagerindicator.TabPageIndicator;
import com.google.android.gms.ads.InterstitialAd;

public class TabsActivity extends FragmentActivity {

    /**
     * Page titles; the array length sets the page count, so adding a page means adding a title and
     * a getItem branch.
     */
    private static final String[] CONTENT = new String[]{"Application", "Settings"};
    private AQuery aq;

    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq = new AQuery(this);
        setContentView(R.layout.simple_tabs);

        FragmentPagerAdapter adapter = new ApplicationAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // Advertisement Code
        mInterstitial = new InterstitialAd(this);
        Util.showInterstitialAd(mInterstitial,this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.REQ_CREATE_PATTERN:
                switch (resultCode) {
                    case RESULT_OK: {
                        // FOR_CHANGE_PWD tells a first-time pattern setup, where the extra is
                        // absent and defaults to false, from a change started by changePattern.
                        boolean forChangePwd = data.getBooleanExtra(Constants.FOR_CHANGE_PWD, false);
                        if (!forChangePwd) {
                            AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
                            // Pattern lock is enabled only after a pattern was created
                            // successfully, so StartActivity never selects pattern mode without a
                            // saved pattern.
                            pref.setPatternLockEnable(true);
                            aq.id(R.id.layout_change_pattern).visible().clicked(this, "changePattern");

                            aq.id(R.id.layout_make_pattern_visible).visible();
                            CheckBox chkPattern_visible = aq.id(R.id.chk_pattern_visible).clicked(this, "change_pattern_visiblity").visible().getCheckBox();
                            aq.id(R.id.security_question1).text(R.string.change_security_question);
                            // The checkbox means the pattern is visible, the inverse of stealth
                            // mode, so it is set to the negated preference.
                            chkPattern_visible.setChecked(!DisplayPrefs.isStealthMode(this));


                            Toast msg = Toast.makeText(getApplicationContext(), "Pattern Lock Enable",
                                    Toast.LENGTH_LONG);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.show();

                        } else {
                            Toast msg = Toast.makeText(getApplicationContext(), "Pattern Changed",
                                    Toast.LENGTH_LONG);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.show();

                        }
                    }
                    break;
                    case RESULT_CANCELED:
                        // On cancel the number option is reselected, so the lock choice stays
                        // numeric.
                        aq.id(R.id.rb_number).checked(true);
                        break;
                    default:
                        break;
                }
        }

    }

    public void change_pattern_visiblity(View view) {
        CheckBox chkPattern_visible = aq.id(R.id.chk_pattern_visible).getCheckBox();
        // Checked means visible, so stealth mode is stored as the negation; 554 applies the same
        // mapping when reading it.
        DisplayPrefs.setStealthMode(this, !chkPattern_visible.isChecked());

    }

    public void changePattern(View view) {

        Intent chooseLockPattern = new Intent(LockPatternChangePwdActivity.ACTION_CREATE_PATTERN, null,
                this, LockPatternChangePwdActivity.class);
        // Marks the request as a change, so the RESULT_OK branch only shows a confirmation and
        // leaves settings untouched.
        chooseLockPattern.putExtra(Constants.FOR_CHANGE_PWD, true);
        startActivityForResult(chooseLockPattern, Constants.REQ_CREATE_PATTERN);
    }


    class ApplicationAdapter extends FragmentPagerAdapter {
        public ApplicationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the application list; every other position, which is only 1 given a
            // count of 2, is the settings page.
            if (position == 0) {
                return new ApplicationListFragment();
            } else {
                return new ApplicationSettingsFragment();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased, giving APPLICATION and SETTINGS; the modulo keeps any
            // position inside the array.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
}
