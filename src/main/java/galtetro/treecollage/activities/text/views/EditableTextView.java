/*
 * Handles its own touches. On down it writes its id into the editor's shared selectedItemId, calls
 * the listener and turns on the dashed frame. Each move adds the finger's raw screen movement to
 * the view's translation. On up it clicks only if the finger stayed within the touch slop of the
 * down point. Nothing in this class hides the frame again; that needs a call to
 * setControlItemsHidden(true).
 */
package galtetro.treecollage.activities.text.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.text.views.listeners.TextTapListener;

/**
 * A text on the collage. A touch makes it the selected item, tells the listener and shows its
 * controls (a dashed frame); a drag moves it; a touch that does not move is a click.
 */
public class EditableTextView extends TextView {
    private final TextTapListener listener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels a finger may travel before the touch counts as a drag.
     */
    private final int touchSlop;
    private boolean controlsHidden = true;
    private boolean moved;
    /**
     * Raw screen coordinates are used because translating the view would shift view-relative
     * coordinates on every step.
     */
    private float lastX, lastY, downX, downY;

    public EditableTextView(Context context, TextTapListener listener) {
        super(context);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlsHidden) {
            // The 2 px inset keeps the 3 px stroke, which is centred on the rectangle, from being
            // cut at the edges.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, framePaint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                CollageEditingActivity.selectedItemId = getId();
                listener.onTextTapped();
                setControlItemsHidden(false);
                moved = false;
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the last raw x was 300 and the finger is now at 312, translationX grows by
                // 12.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Measured from the down point rather than per step, and |= keeps it true for the
                // rest of the gesture. With a slop of 24, a total offset of (15, 20) is 25 and
                // counts as a drag.
                moved |= Math.hypot(lastX - downX, lastY - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Every action is consumed, including down, so the view receives the whole gesture.
        // Actions not listed, such as cancel, change nothing.
        return true;
    }
}
