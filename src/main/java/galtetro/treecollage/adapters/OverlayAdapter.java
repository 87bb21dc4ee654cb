/*
 * Each overlay's thumbnail resource is shown in a recycled 64 dp square image cell.
 * setSelectedPosition only records the position, so the mark shows when cells are next bound.
 */
package galtetro.treecollage.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import galtetro.treecollage.models.OverlayItem;

/** Overlay thumbnails of the photo editor; the chosen one is marked. */
public class OverlayAdapter extends SelectableAdapter<OverlayItem> {
    public OverlayAdapter(Context context, ArrayList<OverlayItem> overlays) {
        super(context, overlays);
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    protected View bindView(int position, View convertView) {
        ImageView view = imageCell(convertView, 64);
        view.setImageResource(items.get(position).getThumbResId());
        return view;
    }
}
