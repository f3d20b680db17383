/*
 * Floating action button that draws its contentDescription as text over the icon, sharing the
 * paint setup and drawing code with WordImageView.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melnykov.fab.FloatingActionButton;

/**
 * 只有图标的浮动按钮: 同 WordImageView, 把 contentDescription 画在图标上, 隐藏时随按钮一起移走
 */
public class WordFloatingActionButton extends FloatingActionButton {

    private final Paint wordPaint = WordImageView.newWordPaint();

    public WordFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The word is drawn after super.onDraw so it sits on top of the icon.
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas, wordPaint);
    }
}
