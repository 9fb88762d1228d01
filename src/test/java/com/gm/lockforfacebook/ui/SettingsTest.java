/*
 * Checks the TabsActivity settings screen. The two-tab indicator and the ViewPager stay in step in
 * both directions, the relock dialog stores the item picked, and the service checkbox starts and
 * stops the lock services.
 */
package com.gm.lockforfacebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm.lockforfacebook.AppTest;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.util.DetectorService;
import com.gm.lockforfacebook.util.ScreenStateChangeListner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    @Test
    public void tabsSwitchPagesAndMarkTheCurrentTab() {
        TabsActivity tabs = open(TabsActivity.class, null);
        ViewGroup indicator = (ViewGroup) tabs.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        assertEquals("APPLICATION", ((TextView) indicator.getChildAt(0)).getText().toString());
        assertEquals("SETTINGS", ((TextView) indicator.getChildAt(1)).getText().toString());
        // Tab 0 is selected as soon as the screen opens.
        assertTrue(indicator.getChildAt(0).isSelected());

        indicator.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
        // No prefs are set beforehand, yet the TabsActivity opened below does raise
        // NoticeDialogClass, so the first SETTINGS visit itself marks later visits as not first.
        assertNull("no prompt on the first visit", ShadowDialog.getLatestDialog());

        // Paging with the pager, not the indicator, also moves the selection.
        pager.setCurrentItem(0);
        assertTrue(indicator.getChildAt(0).isSelected());

        tabs = open(TabsActivity.class, null);
        ((ViewGroup) tabs.findViewById(R.id.indicator)).getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialogClass);
    }

    @Test
    public void relockDialogStoresTheChosenIndex() {
        TabsActivity tabs = open(TabsActivity.class, null);
        click(tabs, R.id.relock_policy);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 3 stores index 3 and a relock timeout of 5; LockServiceTest shows index 3
        // as a five-minute window.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, pref.getRelockIndex());
        assertEquals(5, pref.getRelockTimeout());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serviceBoxStartsAndStopsTheLockService() {
        TabsActivity tabs = open(TabsActivity.class, null);
        // Checking the box starts ScreenStateChangeListner first, then DetectorService.
        click(tabs, R.id.chk_service_on_off);
        assertTrue(pref.isServiceEnabled());
        assertEquals(ScreenStateChangeListner.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Unchecking turns the pref off, and the first service stopped is DetectorService.
        click(tabs, R.id.chk_service_on_off);
        assertFalse(pref.isServiceEnabled());
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
