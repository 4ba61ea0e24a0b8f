/*
 * Full-screen text editor that returns the typed text to its caller. onCreate takes the title from
 * EXTRA_SUBJECT or falls back to a default string, picks the multi-line or single-line edit box
 * from EXTRA_INPUT_TYPE, and preloads the text from EXTRA_WRITE. goConfirm sends the edited text
 * back under EXTRA_WRITE with RESULT_OK.
 */
package com.alnelix.android.gw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixriren.android.common.util.KeyboardUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;

public class WideWriteActivity extends CommonActivity {
	public static final String EXTRA_WRITE = "write_text";
	public static final String EXTRA_INPUT_TYPE = "input_type";
	public static final String EXTRA_SUBJECT = "subject";

	public enum InputType {
		SINGLE_LINE, WIDE_INPUT
	}

	/**
	 * Points to whichever edit box is visible; goConfirm reads its text from here.
	 */
	private EditText mCurrentEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.view_edittext);

		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		// 제목 세팅
		String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
		if (subject != null && subject.length() > 0) {
			super.setGWTitle(subject);
		} else {
			super.setGWTitle(Integer.valueOf(R.string.wide_write));
		}

		mCurrentEditText = (EditText) findViewById(R.id.edittext);
		// A missing extra or WIDE_INPUT keeps the default multi-line box. Only SINGLE_LINE swaps
		// to edittext2, focuses it and opens the soft keyboard.
		InputType inputType = (InputType) getIntent().getSerializableExtra(EXTRA_INPUT_TYPE);
		if (inputType != null) {
			if (inputType.equals(InputType.SINGLE_LINE)) {
				// edittext이면서 1라인인 경우에 한해서
				findViewById(R.id.edittext).setVisibility(View.GONE);
				findViewById(R.id.edittext2).setVisibility(View.VISIBLE);
				mCurrentEditText = (EditText)  findViewById(R.id.edittext2);
				mCurrentEditText.setFocusable(true);
				mCurrentEditText.requestFocus();
				KeyboardUtils.softKeyboardLuncher(this, true,  mCurrentEditText);
			}
		}

		// 텍스트 세팅
		String write_text = getIntent().getStringExtra(EXTRA_WRITE);
		if (write_text != null && write_text.length() > 0) {
			mCurrentEditText.setText(write_text);
		} else {
			mCurrentEditText.setText("");
		}
	}

	public void goConfirm(final View v) {
		// The result reuses the launching intent, so its other extras, such as the subject and
		// input type, also go back to the caller.
		Intent intent = getIntent();
		intent.putExtra(EXTRA_WRITE, mCurrentEditText.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onHttpReceive(String requestId, Object resultData) {
	}

}
