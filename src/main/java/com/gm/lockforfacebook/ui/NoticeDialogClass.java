/*
 * A yes/no dialog with the set-question notice as its message; onClick is still left to the
 * caller.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;

import com.gm.lockforfacebook.R;

/**
 * Asks whether to set a security question now.
 */
public abstract class NoticeDialogClass extends CustomDialogClass {

	public NoticeDialogClass(Activity activity) {
		super(activity, R.string.notice_set_question);
	}
}
