package galtetro.treecollage.activities.text.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The font grid: the same cells as the font row, each as wide as its grid column. */
public class FontGridAdapter extends FontNameAdapter {
    public FontGridAdapter(Context context, String[] files, ArrayList<String> names) {
        super(context, files, names, 0);
    }
}
