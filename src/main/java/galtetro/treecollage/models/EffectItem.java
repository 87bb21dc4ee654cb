package galtetro.treecollage.models;

/** One entry of the photo editor's effect list: its name and thumbnail. */
public class EffectItem {
    private final String name;
    private final int thumbResId;

    public EffectItem(String name, int thumbResId) {
        this.name = name;
        this.thumbResId = thumbResId;
    }

    public String getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}
