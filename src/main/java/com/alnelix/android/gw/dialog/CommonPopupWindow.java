package com.alnelix.android.gw.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 앵커 뷰 주위에 띄우는 팝업의 공통 부분. PopupWindow를 감싸고, 하위 클래스는 window로 위치와
 * 애니메이션을 정해서 띄운다.
 */
public class CommonPopupWindow {

	protected final View anchor;
	protected final PopupWindow window;
	protected final WindowManager windowManager;

	/**
	 * 생성자
	 * @param anchor 팝업을 띄울 기준 뷰
	 */
	public CommonPopupWindow(View anchor) {
		this.anchor = anchor;
		window = new PopupWindow(anchor.getContext());
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 팝업에 표시할 뷰를 설정한다.
	 * @param root
	 */
	public void setContentView(View root) {
		window.setContentView(root);
	}

	/**
	 * 띄우기 전에 호출한다. 크기는 내용에 맞추고, 바깥을 누르면 닫히게 한다(배경이 있어야 바깥 터치로 닫힌다).
	 */
	protected void preShow() {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	/**
	 * 팝업을 닫는다.
	 */
	public void dismiss() {
		window.dismiss();
	}
}
