package com.ixriren.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupLinearLayout extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = StringUtils.getTag(GroupLinearLayout.class);

	public static final int GROUP_TYPE_RADIO = 0;
	public static final int GROUP_TYPE_CHECK = 1;

	private OnCheckGroupListener mGroupListener;

	private int mDefaultCheckId;
	private int mGroupType;

	public interface OnCheckGroupListener
	{
		public void onCheckByGroup(ViewGroup group, View view);
	}

	public GroupLinearLayout(Context context)
	{
		this(context, null);
	}

	public GroupLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setOnClickListener(this);
		}
		if (mDefaultCheckId != 0)
		{
			setCheckView(false /* fromUser */, findViewById(mDefaultCheckId));
		}
	}

	/**
	 * <p>
	 * 라디오 버튼 리셋 메서드
	 * </p>
	 */
	public void reset()
	{
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			getChildAt(i).setSelected(false);
		}
	}

	/**
	 * <p>
	 * 기본 Layout Id를 반환한다.
	 * </p>
	 * 
	 * @return int 기본으로 설정된 Layout Id
	 */
	public int getDefaultCheckId()
	{
		return this.mDefaultCheckId;
	}

	/**
	 * <p>
	 * 기본 Layout을 설정한다.
	 * </p>
	 * 
	 * @param checkedId 기본으로 설정할 Layout Id
	 */
	public void setDefaultCheckId(int checkedId)
	{
		this.reset();
		this.mDefaultCheckId = checkedId;
		setCheckView(false /* fromUser */, findViewById(mDefaultCheckId));
	}

	/**
	 * <p>
	 * 기본 Layout을 설정한다.(view with 태그)
	 * </p>
	 * 
	 * @param tag
	 */
	public void setDefaultCheckWithTag(Object tag)
	{
		this.reset();
		View target = findViewWithTag(tag);
		if (target != null)
		{
			this.mDefaultCheckId = target.getId();
			setCheckView(false /* fromUser */, target);
		}
	}

	/**
	 * <p>
	 * 버튼 그룹 리스너를 설정한다.
	 * </p>
	 * 
	 * @param groupListener 라디오 그룹 리스너
	 */
	public void setOnGroupListener(OnCheckGroupListener groupListener)
	{
		this.mGroupListener = groupListener;
	}

	/**
	 * <p>
	 * 체크 타입을 설정한다.
	 * </p>
	 * 
	 * @param groupType GroupLinearLayout의 체크 타입
	 */
	public void setGroupType(int groupType)
	{
		this.mGroupType = groupType;
	}

	/**
	 * <p>
	 * 현재 타입을 반환한다.
	 * </p>
	 * 
	 * @return int 체크 타입 GROUP_TYPE_RADIO or GROUP_TYPE_CHECK
	 */
	public int getGroupType()
	{
		return this.mGroupType;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		setCheckView(true /* fromUser */, v);
	}
	
	private void setCheckView(boolean fromUser, View target)
	{
		if (target == null)
			return;

		int groupCount = getChildCount();

		switch (this.mGroupType)
		{
			case GROUP_TYPE_RADIO:
			{
				for (int i = 0; i < groupCount; i++)
				{
					if (target == getChildAt(i))
					{
						getChildAt(i).setSelected(true);
						if (fromUser && this.mGroupListener != null)
						{
							this.mGroupListener.onCheckByGroup(this, target);
						}
					}
					else
					{
						getChildAt(i).setSelected(false);
					}
				}
			}
				break;

			case GROUP_TYPE_CHECK:
			{
				for (int i = 0; i < groupCount; i++)
				{
					if (target == getChildAt(i))
					{
						target.setSelected(!target.isSelected());
						if (fromUser && this.mGroupListener != null)
						{
							this.mGroupListener.onCheckByGroup(this, target);
						}
						break;
					}
				}
			}
				break;

			default:
				break;
		}

	}

	/**
	 * <p>
	 * 해당 id의 뷰를 체크한다.
	 * </p>
	 * 
	 * @param id
	 */
	public void setCheckViewById(int id)
	{
		setCheckView(true /* fromUser */, findViewById(id));
	}

	/**
	 * <p>
	 * 해당 tag의 뷰를 체크한다.
	 * </p>
	 * 
	 * @param tag
	 */
	public void setCheckViewWithTag(Object tag)
	{
		setCheckView(true /* fromUser */, findViewWithTag(tag));
	}
	
	/**
	 * <p>
	 * 현재 뷰에서 체크 되어있는 목록을 반환한다.
	 * </p>
	 * 
	 * @return List<View> 현재 체크가 된 항목이 있는 리스트, 없을 경우 빈 리스트
	 */
	public List<View> getCheckViews()
	{
		List<View> checks = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) != null && getChildAt(i).isSelected())
				checks.add(getChildAt(i));
		}
		return checks;
	}

	/**
	 * <p>
	 * 해당 id에 체크 여부를 확인한다.
	 * </p>
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isCheckViewById(int id)
	{
		int count = this.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View currentView = getChildAt(i);
			if (currentView != null && currentView.isSelected() && currentView.getId() == id)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * 해당 tag에 체크 여부를 확인한다.
	 * </p>
	 * 
	 * @param tag
	 * @return boolean
	 */
	public boolean isCheckViewWithTag(Object tag)
	{
		int count = this.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View currentView = getChildAt(i);
			if (currentView != null && currentView.isSelected()
					&& (tag == null ? currentView.getTag() == null : tag.equals(currentView.getTag())))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * 현재 뷰에서 체크되어있는 Tag를 String ArrayList로 반환한다.
	 * </p>
	 * 
	 * @return List<String> 체크가 된 항목이 있는 String ArrayList, 없을 경우 빈 리스트
	 */
	public List<String> getCheckTags()
	{
		List<String> checks = new ArrayList<String>();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) != null && getChildAt(i).isSelected())
			{
				Object tag = getChildAt(i).getTag();
				if (tag != null && tag instanceof String)
					checks.add(String.valueOf(tag));
			}
		}
		return checks;
	}
}
