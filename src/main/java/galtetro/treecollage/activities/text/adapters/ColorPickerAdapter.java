/*
 * Each swatch is a plain 48 dp square. Its background is a fresh drawable filled with the item's
 * swatch value and ringed by a 4 dp stroke, in the shared selection colour when selected and grey
 * otherwise. getView is overridden, so the base class's solid selection background is not used.
 */
package galtetro.treecollage.activities.text.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

import galtetro.treecollage.activities.text.models.ColorItem;
import galtetro.treecollage.adapters.SelectableAdapter;

/** The colour swatches for text and background colour; the chosen one has a coloured frame. */
public class ColorPickerAdapter extends SelectableAdapter<ColorItem> {
    public ColorPickerAdapter(Context context, ArrayList<ColorItem> colors) {
        super(context, colors);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = bindView(position, convertView);
        GradientDrawable fill = new GradientDrawable();
        // The fill uses the swatch value; getColor is not read here.
        fill.setColor(items.get(position).getSwatch());
        fill.setStroke(dp(4), isSelected(position) ? SELECTED_COLOR : Color.GRAY);
        // A new drawable on every bind means a recycled view never keeps the previous item's
        // frame.
        swatch.setBackground(fill);
        return swatch;
    }

    protected View bindView(int position, View convertView) {
        if (convertView != null) {
            // A recycled cell is returned as it is; getView restyles it.
            return convertView;
        }
        View swatch = new View(context);
        swatch.setLayoutParams(new AbsListView.LayoutParams(dp(48), dp(48)));
        return swatch;
    }
}
