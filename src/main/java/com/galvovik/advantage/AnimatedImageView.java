/*
 * Keeps any AnimationDrawable set as this view's image or background running only while the view
 * is visible and its window has focus. Both the visibility and the window-focus callbacks call the
 * superclass first and then re-check both drawables.
 */
package com.galvovik.advantage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

/**
 * This ImageView ensures that embedded animated drawables start or stop animating when they become visible/invisible.
 */
class AnimatedImageView extends ImageView {

	// ---------------------------------------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------------------------------------
	AnimatedImageView(Context context) {
		super(context);
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	// Helper
	// ---------------------------------------------------------------------------------------------------------------------------
	private void updateAnimationState() {
		// The image and the background are checked separately, so either, both or neither may
		// animate.
		controlAnimation(getDrawable());
		controlAnimation(getBackground());
	}

	private void controlAnimation(Drawable drawable) {
		// Drawables that are not an AnimationDrawable, and null, are left as they are.
		if(drawable != null && drawable instanceof AnimationDrawable) {
			// Both conditions must hold, so a visible view whose window has lost focus stops
			// animating.
			boolean startAnimation = getVisibility() == View.VISIBLE && hasWindowFocus();

			AnimationDrawable animatableDrawable = (AnimationDrawable) drawable;
			if(startAnimation) {
				animatableDrawable.start();
			} else {
				animatableDrawable.stop();
			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	// Event
	// ---------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// The check reads this view's own visibility, not the visibility passed in for
		// changedView.
		updateAnimationState();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		updateAnimationState();
	}
}
