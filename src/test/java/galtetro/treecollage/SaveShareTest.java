/*
 * Robolectric tests cover saving a collage, the share screen, ads and the rate prompt driven by
 * connectivity broadcasts, the saved-creations grid, permission gating on save, and the privacy
 * page. setUp writes four coloured JPEGs to the cache directory and resets the static fields, so
 * each test starts from a "four_1" collage with no earlier save, bitmap, creation list or
 * rate-prompt state. startEditor waits for the photos to load, save clicks save and returns the
 * for-result start (or null), and openShare checks that start and builds ShareActivity from its
 * intent.
 */
package galtetro.treecollage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.CollageSelectedActivity;
import galtetro.treecollage.activities.MyCreation;
import galtetro.treecollage.activities.PreferenceHelper;
import galtetro.treecollage.activities.ShareActivity;
import galtetro.treecollage.activities.WebActivity;
import galtetro.treecollage.gcm_notification.AppConfig;
import galtetro.treecollage.multiselect.ImagePickerActivity;
import galtetro.treecollage.utils.AppPaths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SaveShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect saves to be written here as Tree_Collage_<n>.jpeg, and the creations screen
     * lists this folder.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppPaths.FOLDER_NAME);

    @Before
    public void setUp() throws Exception {
        CollageSelectedActivity.collageType = 4;
        CollageSelectedActivity.collageName = "four_1";
        ImagePickerActivity.selectedImageUris = new ArrayList<>();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colours[i]);
            File file = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ImagePickerActivity.selectedImageUris.add(Uri.parse(file.getPath()));
        }
        // These statics persist between tests in the same process, so they are cleared here to
        // keep each test independent.
        ShareActivity.rateDialogShown = false;
        CollageEditingActivity.collageBitmap = null;
        CollageEditingActivity.savedImagePath = null;
        AppPaths.creationFiles.clear();
    }

    /**
     * Advances the looper clock by ms and runs whatever comes due. idle(0) runs only tasks already
     * due, while idle(1000) also fires the delayed rate prompt.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the editor and lets Picasso put the photos into the slots. */
    private ActivityController<CollageEditingActivity> startEditor() throws Exception {
        ActivityController<CollageEditingActivity> editor = Robolectric.buildActivity(CollageEditingActivity.class).setup();
        ImageView slot = editor.get().findViewById(R.id.iv_Image1);
        // The loop runs at most 40 rounds of 250 ms, stopping once slot 1 shows a Picasso
        // drawable. The real sleeps let Picasso's worker threads finish before each idle.
        for (int i = 0; i < 40 && !slot.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            idle(250);
            Thread.sleep(20);
        }
        idle(500);
        return editor;
    }

    /**
     * Returns null when the click started nothing for result. The failed-write and no-permission
     * tests rely on that null.
     */
    private ShadowActivity.IntentForResult save(CollageEditingActivity editor) {
        editor.findViewById(R.id.iv_save).performClick();
        idle(0);
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private ActivityController<ShareActivity> openShare(ShadowActivity.IntentForResult started) {
        assertEquals(111, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, started.intent).setup();
    }

    /**
     * The active network is set to a connected Wi-Fi, or to none for offline. The broadcast is
     * sent so that registered receivers re-read it, and idle(0) delivers it.
     */
    private void connectivityChanged(boolean online) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    /**
     * Returns the latest dialog only if it is showing and contains a rating bar, which keeps ad or
     * feedback dialogs from counting as the rate prompt.
     */
    private Dialog rateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ratingBar) != null ? dialog : null;
    }

    @Test
    public void twoSavesWriteRisingFilesShareAndListNewestFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CollageEditingActivity> editorCtl = startEditor();
        CollageEditingActivity editor = editorCtl.get();
        // The frame width is read before saving so the test can show that the saved collage is
        // narrower than the frame.
        int frameWidth = editor.findViewById(R.id.fl_Main).getWidth();

        // The first save must create file 1 and the second save file 2, so the numbers rise with
        // each save and the path of the newest save is kept in savedImagePath.
        openShare(save(editor));
        File first = new File(folder, "Tree_Collage_1.jpeg");
        assertTrue(first.isFile());
        ShadowActivity.IntentForResult started = save(editor);
        File second = new File(folder, "Tree_Collage_2.jpeg");
        assertEquals(second.getPath(), CollageEditingActivity.savedImagePath);
        Bitmap saved = BitmapFactory.decodeFile(second.getPath());
        // the transparent slot margins are cropped off; the top-left slot shows the red photo
        Bitmap collage = CollageEditingActivity.collageBitmap;
        assertTrue(collage.getWidth() < frameWidth);
        assertEquals(collage.getWidth(), saved.getWidth());
        assertEquals(255, Color.alpha(collage.getPixel(0, 0)));
        // A point a quarter of the way into the image lies in the top-left slot. The loose
        // thresholds allow for JPEG compression shifting the pure red.
        int p = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4);
        assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);

        // The editor is paused and stopped before the share screen is created, the same order as a
        // real switch between screens.
        editorCtl.pause().stop();
        ShareActivity share = openShare(started).get();
        // The share screen shows the very bitmap object the editor kept.
        assertSame(collage, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Show_Image)).getDrawable()).getBitmap());
        shadowOf(app).clearNextStartedActivities();

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A package with an ACTION_SEND image filter is registered, and checkActivities(true)
        // makes starts that cannot resolve fail. So the send below succeeds only for this package,
        // targets the second file and carries the fixed text.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        shadowOf(app).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(second), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Made with Tree Collage. Create By : Tree Collage", sent.getStringExtra(Intent.EXTRA_TEXT));
        // With no such app registered, the button shows a toast and starts nothing.
        share.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // back does nothing; Home returns OK, and OK walks back through editor, picker, layout picker
        share.onBackPressed();
        assertFalse(share.isFinishing());
        share.findViewById(R.id.iv_Home).performClick();
        assertTrue(share.isFinishing());
        // Each result code is passed back by hand. The picker and layout screens are rebuilt
        // fresh, with request codes 14 and 13, to show that OK travels all the way to the layout
        // picker.
        shadowOf(editor).receiveResult(started.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        shadowOf(picker).callOnActivityResult(14, shadowOf(editor).getResultCode(), null);
        Activity layouts = Robolectric.buildActivity(CollageSelectedActivity.class).setup().get();
        shadowOf(layouts).callOnActivityResult(13, shadowOf(picker).getResultCode(), null);
        assertTrue(layouts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(layouts).getResultCode());

        // the two saves can fall in one millisecond: make the first one plainly older
        first.setLastModified(second.lastModified() - 60000);
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        GridView list = creations.findViewById(R.id.lstList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two files are listed, newest first by modification time, and the first item's view gets
        // a drawable.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second.getPath(), list.getAdapter().getItem(0));
        assertEquals(first.getPath(), list.getAdapter().getItem(1));
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list)).getDrawable());
    }

    @Test
    public void connectivityBroadcastLoadsEditorAdsThenShowsBannerAndRatePrompt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Offline at start, so the editor's ads can load only after the broadcast below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<CollageEditingActivity> editorCtl = startEditor();
        connectivityChanged(true);
        ShadowActivity.IntentForResult started = save(editorCtl.get());
        // offline at start, the interstitial was loaded by the editor's refreshEditor
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        editorCtl.pause().stop();
        ShareActivity share = openShare(started).get();
        LinearLayout adView = share.findViewById(R.id.llAdView);
        // The banner stays hidden until a connected broadcast reaches the share screen, and then
        // it shows a child labelled "Ad".
        assertEquals(View.GONE, adView.getVisibility());
        connectivityChanged(true);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText());
        // The rate prompt is delayed: absent at once, present after one second of looper time.
        assertNull(rateDialog());
        idle(1000);
        assertNotNull(rateDialog());

        // Home within the second: the closed screen shows no prompt
        rateDialog().dismiss();
        // The shown flag is cleared so a new broadcast can schedule the prompt again. Leaving the
        // screen before the delay passes means no prompt appears.
        ShareActivity.rateDialogShown = false;
        connectivityChanged(true);
        share.findViewById(R.id.iv_Home).performClick();
        idle(1000);
        assertNull(rateDialog());
    }

    @Test
    public void offlineHidesAdAndRatePromptFollowsStarsAndStoredFlag() {
        // Built without an intent, which is enough for the ad and prompt logic.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        View adView = share.findViewById(R.id.llAdView);
        connectivityChanged(true);
        // Going online and then offline leaves the banner hidden, yet the prompt still appears
        // after the delay.
        connectivityChanged(false);
        idle(1000);
        assertEquals(View.GONE, adView.getVisibility());

        Dialog prompt = rateDialog();
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(3);
        prompt.findViewById(R.id.confirm).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing() && !prompt.isShowing());
        feedback.findViewById(R.id.emailNo).performClick();
        assertFalse(PreferenceHelper.getBoolean(app, "SetRateUs", true));

        ShareActivity.rateDialogShown = false;
        connectivityChanged(true);
        idle(1000);
        prompt = rateDialog();
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(4);
        prompt.findViewById(R.id.confirm).performClick();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=galtetro.treecollage", store.getDataString());
        // stored "SetRateUs" true: no prompt any more
        ShareActivity.rateDialogShown = false;
        connectivityChanged(true);
        idle(1000);
        assertNull(rateDialog());
    }

    @Test
    public void withoutPermissionSaveAndCreationsOnlyAskAndCreationsShowOnceGranted() throws Exception {
        CollageEditingActivity editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        // Without the write permission, save asks for it with request code 5, starts nothing and
        // does not create the folder.
        assertEquals(5, save(editor).requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertFalse(folder.exists());
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        String[] asked = shadowOf(creations).getLastRequestedPermission().requestedPermissions;
        // Opening the creations screen without read permission asks for it first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        folder.mkdirs();
        assertTrue(new File(folder, "Tree_Collage_1.jpeg").createNewFile());
        shadowOf(app).grantPermissions(asked);
        // Once the permission is granted, the result callback fills the grid from the folder,
        // which holds the one file created above.
        creations.onRequestPermissionsResult(5, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView list = creations.findViewById(R.id.lstList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file takes the folder's path, so the save cannot write there. The editor stays
        // open, starts nothing and shows a toast.
        assertTrue(folder.createNewFile());
        CollageEditingActivity editor = startEditor().get();
        assertNull(save(editor));
        assertEquals("Collage not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyScreenLoadsShippedPageAndSendsOtherLinksOut() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(AppConfig.privacyPolicyUrl, url);
        // The URL points into the app's assets, so the page is read back from there and checked
        // for its heading.
        try (InputStream page = app.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy Policy"));
        }
        // An ordinary web link stays in the WebView (false). A link with another scheme is handed
        // out as an ACTION_VIEW intent (true).
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:feedback@mail.example"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:feedback@mail.example", out.getDataString());
        // a link no app takes leaves the page as it is
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=none"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
