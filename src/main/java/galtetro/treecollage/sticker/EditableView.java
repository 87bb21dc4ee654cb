package galtetro.treecollage.sticker;

/** A view on the collage that can be put in and out of edit mode. */
public interface EditableView {
    void setInEdit(boolean inEdit);
}
