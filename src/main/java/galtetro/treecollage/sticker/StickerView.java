/*
 * Draws one bitmap through a single Matrix from bitmap to view coordinates; corners() maps the
 * bitmap's rectangle through it, and both drawing and touch handling take the frame and handle
 * positions from those corners. setImageResource clears placed, so the next layout scales the new
 * image once, making its width a third of the view's shorter side, and centres it. A touch-down
 * picks the gesture: on the delete handle it reports onDelete, on the turn handle it enters TURN,
 * on the sticker it enters DRAG and reports selection, and anywhere else it declines the gesture.
 * Moves then post-multiply a translation, or a scale and rotation about the centre, onto the
 * matrix until up or cancel.
 */
package galtetro.treecollage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the collage, drawn from its image through a matrix. Dragging the sticker moves it;
 * while it is in edit it shows a frame, a delete handle at its top-left corner and a
 * scale-and-rotate handle at its bottom-right corner. Touches outside the sticker pass through.
 */
public class StickerView extends View implements EditableView {
    /**
     * onDelete carries no sticker, unlike the other two callbacks, so a listener shared by several
     * stickers cannot tell from it which one asked.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onSelected(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * The gesture in progress; NONE between gestures.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint turnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: 14 dp, e.g. 42 px at density 3; used both as the drawn handle size and as the
     * touch radius.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    /**
     * False until onLayout has given the current bitmap its first scale and position.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The previous touch point; each move applies only the change since it.
     */
    private float lastX, lastY;
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        // 3 pixels wide whatever the screen density.
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        turnPaint.setColor(Color.rgb(30, 136, 229));
    }

    public void setImageResource(int resId) {
        // decodeResource gives null for a resource it cannot decode, and onDraw and onTouchEvent
        // then do nothing. The old matrix is kept, but clearing placed lets the next layout
        // overwrite it.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        requestLayout();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    /** The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // A new array each call; the handles use indexes 0-1 (top-left) and 4-5 (bottom-right).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waits for a real width, since with width 0 the scale would be 0 and placed would lock in
        // a sticker of no size.
        if (!placed && bitmap != null && getWidth() > 0) {
            // Starts at a third of the view's shorter side, in the middle.
            float scale = Math.min(getWidth(), getHeight()) / 3f / bitmap.getWidth();
            // setScale replaces any earlier transform; only the bitmap's width enters the scale,
            // so the height follows its aspect ratio.
            matrix.setScale(scale, scale);
            // E.g. a 900x1200 view and a 300x200 bitmap: scale 900/3/300 = 1, offset ((900-300)/2,
            // (1200-200)/2) = (300, 500).
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            // i takes 0, 2, 4, 6; the modulo wraps the last edge from bottom-left back to
            // top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, turnPaint);
        }
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit test in bitmap coordinates, so a turned or scaled sticker is tested against its own
        // outline rather than a bounding box; edges count as inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Taken from the matrix before this event, so a move turns about the centre as it stood
        // before the step.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the turn handle, so where the two circles overlap on a tiny
                // sticker, delete wins. The down is consumed with mode still NONE, so later moves
                // of that gesture return false.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                // Tested before onSticker, so the parts of the handle circle outside the bitmap
                // still start a turn.
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = TURN;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onSelected(this);
                        // Selection is reported before the bring-to-front request.
                        operationListener.onBringToFront(this);
                    }
                } else {
                    // Declining the down means Android sends this view no more of the gesture, so
                    // the touch reaches views beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // The middle of the top-left to bottom-right diagonal is the sticker's centre
                    // for any scale or turn.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // E.g. centre (500, 500), last point (600, 500), new point (500, 650):
                    // distances 100 and 150 give scale 1.5, and atan2 gives 90 minus 0, a
                    // 90-degree turn.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Uniform scaling and rotation about the same point commute, so the order of
                    // these two calls does not change the result.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(turn, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this view had a gesture to end, then resets.
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
        }
        // Other actions, such as a second finger going down, are not acted on; getX and getY read
        // the first pointer only.
        return mode != NONE;
    }
}
