/*
 * Robolectric tests walk the collage flow from the layout picker through the photo picker to the
 * editor and back, and also cover per-slot editing, drag swaps, tree-bar layout switching and the
 * denied-permission path. The helpers put real PNGs into MediaStore, send synthetic touches, and
 * fill the static fields that editor() sets before it builds CollageEditingActivity. Each test
 * asserts on fragment tags, slot view tags and drawables, and on the intents and result codes that
 * Robolectric's shadows record. OK results are handed back by hand from each screen to the one
 * that started it.
 */
package galtetro.treecollage;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import galtetro.treecollage.View.MyGridView;
import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.CollageSelectedActivity;
import galtetro.treecollage.activities.ImageEditingActivity;
import galtetro.treecollage.adapters.SelectableAdapter;
import galtetro.treecollage.multiselect.ImagePickerActivity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed screen qualifiers keep view measurements stable, so the tap coordinates computed from
 * thumbnail bounds land on the same views every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PickerFlowTest {
    /**
     * The Robolectric application supplies the content resolver for inserting photos and receives
     * the permission grants made through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A solid-colour photo put on the device through MediaStore; returns its file path. */
    private String photo(int color) throws Exception {
        // The 40x40 bitmap is compressed into the new MediaStore row. The display name comes from
        // the colour's hex, so Color.RED (0xFFFF0000) gives "pffff0000.png" and each colour gets
        // its own row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + Integer.toHexString(color) + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = app.getContentResolver().openOutputStream(row)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The DATA column holds the file path, which is the form the picker's grid lists as items,
        // so the first test can compare the two as sets.
        try (Cursor c = app.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Runs every task queued on the main looper, so work posted by click handlers has finished
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Coordinates are local to the view. The UP event comes 40 ms after DOWN, which keeps it a tap
     * and not a long press. The idle afterwards lets the click that the view posts on UP actually
     * run.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Drains the whole started-activity queue and keeps only the last entry, so it returns null
     * when nothing was started and leaves the queue empty for later checks.
     */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    /**
     * collageType is set to the photo count. The URI list is copied so that the editor's changes
     * to selectedImageUris never alter the caller's list, which the swap test reuses to build its
     * expected list.
     */
    private static CollageEditingActivity editor(String name, List<Uri> uris) {
        CollageSelectedActivity.collageType = uris.size();
        CollageSelectedActivity.collageName = name;
        ImagePickerActivity.selectedImageUris = new ArrayList<>(uris);
        return Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    private static Fragment shown(Activity editor) {
        return editor.getFragmentManager().findFragmentById(R.id.fl_Collage_Fragment);
    }

    /**
     * The slot id is looked up by name because n varies. For a slot the layout lacks,
     * getIdentifier returns 0 and findViewById returns null, and the tree-bar test checks exactly
     * that.
     */
    private static ImageView slot(Fragment fragment, int n) {
        return fragment.getView().findViewById(fragment.getResources().getIdentifier("iv_Image" + n, "id", "galtetro.treecollage"));
    }

    @Test
    public void layoutThenPhotosEndsWithThePhotosOnePerSlotAndOkWalksBack() throws Exception {
        // All three permissions are granted, so the layout click goes straight to the picker and
        // not into the permission path that the last test covers.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        List<Integer> colors = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA);
        List<String> paths = new ArrayList<>();
        for (int color : colors) paths.add(photo(color));
        CollageSelectedActivity.selectedUris = new ArrayList<>();

        CollageSelectedActivity layouts = Robolectric.buildActivity(CollageSelectedActivity.class).setup().get();
        // The second layout grid offers 7 layouts.
        assertEquals(7, ((MyGridView) layouts.findViewById(R.id.grid_collage_2)).getChildCount());
        MyGridView four = layouts.findViewById(R.id.grid_collage_1);
        // This selects the second layout of the four-photo grid. The background checks below
        // confirm that only that cell is highlighted.
        four.performItemClick(four.getChildAt(1), 1, 1);
        idle();
        assertEquals(SelectableAdapter.SELECTED_COLOR, ((ColorDrawable) four.getChildAt(1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) four.getChildAt(0).getBackground()).getColor());
        // The same start shows up both in the for-result queue (request code 13) and in the plain
        // started queue, so both are checked.
        IntentForResult toPicker = shadowOf(layouts).getNextStartedActivityForResult();
        assertEquals(13, toPicker.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(layouts).getNextStartedActivity().getComponent().getClassName());

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_images);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) listed.add((String) grid.getAdapter().getItem(i));
        // The comparison uses sets because the order in which the picker lists the photos is not
        // under test.
        assertEquals(new HashSet<>(paths), new HashSet<>(listed));
        // Picks are checked after three clicks and after five. Done refuses both times with the
        // same toast, the toast count goes to 1 and then 2, and no activity is started.
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            if (i == 2 || i == 4) {
                picker.findViewById(R.id.iv_done).performClick();
                assertEquals("Pick 4 photos", ShadowToast.getTextOfLatestToast());
                assertEquals(i == 2 ? 1 : 2, ShadowToast.shownToastCount());
                assertNull(shadowOf(picker).getNextStartedActivity());
            }
        }
        // A second click on item 4 leaves four selections, as the size check below confirms. Done
        // then starts the editor.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        picker.findViewById(R.id.iv_done).performClick();
        IntentForResult toEditor = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CollageEditingActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        assertEquals(4, ImagePickerActivity.selectedImageUris.size());

        CollageEditingActivity editor = Robolectric.buildActivity(CollageEditingActivity.class, toEditor.intent).setup().get();
        Fragment fragment = shown(editor);
        // The tag combines the photo count with the 1-based layout position, so picking position 1
        // of the four grid gives "Collage_4_2".
        assertEquals("Collage_4_2", fragment.getTag());
        // This allows up to 10 s of looper time in 250 ms steps. The short real sleeps give
        // background image loading a chance to finish and post its results back to the main
        // thread.
        for (int round = 0; round < 40; round++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        // Slot n must show the n-th listed photo. Its tag is the parsed path, and its centre pixel
        // is checked against the colour that produced that path, found through paths.indexOf.
        for (int n = 1; n <= 4; n++) {
            String path = listed.get(n - 1);
            assertEquals(Uri.parse(path), slot(fragment, n).getTag());
            Bitmap bitmap = ((BitmapDrawable) slot(fragment, n).getDrawable()).getBitmap();
            assertEquals((int) colors.get(paths.indexOf(path)), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }

        // Handing OK back walks the chain in reverse: the picker finishes with OK, and then the
        // layout picker finishes with OK.
        shadowOf(picker).receiveResult(toEditor.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(layouts).receiveResult(toPicker.intent, Activity.RESULT_OK, null);
        assertTrue(layouts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(layouts).getResultCode());
    }

    @Test
    public void everyLayoutOfTheTreeBarShowsThatManyPhotos() {
        // Index t covers t + 4 photos. Each tree bar (hlv_Collage_1 to 5) must hold
        // layoutCounts[t] layout thumbnails.
        String[] words = {"four", "five", "six", "seven", "eight"};
        int[] layoutCounts = {6, 7, 3, 3, 3};
        int[] bars = {R.id.hlv_Collage_1, R.id.hlv_Collage_2, R.id.hlv_Collage_3, R.id.hlv_Collage_4, R.id.hlv_Collage_5};
        for (int t = 0; t < 5; t++) {
            int photos = t + 4;
            List<Uri> uris = new ArrayList<>();
            // These paths need not exist, because only the slot tags are compared, not the loaded
            // images.
            for (int i = 0; i < photos; i++) uris.add(Uri.parse("/photos/" + i + ".png"));
            CollageEditingActivity editor = editor(words[t] + "_1", uris);
            editor.findViewById(R.id.ll_Tree).performClick();
            idle();
            ViewGroup bar = editor.findViewById(bars[t]);
            assertEquals(layoutCounts[t], bar.getChildCount());
            for (int p = 0; p < layoutCounts[t]; p++) {
                View thumb = bar.getChildAt(p);
                // The tap goes through the bar at the thumbnail's horizontal centre, so the bar's
                // own touch handling picks the item.
                tap(bar, (thumb.getLeft() + thumb.getRight()) / 2f, bar.getHeight() / 2f);
                Fragment fragment = shown(editor);
                assertEquals("Collage_" + photos + "_" + (p + 1), fragment.getTag());
                // Every layout is checked against all eight slot ids. For 5 photos, slots 1–5 must
                // exist with the matching URI tags, and slots 6–8 must be absent.
                for (int n = 1; n <= 8; n++) {
                    assertEquals(n <= photos, slot(fragment, n) != null);
                    if (n <= photos) assertEquals(uris.get(n - 1), slot(fragment, n).getTag());
                }
            }
        }
    }

    /** Taps slot n, saves the editor it opens unchanged, and hands the result back; returns the saved photo. */
    private static Uri edit(CollageEditingActivity editor, Fragment fragment, int n) {
        // The point (20, 20) lies inside the slot view. The tap should start ImageEditingActivity
        // with request code 20 and put the slot's URI into the static imageUri.
        tap(slot(fragment, n), 20, 20);
        IntentForResult toEdit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageEditingActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        assertEquals(20, toEdit.requestCode);
        assertEquals(slot(fragment, n).getTag(), CollageEditingActivity.imageUri);
        ImageEditingActivity edit = Robolectric.buildActivity(ImageEditingActivity.class, toEdit.intent).setup().get();
        edit.findViewById(R.id.iv_Close).performClick();
        // The editor's result code and intent are forwarded unchanged. After the idle, imageUri
        // holds the saved copy, and the caller compares that to the slot's new tag.
        shadowOf(editor).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        return CollageEditingActivity.imageUri;
    }

    /**
     * Long-presses source and drops it on target, carrying the local state that the fragment's long
     * press hands to startDrag (its DragState class, or else the view itself).
     */
    private static void drop(Fragment fragment, ImageView source, ImageView target) throws Exception {
        // The long press must be consumed, because the fragment is expected to start the drag
        // there.
        assertTrue(source.performLongClick());
        Object state = source;
        // Any nested class named …DragState is built through its inner-class constructor (outer
        // fragment, View). If more than one matches, the last one wins. With none, the source view
        // itself is the local state.
        for (Class<?> c : fragment.getClass().getDeclaredClasses()) {
            if (c.getSimpleName().endsWith("DragState")) {
                Constructor<?> make = c.getDeclaredConstructor(fragment.getClass(), View.class);
                make.setAccessible(true);
                state = make.newInstance(fragment, source);
            }
        }
        // The DragEvent.obtain overload that accepts a local state is not public, so reflection is
        // used. Its parameter types must match the platform level Robolectric runs, and a mismatch
        // throws NoSuchMethodException.
        DragEvent drop = (DragEvent) DragEvent.class.getMethod("obtain", int.class, float.class, float.class, float.class,
                float.class, int.class, Object.class, ClipDescription.class, ClipData.class, SurfaceControl.class,
                Class.forName("com.android.internal.view.IDragAndDropPermissions"), boolean.class)
                .invoke(null, DragEvent.ACTION_DROP, 5f, 5f, 0f, 0f, 0, state, null, null, null, null, false);
        // The drop goes straight to the target, skipping the framework's routing of drag events
        // from the source.
        target.dispatchDragEvent(drop);
    }

    @Test
    public void slotTapEditsThatSlotAndDragSwapsTwoSlots() throws Exception {
        List<Uri> uris = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) uris.add(Uri.parse(photo(color)));
        CollageEditingActivity editor = editor("four_1", uris);
        Fragment fragment = shown(editor);

        assertEquals(uris.get(1), slot(fragment, 2).getTag());
        Uri edited = edit(editor, fragment, 2);
        // The edit saves a new file, so the slot's tag changes to a different URI while slot 1
        // keeps its photo.
        assertNotEquals(uris.get(1), edited);
        assertEquals(edited, slot(fragment, 2).getTag());
        assertEquals(uris.get(0), slot(fragment, 1).getTag());

        ImageView source = slot(fragment, 1), target = slot(fragment, 4);
        Object sourceDrawable = source.getDrawable(), targetDrawable = target.getDrawable();
        drop(fragment, source, target);
        assertEquals(uris.get(3), source.getTag());
        assertEquals(uris.get(0), target.getTag());
        // assertSame shows that the swap moves the existing drawable objects between the two views
        // instead of reloading the images.
        assertSame(targetDrawable, source.getDrawable());
        assertSame(sourceDrawable, target.getDrawable());
    }

    @Test
    public void anEditAfterADragSwapReplacesThePhotoItsSlotShows() throws Exception {
        List<Uri> uris = new ArrayList<>();
        // Eight distinguishable colours are used, with the red channel going 0, 30, …, 210.
        for (int i = 0; i < 8; i++) uris.add(Uri.parse(photo(Color.rgb(30 * i, 90, 160))));
        for (String name : new String[]{"four_1", "seven_3", "eight_1"}) {
            // subList gives the first 4, 7 or 8 URIs to match the layout named.
            List<Uri> picked = uris.subList(0, name.startsWith("four") ? 4 : name.startsWith("seven") ? 7 : 8);
            CollageEditingActivity editor = editor(name, picked);
            Fragment fragment = shown(editor);
            drop(fragment, slot(fragment, 1), slot(fragment, 2));
            Uri edited = edit(editor, fragment, 1);
            // Slot 1 and slot 2 are swapped, giving [p1, p0, …], and the edit of slot 1 then
            // replaces index 0, giving [edited, p0, p2, …]. The name is passed as the message, so
            // a failure shows which layout broke.
            List<Uri> expected = new ArrayList<>(picked);
            expected.set(0, edited);
            expected.set(1, picked.get(0));
            assertEquals(name, expected, ImagePickerActivity.selectedImageUris);
        }
    }

    @Test
    public void deniedPermissionsToastThenDialogAsksAgainOrSendsToSettings() {
        // No permissions are granted here, so the layout click goes into the request path.
        CollageSelectedActivity layouts = Robolectric.buildActivity(CollageSelectedActivity.class).setup().get();
        MyGridView six = layouts.findViewById(R.id.grid_collage_3);
        six.performItemClick(six.getChildAt(0), 0, 0);
        assertEquals("you dont allow to permission of access galllery ", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, lastStarted(layouts).getAction());
        String[] asked = shadowOf(layouts).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        int[] denied = {PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED};

        // Request code 4 with all three denied and no rationale flag set leads only to the
        // settings toast, with no dialog.
        layouts.onRequestPermissionsResult(4, asked, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Once the rationale flag is set for storage, the same denied result shows the explanatory
        // dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        layouts.onRequestPermissionsResult(4, asked, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // CAMERA is granted before the positive button is clicked, so the repeat request asks only
        // for the two storage permissions.
        shadowOf(app).grantPermissions(CAMERA);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(layouts).getLastRequestedPermission().requestedPermissions);

        // With all three granted, the result callback starts the picker.
        layouts.onRequestPermissionsResult(4, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(ImagePickerActivity.class.getName(), lastStarted(layouts).getComponent().getClassName());
    }
}
