package com.ixriren.android.common.view;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * android edit text에 maxlength가 없는 부분 보완 <br>
 * Custom Edit Text class <br>
 * <br>
 * setMaxByteLength 설정된 바이트길이의 용량을 초과할경우 이전상태로 롤백한다.
 * </p>
 */
public class CustomEditText extends EditText {

	/**
	 * Byte lengths are counted in this encoding. For example, "가a" is 2 + 1 = 3 bytes.
	 */
	public final static String TEXT_ENCODING = "EUC-KR";

	private OnCustomEditTextListener mListener;

	/**
	 * 0 or less means no limit.
	 */
	private int maxByteLength = 0;
	private String mCollectString = "";
	private String mOldCollectString = "";
	private byte[] mCollectByte;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void reset() {
		mCollectString = "";
	}

	public void setMaxByteLength(int maxByteLength) {
		try {
			this.maxByteLength = maxByteLength;
			if (mCollectByte == null) {
				mCollectByte = new byte[0];
			}
			if (maxByteLength > 0) {
				if (mCollectByte.length > maxByteLength) {
					// Clearing mCollectString keeps onTextChanged from ignoring the setText below
					// as unchanged.
					reset();
					String strSub = new String(mCollectByte, TEXT_ENCODING);
					while (strSub.getBytes(TEXT_ENCODING).length > maxByteLength) {
						strSub = strSub.substring(0, strSub.length() - 1);
					}
					mCollectByte = strSub.getBytes(TEXT_ENCODING);
					setText(strSub);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
		// This also stops the recursion when the rollback's own setText comes back here with the
		// text already stored.
		if (text.toString().equals(mCollectString)) {
			return;
		}
		// Only one level of undo: an over-limit edit returns to the last accepted text.
		mOldCollectString = mCollectString;
		String changedText = mCollectString = text.toString();
		try {
			mCollectByte = mCollectString.getBytes(TEXT_ENCODING);
			if (maxByteLength > 0 && mCollectByte.length > maxByteLength) {
				// 최대 바이트 길이를 넘으면 이전 문자열로 되돌린다
				mCollectString = undoChange();
				mCollectByte = mCollectString.getBytes(TEXT_ENCODING);
				setText(mCollectString);
				Selection.setSelection(getText(), mCollectString.length());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The listener gets the text as typed, even when it was rolled back, together with the
		// byte size of the text actually kept.
		if (mListener != null) {
			mListener.onCustomTextChanged(CustomEditText.this, changedText,
					(mCollectByte == null) ? 0 : mCollectByte.length);
		}
	}

	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		if (mListener != null) {
			mListener.onCustomTextEditorAction(CustomEditText.this, actionCode);
		}
	}

	public String undoChange() {
		return mOldCollectString;
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the text or editor action changes.
	 * </p>
	 */
	public interface OnCustomEditTextListener {

		public void onCustomTextChanged(TextView textView, String text, int byteSize);

		/**
		 * Called when an editor action is being performed.
		 * 
		 * @param textView
		 *            The view on which the action was performed.
		 * @param actionId
		 *            Identifier of the performed action.
		 */
		public void onCustomTextEditorAction(TextView textView, int actionId);
	}

	public void setOnCustomEditTextListener(OnCustomEditTextListener listener) {
		mListener = listener;
	}
}
