package com.ixriren.android.common.graphics.flip;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IEffect {

	/**
	 * Phrase codes start at 1001 and direction codes at 2000, so neither collides with 0.
	 */
	int START_PHRASE		= 1001;	// 시작
	int	DRAG_PHRASE			= 1002; // 드래그
	int	FINISH_PHRASE		= 1003; // 완료 상태
	int	AUTO_RIGHT_TO_LEFT	= 1004;	// 오른쪽 to 왼쪽
	int	AUTO_LEFT_TO_RIGHT	= 1005;	// 왼쪽 to 오른쪽

	int EFFECT_NONE			= 0;
	int EFFECT_MOVE 		= 1;
	int EFFECT_PAGE_FLIP 	= 2;

	int DIRECTION_NEXT		= 2000;	// 오른쪽 이동
	int DIRECTION_PREVOUS	= 2001; // 왼쪽 이동
	
	int SENSIBILITY			= 90;
	
	boolean beforePlay(EffectStub stub);
	boolean play(Canvas canvas);				// return FALSE -> CONTINUE, TRUE -> FINISHED
	boolean onTouchEvent(MotionEvent event);	// return FALSE -> NONE, TRUE -> PROCESSED
	void setCallback(Callback callback);
	void afterPlay();

	public interface Callback {

		void updateFace(int phrase);
		/**
		 * direction is 0 when the effect ended without a result.
		 */
		void afterPlayEffect(int direction);
	}
}
