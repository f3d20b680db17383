/*
 * Draws the 27 index entries as equal slots down the view and maps touches to them.
 * dispatchTouchEvent turns the touch y into a slot index and reports a new letter to the listener.
 * It also shows the letter in the optional overlay TextView and records it in choose, which onDraw
 * highlights. Lifting or cancelling clears the choice and hides the overlay.
 */
package com.melritix.benchengsite.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条: 触摸字母时回调并在中间显示该字母
 */
public class SideBar extends View {

    /** 索引字母 */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is selected.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示当前字母的浮层
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540-pixel view gives 20-pixel slots.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i, so index 0 draws at y 20.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
            // Reset clears the paint state, which is why color, typeface, antialiasing and the
            // 12sp size are set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = choose;
        // The index scales y to the full height: y 270 of 540 gives 13.5, which truncates to 13,
        // the letter N.
        int letterIndex = (int) (event.getY() / getHeight() * LETTERS.length);
        // The background and highlight are cleared even if no letter was chosen.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            // Fires only when the slot changes and lies within range, so dragging inside one slot
            // reports once. A y of 540 or more gives 27 or above and is ignored.
            if (oldChoose != letterIndex && letterIndex >= 0 && letterIndex < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[letterIndex]);
                }
                if (textDialog != null) {
                    textDialog.setText(LETTERS[letterIndex]);
                    textDialog.setVisibility(View.VISIBLE);
                }
                choose = letterIndex;
                invalidate();
            }
        }
        // Consuming every event keeps move and up events coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 触摸的字母改变
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
