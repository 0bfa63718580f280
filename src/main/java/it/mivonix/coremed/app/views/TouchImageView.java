package it.mivonix.coremed.app.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom with two fingers, from the fitted size up to four times
 * it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();

    private float scale = 1f;

    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // start from the fitted image as it is drawn now
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
