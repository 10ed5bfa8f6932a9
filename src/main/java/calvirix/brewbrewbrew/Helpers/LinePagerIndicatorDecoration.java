/*
 * Draws a page indicator under the items of a RecyclerView. getItemOffsets adds a strip of
 * mIndicatorHeight below every item view, and onDrawOver draws one dash per adapter item, centred
 * in that strip. The highlighted dash follows the LinearLayoutManager's first fully visible item,
 * or the first partly visible one when no item fits fully.
 */
package calvirix.brewbrewbrew.Helpers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of short dashes under a horizontal list, one per item,
 * with the dash of the item in view highlighted
 *
 */

public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Colours are ARGB: the active dash is opaque white and the inactive ones are white at alpha
     * 0x66.
     */
    private static final int COLOUR_ACTIVE = 0xFFFFFFFF;
    private static final int COLOUR_INACTIVE = 0x66FFFFFF;

    /**
     * Screen density turns dp sizes into pixels. At density 2 the strip is 32 px high, each dash
     * is 32 px long with 8 px gaps, and the stroke is 4 px.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeight = (int) (DP * 16);
    private final float mIndicatorStrokeWidth = DP * 2;
    private final float mIndicatorItemLength = DP * 16;
    private final float mIndicatorItemPadding = DP * 4;

    private final Paint mPaint = new Paint();

    public LinePagerIndicatorDecoration() {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();

        // Centred horizontally, in the space kept free under the items
        float totalLength = mIndicatorItemLength * itemCount
                + mIndicatorItemPadding * Math.max(0, itemCount - 1);
        // For example, 3 items at density 2 span 3*32 + 2*8 = 112 px, so on a list 1080 px wide
        // the first dash starts at (1080 - 112) / 2 = 484.
        float indicatorStartX = (parent.getWidth() - totalLength) / 2F;
        // The dashes sit on the vertical centre of the bottom strip reserved by getItemOffsets.
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

        // With any other layout manager this stays NO_POSITION, so every dash is drawn in the
        // inactive colour.
        int activePosition = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            activePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (activePosition == RecyclerView.NO_POSITION) {
                activePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            mPaint.setColor(i == activePosition ? COLOUR_ACTIVE : COLOUR_INACTIVE);
            c.drawLine(start, indicatorPosY, start + mIndicatorItemLength, indicatorPosY, mPaint);
            start += mIndicatorItemLength + mIndicatorItemPadding;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom offset, and that offset is the space the dashes are
        // drawn in.
        outRect.bottom = mIndicatorHeight;
    }
}
