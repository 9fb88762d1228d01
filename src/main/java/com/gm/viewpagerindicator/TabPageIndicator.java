/*
 * A row of equal-width tabs built from a ViewPager's adapter. setViewPager rebuilds the row from
 * scratch and gives each tab a click listener that moves the pager to its page. It also installs a
 * page-change listener, so swipes restyle the tabs through select. Call it after the pager has its
 * adapter, and again when the page count changes.
 */
package com.gm.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.lockforfacebook.R;

/**
 * One tab per page of a ViewPager, titled with the adapter's page title. A tapped tab shows its
 * page, and the current page's tab is marked, whether the page changed by a tap or a swipe.
 */
public class TabPageIndicator extends LinearLayout {

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied to a final local so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row evenly between the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This replaces any page-change listener the pager already had.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the pager's current page at once, since onPageSelected fires only on later
		// changes.
		select(pager.getCurrentItem());
	}

	/**
	 * Restyles every tab; a position outside the range leaves all tabs unselected.
	 */
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setBackgroundColor(getResources().getColor(selected ? R.color.tab_selected : R.color.tab_unselected));
			tab.setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text_unselected));
		}
	}
}
