/*
 * Shows a widget layout as a static, sized preview inside this frame, with the content visible and
 * text coloured white or grey to match the chosen background. setWidgetLayoutId drives initView,
 * which swaps in a freshly inflated layout, applies the stored transparency and colour, styles it
 * through initLayout and adds it. The transparency index and the isWhite flag live here and are
 * reapplied on every rebuild. setWidgetLayoutId must run before the transparency methods, because
 * they use the background view that initView finds.
 */
package com.solvivik.wettertv.de.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class WidgetLayoutPreview extends FrameLayout {

    /**
     * Layout resource id; initLayout sizes and styles only four specific ids, and any other layout
     * is added as inflated, with the frame's default layout params.
     */
    private int widgetLayoutId;

    /**
     * Label per transparency step; the same index goes to WidgetHelper.getWidgetBackgroundRes, so
     * seven steps give MAX_TRANSPARENCY_INDEX 6.
     */
    private static final String[] transparencyNames = new String[] { "0%", "16%", "33%", "50%", "66%", "83%", "100%" };
    public static final int DEFAULT_TRANSPARENCY_INDEX = 0;
    public static final int MAX_TRANSPARENCY_INDEX = transparencyNames.length - 1;
    /**
     * Starts at Java's default 0, equal to DEFAULT_TRANSPARENCY_INDEX, and survives layout changes
     * because initView reads it again.
     */
    private int selectedTransparencyIndex;

    private ImageView ivBackground;

    private View rootView;
    /**
     * true paints text and dividers grey_widget, false paints them white.
     */
    private boolean isWhite = true;

    public WidgetLayoutPreview(Context context) {
        super(context);
    }

    public WidgetLayoutPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetLayoutPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the whole preview, so the previous layout and any text set through updateLocation
     * are discarded.
     */
    public void setWidgetLayoutId(int widgetLayoutId) {
        this.widgetLayoutId = widgetLayoutId;

        initView();
        invalidate();
    }

    private void initView() {
        // Inflated with no parent, so the root gets no layout params from this FrameLayout.
        // initLayout sets them before addView. A new layout replaces the one shown before.
        removeAllViews();
        rootView = inflate(getContext(), widgetLayoutId, null);
        // Every layout passed in needs an ImageView with id ivBackground, since the background
        // update below uses it without a null check.
        ivBackground = (ImageView) rootView.findViewById(R.id.ivBackground);
        // Reapplies the current transparency and colour to the new views, so switching layouts
        // keeps the user's choices.
        updateBackgroundTransparencyAndColor(selectedTransparencyIndex, isWhite);

        initLayout();

        // Added only after initLayout has set the layout params, so the frame uses those sizes
        // instead of its defaults.
        addView(rootView);
    }

    /**
     * Every step sets an absolute value, so running it again on the same views gives the same
     * result; this lets colour changes simply rerun it.
     */
    private void initLayout() {

        if (widgetLayoutId == R.layout.widget_1_1) {
            // The 1x1 preview is a square whose side comes from the widget_1_1_size dimension.
            int widgetSizePixelsPreview = getContext().getResources().getDimensionPixelSize(R.dimen.widget_1_1_size);
            rootView.setLayoutParams(new LayoutParams(widgetSizePixelsPreview, widgetSizePixelsPreview));

            // Hides the loading view and shows the content so the preview looks like a loaded
            // widget.
            rootView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            rootView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);

            TextView tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
            if (!isWhite) {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

        } else if (widgetLayoutId == R.layout.widget_2_2) {
            int widgetSizePixelsPreview = getContext().getResources().getDimensionPixelSize(R.dimen.widget_2_2_size);
            rootView.setLayoutParams(new LayoutParams(widgetSizePixelsPreview, widgetSizePixelsPreview));

            rootView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            rootView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

            TextView tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
            TextView tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);

            if (!isWhite) {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.white));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

        } else if (widgetLayoutId == R.layout.widget_4_1_advanced) {
            int widgetSizePixelsPreviewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.widget_4_1_preview_height);
            // Width is the display width minus 20dp from Utils.dpToPx; for example, if that gives
            // 60 on a 1080-pixel display, the preview is 1020 pixels wide.
            rootView.setLayoutParams(new LayoutParams(WetterTvApp.get().getDisplayWidth() - Utils.dpToPx(20), widgetSizePixelsPreviewHeight));

            // Unlike the other layouts, this one leaves llLoading and reloadImage as inflated.
            rootView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            TextView tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
            TextView tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
            if (!isWhite) {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.white));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

            // WEEK VIEW

            updateWeekViewAppearance(2);
        } else if (widgetLayoutId == R.layout.widget_4_2) {
            // The 4x2 preview reuses the 2x2 size as its height and takes the same near full width
            // as the 4x1.
            int widgetSizePixelsPreviewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.widget_2_2_size);
            rootView.setLayoutParams(new LayoutParams(WetterTvApp.get().getDisplayWidth() - Utils.dpToPx(20), widgetSizePixelsPreviewHeight));

            rootView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llLoading).setVisibility(View.GONE);
            rootView.findViewById(R.id.reloadImage).setVisibility(View.VISIBLE);

            TextView tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
            // Keeps the address on one line.
            tvAddress.setMaxLines(1);
            TextView tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);

            if (!isWhite) {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.white));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvTemp.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }

            // WEEK VIEW

            updateWeekViewAppearance(2);
        }
    }

    /**
     * The argument is both a type and a count: 0 means seven days, and 2 selects the two-item
     * style. The loop touches no more rows than there are time ids. Two items keep their day
     * labels and temperature sizes, seven items are compacted, and any other count gets weekday
     * names and 14sp temperatures.
     */
    protected void updateWeekViewAppearance(int weekviewUpdateType){
        final int[] tvTimeIds = WidgetHelper.WIDGET_WEEK_TV_TIME_IDS;
        final int[] tvTempMinIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MIN_IDS;
        final int[] tvTempMaxIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MAX_IDS;
        final int[] ivWeekTempMinArrows = WidgetHelper.WIDGET_WEEK_TEMP_MIN_ARROWS;
        final int[] ivWeekTempMaxArrows = WidgetHelper.WIDGET_WEEK_TEMP_MAX_ARROWS;
        final int[] viewDividerIds = WidgetHelper.WIDGET_WEEK_DIVIDER_IDS;
        final int[] ivWeekIconIds = WidgetHelper.WIDGET_WEEK_IV_WEATHER_IDS;
        final int[] llWeekRowIds = WidgetHelper.WIDGET_WEEK_ROW_IDS;

        // The short weekday array is indexed by Calendar day constants that start at 1 for Sunday,
        // so i + 1 maps row 0 to Sunday and row 6 to Saturday.
        final String[] weekDays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();

        // the value doubles as the number of shown items; 0 means the full week
        int weekViewItemCount = weekviewUpdateType;
        if (weekViewItemCount == 0) {
            weekViewItemCount = 7;
        }

        // The loop stops at the shorter of the id array and the item count, so a count above the
        // number of ids cannot index past the array.
        for (int i = 0; i < Math.min(tvTimeIds.length, weekViewItemCount); i++) {
            TextView tvWeekDayTop = ((TextView) rootView.findViewById(tvTimeIds[i]));
            // The two-item view keeps the day texts from the layout.
            if (weekViewItemCount != 2) {
                try {
                    tvWeekDayTop.setText(weekDays[i + 1]);
                } catch (Exception ex) {
                    Utils.logException(ex);
                }
            }

            // 9sp is the base size, and the seven-day branch lowers it to 8sp.
            tvWeekDayTop.setTextSize(9f);

            TextView tvWeekTempMax = ((TextView) rootView.findViewById(tvTempMaxIds[i]));
            TextView tvWeekTempMin = ((TextView) rootView.findViewById(tvTempMinIds[i]));
            if (weekViewItemCount != 2) {
                tvWeekTempMax.setTextSize(14f);
                tvWeekTempMin.setTextSize(14f);
            }

            ImageView ivWeekTempMinArrowDown = null;
            ImageView ivWeekTempMaxArrowUp = null;

            if (weekViewItemCount != 2) {
                ivWeekTempMinArrowDown = ((ImageView) rootView.findViewById(ivWeekTempMinArrows[i]));
                ivWeekTempMaxArrowUp = ((ImageView) rootView.findViewById(ivWeekTempMaxArrows[i]));
            }

            // The full week shrinks each row: 20dp icons, 8sp temperatures and labels, no row
            // margins and a 2dp gap under the day label.
            if (weekViewItemCount == 7) {
                ImageView ivWeek = (ImageView) rootView.findViewById(ivWeekIconIds[i]);
                LinearLayout llWeek = (LinearLayout) rootView.findViewById(llWeekRowIds[i]);

                ViewGroup.LayoutParams lp = ivWeek.getLayoutParams();
                lp.height = Utils.dpToPx(20);
                lp.width = Utils.dpToPx(20);

                tvWeekTempMax.setTextSize(8f);
                tvWeekTempMin.setTextSize(8f);

                LinearLayout.LayoutParams lpWeek = (LinearLayout.LayoutParams) llWeek.getLayoutParams();
                lpWeek.setMargins(0, 0, 0, 0);
                llWeek.setLayoutParams(lpWeek);

                LinearLayout.LayoutParams llWeekDayTop = (LinearLayout.LayoutParams) tvWeekDayTop.getLayoutParams();
                llWeekDayTop.setMargins(0, 0, 0, Utils.dpToPx(2));
                tvWeekDayTop.setLayoutParams(llWeekDayTop);
                tvWeekDayTop.setTextSize(8f);
            }

            // Dividers sit between rows, so row i colours divider i - 1; seven rows colour
            // dividers 0 to 5. With two rows, row 0 falls to the next branch and row 1 both colour
            // divider 0.
            if ((weekViewItemCount == 2 || weekViewItemCount == 7) && i > 0) {
                View v = rootView.findViewById(viewDividerIds[i - 1]);
                if (!isWhite) {
                    if (v != null) {
                        v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    }
                } else {
                    if (v != null) {
                        v.setBackgroundColor(getContext().getResources().getColor(R.color.grey_widget));
                    }
                }
            } else if (weekViewItemCount == 2) {
                // Reached only for row 0 of the two-item view, which colours divider 0 directly.
                View v = rootView.findViewById(viewDividerIds[i]);
                if (!isWhite) {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                } else {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.grey_widget));
                }
            }

            // Day labels and temperatures follow the same white or grey rule as the main text.
            if (!isWhite) {
                tvWeekTempMin.setTextColor(getContext().getResources().getColor(R.color.white));
                tvWeekTempMax.setTextColor(getContext().getResources().getColor(R.color.white));
                tvWeekDayTop.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
               tvWeekTempMin.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
               tvWeekTempMax.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
               tvWeekDayTop.setTextColor(getContext().getResources().getColor(R.color.grey_widget));
            }
        }
    }

    public int getSelectedTransparencyIndex() {
        return selectedTransparencyIndex;
    }

    /**
     * Stays at MAX_TRANSPARENCY_INDEX, where nothing is redrawn; each real step swaps the
     * background and restyles.
     */
    public void increaseSelectedTransparencyIndex() {
        if (selectedTransparencyIndex < MAX_TRANSPARENCY_INDEX) {
            selectedTransparencyIndex++;
            updateBackgroundTransparencyAndColor(selectedTransparencyIndex, isWhite);
        }
    }

    /**
     * Stays at 0, the lower bound.
     */
    public void decreaseSelectedTransparencyIndex() {
        if (selectedTransparencyIndex > 0) {
            selectedTransparencyIndex--;
            updateBackgroundTransparencyAndColor(selectedTransparencyIndex, isWhite);
        }
    }

    public String getSelectedTransparencyName() {
        return transparencyNames[selectedTransparencyIndex];
    }

    /**
     * Accepts any index, and a value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public static String getSelectedTransparencyName(int transparencyIndex) {
        return transparencyNames[transparencyIndex];
    }

    /**
     * The parameters shadow the fields, and callers pass the field values. Rerunning initLayout
     * after the image swap carries a changed isWhite through to the text colours as well.
     */
    private void updateBackgroundTransparencyAndColor(int selectedTransparencyIndex, boolean isWhite) {
        ivBackground.setImageResource(WidgetHelper.getWidgetBackgroundRes(selectedTransparencyIndex, isWhite));
        initLayout();
        invalidate();
    }

    /**
     * Applies the stored state; callers need it after setWhite for the new colour to show.
     */
    public void updateBackgroundTransparencyAndColor() {
        updateBackgroundTransparencyAndColor(selectedTransparencyIndex, isWhite);
    }

    public void updateLocation(String locationText) {
        // Does nothing before a layout is set or when the layout has no tvAddress view.
        if (rootView != null) {
            TextView tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
            if (tvAddress != null) {
                Utils.changeTextAnimated(tvAddress, locationText);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Only stores the flag, so nothing changes on screen until
     * updateBackgroundTransparencyAndColor() or setWidgetLayoutId runs.
     */
    public void setWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public boolean isWhite() {
        return isWhite;
    }

}
