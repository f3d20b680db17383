/*
 * Draws a vertical column of adapter texts centred on currentItem and lets a finger drag move it
 * one item at a time. A drag adds to a pixel offset, and scrollBy turns each half row of offset
 * into a step of currentItem. On release the offset is dropped, so the wheel snaps to the current
 * item without animation. Registered WheelScrollListener objects hear when a drag starts moving
 * and when it ends. Without an adapter, or with an empty one, touch is ignored; with no adapter
 * the view draws only its two divider lines.
 */
package com.melritix.benchengsite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动选择, 松手后停在最近的一项, 中间一项为选中项
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    /**
     * Rows the unconstrained height holds; onDraw also draws one extra row past each edge.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixel shift of the drawn rows from their rest positions, positive meaning down; scrollBy
     * always leaves it within half a row either way.
     */
    private float offset;
    private float lastY;
    /**
     * True from the first move of a drag until up or cancel, so each drag that moves fires started
     * once and finished once.
     */
    private boolean scrolling;
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 40 dp tall; at density 3.0 that is 120 px.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The adapter's own current index is used when it is non-negative; otherwise the wheel
        // starts at the first item.
        currentItem = adapter != null && adapter.getCurrentIndex() >= 0 ? adapter.getCurrentIndex() : 0;
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes clamp to the nearest end; for example, 9 with 5 items becomes 4.
        currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * visibleItems;
        // Default height is visibleItems rows (5 × 40 dp), but an exact height from the parent
        // takes precedence.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // One row beyond the visible half is drawn on each side so rows sliding in during a drag
        // are not blank; with 5 visible, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the text so its vertical middle, not its baseline, sits on the row centre.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            String text = index >= 0 && index < adapter.getItemsCount() ? adapter.getItemText(index) : null;
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Fraction of the way from the centre to just past the outermost drawn row, turned
            // into a fade with a floor of 0.2. With itemHeight 120, half 3 and a row 240 px off
            // centre: 240/420 ≈ 0.57, giving alpha ≈ 109.
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
            // Row 0 is drawn dark while the offset is under half a row; every other row is grey
            // with the faded alpha.
            textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? Color.parseColor("#333333")
                    : Color.argb((int) (255 * Math.max(0.2f, 1 - distance)), 0x99, 0x99, 0x99));
            canvas.drawText(text, getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Moves by the change since the previous event, not since the down event, so lastY
                // must be updated after each step.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps straight to currentItem; any drag past half a
                // row has already stepped in scrollBy.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while items exist, so the later MOVE and UP events keep arriving
        // here.
        return true;
    }

    /**
     * 拖动dy像素, 越过半项时切换当前项
     */
    private void scrollBy(float dy) {
        offset += dy;
        int count = adapter.getItemsCount();
        // Each half row of downward drag steps to the previous item and pulls the offset back a
        // full row; with itemHeight 120, offset 70 becomes item−1 with offset −50.
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < count - 1) {
            currentItem++;
            offset += itemHeight;
        }
        // There is no further item at either end, so the drag is capped at half a row past it.
        if (currentItem == 0) {
            offset = Math.min(offset, itemHeight / 2f);
        }
        if (currentItem == count - 1) {
            offset = Math.max(offset, -itemHeight / 2f);
        }
        invalidate();
    }
}
