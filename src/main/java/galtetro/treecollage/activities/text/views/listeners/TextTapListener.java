package galtetro.treecollage.activities.text.views.listeners;

/** Told when a text on the collage is touched. */
public interface TextTapListener {
    void onTextTapped();
}
