/*
 * Implements an image-based checkbox with three states: none, checked and half-checked. The
 * current CheckState drives the drawable state by adding a custom checked or halfCheck state
 * attribute, which the selector drawable installed in init can react to. Touches and clicks go
 * through toggle into setChecked(CheckState). That method is the single place that stores the
 * state, refreshes the drawable and notifies up to two listeners: one gets the CheckState and the
 * other gets a boolean. The state survives view recreation through SavedState, which parcels the
 * enum after the superclass state.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import com.alnelix.android.gw.R;

public class Common3StateCheckBox extends ImageView implements Checkable {

	/**
	 * Each constant's value equals its ordinal (0, 1, 2), and valueOf(int) depends on that.
	 */
	public enum CheckState {
		NONE(0), CHECKED(1), HALFCHECKED(2);

		private int mState;

		CheckState(int value) {
			this.mState = value;
		}

		public int getValue() {
			return mState;
		}

		/**
		 * Looks the state up by array position, so value must be 0 to 2. For example, 2 gives
		 * HALFCHECKED, and any value outside that range throws ArrayIndexOutOfBoundsException.
		 */
		public static CheckState valueOf(int value) {
			return values()[value];
		}
	}

	private OnCommon3StateCheckedChangeListener mOnCheckedChangeListener;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
	private CheckState mChecked = CheckState.NONE;
	/**
	 * True while listeners are being notified. A listener that calls setChecked during this time
	 * changes the state and drawable, but does not start a nested round of callbacks.
	 */
	private boolean mBroadcasting;
	private static final int[] CHECKED_STATE_SET = { R.attr.checked };

	private static final int[] HALF_CHECKED_STATE_SET = { R.attr.halfCheck };
	/**
	 * Set on ACTION_DOWN and consumed on ACTION_UP, so a click fires only for an up that follows a
	 * down seen by this view.
	 */
	private boolean mPressed;

	public Common3StateCheckBox(Context context) {
		super(context);
		init();
	}

	public Common3StateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// attrs 값 얻기
		attributeSet(attrs);
	}

	public Common3StateCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		// attrs 값 얻기
		attributeSet(attrs);
	}

	/**
	 * attrs 속성값 얻기
	 * 
	 * @param attrs
	 */
	private void attributeSet(AttributeSet attrs) {

		// Reads only the two attributes declared in the Common3StateCheckBox styleable. When both
		// are true, whichever one the loop reaches last decides the state.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.Common3StateCheckBox);

		int attrCount;
		if (ta != null) {

			attrCount = ta.getIndexCount();
			for (int i = 0; i < attrCount; i++) {
				int attr = ta.getIndex(i);
				switch (attr) {
				case R.styleable.Common3StateCheckBox_checked: // checked
					if (ta.getBoolean(attr, false)) {
						mChecked = CheckState.CHECKED;
					}
					break;
				case R.styleable.Common3StateCheckBox_halfCheck: // halfCheck
					if (ta.getBoolean(attr, false)) {
						mChecked = CheckState.HALFCHECKED;
					}
					break;
				}
				setChecked(mChecked);
			}
			// The TypedArray goes back to the pool once every index is read, and it must not be
			// touched after this.
			ta.recycle();
		}
	}

	private void init() {
		// Every constructor installs the same selector resource, whose look depends on the extra
		// drawable states added in onCreateDrawableState.
		setImageResource(R.drawable.btn_checkbox_custom);
	}

	/**
	 * NONE becomes CHECKED, while both CHECKED and HALFCHECKED go back to NONE, so a tap never
	 * turns a half-checked box fully checked.
	 */
	@Override
	public void toggle() {
		if (mChecked.equals(CheckState.NONE)) {
			setChecked(true);
		} else {
			setChecked(false);
		}
	}

	/**
	 * Toggles before calling the superclass, so any OnClickListener already sees the new state.
	 */
	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}
	
	public void setOn3StateCheckedChangeListener(
			OnCommon3StateCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * Half-checked counts as checked for the Checkable contract.
	 */
	@Override
	public boolean isChecked() {
		return mChecked.equals(CheckState.CHECKED)
				|| mChecked.equals(CheckState.HALFCHECKED);
	}

	@Override
	public void setChecked(boolean mChecked) {
		if (mChecked) {
			setChecked(CheckState.CHECKED);
		} else {
			setChecked(CheckState.NONE);
		}
	}

	/**
	 * Does nothing when the state is unchanged, so listeners fire only on real transitions.
	 * Example: going from CHECKED to HALFCHECKED passes HALFCHECKED to the three-state listener
	 * and true to the boolean listener.
	 */
	public void setChecked(CheckState mChecked) {
		if (!this.mChecked.equals(mChecked)) {
			this.mChecked = mChecked;
			refreshDrawableState();

			if (mBroadcasting) {
				return;
			}

			mBroadcasting = true;
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
			}
			if (mOnCheckedChangeWidgetListener != null) {
				boolean checked = !mChecked.equals(CheckState.NONE);
				mOnCheckedChangeWidgetListener.onCheckedChanged(this,
						checked);
			}

			mBroadcasting = false;
		}
	}

	/**
	 * Asks the superclass for one extra slot so the merged custom state fits. In NONE no extra
	 * state is added.
	 */
	@Override
	public int[] onCreateDrawableState(int extraSpace) {

		if (!mChecked.equals(CheckState.NONE)) {

			final int[] drawableState = super.onCreateDrawableState(extraSpace
					+ 1);

			if (mChecked.equals(CheckState.HALFCHECKED)) {
				mergeDrawableStates(drawableState, HALF_CHECKED_STATE_SET);
			} else {
				mergeDrawableStates(drawableState, CHECKED_STATE_SET);
			}

			return drawableState;

		} else {
			return super.onCreateDrawableState(extraSpace);
		}
	}

	/**
	 * ACTION_DOWN returns true so the view keeps receiving the gesture, and ACTION_UP clicks only
	 * when a down was seen. Every other action, including move and cancel, is passed to ImageView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		result = true;
		int action = event.getAction();

		switch (action) {
		default:
			result = super.onTouchEvent(event);
			return result;

		case MotionEvent.ACTION_DOWN:
			mPressed = true;
			break;

		case MotionEvent.ACTION_UP:
			if (mPressed) {
				performClick();
			}

			mPressed = false;
			break;
		}

		return result;
	}

	/**
	 * Stores the enum alongside the superclass state.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.checked = mChecked;

		return ss;
	}

	/**
	 * The incoming state must be a SavedState made by onSaveInstanceState, or the cast fails.
	 * Restoring goes through setChecked, so the drawable refreshes and listeners are notified when
	 * the restored state differs from the current one.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
	}

	/**
	 * <p>
	 * Represents the state of a compound button for persistence across
	 * Activity instances.
	 * </p>
	 * 
	 */
	static class SavedState extends BaseSavedState {
		CheckState checked;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the same order writeToParcel writes: superclass state first, then the enum.
		 */
		private SavedState(Parcel in) {
			super(in);
			checked = (CheckState) in
					.readValue(null);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeValue(checked);
		}

		@Override
		public String toString() {
			return "CompoundButton.SavedState{"
					+ Integer.toHexString(System.identityHashCode(this))
					+ " checked=" + checked + "}";
		}

		/**
		 * Parcelable requires this so the framework can rebuild a SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * This is the boolean listener set by setOnCheckedChangeListener, and it receives true for
	 * both CHECKED and HALFCHECKED.
	 */
	public interface OnCheckedChangeListener {
		/**
		 * Called when the checked state of a compound button has changed.
		 * 
		 * @param buttonView
		 *            The compound button view whose state has changed.
		 * @param isChecked
		 *            The new checked state of buttonView.
		 */
		void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked);
	}
}
