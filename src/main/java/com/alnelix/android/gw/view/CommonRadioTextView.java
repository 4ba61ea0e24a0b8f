/*
 * A TextView that acts as a radio-style checkable item: a click can check it but never uncheck it,
 * and every state change refreshes its drawable state, which swaps between two optional text
 * colors and updates the background. Checked changes are reported to two independent listeners,
 * with a guard against nested notification. The initial checked flag comes from layout attributes
 * at construction and is carried across state saves through a SavedState parcel.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.alnelix.android.gw.R;

public class CommonRadioTextView extends TextView implements OnCommonRadioLayoutGroupListener, Checkable {
    private OnCommonCheckedChangeListener mOnCheckedChangeListener;
    private OnCommonCheckedChangeListener mOnCheckedChangeWidgetListener;
    /**
     * True while the listeners are being notified; a nested setChecked in that window still
     * updates the state but sends no further callbacks.
     */
    private boolean mBroadcasting;
    private boolean mChecked;   
    /**
     * Text colors for the unchecked and checked states; either may stay null, and
     * drawableStateChanged then leaves the current text color alone.
     */
    private ColorStateList mTextColorInvisible = null;
    private ColorStateList mTextColorVisible = null;
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CommonRadioTextView buttonView, boolean isChecked);
    }

    public CommonRadioTextView(Context context) {
        this(context, null);
    }

    public CommonRadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributeSet(attrs);
    }
    /**
     * Reads two styleable sets in turn. Colors are read before the initial checked flag, so
     * setChecked(true) reaches drawableStateChanged with the checked color already known. No
     * listener can be registered during construction, so this initial check sends no callbacks.
     */
    private void attributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CommonRadioText);
        if(a != null){
            final int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // styleable indexes: 0 = unchecked text color, 1 = checked text color
                switch (attr){
                    case R.styleable.CommonRadioText_invisibleTextColor:
                        mTextColorInvisible = a.getColorStateList(attr);
                        break;
                    case R.styleable.CommonRadioText_visibleTextColor:
                        mTextColorVisible = a.getColorStateList(attr);
                        break;
                }
            }
            a.recycle();
        }
        
        a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CommonRadioButton);
        if(a != null){
            final int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // styleable index 1 = initial checked state
                switch (attr){
                    case R.styleable.CommonRadioButton_checkable:
                        // Only a true value acts; false leaves the default unchecked state.
                        if(a.getBoolean(attr,false))
                            setChecked(true);
                        break;
                }
            }
            a.recycle();
        }
    }
        
    /**
     * Only moves unchecked to checked; a checked view stays checked, so unchecking has to come
     * from setChecked(false).
     */
    public void toggle() { 
        if(!isChecked()){
            setChecked(!mChecked);   
        }
    }
    
    /**
     * Toggles before calling super, so any OnClickListener run by super.performClick already sees
     * the new checked state.
     */
    public boolean performClick() {
        toggle();        
        return super.performClick();             
    }
  
    public boolean isChecked() {
        return mChecked;
    }
    
    /**
     * Does nothing when the state is unchanged, so repeated calls fire no listeners. Example: on
     * an unchecked view, setChecked(true) sets the flag, refreshes drawables (which switches the
     * text color), then calls the user listener and then the widget listener, each with true.
     */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();            
            
            // Avoid infinite recursions if setChecked() is called from a listener
            if (mBroadcasting) {
                return;
            }

            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            if (mOnCheckedChangeWidgetListener != null) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }            
            mBroadcasting = false;
        }
    }
    
    public void setOnCheckedChangeListener(OnCommonCheckedChangeListener listener){
        mOnCheckedChangeListener = listener; 
    }
    public void setOnCheckedChangeWidgetListener(OnCommonCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        // The checked or not checked text and the checked flag are added only when the superclass
        // did not already populate the event.
        if (!populated) {
            String text = mChecked ? "checked" :
                "not checked";
            event.getText().add(text);
            event.setChecked(mChecked);
        }
        return populated;
    }

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked when the view
        // is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    @Override
    protected void drawableStateChanged() {
        // Runs after each refreshDrawableState, including the one in setChecked, so this is where
        // the checked state becomes visible: the background gets the new state and the text color
        // is swapped.
        super.drawableStateChanged();
        boolean bg = false;
        Drawable d = getBackground();
        if (d != null) {
            d.setState(getDrawableState());
            bg = true;
        }
        
        if(isChecked()) {
            if(mTextColorVisible != null) {
            	setTextColor(mTextColorVisible);
            }
        } else {                
            if(mTextColorInvisible != null) {
            	setTextColor(mTextColorInvisible);
            }
        }
        // An explicit redraw is requested only when a background drawable received the new state.
        if(bg) {
            invalidate();
        }
    }
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Also accepts the current background as this view's own drawable, so its invalidations
        // and animations are handled.
        return super.verifyDrawable(who) || (who == getBackground());
    }
    
    /**
     * Saved State
     */
    static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }
        /**
         * Must read in the order writeToParcel wrote: superclass state first, then the boxed
         * checked flag.
         */
        private SavedState(Parcel in) {
            super(in);
            checked = (Boolean)in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written as a boxed Boolean, which the parcel constructor casts back from readValue.
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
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
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.checked = isChecked();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState produced by onSaveInstanceState; any other Parcelable fails this
        // cast.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setChecked, so listeners registered by now are notified if the restored
        // flag differs from the current one.
        setChecked(ss.checked);
        requestLayout();
    }    
}
