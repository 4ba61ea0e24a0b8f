package com.alnelix.android.gw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnelix.android.gw.R;

/**
 * A title bar that shows exactly one of four modes: text, image, horizontal progress or button.
 * Each setter shows its own mode and hides the other three. The left and right layouts hold
 * buttons that are chosen by id.
 */
public class GwTitleLayout extends RelativeLayout {
	//View
	private ImageView mTitleImage;
	private TextView mTitleText;
	private ViewGroup mTitleProgressbarLayout;
	private ViewGroup mTitleButtonLayout;
	private ViewGroup mLeftLayout;
	private ViewGroup mRightLayout;
	
	public GwTitleLayout(Context context) {
		this(context, null);
	}

	public GwTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GwTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		// The setters assume all six views exist, and none of the lookups is null-checked.
		super.onFinishInflate();
		//get View
		mTitleImage = (ImageView) findViewById(R.id.txt_title_msg);
		mTitleText = (TextView) findViewById(R.id.txt_title_word);
		mTitleProgressbarLayout = (ViewGroup) findViewById(R.id.progressbar_layout);
		mTitleButtonLayout = (ViewGroup) findViewById(R.id.titleButton_layout);
		
		mLeftLayout = (ViewGroup) findViewById(R.id.layout_title_left);
		mRightLayout = (ViewGroup) findViewById(R.id.layout_title_right);
	}
	
	/**
	 * 텍스트 타이틀을 보여준다.
	 * @param text 텍스트
	 */
	public void setTitleText(String text) {
		//이미지 없애기
		if(mTitleImage.getVisibility() != View.GONE)
			mTitleImage.setVisibility(View.GONE);
		//progress bar 없애기
		if(mTitleProgressbarLayout.getVisibility() != View.GONE)
			mTitleProgressbarLayout.setVisibility(View.GONE);
		//button 없애기
		if(mTitleButtonLayout.getVisibility() != View.GONE)
			mTitleButtonLayout.setVisibility(View.GONE);
		// Detaches any earlier button listener, so the hidden button layout keeps no caller's
		// handler.
		mTitleButtonLayout.setOnClickListener(null);
		//text 보이기
		if(mTitleText.getVisibility() != View.VISIBLE)
			mTitleText.setVisibility(View.VISIBLE);
		mTitleText.setText(text);
	}
	/**
     * 텍스트 타이틀을 보여준다.
     * @param textId 텍스트 string id
     */
	public void setTitleText(int textId) {
		setTitleText(getResources().getString(textId));
	}
	
	/**
	 * 이미지 타이틀을 설정한다.
	 * @param resId 이미지 id
	 */
	public void setTitleImage(int resId) {
		//이미지 보이기
		if(mTitleImage.getVisibility() != View.VISIBLE)
			mTitleImage.setVisibility(View.VISIBLE);
		//text 없애기
		if(mTitleText.getVisibility() != View.GONE)
			mTitleText.setVisibility(View.GONE);
		//progress bar 없애기
		if(mTitleProgressbarLayout.getVisibility() != View.GONE)
			mTitleProgressbarLayout.setVisibility(View.GONE);
		//button 없애기
		if(mTitleButtonLayout.getVisibility() != View.GONE)
			mTitleButtonLayout.setVisibility(View.GONE);
		mTitleButtonLayout.setOnClickListener(null);
		
		mTitleImage.setImageResource(resId);
	}
	
	/**
	 * 가로형 프로그래스 바 타이틀을 설정한다.
	 * @param text 텍스트
	 * @param progress 현재 진행률
	 */
	public void setTilteProgressbarHeorizontal(String text, int progress) {
		// -1 keeps the bar's current max.
		setTilteProgressbarHeorizontal(text, progress, -1);
	}
	
	/**
	 * 가로형 프로그래스 바 타이틀을 설정한다.
	 * @param text 텍스트
	 * @param progress 현재 진행률
	 * @param max 전체 진행률
	 */
	public void setTilteProgressbarHeorizontal(String text, int progress, int max) {
		//progress bar 보이기
		if(mTitleProgressbarLayout.getVisibility() != View.VISIBLE)
			mTitleProgressbarLayout.setVisibility(View.VISIBLE);
		//이미지 없애기
		if(mTitleImage.getVisibility() != View.GONE)
			mTitleImage.setVisibility(View.GONE);
		//text 없애기
		if(mTitleText.getVisibility() != View.GONE)
			mTitleText.setVisibility(View.GONE);
		//button 없애기
		if(mTitleButtonLayout.getVisibility() != View.GONE)
			mTitleButtonLayout.setVisibility(View.GONE);
		mTitleButtonLayout.setOnClickListener(null);
		
		//input values
		TextView tv = (TextView) mTitleProgressbarLayout.findViewById(R.id.progressbar_text);
		// A null or empty text hides the progress label.
		if(text != null && text.length() != 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		} else {
			tv.setVisibility(View.GONE);
		}
		
		ProgressBar p = (ProgressBar) mTitleProgressbarLayout.findViewById(R.id.progressbar_horizontal); 
		p.setVisibility(View.VISIBLE);
		// A max of 0 or less leaves the bar's existing max unchanged. For example, max 0 with
		// progress 30 on a bar with max 100 shows 30 of 100.
		if(max > 0 && p.getMax() != max)
			p.setMax(max);
		p.setProgress(progress);
		p.invalidate();
	}
	
	/**
	 * 버트형 타이틀을 설정한다
	 * @param text 텍스트
	 * @param listener 출력 버튼 클릭 이벤트
	 */
	public void setTilteButton(String text, View.OnClickListener listener) {
		//button 보이기
		if(mTitleButtonLayout.getVisibility() != View.VISIBLE)
			mTitleButtonLayout.setVisibility(View.VISIBLE);
		//이미지 없애기
		if(mTitleImage.getVisibility() != View.GONE)
			mTitleImage.setVisibility(View.GONE);
		//text 없애기
		if(mTitleText.getVisibility() != View.GONE)
			mTitleText.setVisibility(View.GONE);
		//progress bar 없애기
		if(mTitleProgressbarLayout.getVisibility() != View.GONE)
			mTitleProgressbarLayout.setVisibility(View.GONE);
		
		// The listener is set on the whole button layout, not only on its text.
		mTitleButtonLayout.setOnClickListener(listener);
		TextView tv = (TextView) mTitleButtonLayout.findViewById(R.id.titleButton_text);
		tv.setText(text);
	}
	
	/**
	 * 좌측, 우측 버튼for 설정.
	 * @param leftId
	 * @param rightId
	 */
	public void setButtonVisible(int leftId, int rightId){
		// On each side, only the child whose id matches stays visible. An id that matches no child
		// hides every child on that side.
		setLeftButton(leftId);
		setRightButton(rightId);
	}
	
	private void setLeftButton(int leftId){
		int count = mLeftLayout.getChildCount();
		for(int i=0; i<count; i++){
			View child= mLeftLayout.getChildAt(i);
			if(child.getId() == leftId)
				child.setVisibility(View.VISIBLE);
			else 
				child.setVisibility(View.GONE);
		}
	}
	private void setRightButton(int rightId){
		int count = mRightLayout.getChildCount();
		for(int i=0; i<count; i++){
			View child= mRightLayout.getChildAt(i);
			if(child.getId() == rightId)
				child.setVisibility(View.VISIBLE);
			else 
				child.setVisibility(View.GONE);
		}
	}
	
}
