/*
 * A title-less yes/no dialog. onCreate inflates dialog_yes_no, shows the message string resource
 * given at construction, and sends both buttons to this object's onClick, which a subclass must
 * supply. The public constructor uses the security-question prompt, and subclasses pass another
 * message through the protected one.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gm.lockforfacebook.R;

/**
 * A yes/no dialog whose buttons btn_yes and btn_no both go to onClick, which the caller writes.
 * This one asks, after failed pattern tries, whether to answer the security question.
 */
public abstract class CustomDialogClass extends Dialog implements View.OnClickListener {

	private final int message;

	public CustomDialogClass(Activity activity) {
		this(activity, R.string.ask_security_question);
	}

	protected CustomDialogClass(Activity activity, int message) {
		super(activity);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yes_no);
		((TextView) findViewById(R.id.txtMessage)).setText(message);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}
}
