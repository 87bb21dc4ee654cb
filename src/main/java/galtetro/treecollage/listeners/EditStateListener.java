package galtetro.treecollage.listeners;

/** Takes the stickers and texts on the collage out of edit mode. */
public interface EditStateListener {
    void onEditCleared();
}
