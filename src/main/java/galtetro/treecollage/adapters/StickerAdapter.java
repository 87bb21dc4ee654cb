package galtetro.treecollage.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The stickers of the sticker dialog's grid. */
public class StickerAdapter extends ThumbnailAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers, 72);
    }
}
