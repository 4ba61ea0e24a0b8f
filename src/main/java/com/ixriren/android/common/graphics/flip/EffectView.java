/*
 * Hosts one effect at a time and drives it frame by frame. prepareEffect builds the effect and
 * runs its beforePlay. onDraw then calls play and requests another frame until play reports it is
 * finished. At that point it calls afterPlay, hides the view and drops the effect. Touches are
 * forwarded to the effect while one is held.
 */
package com.ixriren.android.common.graphics.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EffectView extends View {

	public static final boolean	EFFECT_FINISHED	= true;
	private IEffect				effect;

	public EffectView(Context context) {
		super(context);
	}

	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean prepareEffect(int effectType, EffectStub effectStub, IEffect.Callback callback) {

		effect = AbstractEffect.getEffect(effectType, callback);

		if (effect != null) {
			if (effect.beforePlay(effectStub)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (effect == null) {
			return;
		}

		if (effect.play(canvas)) {
			effect.afterPlay();
			release();
		} else {
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		Rect drawingRect = new Rect();
		getDrawingRect(drawingRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (effect != null) {
				// Anything the effect throws is swallowed, and the touch is reported as not
				// handled.
				return effect.onTouchEvent(event);
			}
		} catch (Throwable e) {
		}

		return false;
	}

	private void release() {

		setVisibility(View.GONE);
		setFocusable(false);
		effect = null;
	}

	public void setCallback(IEffect.Callback callback) {
		// Needs a prepared effect, because effect is null before prepareEffect, after release, or
		// when the factory returns null.
		effect.setCallback(callback);
	}
}
