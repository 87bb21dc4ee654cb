/*
 * Each cell is a single-line, centred black TextView showing the name at a position in the
 * typeface loaded from the asset path at the same index of files. Names and files are paired by
 * position, so files must be at least as long as the names list. Typefaces are loaded the first
 * time a position is shown and then cached.
 */
package galtetro.treecollage.activities.text.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;

import galtetro.treecollage.adapters.SelectableAdapter;

/** The font row: each font's name shown in that font from assets; the chosen one is marked. */
public class FontNameAdapter extends SelectableAdapter<String> {
    private final String[] files;
    /**
     * One slot per file, filled lazily; null means that font has not been loaded yet.
     */
    private final Typeface[] typefaces;
    /**
     * A value of 0 or less gives MATCH_PARENT, which is what the grid subclass passes.
     */
    private final int widthDp;

    public FontNameAdapter(Context context, String[] files, ArrayList<String> names) {
        this(context, files, names, 120);
    }

    protected FontNameAdapter(Context context, String[] files, ArrayList<String> names, int widthDp) {
        super(context, names);
        this.files = files;
        this.typefaces = new Typeface[files.length];
        this.widthDp = widthDp;
    }

    protected View bindView(int position, View convertView) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // At 120 dp and density 2, the cell is 240 px wide and 112 px tall.
            cell.setLayoutParams(new AbsListView.LayoutParams(widthDp > 0 ? dp(widthDp) : AbsListView.LayoutParams.MATCH_PARENT, dp(56)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setSingleLine(true);
        }
        if (typefaces[position] == null) {
            // createFromAsset reads the font file, so the cache avoids reading it again on every
            // bind while scrolling.
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), files[position]);
        }
        cell.setTypeface(typefaces[position]);
        cell.setText(items.get(position));
        return cell;
    }
}
