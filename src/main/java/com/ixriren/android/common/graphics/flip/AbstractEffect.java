/*
 * Base class for visual effects, with factories that turn an effect code into an effect and its
 * matching stub. Subclasses set result and direction, and afterPlay passes them to the stored
 * callback.
 */
package com.ixriren.android.common.graphics.flip;

import com.ixriren.android.common.graphics.flip.flip.PageFlipEffect;
import com.ixriren.android.common.graphics.flip.flip.PageFlipStub;

public abstract class AbstractEffect implements IEffect {

	protected Callback	callback;

	protected int		direction;
	protected int		phrase;

	protected boolean	result;

	@Override
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void afterPlay() {

		// Reports the direction only when result is true, otherwise 0. The callback must have been
		// set first, since it is not checked for null.
		callback.afterPlayEffect(result ? direction : 0);
	}

	public static IEffect getEffect(int effect, Callback callback) {

		IEffect ret = null;

		switch (effect) {

		// A move code, and any unknown code, both yield null.
		case IEffect.EFFECT_MOVE:
			break;

		case IEffect.EFFECT_PAGE_FLIP:

			ret = new PageFlipEffect();
			ret.setCallback(callback);

			break;
		}
		return ret;
	}

	public static EffectStub getEffectStub(int effect) {

		EffectStub ret = null;

		switch (effect) {

		case IEffect.EFFECT_MOVE:
			break;

		case IEffect.EFFECT_PAGE_FLIP:
			ret = new PageFlipStub();
			break;
		}
		return ret;
	}
}
