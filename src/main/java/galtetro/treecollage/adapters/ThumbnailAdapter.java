/*
 * Each integer item is a drawable resource id bound into a square image cell of sizeDp, 110 dp by
 * default. Subclasses pick their own size through the protected constructor. Selection is only
 * recorded here, and the mark shows when cells are next bound.
 */
package galtetro.treecollage.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/** Layout thumbnails of the layout picker's grids; the tapped one is marked. */
public class ThumbnailAdapter extends SelectableAdapter<Integer> {
    /**
     * Side of each square cell in dp, converted to pixels by imageCell.
     */
    private final int sizeDp;

    public ThumbnailAdapter(Context context, ArrayList<Integer> thumbs) {
        this(context, thumbs, 110);
    }

    protected ThumbnailAdapter(Context context, ArrayList<Integer> thumbs, int sizeDp) {
        super(context, thumbs);
        this.sizeDp = sizeDp;
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    protected View bindView(int position, View convertView) {
        ImageView view = imageCell(convertView, sizeDp);
        view.setImageResource(items.get(position));
        return view;
    }
}
