/*
 * Each cell is a vertical layout, 64x72 dp, holding a 48 dp image cell above an 11 sp label. Cells
 * are built once and recycled; on each bind only the image resource and the name are set, found by
 * child index. The base class then colours the whole cell's background when it is selected.
 */
package galtetro.treecollage.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import galtetro.treecollage.models.EffectItem;

/** The photo editor's effects: each name under its thumbnail. */
public class EffectAdapter extends SelectableAdapter<EffectItem> {
    public EffectAdapter(Context context, ArrayList<EffectItem> effects) {
        super(context, effects);
    }

    protected View bindView(int position, View convertView) {
        // The cast assumes any convertView came from this adapter.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(dp(64), dp(72)));
            // With a null convertView, imageCell always builds a new ImageView.
            cell.addView(imageCell(null, 48));
            TextView name = new TextView(context);
            name.setTextSize(11);
            cell.addView(name);
        }
        EffectItem item = items.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(item.getThumbResId());
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        return cell;
    }
}
