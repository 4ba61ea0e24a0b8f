/*
 * Acts as a radio group for buttons that may sit inside nested layouts or be custom views. Each
 * child passed to addView joins the group if it is a compound button, a layout containing one
 * directly, or a view implementing the custom group listener interface. Joining gives the view an
 * id when needed, a change listener that routes checks into check(View), and a registration index.
 * check keeps a single selected id in checkedButtonResId: it unchecks the old view, checks the new
 * one, then tells the group listener. The index map lets callers select and query buttons by their
 * registration order.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alnelix.android.gw.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 라디오 버튼 레이아웃 구성
 */
public class CommonRadioLayoutGroup extends LinearLayout {
	/**
	 * Counter for ids handed to buttons that have none. Each getProviderID call returns the
	 * current value and then increments it, giving 100000, 100001 and so on.
	 */
	private int providerID = 100000;
	
	private OnCheckedChangeListener mOnCheckedChangeListener;
	
	private int checkedButtonResId = -1;
	
	//자동 weight를 적용할것인가
	private boolean isTapVisible = false;
	
	/**
	 * Maps a registered view id to its registration position, which removeRegistIndex keeps
	 * contiguous from 0.
	 */
	private HashMap<Integer, Integer> hmRegistIndex = new HashMap<Integer, Integer>();

	public CommonRadioLayoutGroup(Context context) {
		super(context);
	}

	public CommonRadioLayoutGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadioLayout);
		
		int count = 0;
		if (a != null) {
			count = a.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = a.getIndex(i);
				switch (index) {
				case R.styleable.RadioLayout_isTapVisible: // tapVisible
					isTapVisible = a.getBoolean(index, false);
					break;
				}
			}
			a.recycle();
		}
	}
	
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CommonRadioLayoutGroup group, int checkedId);
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}
	
	/**
	 * Registration runs before the view is attached, and children of any other type are added
	 * without joining the group.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if(child instanceof OnCommonRadioLayoutGroupListener) {
			//커스텀 radio_
			addProcessCommonRadioLayoutGroupListener(child, index, params);
		}else if(child instanceof ViewGroup || 	//radio_layout(중첩 레이아웃)
				child instanceof CompoundButton) {	//radio_button
			addProcessCompoundButton(child, index, params);
		}
	    super.addView(child, index, params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Splits 100 evenly among the children, so 3 children get weight 33 each and 4 get 25. The
		// weights are written after super.onLayout has run, so they apply on the next measure
		// pass.
		if (isTapVisible && getOrientation() == LinearLayout.HORIZONTAL) { 
			int count = getChildCount();
			int weight = count > 0 ? 100/count : 0;
			for( int i = 0; i < count; i++ )
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getChildAt(i).getLayoutParams();
				params.weight = weight;
			}
  		}
	}
	
	private void addProcessCommonRadioLayoutGroupListener(View child, int index, android.view.ViewGroup.LayoutParams params) {

		OnCommonRadioLayoutGroupListener commonBtn = (OnCommonRadioLayoutGroupListener) child;
		
		if (commonBtn == null)
			return;
		
		// A custom view gets no generated id, so it must carry its own, and View.NO_ID (-1) is
		// rejected here.
		if(child.getId() < 0) {
			throw new IllegalArgumentException("not exsit View ID");
		}
		
		child.setClickable(true);
		child.setFocusable(true);
		
		// The first checked child becomes the selection, and any later child that arrives checked
		// is unchecked.
		if (commonBtn.isChecked()) {

			if (checkedButtonResId == -1) {
				checkedButtonResId = child.getId();
			} else {
				commonBtn.setChecked(false);
			}

		}
		
		commonBtn.setOnCheckedChangeWidgetListener(
				new OnCommonCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(View buttonView, boolean isChecked) {
						if (isChecked) {
							check(buttonView);
						}
					}
				});
		// Custom views are indexed under their own id, while compound buttons inside layouts are
		// indexed under the button's id.
		registIndex(child);
	}

	private void addProcessCompoundButton(View child, int index, android.view.ViewGroup.LayoutParams params) {
		CompoundButton compoundBtn = null;
		if (child instanceof ViewGroup) {
			// Only the first compound button among the layout's direct children joins the group,
			// and a layout without one is skipped.
			compoundBtn = getFindCompoundButton((ViewGroup) child);
		}else if(child instanceof CompoundButton) {
			compoundBtn = (CompoundButton) child;
		}

		if (compoundBtn == null)
			return;
		
		if(compoundBtn.getId() == View.NO_ID) {
			compoundBtn.setId(getProviderID());
		}
		
		if (compoundBtn.isChecked()) {

			if (checkedButtonResId == -1) {
				checkedButtonResId = compoundBtn.getId();
			} else {
				compoundBtn.setChecked(false);
			}

		}
		// A CommonRadioButton gets its package-level listener, which leaves its standard listener
		// free for other uses. Any other button has its standard listener replaced.
		if(compoundBtn instanceof CommonRadioButton) {
			((CommonRadioButton)compoundBtn).setOnCheckedChangeCommonWidgetListener(
					new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								check(buttonView);
							}
						}
					});

		}else {
			compoundBtn.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								check(buttonView);
							}
						}
					});
		}
		registIndex(compoundBtn);
	}
	
	private void registIndex(View child) {
		if(child == null)
			return;
		
		int childId = child.getId();
		if(childId == 0) {
			childId = getProviderID();
			child.setId(childId);
		}
		// Each new entry takes the next position. Example: after ids A and B are registered at 0
		// and 1, C gets 2.
		hmRegistIndex.put(childId, hmRegistIndex.size());
	}
	
	private int getProviderID() {
		return providerID++;
	}

	/**
	 * Closes the gap left by a removed entry. Example: with A at 0, B at 1 and C at 2, removing B
	 * leaves A at 0 and C at 1.
	 */
	private void removeRegistIndex(View child) {
		if(child == null)
			return;
		
	    int childId = child.getId();
		
		if(hmRegistIndex.containsKey(childId)) {
			int removedIndex = hmRegistIndex.remove(childId);
			for (Map.Entry<Integer, Integer> entry : hmRegistIndex.entrySet()) {
				if (entry.getValue() > removedIndex) {
					entry.setValue(entry.getValue() - 1);
				}
			}
		}
	}
	
	@Override
	public void removeAllViews() {
		checkedButtonResId = -1;
		hmRegistIndex.clear();
		super.removeAllViews();
	}

	@Override
	public void removeView(View view) {
		
		// For a wrapper layout, the selection and index are keyed by the inner button's id, so
		// they are cleared through that button.
		if(view instanceof ViewGroup) {
			CompoundButton compoundButton = getFindCompoundButton((ViewGroup)view);
			if(compoundButton != null && compoundButton.getId() == checkedButtonResId) {
				checkedButtonResId = -1;
			}
			removeRegistIndex(compoundButton);
		}
		
		if(checkedButtonResId == view.getId()) {
			checkedButtonResId = -1;
		}
		
		removeRegistIndex(view);
		super.removeView(view);
	}
	
	/**
	 * Looks the id up anywhere in this view's subtree, and the id of a wrapper layout resolves to
	 * its first inner compound button. Returns false when nothing matches or the target is already
	 * selected.
	 */
	public boolean check(int id) {
		
		View viewById = findViewById(id);
		
		if(viewById == null)
			return false;
			
		if(viewById instanceof CompoundButton) {
			return check(viewById);
		}else if(viewById instanceof OnCommonRadioLayoutGroupListener) {
			return check(viewById);
		}
		else if(viewById instanceof ViewGroup) {
			return check(getFindCompoundButton((ViewGroup)viewById));
		}
		
		return false;
    }
	
	public Object getCheckedButtonTag() {

		if (checkedButtonResId == -1) {
			return null;
		}

		return findViewById(checkedButtonResId).getTag();
	}

	public int getCheckedButtonId() {
		return checkedButtonResId;
	}

	/**
	 * The new id is stored before the new view is checked, so when that view's change listener
	 * calls back in here, the equal-id check returns early. Unchecking the old view also fires its
	 * listener with false, which is ignored.
	 */
	private final boolean check(View buttonView) {
		if (buttonView == null)	return false;
		
		int id = buttonView.getId();
		
		if (id == checkedButtonResId) {
			return false;
		}
		
		setViewCheck(checkedButtonResId, false);
		checkedButtonResId = id;
		setViewCheck(checkedButtonResId,  true);
		
		// While the group is invisible or gone, the selection still changes, but the group
		// listener is not told.
		if (mOnCheckedChangeListener != null && getVisibility() == View.VISIBLE) {
			mOnCheckedChangeListener.onCheckedChanged(this, checkedButtonResId);
		}
		
		return true;
	}

	private boolean setViewCheck(int resId, boolean isChecked) {
		
		if(resId == -1)
			return false;
		
		View v = findViewById(resId);
		
		if(v == null)
			return false;
		
		if(v instanceof CompoundButton) {
			((CompoundButton)v).setChecked(isChecked);
		}else if(v instanceof OnCommonRadioLayoutGroupListener) {
			((OnCommonRadioLayoutGroupListener)v).setChecked(isChecked);
		}
		return true;
	}

	/**
	 * Unchecks the selected view without notifying the group listener.
	 */
	public void clearCheck() {
		setViewCheck(checkedButtonResId, false);
		checkedButtonResId = -1;
	}

	/**
	 * Searches direct children only, not deeper levels.
	 */
	private CompoundButton getFindCompoundButton(ViewGroup group) {
		if (group == null)
			return null;

		final int count = group.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				return (CompoundButton) child;
			}
		}

		return null;
	}
	

	/**
	 * 버튼 등록 순서<br>
	 * 0~N
	 * @param viewId 버튼
	 * @return 해당 등록된 순서
	 */
	public int getIndex(int viewId) {
		
		// Returns -1 only when nothing is registered.
		if(hmRegistIndex.isEmpty()) {
			return -1;
		}
		
		return hmRegistIndex.get(viewId);
	}

	/**
	 * 선택 버튼 지정<br>
	 * 0~N
	 * @param selectIndex 지정할 버튼
	 * @return 성공여부
	 */
	public boolean setSelectIndex(int selectIndex) {

		if(hmRegistIndex.isEmpty()) {
			return false;
		}
		
		// Scans each entry for a matching position, then selects that view. It returns true even
		// when that view was already selected.
		Iterator<Integer> iterator = hmRegistIndex.keySet().iterator();
		
		while(iterator.hasNext()) {
			int viewId = iterator.next();
			if(selectIndex == hmRegistIndex.get(viewId)) {
				check(viewId);
				return true;
			}
		}

		return false;
	}
}
