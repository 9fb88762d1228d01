/*
 * Shows the on/off toggles for locking the app and the messenger. Each toggle starts from the flag
 * stored in AppLockerPreference, and every click writes back the negated flag. The messenger row
 * is revealed only when that app is installed, and a banner ad is placed at the bottom.
 */
package com.gm.lockforfacebook.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class ApplicationListFragment extends Fragment {
	
	
	private AppLockerPreference instance;

	
	private AQuery aq;
	private AQuery aq1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.application_list, container,
				false);
		
		instance = AppLockerPreference.getInstance(getActivity());
		
		aq1 = new AQuery(getActivity());
		// recycle binds aq to the inflated root, so id() lookups search this view rather than the
		// activity, which has not attached it yet.
		aq = aq1.recycle(rootView);
		
		if (Util.isFbMessangerInstalled(getActivity())) {
			aq.id(R.id.fb_messanger).visible();
		}
	
		// AQuery binds the click by method name through reflection, so the handlers below must
		// stay public, take a View and keep these exact names.
		ToggleButton messenger_enable_disable = (ToggleButton) aq.id(R.id.btnfb_msngrEnable_disable)
				.clicked(this, "btnfb_msngrEnable_disable").getView();
		ToggleButton facebook_app_enable_disable = (ToggleButton) aq.id(R.id.btnEnable_disable)
				.clicked(this, "facebook_app_enable_disable").getView();
		
		if(instance.isFacebookApp_enable()){
			facebook_app_enable_disable.setChecked(true);
		}else{
			facebook_app_enable_disable.setChecked(false);
		}
		
		if(instance.isFacebookMessenger_enable()){
			messenger_enable_disable.setChecked(true);
		}else{
			messenger_enable_disable.setChecked(false);
		}
		
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.adViewLayout);
		AdView mAdView = new AdView(getActivity());
		Util.showBannerAd(mAdView, layout);
		return rootView;
	}

	
	/**
	 * The handler inverts the stored flag instead of reading the button's state. The two stay in
	 * step because onCreateView set the button's checked state from the same flag.
	 */
	public void facebook_app_enable_disable(View view) {
		boolean isEnable = instance.isFacebookApp_enable();		
		instance.setFacebookAppEnable(!isEnable);
	}

	
	/**
	 * Handles the messenger toggle the same way as the app toggle: it negates the cached flag and
	 * commits it at once.
	 */
	public void btnfb_msngrEnable_disable(View view) {
		
		boolean enable = instance.isFacebookMessenger_enable();
		instance.setFacebookMessangerEnable(!enable);
	
	}


}
