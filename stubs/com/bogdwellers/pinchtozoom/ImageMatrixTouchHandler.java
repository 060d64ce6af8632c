// Stand-in for the pinchtozoom library's touch handler, which no registry serves: a small
// handler of its own. Two fingers pinch-scale the image, one finger pans a zoomed image, and a
// double tap zooms in, or back out to the fitted image.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private static final float MAX_ZOOM = 5f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix fitted = new Matrix();
    private final Matrix matrix = new Matrix();
    private ImageView imageView;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = zoom() * detector.getScaleFactor();
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom)) / zoom();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom() > 1.01f)
                    matrix.set(fitted);
                else
                    matrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom() > 1.01f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (imageView != view) {
            // Start from the image as it is fitted now, then take the matrix over.
            imageView = (ImageView) view;
            fitted.set(imageView.getImageMatrix());
            matrix.set(fitted);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            apply();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag pans the image instead of turning the page.
        if (view.getParent() != null)
            view.getParent().requestDisallowInterceptTouchEvent(zoom() > 1.01f || event.getPointerCount() > 1);
        return true;
    }

    /** The current scale over the fitted one. */
    private float zoom() {
        float[] current = new float[9];
        float[] base = new float[9];
        matrix.getValues(current);
        fitted.getValues(base);
        return base[Matrix.MSCALE_X] == 0 ? 1f : current[Matrix.MSCALE_X] / base[Matrix.MSCALE_X];
    }

    private void apply() {
        imageView.setImageMatrix(matrix);
    }
}
