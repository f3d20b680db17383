/*
 * ImageButton that writes its contentDescription over the image through WordImageView's shared
 * paint and drawWord helper.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图片的 ImageButton: 同 WordImageView, 把 contentDescription 画在图片上
 */
public class WordImageButton extends ImageButton {

    private final Paint wordPaint = WordImageView.newWordPaint();

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws first, so the text lands above the image.
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas, wordPaint);
    }
}
