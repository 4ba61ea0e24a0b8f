/*
 * Wraps compound buttons in a row that can apply one button drawable to all of them. When
 * checkable, it also turns a click anywhere on the row into a toggle of its button. Attributes are
 * read in the constructor and applied to the direct children once inflation completes.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alnelix.android.gw.R;

public class CommonRadioLayout extends LinearLayout {

	/**
	 * -1 means no drawable attribute was given, so children keep their own images.
	 */
	private int checkButtonDrawableResId = -1;
	
	private boolean checkable = false;

	CompoundButton checkCompoundBtn;

	public CommonRadioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonRadioButton);

		int count = 0;
		if (a != null) {
			count = a.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = a.getIndex(i);

				switch (index) {
				case R.styleable.CommonRadioButton_check_drawable: // 버튼 drawable
					checkButtonDrawableResId = a.getResourceId(index, checkButtonDrawableResId);
					break;
				case R.styleable.CommonRadioButton_checkable: // checkable
					checkable = a.getBoolean(index, false);
					break;
				}

			}
			a.recycle();
		}
	}

	/**
	 * Without attributes the defaults stay: no drawable override and not checkable.
	 */
	public CommonRadioLayout(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		View view = null;
		final int childCount = getChildCount();

		// Only direct children are inspected, and with several compound buttons the last one
		// becomes the toggle target.
		for (int i = 0; i < childCount; i++) {
			view = getChildAt(i);
			if (view instanceof CompoundButton) {
				
				if(checkable) {
					checkCompoundBtn = (CompoundButton) view;
				}
				if (checkButtonDrawableResId != -1) {
					((CompoundButton) view).setButtonDrawable(checkButtonDrawableResId);
				}
			}
		}
		
		if(checkable) {
			// A row click toggles the stored button. For a RadioButton, toggle only checks it, so
			// one that is already checked stays checked.
			this.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if(checkCompoundBtn != null) {
						checkCompoundBtn.toggle();
					}
				}
			});
		}
	}
}
