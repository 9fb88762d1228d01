/*
 * Screen where the user types a security question and its answer. onCreate binds both fields and
 * wires OK to btnClick through AQuery. btnClick trims both values and refuses an empty one with a
 * centred toast; otherwise it stores both in AppLockerPreference and closes.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;

public class Set_Security_Question extends Activity {

	private EditText edtQuestion;
	private EditText edtAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_question);
		AQuery aq = new AQuery(this);

		edtQuestion = aq.id(R.id.edtQuestion).getEditText();
		edtAnswer = aq.id(R.id.edtAnswer).getEditText();
		// AQuery finds the handler by this method name, so renaming btnClick or changing its View
		// parameter unhooks the button without a compile error.
		aq.id(R.id.btnOk).clicked(this, "btnClick");
	}

	public void btnClick(View view) {
		String question = edtQuestion.getText().toString().trim();
		String answer = edtAnswer.getText().toString().trim();

		if (question.equals("") || answer.equals("")) {
			// When both fields are empty the question prompt wins; enter_answer shows only when
			// the question is filled and the answer is empty.
			Toast toast = Toast.makeText(getApplicationContext(),
					question.equals("") ? R.string.enter_question : R.string.enter_answer,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
			pref.setQuestion(question);
			pref.setAnswer(answer);
			finish();
		}
	}
}
