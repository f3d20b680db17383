/*
 * Shows one drawable through an image matrix. fitImage scales it to fit inside the view and
 * centres it. Pinch and double tap zoom between that fit scale and four times it, and a drag pans
 * once the image is zoomed. Every zoom or pan passes through applyMatrix, which re-centres the
 * mapped image rectangle or keeps its edges pinned before the matrix is applied.
 * canScrollHorizontally reads the same rectangle so an enclosing pager only turns the page when
 * the image cannot pan further.
 */
package com.melritix.benchengsite.photoview.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大/还原、放大后拖动的图片. 图片初始居中适应控件大小;
 * 放大后能横向拖动时, 外层ViewPager不会抢走滑动.
 */
public class MatrixImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF imageRect = new RectF();
    /**
     * Scale at which the whole image fits; zoom is clamped to baseScale up to baseScale *
     * MAX_SCALE, and a scale within 1% above it counts as not zoomed.
     */
    private float baseScale = 1f;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnSingleTapListener singleTapListener;
    private ImageStateListener imageStateListener;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because this class's own setScaleType override ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                } else {
                    // With no tap listener, a confirmed single tap falls back to the view's normal
                    // click handling.
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% tolerance absorbs float error after zooming back to the minimum, so a
                // fitted image is not mistaken for a zoomed one.
                if (getScale() > baseScale * 1.01f) {
                    resetImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= baseScale * 1.01f) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setImageStateListener(ImageStateListener listener) {
        this.imageStateListener = listener;
    }

    /**
     * 始终用矩阵显示(初始为居中适应), 忽略其它缩放方式
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps and drags are skipped while a pinch is in progress, so a two-finger gesture does
        // not also pan; returning true keeps the rest of the gesture coming here.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // False when there is no drawable or the scaled image is no wider than the view; the 1 px
        // margins absorb rounding. A negative direction is possible while the left edge is
        // off-screen, a positive one while the right edge is past the view width.
        if (!mapImageRect() || imageRect.width() <= getWidth() + 1) {
            return false;
        }
        return direction < 0 ? imageRect.left < -1 : imageRect.right > getWidth() + 1;
    }

    /**
     * 还原到初始大小
     */
    public void resetImage() {
        // Refits and then notifies the state listener; the refits on size or drawable changes do
        // not notify.
        fitImage();
        if (imageStateListener != null) {
            imageStateListener.onImageReset();
        }
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Returns early until the view is laid out and the drawable has a size; onSizeChanged
        // calls it again once the size is known.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        baseScale = Math.min(viewWidth / dw, viewHeight / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Example: a 2000x1000 image in a 1000x1000 view gets baseScale 0.5 and is moved down by
        // (1000 - 500) / 2 = 250 px.
        matrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        // Scaling is always uniform here, so the x scale entry stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // Clamps the target and applies it as a relative factor about the focus point. Example:
        // baseScale 0.5 allows up to 2; at scale 1.5 a factor of 2 targets 3, is clamped to 2, so
        // f = 2 / 1.5.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, scale * factor));
        float f = target / scale;
        matrix.postScale(f, f, focusX, focusY);
        applyMatrix();
        if (imageStateListener != null) {
            imageStateListener.onScaleChanged();
        }
    }

    private boolean mapImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the current matrix, giving the image's on-screen
        // rectangle.
        matrix.mapRect(imageRect);
        return true;
    }

    /**
     * 保证图片不留多余空白: 小于控件时居中, 大于控件时边缘不离开控件
     */
    private void applyMatrix() {
        if (mapImageRect()) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Each axis is handled on its own. A narrower image is centred: width 800 in a 1000 px
            // view with left 50 gives dx = 100 - 50 = 50. A wider one moves only when an edge has
            // come inside the view.
            if (imageRect.width() <= width) {
                dx = (width - imageRect.width()) / 2f - imageRect.left;
            } else if (imageRect.left > 0) {
                dx = -imageRect.left;
            } else if (imageRect.right < width) {
                dx = width - imageRect.right;
            }
            if (imageRect.height() <= height) {
                dy = (height - imageRect.height()) / 2f - imageRect.top;
            } else if (imageRect.top > 0) {
                dy = -imageRect.top;
            } else if (imageRect.bottom < height) {
                dy = height - imageRect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    /**
     * 单击图片
     */
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * 图片缩放状态
     */
    public interface ImageStateListener {
        void onScaleChanged();

        void onImageReset();
    }
}
