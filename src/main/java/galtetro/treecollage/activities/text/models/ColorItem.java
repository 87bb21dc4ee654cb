package galtetro.treecollage.activities.text.models;

/** A swatch of the text colour picker: the colour shown and the colour applied. */
public class ColorItem {
    private final int swatch;
    private final int color;

    public ColorItem(int swatch, int color) {
        this.swatch = swatch;
        this.color = color;
    }

    public int getSwatch() {
        return swatch;
    }

    public int getColor() {
        return color;
    }
}
