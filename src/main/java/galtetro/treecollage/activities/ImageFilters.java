/*
 * Each public method chains small steps (saturation, per-channel scale with an offset, contrast)
 * into one colour matrix. It then sets that matrix as the image view's colour filter, replacing
 * any earlier filter. Only the drawing changes; the drawable's pixels are untouched. Steps are
 * concatenated in the order they are passed, so the first argument acts on each pixel first.
 */
package galtetro.treecollage.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo editor's effects, each a colour-matrix filter set on the image view; original takes
 * the filter off.
 */
public class ImageFilters {
    private static void apply(ImageView imageView, ColorMatrix... steps) {
        ColorMatrix matrix = new ColorMatrix();
        for (ColorMatrix step : steps) {
            // postConcat places the step after those already added. Sepia, for example, first
            // makes the picture grey and then tints it.
            matrix.postConcat(step);
        }
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Scales red, green and blue and adds the same offset to each. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The offset is in colour units of 0..255, and the alpha row is identity so transparency
        // is kept. For example, scale(1.07, 0.74, 0.43, 20) turns grey 100 into R 127, G 94, B 63.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives grey, 1 leaves the colours as they are, and values above 1 make them stronger.
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Stretches the colours away from mid-grey. */
    private static ColorMatrix contrast(float contrast) {
        // The offset keeps 128 fixed, since c*128 + 128*(1 - c) = 128. At 1.6, a value of 200
        // becomes about 243 and a value of 60 about 19.
        return scale(contrast, contrast, contrast, 128 * (1 - contrast));
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyGrey(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    public static void applySepia(ImageView imageView) {
        apply(imageView, saturation(0), scale(1.07f, 0.74f, 0.43f, 20));
    }

    public static void applyBloom(ImageView imageView) {
        apply(imageView, scale(1.15f, 1.15f, 1.15f, 30), saturation(1.2f));
    }

    public static void applyAkkao(ImageView imageView) {
        apply(imageView, contrast(1.6f), saturation(0.8f));
    }

    public static void applyOld(ImageView imageView) {
        // Colour is drained first, then contrast is flattened, then the result is warmed.
        apply(imageView, saturation(0.3f), contrast(0.8f), scale(1.1f, 0.95f, 0.7f, 10));
    }

    public static void applyMoon(ImageView imageView) {
        apply(imageView, saturation(0), scale(0.9f, 0.95f, 1.15f, 0));
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, scale(0.5f, 0.55f, 0.8f, 0));
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, scale(1.25f, 1.1f, 0.6f, 10));
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, scale(0.8f, 0.9f, 1.4f, 0));
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.9f, 1.05f, 15));
    }

    public static void applyHappy(ImageView imageView) {
        apply(imageView, saturation(1.7f), scale(1.05f, 1.05f, 1.05f, 10));
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, scale(1.15f, 0.8f, 1.2f, 25));
    }

    public static void applySmoky(ImageView imageView) {
        apply(imageView, saturation(0.25f), contrast(0.6f));
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.35f, 0.8f, 0));
    }

    public static void applyToon(ImageView imageView) {
        apply(imageView, saturation(2f), contrast(1.5f));
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, saturation(0.5f), scale(0.95f, 1f, 1.1f, 20));
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, saturation(0.4f), scale(0.35f, 0.4f, 0.7f, 10));
    }

    /** Negative. */
    public static void applyExtraFilter(ImageView imageView) {
        // Each channel c becomes 255 - c, so 40 becomes 215; alpha is unchanged.
        apply(imageView, scale(-1, -1, -1, 255));
    }
}
