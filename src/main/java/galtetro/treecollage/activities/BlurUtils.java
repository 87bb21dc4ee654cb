package galtetro.treecollage.activities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur in plain Java, run across then down. Radius 1 leaves the picture sharp; each step
 * above widens the box by two pixels. The input bitmap is left as it was.
 */
public class BlurUtils {
    public static Bitmap blur(Context context, Bitmap input, int radius) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        int reach = Math.max(0, radius - 1);
        if (reach > 0) {
            int[] temp = new int[pixels.length];
            blurLines(pixels, temp, width, height, 1, width, reach);
            blurLines(temp, pixels, height, width, width, 1, reach);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Averages each pixel with the reach pixels on either side along its line (edges repeated).
     * A line has length pixels step apart; the lines start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int reach) {
        int window = 2 * reach + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -reach; i <= reach; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int leaving = in[start + clamp(i - reach, length) * step];
                int entering = in[start + clamp(i + reach + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length - 1));
    }
}
