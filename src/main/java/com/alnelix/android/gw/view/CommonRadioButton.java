/*
 * Extends the platform radio button with a second, package-level listener used by the radio layout
 * group, and lets the button drawable be set from a layout attribute. The setChecked override
 * forwards only real state changes to that listener.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alnelix.android.gw.R;

/**
 * setChecked메소드를 재정의하여 체크 상태가 바뀌면 공용 위젯 리스너를 호출한다.
 * 
 */
public class CommonRadioButton extends RadioButton {
	boolean mBroadcasting;
	OnCheckedChangeListener mOnCheckedChangeCommonWidgetListener;

	public CommonRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attrs 값 얻기
		attributeSet(attrs);
	}
	
	public CommonRadioButton(Context context) {
		super(context);
	}

	public CommonRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attrs 값 얻기
		attributeSet(attrs);
	}
	
	/**
	 * A check_drawable attribute replaces the button image, while a missing or null drawable
	 * leaves the default in place.
	 */
	private void attributeSet(AttributeSet attrs) {

		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.CommonRadioButton);

		int attrCount;
		if (ta != null) {

			attrCount = ta.getIndexCount();
			for (int i = 0; i < attrCount; i++) {
				int attr = ta.getIndex(i);
				switch (attr) {
				case R.styleable.CommonRadioButton_check_drawable: // 버튼 drawable
					Drawable drawable = ta.getDrawable(attr);
					if (drawable != null)
						setButtonDrawable(drawable);
					break;
				}
			}
			ta.recycle();
		}
	}
	
	/**
	 * Package-private, so only classes in this package, such as the layout group, can install it.
	 * It does not replace the standard OnCheckedChangeListener.
	 */
	void setOnCheckedChangeCommonWidgetListener(
			OnCheckedChangeListener listener) {
		mOnCheckedChangeCommonWidgetListener = listener;
	}
	
	/**
	 * Calls the superclass only when the state actually changes, then notifies once. mBroadcasting
	 * keeps a listener that calls setChecked again from causing nested notifications.
	 */
	@Override
	public void setChecked(boolean checked) {
		if (isChecked() != checked) {
			super.setChecked(checked);
			if (mBroadcasting) {
				return;
			}

			mBroadcasting = true;
			if (mOnCheckedChangeCommonWidgetListener != null) {
				mOnCheckedChangeCommonWidgetListener.onCheckedChanged(this,
						isChecked());
			}
			mBroadcasting = false;
		}
	}
}
