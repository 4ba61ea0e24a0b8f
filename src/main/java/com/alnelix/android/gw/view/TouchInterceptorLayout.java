package com.alnelix.android.gw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 자식 뷰(메뉴 타일 등) 위에서 한 플링도 알려주는 LinearLayout.
 * 모든 터치를 GestureDetector로 보고, 리스너가 플링을 처리하면(true) 그 제스처를 가로챈다.
 */
public class TouchInterceptorLayout extends LinearLayout {

	public interface OnFlingListener {
		/**
		 * GestureDetector.OnGestureListener.onFling과 같다.
		 * @return 처리했으면 true (제스처를 가로챈다)
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
	}

	private OnFlingListener onFlingListener;
	private final GestureDetector gestureDetector;

	public TouchInterceptorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return onFlingListener != null && onFlingListener.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	public void setOnFlingListener(OnFlingListener listener) {
		onFlingListener = listener;
	}

	/**
	 * 자식이 터치를 받는 동안에도 제스처를 본다.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	/**
	 * 자식이 받지 않은 터치도 제스처로 본다. DOWN부터 받아야 플링을 알 수 있으므로 true를 돌려준다.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return true;
	}
}
