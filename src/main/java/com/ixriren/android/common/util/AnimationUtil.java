package com.ixriren.android.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 애니메이션 객체들을 생성하는 유틸 클래스
 *
 */
public class AnimationUtil {
	private final static String TAG = StringUtils.getTag(AnimationUtil.class);
    public static final int ANIMATION_DURATION = 300;
    
	/**
	 * 두 영역 사이를 이동하며 크기가 변하는 애니메이션을 생성한다.
	 * @param startRect 시작 영역
	 * @param endRect 종료 영역
	 * @param backEffect 되돌아가는 효과 여부
	 * @return AnimationSet
	 */
	public static AnimationSet getAnimation(Rect startRect, Rect endRect, boolean backEffect){
		AnimationSet 	set 		= new AnimationSet(true);
		
		float 	horizontalVal 		= startRect.width() * 1.0f / endRect.width(); // 가로 길이의 축소 비율
		float 	verticalVal 		= startRect.height() * 1.0f / endRect.height();	// 세로 길이의 축소 비율
		
		int 	translateToRight 	= endRect.left;
		int 	translateToTop 		= endRect.top;
		float 	toX = 1.0f;
		float 	toY = 1.0f;
		float 	fromX = horizontalVal;
		float 	fromY = verticalVal;
	
		if(backEffect){
			toX = 1.0f / horizontalVal;
			toY = 1.0f / verticalVal;
			
			fromX = 1.0f;
			fromY = 1.0f;
			
			translateToRight /= horizontalVal;
			translateToTop 	 /= verticalVal;
		}
		TranslateAnimation transAnim = new TranslateAnimation(Animation.ABSOLUTE, startRect.left, Animation.ABSOLUTE, translateToRight,
										  Animation.ABSOLUTE, startRect.top, Animation.ABSOLUTE, translateToTop
										  );
		transAnim.setDuration(ANIMATION_DURATION);
		ScaleAnimation scaleAnim =
				new ScaleAnimation(
								fromX, toX,
								fromY, toY, 
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f
								);
		scaleAnim.setDuration(ANIMATION_DURATION);
		set.addAnimation(transAnim);
		set.addAnimation(scaleAnim);
		
		set.setFillAfter(true);
		
		return set;
	}

	/**
	 * 좌,우측으로 움직이는 애니메이션을 생성한다.
	 * @param fromXDelta : 시작 x position
	 * @param toXDelta : 종료 x position
	 * @return Animation translate animation.
	 */
	public static Animation getHorizontalAnimation(Context context, int fromXDelta, int toXDelta) {
		AnimationSet set = new AnimationSet(false);
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, toXDelta,
				  Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f
				  );
		anim.setDuration(Math.abs(toXDelta - fromXDelta) * ANIMATION_DURATION / SystemUtils.getPhoneWidth(context));
		set.addAnimation(anim);
		set.setFillAfter(true);
		return set;
	}
	
	/**
	 * 위, 아래 방향의 움직이는 애니메이션을 생성한다.
	 * @param fromYDelta : 절대 값 시작 y position
	 * @param toYDelta : 절대 값 종료 y position
	 * @return Animation translate animation.
	 */
	public static Animation getVerticalAnimation(Context context, int fromYDelta, int toYDelta) {
		AnimationSet set = new AnimationSet(false);
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				  Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta
				  );
		anim.setDuration(Math.abs(toYDelta - fromYDelta) * ANIMATION_DURATION / SystemUtils.getPhoneWidth(context));
		set.addAnimation(anim);
		set.setFillAfter(true);
		return set;
	}
	
	private AnimationUtil() {
		
	}
}
