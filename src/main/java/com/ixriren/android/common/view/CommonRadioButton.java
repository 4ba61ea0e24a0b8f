/*
 * RadioButton that can take its button drawable from the check_drawable attribute and reports each
 * real change of its checked state to one extra listener, which CommonRadioLinearLayout installs
 * in onFinishInflate. The mBroadcasting flag keeps that report from being sent again while the
 * listener is still running.
 */
package com.ixriren.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixriren.android.common.R;

/**
 * check_drawable 속성으로 버튼 drawable 을 지정할 수 있는 RadioButton.<br>
 * 체크 상태가 바뀌면 CommonRadioLinearLayout 등 상위 위젯에 연결된 리스너로 알려준다.
 */
public class CommonRadioButton extends RadioButton {

	boolean mBroadcasting;

	CompoundButton.OnCheckedChangeListener mOnCheckedChangeCommonWidgetListener;

	public CommonRadioButton(Context context) {
		super(context);
	}

	public CommonRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet(attrs);
	}

	public CommonRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attributeSet(attrs);
	}

	/**
	 * Only the first check_drawable entry is applied, because the loop breaks after it, and a null
	 * drawable keeps the default button. The one-argument constructor skips this method, so
	 * buttons built in code keep the default drawable.
	 */
	private void attributeSet(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonRadioButton);
		if (a != null) {
			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				if (attr == R.styleable.CommonRadioButton_check_drawable) {
					final Drawable circle = a.getDrawable(attr);
					if (circle != null) {
						setButtonDrawable(circle);
					}
					break;
				}
			}
			a.recycle();
		}
		a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextView);
		if (a != null) {
			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				if (attr == R.styleable.CommonTextView_customTypeFace) {
					// customTypeFace 속성은 여기서 적용하지 않는다.
				}
			}
			a.recycle();
		}
	}

	void setOnCheckedChangeCommonWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
		mOnCheckedChangeCommonWidgetListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// Nothing happens unless the state really changes, so a repeated value neither calls super
		// nor notifies. A nested call made from inside the listener still updates the state but
		// returns before notifying.
		if (isChecked() != checked) {
			super.setChecked(checked);
			if (mBroadcasting) {
				return;
			}
			mBroadcasting = true;
			if (mOnCheckedChangeCommonWidgetListener != null) {
				mOnCheckedChangeCommonWidgetListener.onCheckedChanged(this, isChecked());
			}
			mBroadcasting = false;
		}
	}

}
