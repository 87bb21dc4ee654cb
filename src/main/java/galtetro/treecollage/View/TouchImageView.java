/*
 * Every touch event goes to both a pinch detector and a gesture detector. Pinches scale the shared
 * matrix about the fingers' focus point, drags translate it, and each change is written back to
 * the view. The first pinch or drag switches the view to the MATRIX scale type, starting from the
 * matrix the base scale type had produced. Setting a new drawable switches back to the scale type
 * read in the constructor.
 */
package galtetro.treecollage.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be pinched and dragged inside it. A tap still clicks and a long
 * press still long-clicks. A new picture is shown with the view's own scale type again.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Captured from the XML attributes before any gesture can switch the view to MATRIX.
     */
    private final ScaleType baseScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            public boolean onScale(ScaleGestureDetector detector) {
                takeMatrix();
                // With a factor of 1.1 and a focus at (200, 300), the point under the fingers
                // stays still while the picture grows by 10%.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                // Needed so the detector goes on to report scrolls, taps and long presses.
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped while a pinch is in progress, so a two-finger move does not
                // also drag the picture.
                if (!scaleDetector.isInProgress()) {
                    takeMatrix();
                    // The distance is the previous position minus the current one, so it is
                    // negated to follow the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** Goes on from what the view shows now, so the first move does not jump. */
    private void takeMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix is seeded only when switching. Once in MATRIX mode the field already
            // holds the accumulated transform.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Going back to the base type fits the new picture again, and the next gesture reseeds the
        // matrix from that fit.
        if (baseScaleType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(baseScaleType);
        }
        super.setImageDrawable(drawable);
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so the view keeps receiving the rest of each gesture.
        return true;
    }
}
