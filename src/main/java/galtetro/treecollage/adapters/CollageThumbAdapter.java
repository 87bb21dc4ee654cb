package galtetro.treecollage.adapters;

import android.content.Context;

import java.util.ArrayList;

/** Layout thumbnails of the editor's Tree bar; the chosen one is marked. */
public class CollageThumbAdapter extends ThumbnailAdapter {
    public CollageThumbAdapter(Context context, ArrayList<Integer> thumbs) {
        super(context, thumbs, 64);
    }
}
