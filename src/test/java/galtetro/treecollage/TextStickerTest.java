/*
 * Drives the collage editor under Robolectric through its own views and checks how text stickers,
 * image stickers and the flip button behave. Each test calls start() first, which fills the editor
 * field that every view lookup and touch uses. Each click, touch and list pick is followed by
 * draining the main looper, so work the app posts there has run before the next assert. Touches go
 * through the window's decor view, so hit testing and parent interception run as they would for a
 * finger. Selection and the sticker handles leave no state the test can read, so the test renders
 * views to bitmaps and samples single pixels instead.
 */
package galtetro.treecollage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.CollageSelectedActivity;
import galtetro.treecollage.multiselect.ImagePickerActivity;
import galtetro.treecollage.sticker.StickerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Same screen as StartApp; the fixed size keeps drag distances such as 600 px and 300 px inside
 * the collage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TextStickerTest {
    /**
     * Null until start() runs; v(), touch() and the resource lookups all go through it.
     */
    private CollageEditingActivity editor;

    private CollageEditingActivity start() {
        // Static selection state is read when the editor is built, so it is overwritten on every
        // start and nothing a previous test left in it reaches the new editor.
        CollageSelectedActivity.collageType = 4;
        CollageSelectedActivity.collageName = "four_1";
        ImagePickerActivity.selectedImageUris = new ArrayList<>();
        editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        idle();
        return editor;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including messages and runnables that click
        // and touch handlers posted.
        shadowOf(getMainLooper()).idle();
    }

    private View v(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    private FrameLayout stickers() {
        return (FrameLayout) v(R.id.fl_Sticker);
    }

    /** Types text into the text dialog opened by the given button and presses done. */
    private Dialog enterText(int opener, String text) {
        click(opener);
        // The most recently shown dialog, so this relies on the opener showing the text dialog
        // itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        // Returned so callers can check whether done closed it: non-empty text closes it, while
        // empty text leaves it showing.
        return dialog;
    }

    /** Sends a touch at (x, y) in the view's own coordinates through the activity's window. */
    private void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Adding the view's window offset turns view-local coordinates into window ones; for
        // example, x = 10 and y = 20 on a view at (0, 300) becomes (10, 320).
        MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private void tap(View view) {
        // A tap is a drag of zero distance at the centre: down, move and up all land on one point.
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0);
    }

    private void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void pickItem(int listId, int position) {
        pickItem((AdapterView<?>) v(listId), position);
    }

    private static void pickItem(AdapterView<?> list, int position) {
        idle();
        // getChildAt indexes the visible children, so this matches the adapter position only while
        // the list shows its first item at the top; the idle before it lets the list lay its
        // children out.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void textsAreAddedSelectedRecolouredRefontedEditedAndDeleted() {
        start();
        Dialog dialog = enterText(R.id.ll_Text, "Hello");
        assertFalse(dialog.isShowing());
        enterText(R.id.iv_add_text, "World");
        // Each added text becomes a child of fl_Sticker, in the order it was added.
        assertEquals(2, stickers().getChildCount());
        TextView hello = (TextView) stickers().getChildAt(0), world = (TextView) stickers().getChildAt(1);
        assertEquals("Hello", hello.getText().toString());
        assertEquals("World", world.getText().toString());

        // the new text lies over the first one; dragged away it uncovers it, and edit changes
        // the selected (older) text only
        drag(world, world.getWidth() / 2f, world.getHeight() / 2f, 0, 600);
        // Exactly 600, so the text follows the finger one to one and gets no offset or scaling.
        assertEquals(600f, world.getTranslationY(), 0f);
        tap(hello);
        enterText(R.id.iv_edit, "Hi");
        assertEquals("Hi", hello.getText().toString());
        assertEquals("World", world.getText().toString());

        tap(hello);
        // ll_bottom shows once a text is selected.
        assertEquals(View.VISIBLE, v(R.id.ll_bottom).getVisibility());
        assertTrue(framed(hello));
        assertFalse(framed(world));
        click(R.id.iv_text_color);
        pickItem(R.id.text_picker, 3);
        // The swatch at position 3 applies the colour stored in R.integer.c3; the unselected text
        // keeps white.
        assertEquals(editor.getResources().getInteger(R.integer.c3), hello.getCurrentTextColor());
        assertEquals(Color.WHITE, world.getCurrentTextColor());

        click(R.id.iv_font);
        pickItem(R.id.hlv_font, 4);
        // assertNotSame compares object identity, so each pick must set a different Typeface
        // instance, first from the list at position 4 and then from the grid at position 9.
        assertNotSame(world.getTypeface(), hello.getTypeface());
        android.graphics.Typeface listFont = hello.getTypeface();
        pickItem(R.id.gv_font2, 9);
        assertNotSame(listFont, hello.getTypeface());

        // Delete removes the selected text (hello), so world moves down to index 0.
        click(R.id.btndelete);
        assertEquals(1, stickers().getChildCount());
        assertSame(world, stickers().getChildAt(0));
    }

    @Test
    public void emptyTextIsRefusedAndTheOtherTextToolsActOnTheSelectedText() {
        start();
        Dialog dialog = enterText(R.id.ll_Text, "");
        // Empty text gets a toast, the dialog stays open and no text is added.
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, stickers().getChildCount());
        dialog.findViewById(R.id.ll_closedialog).performClick();
        enterText(R.id.ll_Text, "One");
        enterText(R.id.iv_add_text, "Two");
        View one = stickers().getChildAt(0), two = stickers().getChildAt(1);

        drag(two, two.getWidth() / 2f, two.getHeight() / 2f, 0, 600);
        tap(one);
        click(R.id.iv_text_bg);
        pickItem(R.id.text_picker, 5);
        int c5 = editor.getResources().getInteger(R.integer.c5);
        assertEquals(c5, ((ColorDrawable) one.getBackground()).getColor());
        // Only the selected text gets a background; the other has none at all.
        assertNull(two.getBackground());
        // the second tap on the same swatch opens the colour dialog; its ok sets the tapped colour
        pickItem(R.id.text_picker, 5);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour dialog's view has no id to look it up by, so the grid of swatches is found by
        // searching the dialog's view tree.
        GridLayout swatches = find(picker.getWindow().getDecorView(), GridLayout.class);
        View swatch = swatches.getChildAt(2);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The expected colour is read back from the swatch itself rather than computed.
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(),
                ((ColorDrawable) one.getBackground()).getColor());

        click(R.id.iv_front);
        // Bring to front moves the selected text to the last child, which is drawn on top; with
        // two texts that is index 1.
        assertSame(one, stickers().getChildAt(1));
        click(R.id.iv_flip_vert);
        // As the asserts show, iv_flip_vert negates scaleX and iv_flip_hori negates scaleY; each
        // press toggles between 1 and -1 and leaves the other axis alone.
        assertEquals(-1f, one.getScaleX(), 0f);
        click(R.id.iv_flip_hori);
        assertEquals(-1f, one.getScaleY(), 0f);
        assertEquals(1f, two.getScaleX(), 0f);
        assertEquals(1f, two.getScaleY(), 0f);
        click(R.id.iv_flip_hori);
        assertEquals(1f, one.getScaleY(), 0f);
        assertEquals(-1f, one.getScaleX(), 0f);
        // each text mirrors from its own state, so the second text mirrors on its first tap
        tap(two);
        click(R.id.iv_flip_vert);
        assertEquals(-1f, two.getScaleX(), 0f);
        click(R.id.iv_flip_vert);
        assertEquals(1f, two.getScaleX(), 0f);
        assertEquals(-1f, one.getScaleX(), 0f);
        // A click on the background takes the text out of selection, so its frame goes away.
        click(R.id.fl_Main);
        assertFalse(framed(one));
    }

    /** True when the text draws its dashed frame, which starts at its top-left corner. */
    private static boolean framed(View text) {
        // Assumes the frame is white and that the pixel at (2, 2) is not white when no frame is
        // drawn.
        return pixel(text, 2, 2) == Color.WHITE;
    }

    private static int pixel(View view, float x, float y) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // The int casts truncate the point; a point outside the view's bounds makes getPixel
        // throw.
        return b.getPixel((int) x, (int) y);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks a view before its children and returns the first match,
        // or null when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the sticker dialog, loads the set of the given button and picks one of its stickers. */
    private Dialog addSticker(int setButton, int count, int position) {
        click(R.id.ll_Sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(setButton).performClick();
        GridView grid = (GridView) dialog.findViewById(R.id.gridStickerList);
        // Each set button loads a set of known size (23, 20 or 16 here), which shows that the
        // right set was loaded before a sticker is picked.
        assertEquals(count, grid.getAdapter().getCount());
        pickItem(grid, position);
        return dialog;
    }

    /** The delete handle sits at the sticker's top-left corner; it starts a third of the view wide, centred. */
    private static float[] topLeft(View sticker) {
        // For a 300 × 300 view, side is 100 and the corner is (100, 100).
        float side = Math.min(sticker.getWidth(), sticker.getHeight()) / 3f;
        return new float[]{(sticker.getWidth() - side) / 2, (sticker.getHeight() - side) / 2};
    }

    /** True when the sticker draws its red delete handle at the given point (only in edit). */
    private static boolean showsHandle(View sticker, float[] at) {
        // An exact colour match, so the point must land on a fully painted pixel of the handle,
        // not on its edge.
        return pixel(sticker, at[0], at[1]) == Color.rgb(229, 57, 53);
    }

    @Test
    public void stickersFromTwoSetsAreAddedSelectedAndOneIsDeletedByItsHandle() {
        start();
        Dialog dialog = addSticker(R.id.c2, 23, 0);
        assertFalse(dialog.isShowing());
        addSticker(R.id.c3, 20, 1);
        assertEquals(2, stickers().getChildCount());
        StickerView first = (StickerView) stickers().getChildAt(0), second = (StickerView) stickers().getChildAt(1);
        // The first sticker's corner is also used for the second, which holds only while both
        // views have the same size.
        float[] corner = topLeft(first), moved = {corner[0] + 300, corner[1]};
        assertTrue(showsHandle(second, corner));
        // The newest sticker is the one in edit, so only it draws a handle.
        assertFalse(showsHandle(first, corner));

        // the new sticker lies over the first; dragged aside, its frame goes with it
        drag(second, first.getWidth() / 2f, first.getHeight() / 2f, 300, 0);
        assertTrue(showsHandle(second, moved));
        // a tap on the first makes it the one in edit; a tap on the background takes all out of edit
        tap(first);
        assertTrue(showsHandle(first, corner));
        assertFalse(showsHandle(second, moved));
        click(R.id.fl_Main);
        assertFalse(showsHandle(first, corner));

        tap(first);
        // A press on the delete handle of the sticker in edit removes that sticker.
        drag(first, corner[0], corner[1], 0, 0);
        assertEquals(1, stickers().getChildCount());
        assertSame(second, stickers().getChildAt(0));
    }

    @Test
    public void stickerCornerHandleScalesAndTurnsItAboutItsCentre() {
        start();
        addSticker(R.id.c1, 16, 2);
        StickerView sticker = (StickerView) stickers().getChildAt(0);
        float[] c = topLeft(sticker);
        // (cx, cy) is the view's centre and half is half the handle square's side, so the square's
        // corners lie at cx ± half and cy ± half.
        float half = Math.min(sticker.getWidth(), sticker.getHeight()) / 6f, cx = c[0] + half, cy = c[1] + half;
        // the bottom-right handle dragged a quarter turn on, half as far again out: 1.5 times, 90 degrees
        drag(sticker, cx + half, cy + half, -2.5f * half, 0.5f * half);
        assertFalse(showsHandle(sticker, c));
        // The handle goes from (half, half) off the centre to (-1.5 half, 1.5 half): 1.5 times the
        // distance and a quarter turn clockwise on screen. The top-left corner (-half, -half)
        // therefore ends up at (1.5 half, -1.5 half).
        assertTrue(showsHandle(sticker, new float[]{cx + 1.5f * half, cy - 1.5f * half}));
    }

    @Test
    public void flipTurnsTheCollageOverAndBackAndEachNewEditorStartsFromTheFront() {
        // Two editors in a row; each one flipped once must show 180, so a flip made in the first
        // editor does not carry over to the second.
        for (int editors = 0; editors < 2; editors++) {
            start();
            click(R.id.ll_Flip);
            assertEquals(180f, v(R.id.fl_Collage_Fragment).getRotationY() % 360, 0f);
        }
        click(R.id.ll_Flip);
        // A second flip in the same editor brings it back; % 360 accepts 360 as well as 0.
        assertEquals(0f, v(R.id.fl_Collage_Fragment).getRotationY() % 360, 0f);
    }
}
