package com.alnelix.android.gw.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.view.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 세로로 스크롤해서 값을 고르는 휠. 가운데 줄의 항목이 현재 값이다.
 * <p>
 * 현재 값은 아답터의 인덱스이며, 값이 바뀔 때마다(setCurrentValue든 스크롤이든) 등록된
 * OnWheelChangedListener 모두에 onChanged(wheel, old, new)를 호출한다.
 * setInterval(n)을 쓰면 n의 배수 인덱스만 줄로 보이고, 한 줄 이동이 n만큼의 이동이 된다.
 */
public class WheelView extends View {

	/** 한 번에 보이는 줄 수 (가운데 줄이 현재 값) */
	private static final int VISIBLE_ITEMS = 5;
	/** 스크롤이 멈춘 뒤 줄에 맞추는 데 걸리는 시간 (ms) */
	private static final int JUSTIFY_DURATION = 200;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** 줄 항목 뷰를 담는 세로 레이아웃. 화면에 붙이지 않고 onDraw에서 직접 그린다. */
	private final LinearLayout itemsLayout;
	private final Drawable centerDrawable;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	private WheelTextAdapter adapter;
	/** 줄 사이의 인덱스 간격 (1 이상) */
	private int step = 1;
	private int rowCount;
	/** 현재 줄. 현재 값(인덱스)은 currentRow * step 이다. */
	private int currentRow;
	/** 현재 줄에서 스크롤로 벗어난 거리 (px, 양수는 다음 항목 쪽) */
	private int offset;
	private int itemHeight;
	private int lastScrollerY;

	/**
	 * 생성자
	 * @param context
	 */
	public WheelView(Context context) {
		super(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollItems(Math.round(distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * 항목 아답터를 설정한다. 현재 값은 0이 된다(리스너는 호출하지 않는다).
	 * @param adapter NumericWheelAdapter 또는 ArrayWheelAdapter
	 */
	public void setViewAdapter(WheelTextAdapter adapter) {
		this.adapter = adapter;
		currentRow = 0;
		offset = 0;
		buildItems();
	}

	/**
	 * 값이 바뀔 때 호출될 리스너를 추가한다.
	 * @param listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 현재 값을 설정한다. 범위를 벗어나면 가까운 끝 값이, 간격이 있으면 가장 가까운 간격의 배수가 된다.
	 * 값이 바뀌면 리스너를 호출한다.
	 * @param index 아답터 인덱스
	 */
	public void setCurrentValue(int index) {
		if (rowCount == 0) {
			return;
		}
		scroller.forceFinished(true);
		offset = 0;
		int row = Math.round(index / (float) step);
		setCurrentRow(Math.max(0, Math.min(rowCount - 1, row)));
		invalidate();
	}

	/**
	 * 값의 간격을 설정한다. 예를 들어 10이면 0, 10, 20 ... 만 고를 수 있다.
	 * @param interval 간격 (0 이하는 간격 없음)
	 */
	public void setInterval(int interval) {
		int oldValue = currentRow * step;
		step = interval > 0 ? interval : 1;
		currentRow = Math.round(oldValue / (float) step);
		if (adapter != null) {
			buildItems();
		}
		if (currentRow * step != oldValue) {
			notifyChanged(oldValue, currentRow * step);
		}
	}

	private void buildItems() {
		itemsLayout.removeAllViews();
		int count = adapter.getItemsCount();
		rowCount = count > 0 ? (count - 1) / step + 1 : 0;
		for (int row = 0; row < rowCount; row++) {
			itemsLayout.addView(adapter.getItem(row * step, itemsLayout));
		}
		if (currentRow >= rowCount) {
			currentRow = Math.max(0, rowCount - 1);
		}
		requestLayout();
		invalidate();
	}

	private void setCurrentRow(int row) {
		if (row == currentRow) {
			return;
		}
		int oldValue = currentRow * step;
		currentRow = row;
		notifyChanged(oldValue, row * step);
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * 항목을 dy만큼 스크롤한다. 반 줄을 넘어가면 현재 줄이 바뀌고, 처음과 끝 줄을 넘어서지는 않는다.
	 */
	private void scrollItems(int dy) {
		if (itemHeight == 0 || rowCount == 0) {
			return;
		}
		int row = currentRow;
		offset += dy;
		while (offset * 2 > itemHeight && row < rowCount - 1) {
			row++;
			offset -= itemHeight;
		}
		while (offset * 2 < -itemHeight && row > 0) {
			row--;
			offset += itemHeight;
		}
		if ((row == 0 && offset < 0) || (row == rowCount - 1 && offset > 0)) {
			offset = 0;
		}
		setCurrentRow(row);
		invalidate();
	}

	/**
	 * 현재 줄이 가운데에 오도록 남은 거리를 부드럽게 스크롤한다.
	 */
	private void justify() {
		if (offset == 0) {
			return;
		}
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		scrollItems(y - lastScrollerY);
		lastScrollerY = y;
		if (scroller.isFinished()) {
			justify();
		} else {
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || rowCount == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(unspecified, unspecified);
		int width = resolveSize(itemsLayout.getMeasuredWidth() + paddingH, widthMeasureSpec);
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY), unspecified);
		itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemHeight == 0) {
			return;
		}
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int centerTop = getPaddingTop() + (contentHeight - itemHeight) / 2;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), centerTop - currentRow * itemHeight - offset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 가운데 줄(현재 값) 표시
		centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
		centerDrawable.draw(canvas);
	}
}
