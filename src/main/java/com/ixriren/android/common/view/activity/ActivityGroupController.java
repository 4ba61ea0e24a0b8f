package com.ixriren.android.common.view.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.GroupLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <pre>
 * 1. 개요 : group 구조를 컨트롤 하는 클래스입니다.(Activity)
 * 2. 처리내용 : 
 *    1) 그룹의 상위 영역을 컨트롤 하는 GroupLinearLayout, 그룹이 담는 그릇 객체 FrameLayout의 정보를 가지고 관리합니다.
 * 
 * </pre>
 */
public class ActivityGroupController extends ActivityGroup implements GroupLinearLayout.OnCheckGroupListener, OnTabCallActivityGroupListener
{
	private LocalActivityManager mActivityManager;
	@SuppressWarnings("unused")
	private String mBeforeId, mCurrentId;
	private Map<String, ActivitySpec> mActivitySpecs;
	private View mCurrentView;
	private GroupLinearLayout mIndicator;
	private FrameLayout mContent;

	public ActivityGroupController()
	{
		mActivityManager = getLocalActivityManager();
		mActivitySpecs = new HashMap<String, ActivitySpec>();
	}
	
	/**
	 * content에 setting하는 메소드 입니다.
	 * @param content content object
	 */
	public void setContent(FrameLayout content ) {
		this.mContent = content;
	}
	
	/**
	 * content를 얻는 메소드 입니다.
	 * @return content content Object
	 */
	public View getContent() {
		return this.mContent;
	}
	
	/**
	 * 현재 indicator에 setting하는 메소드 입니다.
	 * @param indicator Group indicator view
	 */
	public void setIndicator( GroupLinearLayout indicator ) {
		this.mIndicator = indicator;
		this.mIndicator.setOnGroupListener(this);
	}
	
	/**
	 * 현재 indicator를 얻는 메소드 입니다.
	 * @return mIndicator GroupLinearLayout object
	 */
	public GroupLinearLayout getIndicator() {
		return this.mIndicator;
	}
	
	/**
	 * tag에 해당하는 activity 정보를 추가합니다.
	 * @param tag Group indicator tag
	 * @param intent 추가되는 intent
	 */
	public void addActivitySpec(String tag, Intent intent) {
		// Adding the same tag again replaces the earlier spec.
		mActivitySpecs.put(tag, new ActivitySpec(tag, intent));
	}
	
	/**
	 * 현재 tab 
	 * @return 현재 activitySpec 객체
	 */
	public ActivitySpec getCurrentSpec() {
		return mCurrentId == null ? null : mActivitySpecs.get(mCurrentId);
	}
	
	/**
	 * current id
	 * @return current id
	 */
	public String getCurrentId() {
		return mCurrentId;
	}
	
	/**
	 * before id
	 * @return before id
	 */
	public String getBeforeId() {
		return mBeforeId;
	}

	@Override
	public void onBackPressed() {
		// The current tab's listener gets the back key first; returning true consumes it.
		if(getCurrentSpec() != null && getCurrentSpec().getTapListener() != null) {
			if(!getCurrentSpec().getTapListener().onTapBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// mIndicator must be set before state is restored.
		String value = state.getString("currentTab");
		if(value != null)
			mIndicator.setCheckViewWithTag(value);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The manager's current id is the tag last passed to startActivity in getContentView.
		String id = mActivityManager.getCurrentId();
		if(id != null)
			outState.putString("currentTab", id);
	}
	
	/**
	 * tab 변경가능 여부를 판단하는 방법
	 * @param newTabTag tab 정보
	 * @return 변경가능 여부
	 */
	public boolean isTabChangeValidation(String newTabTag) {
		return true;
	}
	public void changeBeforeCommonCenterImplEvent(OnTapListener oldTabListener) {
	}
	public void changeAfterCommonCenterImplEvent(OnTapListener curTabListener) {
	}
	
	/**
	 * set current activity method
	 * @param tag tag
	 */
	public void setCurrentActivity(String tag)
	{
		// Empty, unregistered or vetoed tags leave the current tab unchanged.
		if(!StringUtils.isNotNullString(tag)) return;
		if(!mActivitySpecs.containsKey(tag)) return; // 등록이 되어있지 않는 탭 아이디를 요청하는 경우(WrongWorking)
		
		// TabChangeValidation!
		if(!isTabChangeValidation( tag )) return;
		
		// Tab Close Event!
		if(StringUtils.isNotNullString(mCurrentId)) {
			if(mActivitySpecs.containsKey(mCurrentId)) {
				ActivitySpec before = mActivitySpecs.get(mCurrentId);
				changeBeforeCommonCenterImplEvent( before.getTapListener() );
				if( before.getTapListener() != null ) {
					before.getTapListener().removeTabSelect();					
				}
				before.tabClosed();
			}
		}
		
		// Selecting the current tag again closes and reopens it, and mBeforeId then equals
		// mCurrentId.
		mBeforeId = mCurrentId;
		mCurrentId = tag;
		
		ActivitySpec cur = mActivitySpecs.get(mCurrentId);
		
		// Tab Open Event!
		mCurrentView = cur.getContentView();
		// Each view is added to mContent once; later selections only make it visible again. -1 is
		// MATCH_PARENT.
		if(mCurrentView.getParent() == null) {
			mContent.addView( mCurrentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// Tab Select Event!
		changeAfterCommonCenterImplEvent( cur.getTapListener() );
		if( cur.getTapListener() != null ) {
			cur.getTapListener().callTabSelect();					
		}

		mCurrentView.requestFocus();
	}
	
	public void onCheckByGroup(ViewGroup container, View selected)
	{
		if(container == mIndicator) { // indicator tag
			Object tag = selected.getTag();
			if(tag == null) return;
			// Indicator view tags must be the String tags given to addActivitySpec, or this cast
			// throws.
			setCurrentActivity((String) tag);
		}
	}
	
	public void callOtherView(int viewId, Object data) {
		if(mIndicator == null) return;
		
		mIndicator.setCheckViewById(viewId);
		// data goes to the spec that is current after the indicator check above.
		if(data != null) {
			ActivitySpec spec = mActivitySpecs.get( mCurrentId );
			if(spec == null) return;
			if(spec.getTapListener() != null) {
				spec.getTapListener().setTabData(data);
			}
		}
	}
	
	public void callProcessLogic(int commandBlockId, Object data) {
	}
	
	public class ActivitySpec {
		private String mTag;
		private Intent mIntent;
		private View mLaunchedView;
		private OnTapListener mListener;
		
		public ActivitySpec(String tag, Intent intent) {
			this.mTag = tag;
			this.mIntent = intent;
		}
		
		public OnTapListener getTapListener() {
			return mListener;
		}
		
		public void tabClosed() {
			if(mLaunchedView != null) 
			mLaunchedView.setVisibility(View.GONE);
		}
		
		public View getContentView() {
			Window w = mActivityManager.startActivity(mTag, mIntent);
			View wd = w != null ? w.getDecorView() : null;
			
			// When the started activity's decor view changes, the old one is detached so
			// setCurrentActivity can add the new one.
			if(mLaunchedView != wd && mLaunchedView != null) {
				if(mLaunchedView.getParent() != null) {
					mContent.removeView(mLaunchedView);
				}
			}

			// add Listener!
			mListener = (OnTapListener) mActivityManager.getActivity(mTag);
			mListener.setOnTabCallActivityGroupListener(ActivityGroupController.this);
			
			if(( mLaunchedView = wd ) != null) {
				mLaunchedView.setVisibility(View.VISIBLE);
				mLaunchedView.setFocusableInTouchMode(true);
				((ViewGroup) mLaunchedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
			return mLaunchedView;
		}
	}
}
