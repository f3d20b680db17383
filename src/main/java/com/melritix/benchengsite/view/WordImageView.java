/*
 * ImageView that draws its contentDescription as white, centered text over the image. The
 * package-private newWordPaint and drawWord helpers are shared with WordImageButton and
 * WordFloatingActionButton.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有图片的按钮: 把 contentDescription 作为白字居中画在图片上, 看得出按钮做什么
 */
public class WordImageView extends ImageView {

    /**
     * One paint per view, because drawWord changes its text size on every draw.
     */
    private final Paint wordPaint = newWordPaint();

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, wordPaint);
    }

    static Paint newWordPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** 11sp 的字画在内容区(去掉 padding)中间, 放不下时缩小到内容区宽度 */
    static void drawWord(ImageView view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        // No description means nothing is drawn.
        if (word == null || word.length() == 0) {
            return;
        }
        String text = word.toString();
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int width = view.getWidth() - left - view.getPaddingRight();
        int height = view.getHeight() - top - view.getPaddingBottom();
        // The size starts at 11sp converted to pixels; at a scaledDensity of 3 that is 33 px.
        paint.setTextSize(11 * view.getResources().getDisplayMetrics().scaledDensity);
        float textWidth = paint.measureText(text);
        // Example: a content width of 80 px and text measuring 100 px at 33 px gives 33 × 80 / 100
        // = 26.4 px, so the text fills the width exactly.
        if (textWidth > width) {
            paint.setTextSize(paint.getTextSize() * width / textWidth);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Align.CENTER centers the text horizontally. Ascent is negative, so the baseline formula
        // centers the glyphs vertically: height 60, ascent -30 and descent 8 give (60 + 30 - 8) /
        // 2 = 41. Adding the scroll offsets keeps the text in place when the view scrolls.
        canvas.drawText(text, view.getScrollX() + left + width / 2f,
                view.getScrollY() + top + (height - metrics.ascent - metrics.descent) / 2f, paint);
    }
}
