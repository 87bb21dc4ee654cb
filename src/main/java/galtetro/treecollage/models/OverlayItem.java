package galtetro.treecollage.models;

/** One entry of the photo editor's overlay list: a thumbnail and, except for "none", the overlay. */
public class OverlayItem {
    private final int thumbResId;
    private final int overlayResId;

    public OverlayItem(int thumbResId) {
        this(thumbResId, 0);
    }

    public OverlayItem(int thumbResId, int overlayResId) {
        this.thumbResId = thumbResId;
        this.overlayResId = overlayResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}
