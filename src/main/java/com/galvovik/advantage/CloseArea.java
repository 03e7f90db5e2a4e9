package com.galvovik.advantage;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovik.advantage.util.Enum.PlacementTypes;
import com.galvovik.advantage.util.Log;

class CloseArea extends LinearLayout {
	private int closeImageResource = 0;
	private Core host;

	/**
	 * A child element of the view container (the close indicator)
	 */
	private ImageView closeImage;

	/**
	 * Constructor
	 *
	 * @param context the context object
	 * @param parent  the parent object
	 */
	CloseArea(Context context, Core parent) {
		super(context);

		this.host = parent;

		applyBackground();

		closeImage = new ImageView(context);
		updateCloseImage();

		float dpWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
		float dpHeight = dpWidth;

		closeImage.setLayoutParams((new LayoutParams(
				(int) dpWidth, (int) dpHeight)));
		closeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		addView(closeImage);

		hideCloseArea();
	}

	/**
	 * Apply given the image as imageResource to the close indicator, or removes
	 * it.
	 */
	private void updateCloseImage() {
		if(closeImageResource == 0) {
			try {
				closeImageResource = android.R.drawable.ic_menu_close_clear_cancel;
			} catch (Exception e) {
				Log.w("CloseArea.updateCloseIndicatorImage(): could not set image resource of CloseIndicator.");
				closeImageResource = 0;
			}
		}

		// Without an image, the close indicator gets a background color depending on the debug mode.
		if(closeImageResource != 0) {
			closeImage.setImageResource(closeImageResource);
		} else {
			Log.w("CloseArea.updateCloseIndicatorImage(): No CloseIndicator image resource specified.");
			if(host != null) {
				closeImage.setBackgroundColor(ColorHelper.yellowOrTransparent(host.isDebugEnabled()));
			}
		}
	}

	/**
	 * Sets the background color of the view depending on the debug mode.
	 */
	protected void applyBackground() {
		try {
			if(host != null) {
				setBackgroundColor(ColorHelper.greenOrTransparent(host.isDebugEnabled()));
			}
		} catch (Exception e) {
			Log.w("Could not set the default background!");
		}
	}

	/**
	 * Sets the given image to be the close image resource.
	 *
	 * @param resourceId The drawable ressource id to set as ImageResource.
	 */
	protected void setCloseImageResource(int resourceId) {
		this.closeImageResource = resourceId;
		updateCloseImage();
	}

	/**
	 * Shows the close indicator (sets the visibility to visible and fades it in)
	 */
	protected void showCloseArea() {
		try {
			if(host != null && !host.getUseCustomClose()) {
				host.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setVisibility(View.VISIBLE);
						animate().alpha(1f).setDuration(400);
						requestLayout();
					}
				});
			}
		} catch (Exception e) {
			Log.e("showCloseArea(): " + e.getMessage());
		}
	}

	/**
	 * Hides the close indicator (sets the visibility to gone for inline placements,
	 * otherwise makes it transparent)
	 */
	protected void hideCloseArea() {
		try {
			if(host != null) {
				host.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(PlacementTypes.INLINE.equals(host.getPlacementType())) {
							setVisibility(View.GONE);
						} else {
							setAlpha(0f);
						}
						requestLayout();
					}
				});
			}
		} catch (Exception e) {
			Log.e("hideCloseArea(): " + e.getMessage());
		}
	}
}
