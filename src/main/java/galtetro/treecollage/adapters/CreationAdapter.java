/*
 * Each cell is a recycled 120 dp square image. The file is decoded twice: first only for its
 * bounds, then at a sample size picked from the shorter side.
 */
package galtetro.treecollage.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/** Image files shown as grid cells, each decoded at about the cell's size. */
public class CreationAdapter extends SelectableAdapter<String> {
    public CreationAdapter(Context context, ArrayList<String> files) {
        super(context, files);
    }

    protected View bindView(int position, View convertView) {
        ImageView view = imageCell(convertView, 120);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(items.get(position), options);
        // For a 3000x2000 photo and 360 px cells, 2000/360 gives 5, which the decoder rounds down
        // to 4, about 750x500. A photo smaller than a cell gets 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / dp(120));
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(items.get(position), options));
        return view;
    }
}
