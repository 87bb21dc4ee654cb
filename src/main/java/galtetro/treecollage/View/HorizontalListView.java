/*
 * Each layout pass builds every adapter item as a new child, places the children left to right at
 * the list's full height, and shifts them left by the current scroll offset. Drags reported by the
 * gesture detector go to scrollContent, which clamps the offset and slides the existing children
 * without a new layout. A new adapter, or a change reported through the observer, asks for a fresh
 * layout. The scroll offset and the total content width are shared between layout and scrolling.
 * Before the first layout contentWidth is 0, so any drag clamps the offset to 0.
 */
package galtetro.treecollage.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list that lays its adapter's items side by side, scrolls sideways with a drag and
 * reports a tap on an item as an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left. scrollContent keeps it between 0 and contentWidth minus
     * the view width, and at 0 when the content is narrower than the view.
     */
    private int scrollOffset;
    /**
     * Sum of the measured widths of all children from the last layout pass.
     */
    private int contentWidth;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        public void onChanged() {
            requestLayout();
        }

        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true here lets the detector go on to report scrolls and taps for this
            // gesture.
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // brings items further right into view.
                scrollContent((int) distanceX);
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order and none are recycled, so child index i is
                // adapter position i. The tap's x is tested against each child's current, already
                // shifted, bounds.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap on no item, such as past the last one, is not consumed.
                return false;
            }
        });
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled back to its first item.
        scrollOffset = 0;
        requestLayout();
    }

    public View getSelectedView() {
        return null;
    }

    public void setSelection(int position) {
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass drops all children and asks the adapter for fresh views with no convertView,
        // so the cost grows with the item count.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // An item without layout params is as wide as its content and as tall as the list.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Only a positive width is taken exactly; WRAP_CONTENT and MATCH_PARENT are negative
            // constants, so either one lets the child choose its own width. Height is always the
            // list's height.
            child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int width = child.getMeasuredWidth();
            // With items 100 and 150 wide and an offset of 60, the first sits at -60..40 and the
            // second at 40..190.
            child.layout(x - scrollOffset, 0, x - scrollOffset + width, height);
            x += width;
        }
        contentWidth = x;
        // Re-clamps the old offset against the new width. With content 300 wide in a 200 view and
        // an offset of 150, the offset becomes 100 and the children move right by 50.
        scrollContent(0);
    }

    /** Moves the items by dx pixels, kept between the first and the last item. */
    private void scrollContent(int dx) {
        // With content 500 wide, a view 200 wide, an offset of 250 and dx 80, min(330, 300) gives
        // 300, so delta is 50.
        int offset = Math.max(0, Math.min(scrollOffset + dx, contentWidth - getWidth()));
        int delta = offset - scrollOffset;
        scrollOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Moves each child in place, with no new measure or layout.
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
