/*
 * Stand-in for hackware1993's MagicIndicator
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator: a line
 * along the bottom under the current title, as wide as the title (mode 0, MODE_MATCH_EDGE) or as its
 * text (mode 1, MODE_WRAP_CONTENT); it slides between titles as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** 直线指示器. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionDataList;
    private Integer[] colors;
    private float lineHeight;
    private int mode;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    /** 0: 与标题同宽, 1: 与文字同宽. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        // Any mode other than 1 uses the whole title, so the library's MODE_EXACTLY (2), a line of
        // fixed width, is drawn here as mode 0.
        float left = mode == 1 ? current.mContentLeft : current.mLeft;
        float right = mode == 1 ? current.mContentRight : current.mRight;
        float nextLeft = mode == 1 ? next.mContentLeft : next.mLeft;
        float nextRight = mode == 1 ? next.mContentRight : next.mRight;
        lineRect.left = left + (nextLeft - left) * positionOffset;
        lineRect.right = right + (nextRight - right) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        if (colors != null && colors.length > 0) {
            // The colour jumps to colors[position % length], whereas the library blends the
            // current and next colours by positionOffset.
            paint.setColor(colors[Math.abs(position) % colors.length]);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}
