/*
 * Checkable LinearLayout that acts as one option in a group. Checking any direct child
 * CompoundButton or nested group widget checks the whole layout, and the layout's own state is
 * pushed down to every direct Checkable child not listed in excludeFilter. The child listeners are
 * wired in onFinishInflate, once the children exist. Unchecking a child is ignored, so only
 * setChecked(false) on the layout clears it. Each change refreshes the checked drawable state of
 * the background, goes first to a listener set by app code and then to one set by a parent group,
 * and is saved and restored with the instance state.
 */
package com.ixriren.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixriren.android.common.R;

import java.util.ArrayList;

/**
 * 체크 가능한 LinearLayout.<br>
 * 자식 위젯 중 하나가 체크되면 레이아웃 전체가 체크되고, 레이아웃의 체크 상태는 예외로 등록되지 않은 Checkable 자식들에게
 * 전달된다.
 */
public class CommonRadioLinearLayout extends LinearLayout implements OnCommonRadioLayoutGroupListener, Checkable {

	private static final String TAG = OnCommonRadioLayoutGroupListener.class.getSimpleName();

	private boolean mChecked;
	private int checkButtonDrawableResId = -1; // -1 이면 자식 버튼의 drawable 을 바꾸지 않는다

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private OnCommonCheckedChangeListener mOnCheckedChangeListener;
	private OnCommonCheckedChangeListener mOnCheckedChangeWidgetListener;

	/**
	 * True while the two listeners run. A setChecked reached from inside them still updates state
	 * and children but does not notify again.
	 */
	private boolean mBroadcasting;

	/**
	 * Matches are found with contains, so equals decides them. The list is created lazily by
	 * addExclude and stays null until then.
	 */
	private ArrayList<Checkable> excludeFilter;

	public CommonRadioLinearLayout(Context context) {
		super(context, null);
	}

	public CommonRadioLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet(attrs);
	}

	/**
	 * 선택 예외처리객체 연결
	 */
	public void addExclude(Checkable excludeChecked) {
		if (excludeFilter == null) {
			excludeFilter = new ArrayList<Checkable>();
		}
		if (excludeChecked == null) {
			return;
		}
		if (excludeFilter.contains(excludeChecked)) {
			return;
		}
		excludeFilter.add(excludeChecked);
	}

	/**
	 * 선택 예외처리객체 해제
	 */
	public void removeExclude(Checkable excludeChecked) {
		if (excludeFilter == null || excludeChecked == null) {
			return;
		}
		if (!excludeFilter.contains(excludeChecked)) {
			return;
		}
		excludeFilter.remove(excludeChecked);
	}

	/**
	 * Runs in the constructor, when XML children have not been added yet and no listener is set. A
	 * checkable value therefore only sets mChecked and the drawable state, and the children are
	 * synced only by a later setChecked call that changes the state.
	 */
	private void attributeSet(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonRadioButton);
		if (a != null) {
			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				if (attr == R.styleable.CommonRadioButton_check_drawable) {
					// Only the resource id is stored, so that onFinishInflate can apply it to each
					// CompoundButton child.
					checkButtonDrawableResId = a.getResourceId(attr, checkButtonDrawableResId);
				} else if (attr == R.styleable.CommonRadioButton_checkable) {
					setChecked(a.getBoolean(attr, false));
				}
			}
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initialize
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			if (view instanceof CompoundButton) {
				final CompoundButton compound = (CompoundButton) view;
				if (checkButtonDrawableResId != -1) {
					compound.setButtonDrawable(checkButtonDrawableResId);
				}
				// CommonRadioButton gets its dedicated widget listener, which leaves its ordinary
				// OnCheckedChangeListener free for app code. Any other CompoundButton has its
				// OnCheckedChangeListener replaced here, so app code must set its own listener
				// after inflation.
				if (compound instanceof CommonRadioButton) {
					((CommonRadioButton) compound).setOnCheckedChangeCommonWidgetListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Only a check propagates upward; unchecking a child leaves the layout
							// checked.
							if (isChecked) {
								setChecked(isChecked);
							}
						}
					});
				} else {
					compound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								setChecked(isChecked);
							}
						}
					});
				}
			} else if (view instanceof OnCommonRadioLayoutGroupListener) {
				OnCommonRadioLayoutGroupListener widget = (OnCommonRadioLayoutGroupListener) view;
				widget.setOnCheckedChangeWidgetListener(new OnCommonCheckedChangeListener() {

					@Override
					public void onCheckedChanged(View view, boolean isChecked) {
						if (isChecked) {
							setChecked(isChecked);
						}
					}
				});
			}
		}
	}

	@Override
	public void toggle() {
		// A click can only check the layout. Once it is checked, toggle does nothing, as with a
		// radio button.
		if (!isChecked()) {
			setChecked(!mChecked);
		}
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Example: setChecked(true) with children A unchecked, B checked and C excluded calls
		// A.setChecked(true), skips B because it already matches, and never touches C.
		if (this.mChecked != checked) {
			this.mChecked = checked;
			refreshDrawableState();
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child instanceof Checkable) {
					Checkable lay = (Checkable) child;
					if (excludeFilter != null && !excludeFilter.isEmpty() && excludeFilter.contains(lay)) {
						continue;
					}
					if (lay.isChecked() != checked) {
						lay.setChecked(checked);
					}
				}
			}
			// Children are updated even during a nested call; only the notification is suppressed.
			// A child CommonRadioButton checked here calls back with the same state, and the first
			// check above ignores that call.
			if (mBroadcasting) {
				return;
			}
			mBroadcasting = true;
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(CommonRadioLinearLayout.this, mChecked);
			}
			if (mOnCheckedChangeWidgetListener != null) {
				mOnCheckedChangeWidgetListener.onCheckedChanged(CommonRadioLinearLayout.this, mChecked);
			}
			mBroadcasting = false;
		}
	}

	@Override
	public void setOnCheckedChangeListener(OnCommonCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 상위 위젯이 체크 변경을 전달받기 위해 사용하는 리스너를 설정한다.
	 */
	@Override
	public void setOnCheckedChangeWidgetListener(OnCommonCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked state changes.
	 * </p>
	 */
	public interface OnCheckedChangeListener {
		/**
		 * <p>
		 * This method is called when the checked state has changed.
		 * </p>
		 * 
		 * @param group
		 *            the view whose checked state has changed
		 * @param isCheck
		 *            the new checked state
		 */
		void onCheckedChanged(CommonRadioLinearLayout group, boolean isCheck);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		boolean populated = super.dispatchPopulateAccessibilityEvent(event);
		if (!populated) {
			String state = mChecked ? "checked" : "not checked";
			event.getText().add(state);
			event.setChecked(mChecked);
		}
		return populated;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that state_checked can be merged into the returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The background's state is set here so that a state-list background shows the checked
		// look.
		Drawable d = getBackground();
		if (d != null) {
			d.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		Drawable d = getBackground();
		return super.verifyDrawable(who) || (who == d);
	}

	static class SavedState extends BaseSavedState {
		boolean checked;

		/**
		 * Constructor called from {@link CommonRadioLinearLayout#onSaveInstanceState()}
		 */
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in) {
			super(in);
			// The value is read back as the Boolean that writeToParcel wrote with writeValue,
			// after the superclass data, so both methods must keep the same order.
			checked = (Boolean) in.readValue(null);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeValue(checked);
		}

		@Override
		public String toString() {
			return "CompoundButton.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checked="
					+ checked + "}";
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.checked = isChecked();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restoring goes through setChecked, so when the saved state differs from the current one
		// the children and both listeners also receive it.
		setChecked(ss.checked);
		requestLayout();
	}
}
