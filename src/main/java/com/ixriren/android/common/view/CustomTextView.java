/*
 * TextView that chooses its typeface by style from the mTypeface map and can reformat text in
 * setText according to an inputType read from the CustomTextView styleable. The textStyle
 * attribute sets mTextStyle and applies the mapped typeface. Both setTypeface overrides then look
 * up the same map, and only the two-argument form falls back to the platform style. For the two
 * amount input types, setText passes the text through StringUtils.getCommaNumber before display;
 * other values show the text as given.
 */
package com.ixriren.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriren.android.common.R;
import com.ixriren.android.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends TextView {

	/**
	 * The map starts empty, so every lookup returns null until code adds entries. It is also null
	 * while the superclass constructor runs, because field initializers execute after super
	 * returns, which is why getCustomTypeface checks for null.
	 */
	public Map<Integer, Typeface> mTypeface = new HashMap<Integer, Typeface>();

	public CustomTextView(Context context) {
		this(context, null);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		if (a != null) {
			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				if (attr == R.styleable.CustomTextView_textStyle) {
					mTextStyle = a.getInt(attr, NORMAL);	
					// During construction the map is still empty, so this passes null unless a
					// subclass has filled it.
					super.setTypeface(getCustomTypeface(mTextStyle));
				} else if (attr == R.styleable.CustomTextView_inputType) {
					inputType = a.getInt(attr, INPUTTYPE_NONE);
				}
			}
			a.recycle();
		}
	}

	private Typeface getCustomTypeface(int style) {
		return mTypeface == null ? null : mTypeface.get(style);
	}

	private int mTextStyle;

	@Override
	public void setTypeface(Typeface tf) {
		// The argument is ignored: the typeface always comes from the map for the current style,
		// so this form cannot set a typeface that is not in the map.
		super.setTypeface(getCustomTypeface(mTextStyle));
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		mTextStyle = style;
		if (mTypeface != null && mTypeface.containsKey(style)) {
			super.setTypeface(getCustomTypeface(mTextStyle));
		} else {
			super.setTypeface(null, style);
		}
	}

	private int inputType;

	public static final int INPUTTYPE_NONE = 0;
	public static final int INPUTTYPE_NUMBER = 1;
	public static final int INPUTTYPE_PHONE = 2;
	public static final int INPUTTYPE_ENGLISH = 3;
	public static final int INPUTTYPE_PASSWORD = 4;
	/** 사업자 번호 */
	public static final int INPUTTYPE_BIZ_NUMBER = 5;
	/** 주민등록번호 */
	public static final int INPUTTYPE_REGIST_NUMBER = 6;
	/** 금액 */
	public static final int INPUTTYPE_AMOUNT_NUMBER = 7;
	/** 금액, 소숫점이 포함된 */
	public static final int INPUTTYPE_AMOUNT_NUMBER_AND_DECIMAL = 8;
	
	
	public static final int NORMAL = Typeface.NORMAL;
	public static final int BOLD = Typeface.BOLD;
	public static final int MIDDLE_BOLD = 4; // 별도 정의됨

	@Override
	public void setText(CharSequence text, BufferType type) {
		// inputType stays 0 (INPUTTYPE_NONE) until the constructor's loop assigns it, so any
		// setText call made before then goes through the default branch.
		switch (inputType) {
		case INPUTTYPE_AMOUNT_NUMBER: {
			super.setText(StringUtils.getCommaNumber(text.toString(), 0, false), type);
		} break;
		case INPUTTYPE_AMOUNT_NUMBER_AND_DECIMAL: {
			super.setText(StringUtils.getCommaNumber(text), type);
		} break;
		case INPUTTYPE_BIZ_NUMBER:
		case INPUTTYPE_ENGLISH:
		case INPUTTYPE_NONE:
		case INPUTTYPE_NUMBER:
		case INPUTTYPE_PASSWORD:
		case INPUTTYPE_PHONE:
		case INPUTTYPE_REGIST_NUMBER:
		default: {
			super.setText(text, type);
		} break;
		}
	}
}
