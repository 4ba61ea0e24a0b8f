package com.ixriren.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * 
 * <p>
 * 사이드 스크롤바.<br />
 * 레이아웃에 해당 뷰를 추가 백그라운드 이미지 및 크기 설정, 할당 된 ExpandableListView에서
 * 위치 표시 필드 값(ArrayList<Object [] > mIndexList) 설정
 * </p>
 */
public class IndexScrollBar extends View
{

	public interface OnIndexCharParser
	{
		/**
		 * <p>
		 * 사이드바의 문자열을 반환 한다. imple하지 않으면 설정된 index문자열이 없다.
		 * </p>
		 * 
		 * @param group
		 * @return String 현재 그룹의 Index문자열
		 */
		String getIndexString(Object group);
	}

	Drawable mBackgroud;				// 스크롤 백그라운드
	Paint mPaint;

	private ExpandableListView mListView;
	private ArrayList <Object []> mIndexList = null;		// 스크롤바 인덱스 문자열, 시작 포지션, 끝 포지션을 가지고 있는 배열
	private int mIndexListSize = 0;						// index의 사이즈
	private int mSideIndexHeight = 0;
	private OnIndexCharParser mIndexParser = null;


	// 화면을 pieceUnit만큼 나누어서 index를 뿌려줌
	private static final int MIN_INDEX_HEIGHT = 30;
	private static final int COLOR_BACKGROUND_TOUCH = 0x66000000;
	
	public IndexScrollBar(Context context)
	{
		super(context);
		init();
	}

	public IndexScrollBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		mPaint = new Paint();							// 스크롤바 페인터
		mPaint.setAntiAlias(true);								// 안티 앨리어스 설정
		mPaint.setTextSize(20);
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setDither(true);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
		{
			if (getHeight() > 0)
			{
				mSideIndexHeight = getHeight();
				mBackgroud = getBackground();
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		canvas.translate(0, 0);
		drawScrollBar(canvas);
		canvas.restore();
	}

	public void clear()
	{
		mIndexListSize = 0;
	}
	
	/**
	 * <p>
	 * 리스트와의 index를 연결시키고 index를 위한 level을 생성한다.
	 * level을 변경하고싶다면 인덱스의 child생성하여 파생하면 된다. 아직 지원하지 않으므로 인덱스 마지막 level만 뽑아온다.
	 * </p>
	 * 
	 * @param listView index를 연결할 listview
	 * @param charParser index를 보여줄 스트링 파서
	 */
	public void setBinding(ExpandableListView listView, OnIndexCharParser charParser)
	{
		if (listView == null)
		{
			throw new NullPointerException("ListView is null");
		}
		if (charParser == null)
		{
			throw new NullPointerException("OnIndexCharParser is null");
		}
		mListView = listView;
		mIndexParser = charParser;
		mIndexList = createIndex(mListView.getExpandableListAdapter());
		if(mIndexList == null)
		{
			mIndexList = new ArrayList <Object[]>();
		}
		this.mIndexListSize = mIndexList.size();
	}

	/**
	 *
	 * <p>
	 * 스크롤바 페인터
	 * </p>
	 *
	 * @param canvas
	 */
	private void drawScrollBar(Canvas canvas)
	{
		float inc;
		double pos;
		
		if(mIndexListSize < 1)
		{
			return;
		}

		Paint mPaint = this.mPaint;

		// 표시할 index 개수가 화면에 들어갈 때까지 절반씩 줄인다
		int pieceUnit = Math.max(1, (int)Math.floor(mSideIndexHeight / MIN_INDEX_HEIGHT));
		int pieceCount = mIndexListSize;
		while (pieceCount > pieceUnit)
		{
			pieceCount /= 2;
		}

		// 처리
		inc = mIndexListSize / pieceCount;
		float itemHeight = mSideIndexHeight / pieceCount;
		float x = this.getWidth() / 2;
		float y = itemHeight / 2;
		pos = 1;
		while (pos <= mIndexListSize)
		{
			canvas.drawText(this.mIndexList.get((int)pos-1)[0].toString(), x, y, mPaint);
			y += itemHeight;
			pos += inc;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float y = event.getY();


		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 배경이미지 변경.
			setBackgroundColor(COLOR_BACKGROUND_TOUCH);			
			
			// 스크롤 처리
			displayListItem(y);		
			return true;

		case MotionEvent.ACTION_CANCEL:
			// 원래대로.
			setBackgroundDrawable(mBackgroud);
			return false;

		case MotionEvent.ACTION_UP:
			// 원래대로.
			setBackgroundDrawable(mBackgroud);
			return false;
		}
		return true;
	}

	/**
	 *
	 * <p>
	 * 표시 리스트 인덱스 구성
	 * </p>
	 *
	 * @param adapter 스크롤 대상 ListView의 adapter
	 */
	private ArrayList <Object []> createIndex(ExpandableListAdapter adapter)
	{
        if (adapter == null || adapter.isEmpty())
        {
            return null;
        }
		ArrayList <Object []> sl = new ArrayList <Object []>();

		String startAlp = "";
		String currentAlp = "";
		int position = 0;
		int startPosition = 0;

		for(int i=0; i<adapter.getGroupCount(); i++)
		{
			Object grp = adapter.getGroup(i);
			currentAlp = mIndexParser.getIndexString(grp);

			if (currentAlp != null)
			{
				// 값이 틀리면 이전 index 정보를 저장
				if (!currentAlp.equals(startAlp))
				{
					sl.add((new Object [] {startAlp, startPosition - 1, i-1}));
					startPosition = position + 1;
					startAlp = currentAlp;
				}

				// 아이템 개수 더
				position += (1+adapter.getChildrenCount(i));
			}
		}
		sl.add((new Object [] {startAlp, startPosition-1, adapter.getGroupCount() - 1}));
		if (sl.size() > 0)
		{
			sl.remove(0);		// 첫번째정보가 저장된 0번째는 버린다.
		}

		return sl;
	}



	/**
	 * <p>
	 * 선택한 항목의 리스트 위치로 이동
	 * </p>
	 *
	 * @param y
	 */
	private void displayListItem(float y)
	{
		if(mIndexListSize < 1)
		{
			return;
		}

		double spaceHeight = (double)mSideIndexHeight / mIndexListSize;	// 스크롤바 위치 설정
		int pos = (int)((double)y/spaceHeight);				// 항목 포지션
		if (pos >= mIndexList.size())
		{
			return;
		}


		// scroll
		int startY = (int)((double)pos * spaceHeight);

		Object [] index = null;
		try
		{
			index = mIndexList.get(pos);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return;
		}
		int startPos = Integer.parseInt(index[1].toString());
		int count = Integer.parseInt(index[2].toString()) - startPos;
		count = Math.max(1, count);


		int sy = (int)(startPos + (y - (double)startY) / (spaceHeight / count)) + mListView.getHeaderViewsCount();
		
		mListView.setSelection(sy);
	}
}
