/*
 * Robolectric tests of ImageEditingActivity at one fixed screen size, plus BlurUtils on its own.
 * Each editor test first writes a synthetic JPEG to external storage, points the static
 * CollageEditingActivity.imageUri at its plain path and clears isSaved, so those statics are
 * shared between tests and editor and must be set before the activity starts. The tests then drive
 * the editor by clicking views, tapping list cells and moving seek bars, idling the main looper 50
 * ms after each step, and judge the outcome by rendering fl_Main_Edit to a bitmap, by reading the
 * image view's bitmap, or by passing sample colours through its colour filter. Saving is observed
 * through the same statics and the activity's result code.
 */
package galtetro.treecollage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import galtetro.treecollage.View.HorizontalListView;
import galtetro.treecollage.activities.BlurUtils;
import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.ImageEditingActivity;
import galtetro.treecollage.activities.ImageFilters;
import galtetro.treecollage.adapters.SelectableAdapter;
import galtetro.treecollage.utils.AppPaths;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix screen size and density, so the frame's size and the pixel offsets checked
 * below are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorTest {
    /**
     * Set by open(); every test but the blur one calls open() first.
     */
    private ImageEditingActivity editor;

    /**
     * Writes a 500x600 JPEG of red and blue stripes 50 px wide, or of the four quadrant colours
     * given, and opens the editor on its path as a collage slot does.
     */
    private void open(int... quadrants) throws Exception {
        // The same file on each call, overwritten.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        int[] pixels = new int[500 * 600];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 500, y = i / 500;
            // x and y are the pixel's column and row; e.g. (300, 400) takes quadrant 400/300*2 +
            // 300/250 = 3, bottom-right; with no quadrants, x 0 to 49 is red, 50 to 99 blue, and
            // so on.
            pixels[i] = quadrants.length == 4 ? quadrants[y / 300 * 2 + x / 250] : x / 50 % 2 == 0 ? Color.RED : Color.BLUE;
        }
        try (OutputStream out = new FileOutputStream(photo)) {
            // Even at quality 100 JPEG is lossy, which is why colours are compared within a
            // tolerance.
            Bitmap.createBitmap(pixels, 500, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A plain path parsed as a Uri, the same form the picker hands on.
        CollageEditingActivity.imageUri = Uri.parse(photo.getAbsolutePath());
        CollageEditingActivity.isSaved = false;
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
    }

    private void idle() {
        // Advances the looper's clock by 50 ms and runs what is due, so posted and briefly delayed
        // work finishes before the next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** A finger tap on the list cell at position. */
    private void tap(int listId, int position) {
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list is unscrolled.
        View cell = ((ViewGroup) editor.findViewById(listId)).getChildAt(position);
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, not a scroll; y is 10 px
        // below the list's top edge.
        editor.findViewById(listId).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        editor.findViewById(listId).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    private Bitmap frame() {
        View frame = editor.findViewById(R.id.fl_Main_Edit);
        // draw renders the children with their own rotation, flip and colour filter, so the bitmap
        // shows what the screen would.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * When the value changes, setProgress reaches the change listener with fromUser false; idling
     * then lets its work finish.
     */
    private void seek(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
        idle();
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void assertNearColor(int expected, int actual) {
        // Within 12 per channel, for JPEG and filter rounding; alpha is not compared.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void effectOverlayAndBlurChangeTheFrameAndSaveWritesIt() throws Exception {
        open();
        Bitmap start = frame();
        // At this screen size, 60 px either side of the centre falls on a red and on a blue
        // stripe.
        assertNearColor(Color.RED, start.getPixel(start.getWidth() / 2 - 60, start.getHeight() / 2));
        assertNearColor(Color.BLUE, start.getPixel(start.getWidth() / 2 + 60, start.getHeight() / 2));
        click(R.id.ll_Effect);
        // Position 1 must give a true grey: all channels equal and not black.
        tap(R.id.hlv_Effect, 1);
        Bitmap grey = frame();
        assertFalse(grey.sameAs(start));
        int c = centre(grey);
        assertTrue(Color.red(c) > 20 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));

        click(R.id.ll_Over);
        // Only cell 3 and its neighbour 2 are checked for the highlight.
        tap(R.id.hlv_Over, 3);
        ViewGroup overlays = editor.findViewById(R.id.hlv_Over);
        assertEquals(SelectableAdapter.SELECTED_COLOR, ((ColorDrawable) overlays.getChildAt(3).getBackground()).getColor());
        assertNotEquals(SelectableAdapter.SELECTED_COLOR, ((ColorDrawable) overlays.getChildAt(2).getBackground()).getColor());
        Bitmap blended = frame();
        // The overlay must change the greyed frame.
        assertFalse(blended.sameAs(grey));

        click(R.id.ll_Blur);
        seek(R.id.sb_bluring, 40);
        Bitmap blurred = frame();
        // Blur at 40 must differ from both earlier frames.
        assertFalse(blurred.sameAs(blended));
        assertFalse(blurred.sameAs(grey));
        click(R.id.iv_noblur);
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.sb_bluring)).getProgress());
        // Exact equality with the grey frame, not the blended one, so no-blur is expected to drop
        // the overlay too and keep only the effect.
        assertTrue(frame().sameAs(grey));
        // Blur is applied again before saving; the saved file is compared with blurred only by
        // size and centre colour.
        seek(R.id.sb_bluring, 40);

        click(R.id.iv_Close);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        // Close is expected to save: OK result, finishing, isSaved set and imageUri replaced by
        // the new file's path.
        assertTrue(CollageEditingActivity.isSaved);
        File saved = new File(CollageEditingActivity.imageUri.toString());
        // The file lands in FOLDER_NAME/Images on external storage under a .jpeg name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppPaths.FOLDER_NAME + "/Images"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        // Same size as the rendered frame, so the frame as drawn is what gets written.
        assertEquals(blurred.getWidth(), decoded.getWidth());
        assertEquals(blurred.getHeight(), decoded.getHeight());
        assertNearColor(centre(blurred), centre(decoded));
    }

    @Test
    public void overlayBlendsEachQuadrantInPlaceAndTintAndLightStartNeutral() throws Exception {
        // Each channel is 60 or 200, so the overlay's darkening and lifting show per channel.
        int[] quadrants = {Color.rgb(200, 60, 60), Color.rgb(60, 200, 60), Color.rgb(60, 60, 200), Color.rgb(200, 200, 60)};
        open(quadrants);
        SeekBar tint = editor.findViewById(R.id.seek_color), light = editor.findViewById(R.id.seek_brightness);
        // Tint starts at 255 of 510 and brightness at 205 of 380, where the filter leaves mid grey
        // unchanged.
        assertEquals(255, tint.getProgress());
        assertEquals(510, tint.getMax());
        assertEquals(205, light.getProgress());
        assertEquals(380, light.getMax());
        int mid = Color.rgb(128, 128, 128);
        assertEquals(mid, filtered(mid));
        // a first touch that leaves either thumb where it starts keeps the picture as it is
        shadowOf(tint).getOnSeekBarChangeListener().onProgressChanged(tint, tint.getProgress(), true);
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, light.getProgress(), true);
        assertEquals(mid, filtered(mid));

        click(R.id.ll_Over);
        // With the OVERLAY formula, a base of 60 under 68 gives 2*60*68/255, about 32, and a base
        // of 200 under 229 gives 255 - 2*55*26/255, about 244, the values expected below.
        tap(R.id.hlv_Over, 1);
        // overlay 1 is (229, 68, 68): OVERLAY lifts each channel above 128 and darkens each below
        assertQuadrantsShown(Color.rgb(244, 32, 32), Color.rgb(108, 174, 32), Color.rgb(108, 32, 174), Color.rgb(244, 174, 32));
        // Position 0 removes the overlay and must bring back the original quadrants.
        tap(R.id.hlv_Over, 0);
        assertQuadrantsShown(quadrants);
    }

    @Test
    public void aSaveThatCannotWriteKeepsTheEditorOpenAndAPhotoThatCannotBeReadClosesIt() throws Exception {
        open();
        Uri before = CollageEditingActivity.imageUri;
        File images = new File(Environment.getExternalStorageDirectory(), AppPaths.FOLDER_NAME + "/Images");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        click(R.id.iv_Close);
        assertFalse(editor.isFinishing());
        assertFalse(CollageEditingActivity.isSaved);
        assertEquals(before, CollageEditingActivity.imageUri);
        assertEquals("Could not be done, please try again", ShadowToast.getTextOfLatestToast());

        CollageEditingActivity.imageUri = Uri.parse(new File(images.getParentFile(), "gone.jpg").getPath());
        ImageEditingActivity unreadable = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        assertTrue(unreadable.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
        assertEquals("This image cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    /** Checks the centre of each quadrant of the 1000x1200 bitmap the image view shows. */
    private void assertQuadrantsShown(int... expected) {
        // Reads the drawable's bitmap, which carries the overlay in its pixels but not the view's
        // colour filter.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_SelectedImage)).getDrawable()).getBitmap();
        for (int q = 0; q < 4; q++) {
            // q from 0 to 3 gives centres (250, 300), (750, 300), (250, 900), (750, 900).
            assertNearColor(expected[q], shown.getPixel(q % 2 * 500 + 250, q / 2 * 600 + 300));
        }
    }

    /** What a colour becomes under the filter the image view has now. */
    private int filtered(int color) {
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A null filter leaves the colour unchanged, so "Original" must return both samples as
        // they are.
        paint.setColorFilter(((ImageView) editor.findViewById(R.id.iv_SelectedImage)).getColorFilter());
        new Canvas(out).drawBitmap(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888), 0, 0, paint);
        return out.getPixel(0, 0);
    }

    /**
     * 0 for a grey; e.g. brick (180, 90, 60) has spread 120.
     */
    private static int spread(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    @Test
    public void eachEffectDiffersAndFitsItsName() throws Exception {
        open();
        click(R.id.ll_Effect);
        HorizontalListView list = editor.findViewById(R.id.hlv_Effect);
        int mid = Color.rgb(128, 128, 128), brick = Color.rgb(180, 90, 60);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Picks each effect as a click would, without scrolling; the name comes from the
            // cell's second child.
            list.performItemClick(list.getChildAt(i), i, i);
            String name = ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString();
            int g = filtered(mid), b = filtered(brick);
            int r = Color.red(g), gr = Color.green(g), bl = Color.blue(g);
            // The filtered pair of mid grey and brick must be new for every effect, so no two
            // effects act alike on both samples.
            assertTrue(name, seen.add(g + "/" + b));
            boolean fits;
            switch (name) {
                case "Original": fits = g == mid && b == brick; break;
                // Allows 1 for rounding.
                case "Grey": fits = spread(b) <= 1 && spread(g) <= 1; break;
                case "Sepia": case "Old": fits = r > gr && gr > bl; break;
                case "Gold": fits = r > bl + 40 && gr > bl + 40; break;
                case "Blue": case "Moon": fits = bl > r && bl > gr; break;
                case "Green": fits = gr > r && gr > bl; break;
                case "Night": case "Midnight": fits = r < 100 && gr < 100 && bl < 110; break;
                case "Bloom": fits = r > 150 && gr > 150 && bl > 150; break;
                // Less than half of brick's spread of 120, i.e. under 60.
                case "Smoky": fits = spread(b) < spread(brick) / 2; break;
                // Either more saturated than brick, or a colour cast of over 20 on mid grey.
                case "Happy": case "Toon": case "Candy": case "Charm": fits = spread(b) > spread(brick) || spread(g) > 20; break;
                // Names not listed only need to be distinct.
                default: fits = true;
            }
            assertTrue(name + " " + Integer.toHexString(g) + " " + Integer.toHexString(b), fits);
        }
        // Each add succeeded, so this pins the list at 18 effects.
        assertEquals(18, seen.size());
        ImageFilters.applyExtraFilter((ImageView) editor.findViewById(R.id.iv_SelectedImage));
        // The extra filter must differ from all 18 list effects.
        assertTrue(seen.add(filtered(mid) + "/" + filtered(brick)));
    }

    @Test
    public void blurSpreadsWithTheRadiusAndLeavesTheInput() {
        int[] dot = new int[41 * 41];
        for (int i = 0; i < dot.length; i++) {
            // A single white pixel at (20, 20), index 20*41 + 20 = 840, on black.
            dot[i] = i == 20 * 41 + 20 ? Color.WHITE : Color.BLACK;
        }
        // copy gives a mutable bitmap; the checks below show blur leaves it as it was.
        Bitmap input = Bitmap.createBitmap(dot, 41, 41, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap sharp = BlurUtils.blur(RuntimeEnvironment.getApplication(), input, 1);
        Bitmap small = BlurUtils.blur(RuntimeEnvironment.getApplication(), input, 3);
        Bitmap large = BlurUtils.blur(RuntimeEnvironment.getApplication(), input, 6);
        // Radius 1 reaches 0 pixels, so the result equals the input.
        assertTrue(sharp.sameAs(input));
        assertEquals(Color.WHITE, input.getPixel(20, 20));
        assertEquals(Color.BLACK, input.getPixel(21, 21));
        // radius r spreads the dot over a square reaching r - 1 pixels each way
        assertTrue(Color.red(small.getPixel(22, 22)) > 0 && Color.red(small.getPixel(22, 18)) > 0);
        // Three pixels away, at x 23 or y 17, both must stay black for the sum to be 0.
        assertEquals(0, Color.red(small.getPixel(23, 20)) + Color.red(small.getPixel(20, 17)));
        // Radius 6 reaches 5 pixels: (25, 15) is 5 away on both axes.
        assertTrue(Color.red(large.getPixel(25, 15)) > 0);
        // The same light spread over a larger square leaves less at the centre.
        assertTrue(Color.red(large.getPixel(20, 20)) < Color.red(small.getPixel(20, 20)));
        // The corner stays fully opaque.
        assertEquals(255, Color.alpha(large.getPixel(0, 0)));
    }

    /** Robolectric's MediaStore shadow returns a blank bitmap; this decodes the content as the framework does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed after decoding; decodeStream gives null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void choosePhotoAsksTheGalleryAndShowsThePickedPhoto() throws Exception {
        open();
        click(R.id.ll_Effect);
        // An effect and a blur are set first so the new photo can be seen to start without blur.
        tap(R.id.hlv_Effect, 2);
        seek(R.id.sb_bluring, 20);
        click(R.id.ll_Choose_Photo);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 2 marks the gallery pick.
        assertEquals(2, pick.requestCode);

        ContentResolver resolver = editor.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "green.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts the row into the collection the pick intent names, so the gallery's answer
        // points at a real image.
        Uri row = resolver.insert(pick.intent.getData(), values);
        try (OutputStream out = resolver.openOutputStream(row)) {
            Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.rgb(30, 160, 60));
            green.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Delivers the pick as the gallery would, with the row's Uri as data.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        assertEquals(row, CollageEditingActivity.imageUri);
        // The new photo must replace imageUri, reset blur to 0 and show its colour at the centre.
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.sb_bluring)).getProgress());
        assertNearColor(Color.rgb(30, 160, 60), centre(frame()));
    }

    @Test
    public void rotateFlipAndSlidersAreUndoneByResetAndBackLeavesUnsaved() throws Exception {
        open();
        ImageView image = editor.findViewById(R.id.iv_SelectedImage);
        Bitmap start = frame();
        click(R.id.ll_Rotate);
        // Rotate turns the view by 90 degrees; flip then sets rotationY to 180, a mirror about the
        // vertical axis.
        assertEquals(90, image.getRotation(), 0);
        Bitmap turned = frame();
        assertFalse(turned.sameAs(start));
        click(R.id.ll_Flip);
        assertEquals(180, image.getRotationY(), 0);
        Bitmap flipped = frame();
        assertFalse(flipped.sameAs(turned));
        click(R.id.ll_Contrast);
        // 50 on the tint bar, far from its neutral 255.
        seek(R.id.seek_color, 50);
        Bitmap tinted = frame();
        assertFalse(tinted.sameAs(flipped));
        click(R.id.ll_Bright);
        // 40 on the brightness bar, far from its neutral 205.
        seek(R.id.seek_brightness, 40);
        assertFalse(frame().sameAs(tinted));

        click(R.id.ll_Reset);
        Bitmap reset = frame();
        int w = start.getWidth(), h = start.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        start.getPixels(a, 0, w, 0, 0, w, h);
        reset.getPixels(b, 0, w, 0, 0, w, h);
        int off = 0;
        for (int i = 0; i < a.length; i++) {
            // Only red and blue, the stripe colours, are compared; a pixel is off when they differ
            // by more than 40 together.
            if (Math.abs(Color.red(a[i]) - Color.red(b[i])) + Math.abs(Color.blue(a[i]) - Color.blue(b[i])) > 40) off++;
        }
        // Fewer than one pixel in fifty may be off.
        assertTrue("pixels off after reset: " + off, off < a.length / 50);

        // Set first so the check shows that back clears it.
        CollageEditingActivity.isSaved = true;
        editor.onBackPressed();
        assertFalse(CollageEditingActivity.isSaved);
        assertTrue(editor.isFinishing());
        // Back closes the editor without saving and reports cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
