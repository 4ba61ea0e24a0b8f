/*
 * Shows a dimmed dialog of stacked buttons at the bottom of the screen. Callers queue the buttons
 * with addMenu and addFocusedMenu before the dialog is shown. onCreate inflates the layout and
 * calls settingMenuButton, which sizes the window to the display width and adds each queued button
 * in insertion order with its margin and background. Clicks come back to this dialog, which passes
 * the clicked view to the listener and then dismisses, so the listener can tell buttons apart by
 * getId.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnelix.android.gw.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 화면 하단에 표시되는 옵션 메뉴 다이얼로그.
 */
public class COptionMenu extends Dialog implements View.OnClickListener{
	/**
	 * Container that receives the buttons; it is null until onCreate runs.
	 */
	private LinearLayout mMenuLayout;
	private View.OnClickListener mOnClickListner = null;
	/**
	 * The order of this list is the on-screen order from top to bottom.
	 */
	private ArrayList<Button> mButtonList;
	private Context mContext;
	/**
	 * These background ids are read each time settingMenuButton runs, so setter changes apply on
	 * the next layout pass.
	 */
	private int mBtnResourceID = R.drawable.btn_actionsheet;
	private int mBtnCancleResourceID = R.drawable.btn_cancel_popup;

	/**
	 * View id of the single focused (cancel) button; regular buttons get ids 0, 1, 2 and so on
	 * from their position.
	 */
	public static final int FOCUSED_BUTTON = 99;

    /** 취소 수직 상단 여백 */
    public static final float FOCUSED_BTN_TOP_MARGIN_DP = 20f;
    /** 버튼 수직 상단 여백 */
    public static final float BTN_TOP_MARGIN_DP = 20f;
    public static final float BTN_TOP_MARGIN_DP_SMALL = 6.6f;
    
	/**
	 * 생성자
	 * @param context
	 */
	public COptionMenu(Context context) {
		super(context);
		mContext = context;
		mButtonList = new ArrayList<Button>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because the framework
		// rejects the request once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_optionmenu);
		mMenuLayout = (LinearLayout)findViewById(R.id.btn_group);
		
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.color.actionsheet_col);
		
		settingMenuButton();
	}
	
	/**
	 * OptionMenu 버튼을 세팅한다.
	 */
	private void settingMenuButton(){
		// Clearing first lets this run again on a configuration change, because the same Button
		// objects are re-added and a view still attached to a parent cannot be added again.
		mMenuLayout.removeAllViews();
		WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		int width = winMgr.getDefaultDisplay().getWidth();
		winMgr.getDefaultDisplay().getMetrics(dm);
		Drawable mBackgroundDrawable = mContext.getResources().getDrawable(mBtnResourceID);
			
		// 팝업 위치와 팝업 크기 설정
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		float sacleDensity = dm.density;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
        
		for (int i = 0; i < mButtonList.size(); i++) {
			Button btn = mButtonList.get(i);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.6f);
			
			// The width is the display width less the left padding of dialog_root counted twice.
			// The height is the regular background's intrinsic height, for the focused button too.
			int pWidth = width - findViewById(R.id.dialog_root).getPaddingLeft() * 2;
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(pWidth, mBackgroundDrawable.getIntrinsicHeight());
			if (btn.getId() == FOCUSED_BUTTON) {
				// 포커스(취소) 버튼은 상단에 FOCUSED_BTN_TOP_MARGIN_DP 만큼의 여백을 둔다.
                paramsBtn.setMargins(0, (int) (FOCUSED_BTN_TOP_MARGIN_DP * dm.density), 0, 0);
				 // 포커스 버튼 이미지 세팅.
                Drawable dr = mContext.getResources().getDrawable(mBtnCancleResourceID);
                btn.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_white_btn_selector));
                btn.setBackgroundDrawable(dr);
                btn.setLayoutParams(paramsBtn);
                
			} else {
				// Only the first regular button gets the full 20dp gap; later ones get 6.6dp. At
				// density 2.0 that is 40px and (int)13.2 = 13px.
				float topMargin = (i == 0) ? BTN_TOP_MARGIN_DP : BTN_TOP_MARGIN_DP_SMALL;
                paramsBtn.setMargins(0, (int) (topMargin * dm.density), 0, 0);
                // 버튼 이미지 세팅.
                Drawable dr = mContext.getResources().getDrawable(mBtnResourceID);
                btn.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_black_btn_selector));
                btn.setBackgroundDrawable(dr);
                btn.setLayoutParams(paramsBtn);
			}
			btn.setOnClickListener(this);
			mMenuLayout.addView(btn);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		settingMenuButton();
	}
	
	/**
	 * The add methods use this scan to keep at most one focused button.
	 */
	private boolean hasFocusedMenu() {
		boolean bExist = false;
		for (Iterator<Button> it = mButtonList.iterator(); it.hasNext();) {
			Button btn = it.next();
			if (FOCUSED_BUTTON == btn.getId()) {
				bExist = true;
				break;
			}
		}
		return bExist;
	}
	
	/**
	 * 메뉴를 추가한다.
	 */
	public void addMenu(String title) {
		Button btn = new Button(mContext);
		btn.setText(title);
		// The id is the list size before adding, so a focused button added earlier also counts.
		btn.setId(mButtonList.size());
		mButtonList.add(btn);
	}
	
	/**
	 * 취소 메뉴를 추가한다. 
	 */
	public void addFocusedMenu(String title){
		// A second focused menu is ignored and the first title stays.
		if (hasFocusedMenu()) return;
		Button btn = new Button(mContext);
		btn.setText(title);
		btn.setId(FOCUSED_BUTTON);
		mButtonList.add(btn);
	}
	
	/**
	 * 메뉴를 추가한다.
	 */
	public void addMenu(int resTitle) {
		Button btn = new Button(mContext);
		btn.setText(resTitle);
		btn.setId(mButtonList.size());
		mButtonList.add(btn);
	}	
	
	/**
	 * 취소 메뉴를 추가한다. 
	 */
	public void addFocusedMenu(int resTitle){
		if (hasFocusedMenu()) return;
		Button btn = new Button(mContext);
		btn.setText(resTitle);
		btn.setId(FOCUSED_BUTTON);
		mButtonList.add(btn);
	}	
	
	public void setCOptionMenuListener(View.OnClickListener listener){
		mOnClickListner = listener;
	}
	
	public void setButtonResource(int id){
		// An id of zero or below is ignored and the current drawable is kept.
		if (id <= 0) return;
		mBtnResourceID = id;
	}
	
	public void setButtonCancleResource(int id){
		if (id <= 0) return;
		mBtnCancleResourceID = id;
	}	
	
	@Override
	public void onClick(View v) {
		// With no listener set, a click is neither forwarded nor closes the dialog.
		if (mOnClickListner != null){
			mOnClickListner.onClick(v);
			dismiss();
		}
	}
}
