/*
 * Turns raw touch events into horizontal swipes, clicks and long clicks for a LinearLayout. DOWN
 * records the start point, marks the view pressed and schedules a long-press check on a Handler.
 * MOVE measures horizontal travel from that start point, and the first time it passes the pixel
 * threshold it reports one swipe direction to the listener. A swipe, or a finger leaving the
 * bounds, clears the pressed state and the pending check. UP then fires a click only if neither a
 * swipe nor a long press happened.
 */
package com.ixriren.android.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * <pre>
 * 1. 개요 : TouchLinearLayout 클래스
 * 2. 처리내용 : 좌우 스와이프, 클릭, 롱클릭을 감지하는 LinearLayout 입니다.
 * 
 * </pre> 
 */
public class TouchLinearLayout extends LinearLayout 
{
	private static final String TAG = TouchLinearLayout.class.getSimpleName();
	
	public interface OnTouchLinearLayoutListener
	{
		public void gestureMoveLeft(View view);
		public void gestureMoveRight(View view);
	}
	private OnTouchLinearLayoutListener listener;
	
	public enum Action
	{
		LR, /**< Left to Right */
		RL,/**< Right to Left */
		None /**< None */
	}
	
	private float downX, downY, moveX, moveY;
	private CheckForLongPress mPendingCheckForLongPress;
	private boolean mHasPerformedLongPress;
	private Handler mHandler = new Handler();
	
	/**
	 * Pixel threshold for a swipe; both constructors replace this default with 100 dp converted to
	 * pixels.
	 */
	private int horizontalMinDistance = 150;
	/**
	 * Reset to None on DOWN, UP and CANCEL, so a new gesture can report a swipe again.
	 */
	private Action mSwipeDetected = Action.None;
	
	/**
	 * TouchLinearLayout 생성자 입니다.
	 * @param context 컨텍스트입니다.
	 * @param attrs 속성 정보 객체입니다.
	 */
	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setHorizontalMinDistance(100);
	}
	
	/**
	 * TouchLinearLayout 생성자 입니다.
	 * @param context 컨텍스트입니다.
	 */
	public TouchLinearLayout(Context context) {
		this(context, null);
		
		setHorizontalMinDistance(100);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * 최소 이동 거리를 dp 단위로 설정합니다.
	 * @param dp dp입니다.
	 */
	public void setHorizontalMinDistance(int dp) {
		Resources r = getResources();
		// For example, 100 dp on a screen with density 2.0 gives 200.0, which the cast truncates
		// to 200 px.
		this.horizontalMinDistance = (int)TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	public void setOnTouchLinearLayoutListener(OnTouchLinearLayoutListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 터치 이벤트로 스와이프, 클릭, 롱클릭을 처리합니다.
	 * @param event 터치 이벤트 객체입니다.
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();

				mSwipeDetected = Action.None;
				
				// While already pressed, a repeated DOWN keeps the existing timer instead of
				// restarting it.
				if (!isPressed())
				{
					mHasPerformedLongPress = false;
					if (mPendingCheckForLongPress == null)
					{
						mPendingCheckForLongPress = new CheckForLongPress();
					}
					// Drops any earlier posting of the same runnable, so only one long-press check
					// is ever pending.
					removeLongPressCallback();
					// With a system long-press timeout of 500 ms, the check runs 1000 ms after
					// DOWN.
					mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() + 500);
					setPressed(true);
				}
				
				break;
				
			case MotionEvent.ACTION_MOVE : // case2
				moveX = event.getX();
				moveY = event.getY();
				
				// Positive when the finger moved left: down at 300 and move at 100 gives 200,
				// which reports RL if 200 exceeds the threshold.
				float dx = (downX - moveX);
				// Event coordinates are relative to this view; adding getLeft and getTop puts them
				// in the parent's space, the same space as the bounds checked below.
				float moveToX = (getLeft() + moveX);
				float moveToY = (getTop() + moveY);
				
				// 터치 스와이프 감지 : 영역 근접시 리스너 콜
				if(mSwipeDetected == Action.None && Math.abs(dx) > horizontalMinDistance)
				{
					// downX is not reset on MOVE, so only the first MOVE past the threshold
					// calls the listener, once per gesture.
					if(dx < 0) // 왼쪽 -> 오른쪽
					{
						// With no listener, the direction stays None, but the event is still
						// consumed and the bounds check below is skipped for this move.
						if(listener != null)
						{
							mSwipeDetected = Action.LR;
							listener.gestureMoveRight(this);
						}
						return true;
					}
					else if(dx > 0) // 오른쪽 -> 왼쪽
					{
						if(listener != null)
						{
							mSwipeDetected = Action.RL;
							listener.gestureMoveLeft(this);
						}
						return true;
					}
				}
				
				// Once this clears the pressed state, UP neither clicks nor removes the callback
				// again.
				if((mSwipeDetected != Action.None)
					|| (getLeft() > moveToX || moveToX > getRight())
					|| (getTop() > moveToY || moveToY > getBottom()))
				{
					if(isPressed())
					{
						// After a long press has already run, there is no pending callback left to
						// remove.
						if (!mHasPerformedLongPress) removeLongPressCallback();
						setPressed(false);
					}
				}
		
				break;
				
			case MotionEvent.ACTION_UP:
				downX = downY = moveX = moveY = 0;
				
				if(isPressed())
				{
					if (!mHasPerformedLongPress)
					{
						removeLongPressCallback();
						// A swipe in this gesture suppresses the click even though no long press
						// happened.
						if(mSwipeDetected == Action.None) performClick();
					}
					setPressed(false);
				}

				if(mSwipeDetected != Action.None) mSwipeDetected = Action.None;
				break;
				
			case MotionEvent.ACTION_CANCEL:
				// CANCEL ends the gesture with no click.
				if(isPressed()) setPressed(false);
				if (!mHasPerformedLongPress) removeLongPressCallback();
				
				mSwipeDetected = Action.None;
				break;
		}
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Clears a pressed state left over if the window lost focus before an UP arrived.
		if (hasFocus) this.setPressed(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}
	
	public void setPressFrontSlideResource(int resId)
	{
		if (resId == 0) throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setChildEnable(this, enabled);
	}
	
	/**
	 * 자식 컴포넌트들의 활성화 여부를 설정합니다.
	 * @param parent 부모 객체입니다.
	 * @param enable 활성화 여부입니다.
	 */
	private void setChildEnable(View parent, boolean enable) {
		if (parent != null) {
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)parent;
				if (group.getChildCount() <= 0) return;
				
				for (int i = 0; i < group.getChildCount(); i++) {
					View child = group.getChildAt(i);
					child.setEnabled(enable);
					// A nested TouchLinearLayout spreads the state through its own setEnabled, so
					// recursing into it here would repeat that work.
					if(!(child instanceof TouchLinearLayout)) setChildEnable(child, enable);
				}
			}
		}
	}
	
	private void removeLongPressCallback()
	{
		// Does nothing before the first DOWN has created the runnable.
		if (mPendingCheckForLongPress != null)
		{
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}
	
	class CheckForLongPress implements Runnable
	{
		public void run()
		{
			// The flag is set only when performLongClick reports it was handled; that flag is what
			// stops UP from also clicking.
			if (performLongClick())
			{
				mHasPerformedLongPress = true;
			}
		}
	}
}
