/*
 * Runs the collage editor screen: a layout fragment chosen by a string name fills the collage
 * frame, and a thumbnail strip swaps in other layouts for the same image count. Stickers go into
 * an overlay frame, and at most one of them is in edit at a time. Text items are typed in a
 * full-screen dialog, then coloured and given fonts from bottom panels. Each text item lives in
 * textItems at the index equal to its view id, and the static selectedItemId names the current
 * one. The closeTag and doneTag strings, set by setPanelTags, tell the shared Done and Close
 * buttons which panel is open. Saving draws the main frame into a bitmap, crops its transparent
 * border, writes a JPEG and opens the share screen.
 */
package galtetro.treecollage.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import galtetro.treecollage.R;
import galtetro.treecollage.View.HorizontalListView;
import galtetro.treecollage.activities.text.adapters.ColorPickerAdapter;
import galtetro.treecollage.activities.text.adapters.FontGridAdapter;
import galtetro.treecollage.activities.text.adapters.FontNameAdapter;
import galtetro.treecollage.activities.text.models.ColorItem;
import galtetro.treecollage.activities.text.models.TextItem;
import galtetro.treecollage.activities.text.views.EditableTextView;
import galtetro.treecollage.activities.text.views.listeners.TextTapListener;
import galtetro.treecollage.adapters.CollageThumbAdapter;
import galtetro.treecollage.adapters.StickerAdapter;
import galtetro.treecollage.collage4.CollageLayout4_1;
import galtetro.treecollage.collage4.CollageLayout4_2;
import galtetro.treecollage.collage4.CollageLayout4_3;
import galtetro.treecollage.collage4.CollageLayout4_4;
import galtetro.treecollage.collage4.CollageLayout4_5;
import galtetro.treecollage.collage4.CollageLayout4_6;
import galtetro.treecollage.collage5.CollageLayout5_1;
import galtetro.treecollage.collage5.CollageLayout5_2;
import galtetro.treecollage.collage5.CollageLayout5_3;
import galtetro.treecollage.collage5.CollageLayout5_4;
import galtetro.treecollage.collage5.CollageLayout5_5;
import galtetro.treecollage.collage5.CollageLayout5_6;
import galtetro.treecollage.collage5.CollageLayout5_7;
import galtetro.treecollage.collage6.CollageLayout6_1;
import galtetro.treecollage.collage6.CollageLayout6_2;
import galtetro.treecollage.collage6.CollageLayout6_3;
import galtetro.treecollage.collage7.CollageLayout7_1;
import galtetro.treecollage.collage7.CollageLayout7_2;
import galtetro.treecollage.collage7.SevenImageCollageFragment;
import galtetro.treecollage.collage8.CollageLayout8_2;
import galtetro.treecollage.collage8.CollageLayout8_3;
import galtetro.treecollage.collage8.EightImageCollageFragment;
import galtetro.treecollage.listeners.EditStateListener;
import galtetro.treecollage.parser.NetworkChangeReceiver;
import galtetro.treecollage.sticker.EditableView;
import galtetro.treecollage.sticker.StickerView;
import galtetro.treecollage.utils.AppPaths;

/**
 * The save and back icons and the four bottom-bar buttons all use this activity as their click
 * listener, and onClick dispatches them by view id. Every other control gets its own anonymous
 * listener in the setup methods.
 */
public class CollageEditingActivity extends BaseActivity implements View.OnClickListener {
    private StickerAdapter stickerAdapter;
    /**
     * Drawable id of the sticker picked most recently from the sticker grid, copied onto the new
     * StickerView.
     */
    private int selectedStickerRes;
    /**
     * Stickers in the order they were added. onBringToFront moves one to the end, and onDelete
     * removes it along with its view.
     */
    private ArrayList<View> stickerViews;
    /**
     * Drawable ids backing the sticker grid. Each colour button in the sticker dialog refills this
     * list from one of the four sticker sets.
     */
    private ArrayList<Integer> stickerIds;
    /**
     * The sticker now in edit mode. setCurrentSticker and the onSelected callback switch edit mode
     * off on the old one before taking the new one.
     */
    private StickerView currentSticker;
    private EditableView currentEditable;
    private SeekBar textSizeBar;
    private EditableTextView currentTextView;
    private LinearLayout bottomLayout, bottomLayout2;
    private HorizontalListView textPicker;
    private ColorPickerAdapter colorAdapter;
    private FrameLayout mainFrame, fragmentFrame, stickerContainer;
    private LinearLayout subBottomLayout, doneButton, closeButton, drawerLayout;
    private LinearLayout treeButton, stickerButton, textButton, flipButton;
    private HorizontalListView collageList, fontList;
    private CollageThumbAdapter collageAdapter;
    private ArrayList<Integer> thumbIds;
    private FragmentTransaction fragmentTransaction;
    private String fragmentTag;
    private FontNameAdapter fontAdapter;
    private FontGridAdapter fontGridAdapter;
    private GridView fontGrid;
    private ImageView saveButton, backButton;
    /**
     * Alignment of the text being typed: 0 left, 1 centre, 2 right. It starts at 1 to match the
     * centre gravity showTextDialog gives the EditText.
     */
    private int textAlignment = 1;
    private ImageView alignButton;
    /**
     * Position of the swatch applied most recently. A second tap on that same swatch opens the
     * colour wheel instead of applying the swatch again.
     */
    int lastColorIndex = 0;
    /**
     * Tag of the panel Done acts on. finishTextEdit does anything only when this equals
     * "textdialogdone".
     */
    String doneTag = "";
    /**
     * Tag of the panel Close acts on, set together with doneTag through setPanelTags.
     */
    String closeTag = "";
    private TextView labelView;
    String titleLabel="";
    /**
     * Last swatch colour applied in either mode. It is also the starting colour of the colour
     * wheel.
     */
    int textColor;
    public static Uri imageUri;
    Dialog dialog;
    EditText editText;
    private Typeface selectedTypeface;
    /**
     * Number of images in the collage, copied from CollageSelectedActivity in initAllViews. It
     * chooses which of the five thumbnail strips setupCollageBar binds.
     */
    public static int collageType;
    public static String collageKey;
    private LinearLayout textDialogLayout;
    public static boolean isSaved;
    /**
     * The cropped bitmap from the last save. It is kept static so it outlives this activity
     * instance.
     */
    public static Bitmap collageBitmap;
    /**
     * Absolute path of the JPEG written by the last saveBitmapToFile call.
     */
    public static String savedImagePath;
    EditableTextView textEditView;
    BroadcastReceiver networkReceiver;
    /**
     * Next id for a new text view. Ids start at 0 and rise by one per text added, and textItems
     * only ever grows by append or in-place set, so this always equals textItems.size().
     */
    int nextViewId = 0;
    /**
     * Id of the selected text view. The same number is used as the index into textItems and as the
     * id searched for with findViewById.
     */
    public static int selectedItemId;
    public static CharSequence selectedText;
    /**
     * Every text item created in this session. A deleted text's entry stays in place, so later
     * indices still equal their view ids.
     */
    ArrayList<TextItem> textItems = new ArrayList<>();
    ArrayList<ColorItem> colorList = new ArrayList<>();
    /**
     * True while the swatch strip colours the text itself. It is set by the text-colour button and
     * cleared by the background button.
     */
    private boolean isTextColorMode = false;
    private boolean isBgColorMode = false;
    /**
     * True while the text dialog edits an existing item rather than creating a new one.
     * finishTextEdit reads it to choose its path and then clears it.
     */
    private boolean isEditingText = false;
    /**
     * Set once a swatch has been applied in text mode, and cleared when the colour wheel opens.
     * Together with lastColorIndex it decides whether the next tap applies a swatch or opens the
     * wheel.
     */
    private boolean textColorApplied = false;
    private boolean bgColorApplied = false;

    /**
     * Which side of the collage frame faces the user, toggled by toggleFlip.
     */
    private boolean isFrontSide = true;
    /**
     * Whether the next drawer tap should hide the font grid (true) or show it (false).
     */
    private boolean isFontGridShown = true;
    private boolean isFlippedH = true;
    /**
     * True when the text bottom rows are closed. The first text tap, or a tap on a different item,
     * opens them and clears this flag.
     */
    private boolean isBottomFresh = true;
    /**
     * Item id that opened the text bottom rows most recently. onTextTapped compares it to skip
     * replaying the opening animation when the same item is tapped again.
     */
    private int lastSelectedId;
    /**
     * Number used in the name of the saved JPEG. It is loaded from preferences and raised by one
     * on each save.
     */
    private int fileCount;

    /**
     * -------------------------------------------------------------------------------
     * listener that takes the current sticker and editable view out of edit mode
     * -------------------------------------------------------------------------------
     */
    EditStateListener editStateListener = new EditStateListener() {

        // Any Exception or Error thrown while leaving edit mode is caught and dropped, so callers
        // such as the save path carry on regardless.
        @Override
        public void onEditCleared() {
            try {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (currentEditable != null) {
                    currentEditable.setInEdit(false);
                }
            }
            catch (Exception | Error e) {}
        }
    };
    /**
     * -------------------------------------------------------------
     * <p>
     * listener to perform action on tapping over text
     * </p>
     * -----------------------------------------------------------------
     */
    TextTapListener textTapListener = new TextTapListener() {

        // selectedItemId must already hold the tapped item's id, because both the text and the
        // view are read from textItems at that index.
        @Override
        public void onTextTapped() {
            // Called if tapped over text
            selectedText = textItems.get(selectedItemId).getText();
            currentTextView = textItems.get(selectedItemId).getTextView();

            // The panel swap and its push-up animation run only when the rows are closed or a
            // different item was tapped. Tapping the same item again skips straight to
            // hideControls.
            if (isBottomFresh || selectedItemId != lastSelectedId) {

                isBottomFresh = false;
                lastSelectedId = selectedItemId;

                // The collage strip and the sub bar give way to the two text-tool rows, which
                // share the bottom of the screen.
                collageList.setVisibility(View.GONE);

                subBottomLayout.setVisibility(View.GONE);

                bottomLayout2.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));
                bottomLayout2.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));

            }
            // This runs on every tap, whether or not the panels were swapped.
            hideControls();
        }
    };
    /**
     * Eighteen font asset file names. A position from the font list or grid indexes this array
     * directly, and fontNames holds the label for each entry at the same index. The names are
     * passed as written, including their mixed-case extensions.
     */
    String[] fontFiles = {"font22.ttf", "font23.ttf", "font24.ttf",
            "font26.ttf", "font27.ttf",
            "font30.ttf", "font31.otf", "font33.ttf", "font34.ttf", "font36.TTF", "font2.ttf",
            "font5.ttf", "font6.TTF", "font9.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font20.ttf"};
    ArrayList<String> fontNames;

    /**
     * Sets up the colour and font pickers, the text dialog and the text action buttons
     */

    private void setupTextTools() {
        // The swatch list is rebuilt on each call. It holds 17 entries, the transparent resource
        // first and then c1 to c16, and each ColorItem gets the same resource integer twice. A
        // picker position is an index into this list.
        colorList = new ArrayList<>();


        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.trans), getResources().getInteger(R.integer.trans)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));



        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));


        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));


        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));

        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colorList.add(new ColorItem(getResources()
                .getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));

        // Eighteen display labels in the same order as fontFiles, so label i describes file i in
        // both font adapters.
        fontNames = new ArrayList<>();

        fontNames.add("AbrahamLincoln");


        fontNames.add("Airship 27-Regular");


        fontNames.add("Arvil_Sans");


        fontNames.add("Bender-Inline");

        fontNames.add("BLANCH_CONDENSED");

        fontNames.add("cubano-regular-webfont");

        fontNames.add("Franchise-Bold");

        fontNames.add("GearedSlab");

        fontNames.add("governor");

        fontNames.add("Haymaker");

        fontNames.add("Homestead-Regular");

        fontNames.add("Liberator");

        fontNames.add("mensch");

        fontNames.add("Muncie");

        fontNames.add("Sullivan-Regular");

        fontNames.add("Tommaso");

        fontNames.add("ValenciaRegular");

        fontNames.add("vevey");


        // One dialog is built here and reused by every showTextDialog call. It has no title bar
        // and a transparent background so only its layout shows.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alignButton = (ImageView) dialog.findViewById(R.id.iv_align);

        // Each tap moves the alignment one step and updates the icon and the EditText gravity
        // together. Starting from centre (1), taps give right (2), then left (0), then centre (1)
        // again.
        alignButton.setOnClickListener(new View.OnClickListener() {

             @Override

             public void onClick(View v) {
                 if (textAlignment == 0) { // left
                     textAlignment = 1;

                     alignButton.setImageResource(R.drawable.ic_align_center);

                     editText.setGravity(Gravity.CENTER);

                 } else if (textAlignment == 1) { // center

                     textAlignment = 2;
                     alignButton.setImageResource(R.drawable.ic_align_right);
                     editText.setGravity(Gravity.RIGHT);

                 } else { // right
                     textAlignment = 0;
                     alignButton.setImageResource(R.drawable.ic_align_left);
                     editText.setGravity(Gravity.LEFT);

                 } }

         });

        // These views belong to the activity layout, while alignButton, textDialogLayout and
        // textSizeBar above come from the dialog's layout.
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout2 = (LinearLayout) findViewById(R.id.ll_bottom2);

        textPicker = (HorizontalListView) findViewById(R.id.text_picker);

        fontList = (HorizontalListView) findViewById(R.id.hlv_font);

        fontGrid = (GridView) findViewById(R.id.gv_font2);
        drawerLayout = (LinearLayout) findViewById(R.id.ll_drwr);
        labelView= (TextView) findViewById(R.id.tv_text);
        textDialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog1);
        textSizeBar = (SeekBar) dialog.findViewById(R.id.seek_text_size);

        // Text starts at 30 on a 0 to 100 slider. showTextDialog puts the slider back to 30 each
        // time the dialog opens.
        textSizeBar.setProgress(30);

        textSizeBar.setMax(100);

        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                                   @Override
                                                   public void onProgressChanged(SeekBar seekBar,
                                                                                 int progress, boolean fromUser) {
                                                       // Any value of 15 or less is treated as 16, so a
                                                       // progress of 8 gives 16 and a progress of 42 gives
                                                       // 42. setTextSize with a plain number reads it in
                                                       // scaled pixels.
                                                       if (progress <= 15)
                                                           progress = 16;

                                                       editText.setTextSize(progress);
                                                   }

                                                   @Override
                                                   public void onStartTrackingTouch(SeekBar seekBar) {

                                                   }

                                                   @Override
                                                   public void onStopTrackingTouch(SeekBar seekBar) {


                                                   }
                                               }


        );

        // Both the adapter and the click handler use colorList, so a clicked position maps
        // straight to its ColorItem.
        colorAdapter = new ColorPickerAdapter(this, colorList);

        textPicker.setAdapter(colorAdapter);

        textPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped swatch is marked and the strip redrawn before the colour logic runs,
                // so the highlight moves even when the tap only opens the wheel.
                colorAdapter.setSelected(position);

                colorAdapter.notifyDataSetChanged();
                // The swatch is applied when neither applied flag is set or a different swatch was
                // tapped. For example, in text mode a tap on swatch 3 applies it, a second tap on
                // 3 opens the wheel and clears the flag, and a third tap on 3 applies it again.
                // Both flags are tested together, so an applied swatch in one mode also affects
                // the next tap in the other mode.
                if ( !(textColorApplied || bgColorApplied) ||
                        position != lastColorIndex) {
                    // In text mode the colour goes to currentTextView, which the text-colour
                    // button set from the selected item just before showing this strip.
                    if (isTextColorMode) {
                        textColor = colorList.get(
                                position).getColor();



                        currentTextView
                                .setTextColor(textColor);//set color for text

                        textColorApplied = true;
                        lastColorIndex = position;

                    } else if (isBgColorMode) {
                        textColor = colorList.get(
                                position).getColor();


                        // In background mode the view is looked up by the selected item's id and
                        // its background filled with the swatch colour.
                        mainFrame.findViewById(
                                selectedItemId).setBackgroundColor(
                                textColor);

                        bgColorApplied = true;
                        lastColorIndex = position;
                    }
                } else if (isTextColorMode
                        && position == lastColorIndex) {
                    // The wheel starts at the last applied colour. The selection callback is
                    // empty, so the text changes only when OK is pressed, and Cancel leaves it as
                    // it was.
                    ColorPickerDialogBuilder.with(CollageEditingActivity.this)
                            .setTitle("Choose color")
                            .initialColor(textColor)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {


                                }
                            })
                            .setPositiveButton("ok",
                                    new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int selectedColor,
                                                Integer[] allColors) {
                                            currentTextView
                                                    .setTextColor(selectedColor);

                                        }
                                    })
                            .setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).build().show();

                    // Clearing the flag makes the next tap on any swatch, including this one,
                    // apply it again.
                    textColorApplied = false;
                } else if (isBgColorMode
                        && position == lastColorIndex) {
                    // This is the background twin of the wheel above: OK fills the selected item's
                    // view background, and Cancel changes nothing.
                    ColorPickerDialogBuilder.with(CollageEditingActivity.this)
                            .setTitle("Choose color")
                            .initialColor(textColor)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int selectedColor,
                                        Integer[] allColors) {
                                    mainFrame.findViewById(
                                            selectedItemId
                                    ).setBackgroundColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).build().show();

                    // Clearing the flag lets the next tap apply a swatch again.
                    bgColorApplied = false;
                }
            }
        });
        // The strip and the grid below both take fontFiles and fontNames, so a position in either
        // one picks the same font.
        fontAdapter = new FontNameAdapter(this, fontFiles, fontNames);

        fontList.setAdapter(fontAdapter);

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                fontAdapter.setSelected(position);


                fontAdapter.notifyDataSetChanged();

                // The typeface is loaded from assets on every pick and applied to currentTextView
                // at once. currentTextView must already point at a text, as the font button sets
                // it up front.
                selectedTypeface = Typeface.createFromAsset(getAssets(),
                        fontFiles[position]);
                currentTextView.setTypeface(selectedTypeface);
            }

        });


        fontGridAdapter = new FontGridAdapter(this, fontFiles, fontNames);

        fontGrid.setAdapter(fontGridAdapter);

        // A pick from the grid applies the font and then closes the grid. The strip beside it
        // stays open.
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                fontGridAdapter.setSelected(position);


                fontGridAdapter.notifyDataSetChanged();

                selectedTypeface = Typeface.createFromAsset(getAssets(),
                        fontFiles[position]);
                currentTextView.setTypeface(selectedTypeface);

                isFontGridShown = false;

                fontGrid.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_out));
                drawerLayout.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_out));

                // The view is hidden only after 300 ms so the push-out animation can play first. A
                // view set to GONE at once is no longer drawn, so the animation would not be seen.
                Handler handler = new Handler();

                Runnable r = new Runnable() {
                    public void run() {
                        fontGrid.setVisibility(View.GONE);
                    }
                };

                handler.postDelayed(r, 300);
                }


          });
        // A drawer tap keeps the font strip and the drawer handle open and toggles the grid.
        // isFontGridShown decides whether the grid slides out (then is hidden after 300 ms) or
        // slides back in.
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);


                if (isFontGridShown) {
                    isFontGridShown = false;

                    fontGrid.setVisibility(View.VISIBLE);

                    fontGrid.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_out));
                    drawerLayout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_out));


                    Handler handler = new Handler();

                    Runnable r = new Runnable() {
                        public void run() {
                            fontGrid.setVisibility(View.GONE);
                        }
                    };

                    handler.postDelayed(r, 300);
                } else {

                    isFontGridShown = true;
                    fontGrid.setVisibility(View.VISIBLE);

                    fontGrid.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));
                    drawerLayout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));

                }
            }
        });

        // Opens the font panel for the selected text. The panel tags switch to the font pair so
        // Close and Done know which panel is showing.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textPicker.setVisibility(View.GONE);

                textDialogLayout.setVisibility(View.GONE);

                setPanelTags("fontclose", "fontdone", "Font");


                fontAdapter.notifyDataSetChanged();
                fontGridAdapter.notifyDataSetChanged();
                selectedText = textItems
                        .get(selectedItemId).getText();
                fontList.setVisibility(View.VISIBLE);
                fontGrid.setVisibility(View.VISIBLE);
                    drawerLayout.setVisibility(View.VISIBLE);
                fontList.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));
                fontGrid.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));
               drawerLayout.startAnimation(AnimationUtils
                       .loadAnimation(getApplicationContext(),
                               R.anim.push_up_in));

            }
        });
        // Only the view is removed from the sticker container. Its textItems entry stays, keeping
        // indices equal to ids, and hideControls skips it because findViewById then returns null.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View selectedView = stickerContainer
                        .findViewById(selectedItemId);
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                stickerContainer.removeView(selectedView);//delete text
                hideControls();//hide text controls after deleting

                // The two text rows close and the fresh flag is set in every case except one: the
                // rows were already closed and a different id had last opened them.
                if (!isBottomFresh || selectedItemId == lastSelectedId) {
                    isBottomFresh = true;
                    bottomLayout.setVisibility(View.GONE);
                    textPicker.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                }
            }
        });
        // Clearing isEditingText before opening an empty dialog makes finishTextEdit create a new
        // text view rather than change the selected one.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                isEditingText = false;
                showTextDialog("");
            }
        });
        // Shows the swatch strip in text-colour mode. currentTextView is refreshed from the
        // selected item so the next swatch lands on it.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                setPanelTags("Colorclose",
                        "Colordone", "Color");
                isTextColorMode = true;
                isBgColorMode = false;
                currentTextView = textItems
                        .get(selectedItemId).getTextView();
                textPicker.setVisibility(View.VISIBLE);
                textPicker.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));
            }
        });
        // In background mode the swatch handler finds the view by selectedItemId itself, so
        // currentTextView is not refreshed here.
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);

                colorAdapter.notifyDataSetChanged();
                setPanelTags("BgColorclose",
                        "BgColordone", "Bg Color");
                isBgColorMode = true;
                isTextColorMode = false;
                textPicker.setVisibility(View.VISIBLE);
                textPicker.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_in));
            }
        });
        // bringToFront moves the selected view to the end of its parent's child list, so it is
        // drawn over every other sticker and text there.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = stickerContainer
                        .findViewById(selectedItemId);
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                view.bringToFront();
            }
        });
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = stickerContainer.findViewById(selectedItemId);
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                // Each tap turns the selected view upside down or back, mirroring it top to bottom.
                view.setScaleY(-view.getScaleY());
            }
        });
        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = stickerContainer
                        .findViewById(selectedItemId);
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                // Each tap mirrors or unmirrors the selected view, decided from its own scale.
                if (view.getScaleX() > 0) {
                    isFlippedH = false;
                    view.setScaleX(-1);

                } else {
                    isFlippedH = true;
                    view.setScaleX(1);

                }
            }
        });
        // The dialog opens filled with the selected item's text, and isEditingText makes Done
        // update that item in place.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                isEditingText = true;
                showTextDialog(selectedText);
            }
        });
        // Every panel is hidden first. finishTextEdit then acts only if the text dialog tag is
        // current, otherwise the tap just closes the panels.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
                collageList.setVisibility(View.GONE);
                subBottomLayout.setVisibility(View.GONE);
                finishTextEdit();
            }
        });
        // Close brings back the collage strip and the sub bar and hides the font and colour
        // panels.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                subBottomLayout.setVisibility(View.VISIBLE);
                collageList.setVisibility(View.VISIBLE);
                fontGrid.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);

                setPanelTags("", "", "Text");

                if (closeTag.matches("textDialogclose")) {

                    isEditingText = false;

                    setPanelTags("", "", "Text");

                    textDialogLayout.setVisibility(View.GONE);

                    textDialogLayout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_out));

                } else if (closeTag.matches("fontclose")) {
                    setPanelTags("", "", "Text");
                }
            }
        });
    }

    /**
     * Turns the dialog's text into a text view, either by updating the selected item or by adding
     * a new one to the sticker container. It is reached from the Done button, the dialog's own
     * done button and the Enter key, and each path calls showTextDialog first.
     */
    private void finishTextEdit() {
        // matches takes a regular expression, but this literal has no special characters, so it
        // behaves as an exact comparison.
        if (doneTag.matches("textdialogdone")) { // text dialog is open
            // An empty entry only shows a toast. The dialog stays open and no state changes.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(CollageEditingActivity.this,
                        "add text first", Toast.LENGTH_SHORT)
                        .show();
            } else {
                dialog.dismiss();

                setPanelTags("", "", "Text");

                textDialogLayout.setVisibility(View.GONE);

                textDialogLayout.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.push_up_out));

                String text = editText.getText().toString();

                // Edit path. It edits the selected item's view and replaces the TextItem at
                // selectedItemId in place, so list indices stay equal to view ids.
                if (isEditingText) {
                    isEditingText = false;
                    textEditView = textItems.get(selectedItemId).getTextView();


                    // The new size comes from the EditText as it was last laid out inside the
                    // dialog, centred in the container.
                    textEditView.setLayoutParams(new FrameLayout.LayoutParams(
                            editText.getWidth(), editText.getHeight(),
                            Gravity.CENTER));

                    textEditView.setText(text);
                    textEditView
                            .setGravity(editText.getGravity());


                    // The same clamp as the slider: a progress of 10 is raised to 16 on the slider
                    // itself, and 16 is then used as the size.
                    if (textSizeBar.getProgress() <= 15)
                        textSizeBar.setProgress(16);

                    textEditView.setTextSize(
                            textSizeBar.getProgress());

                    // Both paths set white text, so editing an item's text also resets any colour
                    // chosen for it earlier.
                    textEditView.setTextColor(Color.WHITE);


                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout2
                            .setVisibility(View.VISIBLE);
                    subBottomLayout
                            .setVisibility(View.GONE);
                    collageList.setVisibility(View.GONE);


                    bottomLayout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));
                    bottomLayout2.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));

                    // A new TextItem with the same id and view replaces the old one at that index,
                    // so only the stored text really changes.
                    textItems.set(
                            selectedItemId,
                            new TextItem(
                                    selectedItemId,
                                    textEditView, text));
                    selectedText = textItems.get(
                            selectedItemId).getText();
                    currentTextView = textItems.get(
                            selectedItemId).getTextView();


                } else {
                    // Control items on the existing texts are hidden before the new view is added.
                    hideControls();

                    textEditView = new EditableTextView(
                            getApplicationContext(), textTapListener);
                    textEditView.setLayoutParams(new FrameLayout.LayoutParams(
                            editText.getWidth(), editText.getHeight(),
                            Gravity.CENTER));

                    textEditView.setText(text);
                    textEditView
                            .setGravity(editText.getGravity());


                    if (textSizeBar.getProgress() <= 15)
                        textSizeBar.setProgress(16);

                    textEditView.setTextSize(
                            textSizeBar.getProgress());

                    textEditView.setTextColor(Color.WHITE);

                    // The id and the list position are the same number. With three texts already
                    // added (ids 0, 1, 2), nextViewId is 3, so the new view gets id 3 and is
                    // appended at index 3.
                    textEditView.setId(nextViewId);

                    selectedItemId = nextViewId;

                    stickerContainer.addView(textEditView);

                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout2
                            .setVisibility(View.VISIBLE);
                    subBottomLayout
                            .setVisibility(View.GONE);
                    collageList.setVisibility(View.GONE);


                    bottomLayout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));
                    bottomLayout2.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));

                    textEditView.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.fade_out));
                    // The item must be appended before the two lookups below, which read index
                    // selectedItemId, now equal to the new id.
                    textItems.add(new TextItem(nextViewId,
                            textEditView, text));
                    selectedText = textItems.get(
                            selectedItemId).getText();
                    currentTextView = textItems.get(
                            selectedItemId).getTextView();
                    // The counter rises only after the append, so the next text gets the following
                    // id.
                    nextViewId++;
                }
                // This is set on both paths, so an edited view gets a fresh listener that replaces
                // its old one. A tap selects the item by its view id, which doubles as its
                // textItems index.
                textEditView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomLayout.setVisibility(View.VISIBLE);

                                bottomLayout
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                selectedItemId = v.getId();
                                selectedText = textItems.get(v.getId())
                                        .getText();
                                currentTextView = textItems.get(
                                        selectedItemId)
                                        .getTextView();
                            }
                        });
            }
        }
    }

    /**
     * Hides control buttons shown on EditableTextView of all the text items
     * currently on the screen
     */
    private void hideControls() {
        // Each id stored in textItems is looked up in the sticker container. Deleted texts return
        // null and fail the instanceof test, so they are skipped.
        for (int i = 0; i < textItems.size(); i++) {
            View v = stickerContainer.findViewById(textItems.get(i).getId());
            if (v instanceof EditableTextView) {
                EditableTextView view = (EditableTextView) v;
                view.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Fills the strip with six thumbnails. A tap at position p names the layout "four_" plus (p +
     * 1), so position 2 becomes "four_3" and shows CollageLayout4_3.
     */
    private void setupFourCollage() {
        loadFourThumbs();

        collageAdapter = new CollageThumbAdapter(this, thumbIds);
        collageList.setAdapter(collageAdapter);

        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter.setSelected(position);
                collageAdapter.notifyDataSetChanged();
               CollageSelectedActivity.collageName = "four_"+(position + 1);
                openCollageLayout();
            }
        });
    }

    /**
     * Maps the static collageName to a fragment and its tag. A name with no case shows nothing,
     * and a null name makes the string switch throw NullPointerException.
     */
    private void openCollageLayout() {
       switch(CollageSelectedActivity.collageName){

            case "four_1":
                showFragment(new CollageLayout4_1(), "Collage_4_1");
                break;


            case "four_2":

                showFragment(new CollageLayout4_2(), "Collage_4_2");
                break;

            case "four_3":

                showFragment(new CollageLayout4_3(), "Collage_4_3");
                break;

           case "four_4":

               showFragment(new CollageLayout4_4(), "Collage_4_4");
               break;
           case "four_5":

               showFragment(new CollageLayout4_5(), "Collage_4_5");
               break;

           case "four_6":
               showFragment(new CollageLayout4_6(), "Collage_4_6");
               break;

           case "five_1":
               showFragment(new CollageLayout5_1(), "Collage_5_1");
               break;

           case "five_2":
               showFragment(new CollageLayout5_2(), "Collage_5_2");
               break;

           case "five_3":
               showFragment(new CollageLayout5_3(), "Collage_5_3");
               break;
           case "five_4":
               showFragment(new CollageLayout5_4(), "Collage_5_4");
               break;
           case "five_5":
               showFragment(new CollageLayout5_5(), "Collage_5_5");
               break;
           case "five_6":
               showFragment(new CollageLayout5_6(), "Collage_5_6");
               break;
           case "five_7":
               showFragment(new CollageLayout5_7(), "Collage_5_7");
               break;

           case "six_1":
               showFragment(new CollageLayout6_1(), "Collage_6_1");
               break;

           case "six_2":
               showFragment(new CollageLayout6_2(), "Collage_6_2");
               break;

           case "six_3":
               showFragment(new CollageLayout6_3(), "Collage_6_3");
               break;

           case "seven_1":
               showFragment(new CollageLayout7_1(), "Collage_7_1");
               break;

           case "seven_2":
               showFragment(new CollageLayout7_2(), "Collage_7_2");
               break;
           case "seven_3":
               showFragment(new SevenImageCollageFragment(), "Collage_7_3");
               break;

           case "eight_1":
               showFragment(new EightImageCollageFragment(), "Collage_8_1");
               break;

           case "eight_2":
               showFragment(new CollageLayout8_2(), "Collage_8_2");
               break;
           case "eight_3":
               showFragment(new CollageLayout8_3(), "Collage_8_3");
               break;
       }
    }


    /**
     * Same as the four-image setup with seven thumbnails, giving the names "five_1" to "five_7".
     */
    private void setupFiveCollage() {
        loadFiveThumbs();

        collageAdapter = new CollageThumbAdapter(this, thumbIds);
        collageList.setAdapter(collageAdapter);

        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter.setSelected(position);
                collageAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageName = "five_"+(position + 1);
                openCollageLayout();
            }
        });
    }


    /**
     * Three thumbnails here, giving the names "six_1" to "six_3".
     */
    private void setupSixCollage() {
        loadSixThumbs();

        collageAdapter = new CollageThumbAdapter(this, thumbIds);
        collageList.setAdapter(collageAdapter);

        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter.setSelected(position);
                collageAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageName = "six_"+(position + 1);
                openCollageLayout();
            }
        });
    }


    /**
     * Three thumbnails here, giving the names "seven_1" to "seven_3". The third maps to
     * SevenImageCollageFragment.
     */
    private void setupSevenCollage() {
        loadSevenThumbs();

        collageAdapter = new CollageThumbAdapter(this, thumbIds);
        collageList.setAdapter(collageAdapter);

        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter.setSelected(position);
                collageAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageName = "seven_"+(position + 1);
                openCollageLayout();
            }
        });
    }

    /**
     * Three thumbnails here, giving the names "eight_1" to "eight_3". The first maps to
     * EightImageCollageFragment.
     */
    private void setupEightCollage() {
        loadEightThumbs();

        collageAdapter = new CollageThumbAdapter(this, thumbIds);
        collageList.setAdapter(collageAdapter);

        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter.setSelected(position);
                collageAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageName = "eight_"+(position + 1);
                openCollageLayout();
            }
        });
    }



    /**
     * Each loader replaces thumbIds with a new list. The list lengths (6, 7, 3, 3, 3) match the
     * cases in openCollageLayout, so every thumbnail position has a layout.
     */
    private void loadFourThumbs() {
        thumbIds = new ArrayList<>();
        thumbIds.add(R.mipmap.thumb_4_1);
        thumbIds.add(R.mipmap.thumb_4_2);
        thumbIds.add(R.mipmap.thumb_4_3);
        thumbIds.add(R.mipmap.thumb_4_4);
        thumbIds.add(R.mipmap.thumb_4_5);
        thumbIds.add(R.mipmap.thumb_4_6);

    }


    private void loadFiveThumbs() {
        thumbIds = new ArrayList<>();
        thumbIds.add(R.mipmap.thumb_5_1);
        thumbIds.add(R.mipmap.thumb_5_2);
        thumbIds.add(R.mipmap.thumb_5_3);
        thumbIds.add(R.mipmap.thumb_5_4);
        thumbIds.add(R.mipmap.thumb_5_5);
        thumbIds.add(R.mipmap.thumb_5_6);
        thumbIds.add(R.mipmap.thumb_5_7);
    }


    private void loadSixThumbs() {
        thumbIds = new ArrayList<>();
        thumbIds.add(R.mipmap.thumb_6_1);
        thumbIds.add(R.mipmap.thumb_6_2);
        thumbIds.add(R.mipmap.thumb_6_3);
    }


    private void loadSevenThumbs() {
        thumbIds = new ArrayList<>();
        thumbIds.add(R.mipmap.thumb_7_1);
        thumbIds.add(R.mipmap.thumb_7_2);
        thumbIds.add(R.mipmap.thumb_7_3);
    }


    private void loadEightThumbs() {
        thumbIds = new ArrayList<>();
        thumbIds.add(R.mipmap.thumb_8_1);
        thumbIds.add(R.mipmap.thumb_8_2);
        thumbIds.add(R.mipmap.thumb_8_3);
    }


    /**
     * Returns the smallest sub-bitmap that holds every pixel whose value is not 0. The scan calls
     * getPixel on all width times height pixels.
     */
    public static Bitmap cropTransparentBorders(Bitmap bitmap) {
        // get initial bitmap width/height
        int nonCropedHeight = bitmap.getHeight();
        int nonCropedWidth = bitmap.getWidth();

        // The starting values are the full size, meaning no content has been seen yet. Every
        // non-zero pixel can only lower them.
        int leftCrop = nonCropedWidth;
        int rightCrop = nonCropedWidth;
        int topCrop = nonCropedHeight;
        int bottomCrop = nonCropedHeight;

        // Iterate each pixel to retrieve borders value
        for (int x = 0; x < nonCropedWidth; x++) {
            for (int y = 0; y < nonCropedHeight; y++) {
                int firstPixel = bitmap.getPixel(x, y);
                // 0 is fully transparent black. Any other value counts as content, even one with
                // zero alpha but non-zero colour bits.
                if (firstPixel != 0) {
                    leftCrop = (x - 0 < leftCrop) ? x - 0 : leftCrop;
                    // rightCrop and bottomCrop keep the smallest distance from the far edge, which
                    // works out to width minus the largest content x and height minus the largest
                    // content y.
                    rightCrop = (nonCropedWidth - x < rightCrop) ? nonCropedWidth
                            - x
                            : rightCrop;
                    topCrop = (y - 0 < topCrop) ? y - 0 : topCrop;
                    bottomCrop = (nonCropedHeight - y < bottomCrop) ? nonCropedHeight
                            - y
                            : bottomCrop;
                }
            }
        }
        Log.d("gfg", "left:" + leftCrop + " right:" + rightCrop + " top:"
                + topCrop + " bottom:" + bottomCrop);


        // Retrieve final bitmap
        Bitmap output = Bitmap
                .createBitmap(bitmap, leftCrop, topCrop, nonCropedWidth - leftCrop
                        - rightCrop + 1, nonCropedHeight - topCrop - bottomCrop + 1);
        // Example: on a 100 by 80 bitmap with content at x 10 to 89 and y 5 to 74, left is 10 and
        // right is 11, giving width 100 - 10 - 11 + 1 = 80. Top is 5 and bottom is 6, giving
        // height 80 - 5 - 6 + 1 = 70. With no content at all, the width passed is width - 2*width
        // + 1, which is negative, and createBitmap throws.
        return output;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        return returnedBitmap;
    }


    /**
     * Puts the fragment into the collage frame under the given tag and records the tag. Each call
     * adds a back-stack entry, so Back goes to the previous layout before it leaves the activity.
     */
    private void showFragment(Fragment fragment,String tag) {
        fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fl_Collage_Fragment, fragment,tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        fragmentTag=tag;

    }

    /**
     * Opens the shared text dialog preset with the given text. It must run before finishTextEdit,
     * which reads editText and doneTag as this method leaves them.
     */
    private void showTextDialog(CharSequence charSequence) {

        textDialogLayout.setVisibility(View.VISIBLE);

        textDialogLayout.startAnimation(AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.push_up_in));

        // Both slider and EditText go back to 30, whatever size the previous text used.
        textSizeBar.setProgress(30);

        // The dialog's buttons get fresh listeners on every call. Close only dismisses the dialog
        // and leaves the panel tags as they are.
        closeButton = (LinearLayout) dialog
                .findViewById(R.id.ll_closedialog);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                dialog.dismiss();

            }
        });

        doneButton = (LinearLayout) dialog
                .findViewById(R.id.ll_donedialog);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishTextEdit();
            }


        });
        // These tags route the shared Done button to finishTextEdit's dialog branch.
        setPanelTags("textDialogclose",
                "textdialogdone", "Text");

        editText = (EditText) dialog
                .findViewById(R.id.edittext);

        editText.setTextSize(30);
        editText.requestFocus();

        editText.setGravity(Gravity.CENTER);

        editText.setText(charSequence);

        // The cursor goes to the end of any preset text, so an edit carries on from the last
        // character.
        editText.setSelection(editText.getText().length());

        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Only the key-down of Enter finishes, so the matching key-up does not fire a
                // second time. Returning true keeps Enter from adding a new line.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    finishTextEdit();
                    return true;
                }
                return false;
            }
        });

        // After showing the dialog, its window attributes are copied and the width and height set
        // to match parent, so the dialog fills the screen.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        labelView.startAnimation(AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.push_up_in));
        stickerContainer.invalidate();
    }
    /**
     * Records which panel Close and Done act on and shows its title, animating the label in on
     * every call.
     */
    private void setPanelTags(String closeTagMain,
                              String doneTagMain, String label) {
        closeTag = closeTagMain;
        doneTag = doneTagMain;


        titleLabel = label;

        labelView.setText(titleLabel);

        labelView.startAnimation(AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.push_up_in));
    }

    /**
     * set current sticker used for edit
     *
     * @param sticker current sticker
     */
    private void setCurrentSticker(StickerView sticker) {
        // sticker must not be null, since it is switched into edit mode without a check.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to <external
     * storage>/AppPaths.FOLDER_NAME/Tree_Collage_<n>.jpeg. A failure is shown in a toast and thrown
     * on, so saveCollage stops before the share screen.
     */
    private void saveBitmapToFile(Bitmap bmp) {

        Log.v("TAG", "saveImageInCache is called");


        // The folder sits on external storage and mkdirs' result is not checked. If the folder
        // cannot be made, opening the stream below fails and the catch reports it.
        File root = Environment.getExternalStorageDirectory();

        File folder = new File(root.getAbsolutePath() + "/"
                + AppPaths.FOLDER_NAME);

        folder.mkdirs();


        // The counter in preferences goes up before the file is opened, so a failed write still
        // uses up a number. A stored 4 becomes 5 and names Tree_Collage_5.jpeg, and the default 0
        // makes the first file Tree_Collage_1.jpeg.
        fileCount = PreferenceHelper.getInt(getApplicationContext(), "fileCount",
                0);

        fileCount = fileCount + 1;

        PreferenceHelper.putInt(getApplicationContext(), "fileCount", fileCount);

        fileCount = PreferenceHelper.getInt(getApplicationContext(), "fileCount",
                0);

        String fileName = "Tree_Collage_" + fileCount + ".jpeg";

        File sourceLocation = new File(folder, fileName);

        sourceLocation.renameTo(sourceLocation);

        // This file URI is only logged. The plain path below is the one stored.
        String cacheUri = "file://" + root.getAbsolutePath() + "/"
                + AppPaths.FOLDER_NAME + "/" + fileName;

        savedImagePath = root.getAbsolutePath() + "/" + AppPaths.FOLDER_NAME + "/" + fileName;

        Log.d("cache uri=", cacheUri);

        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(sourceLocation);
            // compress returning false is turned into an IOException so that it takes the same
            // catch path as a stream error.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                throw new IOException("JPEG not written: " + sourceLocation);
            fOut.flush();
            fOut.close();

            // let the media scanner pick up the saved file
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(sourceLocation)));
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed on failure too, and any error from that close is ignored so the
            // original cause is the one thrown.
            try {
                if (fOut != null) fOut.close();
            } catch (IOException ignored) {
            }
            Toast.makeText(this, "Collage not saved", Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }

    }

    /**
     * collageType must be copied before bindBottomButtons, because setupCollageBar chooses the
     * strip from it.
     */
    private void initAllViews() {
        collageType = CollageSelectedActivity.collageType;
        bindSaveBackButtons();
        bindMainFrame();
        bindBottomButtons();
    }

    private void bindSaveBackButtons() {
        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    /**
     * A tap on the bare main frame clears edit mode on stickers, hides every text control and
     * panel, and brings back the collage strip and sub bar.
     */
    private void bindMainFrame() {
        mainFrame = (FrameLayout) findViewById(R.id.fl_Main);
        fragmentFrame = (FrameLayout) findViewById(R.id.fl_Collage_Fragment);
        mainFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subBottomLayout.setVisibility(View.VISIBLE);
                collageList.setVisibility(View.VISIBLE);
                //set edit properties false
                editStateListener.onEditCleared();

                hideControls();

                textPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);

                // Same rule as the delete button: the text rows close unless they were already
                // closed and a different id had opened them.
                if (!isBottomFresh || selectedItemId == lastSelectedId) {
                    isBottomFresh = true;
                    bottomLayout.setVisibility(View.GONE);
                    textPicker.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                }
            }
        });
        stickerContainer=(FrameLayout)findViewById(R.id.fl_Sticker);
        // Shows the layout named by CollageSelectedActivity.collageName as soon as the frames are
        // bound.
        openCollageLayout();
    }

    /**
     * stickerViews is created here, before any sticker can be added from the dialog.
     */
    private void bindBottomButtons() {
        stickerViews = new ArrayList<>();
        subBottomLayout = (LinearLayout) findViewById(R.id.ll_sub_bottom);
        treeButton = (LinearLayout) findViewById(R.id.ll_Tree);
        treeButton.setOnClickListener(this);
        setupCollageBar();
        stickerButton = (LinearLayout) findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);
        textButton = (LinearLayout) findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.ll_Flip);
        flipButton.setOnClickListener(this);
    }

    /**
     * collageType must be 4 to 8. For any other value collageList stays null and the call after
     * the if chain throws.
     */
    private void setupCollageBar() {
        if(collageType == 4) {
            collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_1);
            setupFourCollage();
        }else if(collageType == 5){
            collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_2);
            setupFiveCollage();
        }else if(collageType == 6){
            collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_3);
            setupSixCollage();
        }else if(collageType == 7){
            collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_4);
            setupSevenCollage();
        }else if(collageType == 8){
            collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_5);
            setupEightCollage();
        }
        collageList.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the collage frame around the Y axis. 360 degrees looks the same as 0. isFrontSide
     * belongs to this instance, so every new editor starts from the front.
     */
    private void toggleFlip() {
         // The rotation is set at once, without animation.
         if (isFrontSide){
            isFrontSide = false;
             fragmentFrame.setRotationY(180);
        }else {
            isFrontSide = true;
             fragmentFrame.setRotationY(360);
        }
    }




    /**
     * Results other than OK, and other request codes, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When ShareActivity returns OK for request 111, this activity
        // passes OK back to its own caller and finishes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * onClick takes sticker and text controls out of edit first, so the frame is drawn without
     * them. If saveBitmapToFile throws, the share screen is not started and onClick's catch drops
     * the error.
     */
    private void saveCollage() {
        collageBitmap = captureView(mainFrame);
        collageBitmap = cropTransparentBorders(collageBitmap);
        saveBitmapToFile(collageBitmap);

        // Request code 111 is the one onActivityResult checks to close this screen once sharing
        // returns OK.
        CollageEditingActivity.this.startActivityForResult(new Intent(getApplicationContext(), ShareActivity.class), 111);
        CollageEditingActivity.this.onCollageSaved();

    }

    /**
     * Any Exception or Error from a button action, including the RuntimeException from a failed
     * save, is caught here and dropped.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.iv_save:
                    editStateListener.onEditCleared();
                    hideControls();
                    // From API 23 on, storage permission is checked at runtime. Without it the
                    // permission is requested with code 5 and this tap does not save.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (CollageEditingActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            saveCollage();

                        } else {
                            boolean result = CollageEditingActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED;
                            if (!result) {
                                CollageEditingActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                            }
                        }
                    } else {
                        saveCollage();
                    }

                    break;

                case R.id.ll_Tree:
                    showCollageBar();
                    break;
                case R.id.ll_Sticker:
                    showStickerPanel();
                    break;
                case R.id.ll_Text:
                    // The Text button opens an empty text dialog through hideEditPanels.
                    hideEditPanels();
                    break;
                case R.id.ll_Flip:
                    toggleFlip();
                    break;
            }
        } catch (Exception | Error e) { }
    }

    /**
     * Shows the collage strip and slides the sub bar in. Errors are dropped.
     */
    private void showCollageBar() {
        try {
            collageList.setVisibility(View.VISIBLE);
            showTreeAnimation();
        }
        catch (Exception | Error e) { }

    }

    private void showStickerPanel() {
        showStickerDialog();
        subBottomLayout.setBackgroundResource(0);
    }

    /**
     * Hides every text panel, the collage strip and the sub bar, then opens the dialog for a new
     * text item.
     */
    private void hideEditPanels() {
        textPicker.setVisibility(View.GONE);
        fontList.setVisibility(View.GONE);
        fontGrid.setVisibility(View.GONE);
        drawerLayout.setVisibility(View.GONE);
        collageList.setVisibility(View.GONE);
        subBottomLayout.setVisibility(View.GONE);
        isEditingText = false;
        showTextDialog("");
        subBottomLayout.setBackgroundResource(0);
    }

    /**
     * Views and collage bindings are set up before the text tools. Any Exception or Error is
     * caught, so a failure leaves the layout on screen with the remaining setup skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        try {
            initAllViews();
            setupTextTools();

        }catch (Exception | Error e){}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registered, keeping one registration per resume
        // and pause pair.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new network receiver is registered on every resume for connectivity broadcasts and
        // released in onPause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void refreshEditor() {
        refreshViews();
        refreshState();
    }

    /**
     * TranslateAnimation deltas are pixel offsets from the view's own position. If treeButton's Y
     * is 40, the sub bar moves from 150 px below its place to 40 px below over 500 ms, and
     * fillAfter keeps it at that final offset.
     */
    void showTreeAnimation(){
        try{
            subBottomLayout.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    treeButton.getY()+110,  // fromYDelta
                    treeButton.getY());                // toYDelta
            animate.setDuration(500);
            animate.setFillAfter(true);
            subBottomLayout.setBackgroundColor(getResources().getColor(R.color.black_trans2));
            subBottomLayout.startAnimation(animate);
        }
        catch (Exception | Error e) { }
    }

    /**
     * Opens a translucent full-screen sticker picker. Tapping a grid item adds that sticker to the
     * container, makes it the current sticker and closes the dialog.
     */
    public void showStickerDialog() {
        final Dialog stickerDialog = new Dialog(this,
                android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.sticker_dialog);

        stickerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        stickerDialog.setCanceledOnTouchOutside(true);

        ImageView backButton = (ImageView) stickerDialog.findViewById(R.id.back_dialog);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });

        // The four buttons switch the grid between sticker sets A, B, C and D by rebuilding
        // stickerIds and the adapter.
        ImageView color1 = (ImageView) stickerDialog.findViewById(R.id.c1);
        ImageView color2 = (ImageView) stickerDialog.findViewById(R.id.c2);
        ImageView color3 = (ImageView) stickerDialog.findViewById(R.id.c3);
        ImageView color4 = (ImageView) stickerDialog.findViewById(R.id.c4);


        stickerIds = new ArrayList<>();

        GridView stickerList = (GridView) stickerDialog.findViewById(R.id.gridStickerList);

        // Set A is shown first each time the dialog opens.
        loadStickerSetA();
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        stickerList.setAdapter(stickerAdapter);

        color1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets A and B append to the list, so it is cleared first to avoid duplicates.
                // Sets C and D replace the list with a new one, so for them the clear acts on the
                // old list.
                stickerIds.clear();
                loadStickerSetA();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                stickerList.setAdapter(stickerAdapter);

            }
        });

        color2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stickerIds.clear();
                loadStickerSetB();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                stickerList.setAdapter(stickerAdapter);
            }
        });

        color3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stickerIds.clear();
                loadStickerSetC();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                stickerList.setAdapter(stickerAdapter);
            }
        });

        color4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stickerIds.clear();
                loadStickerSetD();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                stickerList.setAdapter(stickerAdapter);
            }
        });

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each pick makes a new StickerView. Its callbacks keep stickerViews and the
                // container in step when it is deleted or reordered.
                final StickerView stickerView = new StickerView(CollageEditingActivity.this);
                selectedStickerRes = stickerIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    @Override
                    public void onSelected(StickerView stickerView) {
                        // currentSticker is not null here, because setCurrentSticker runs before
                        // any added sticker can report a selection.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);
                        if (currentEditable != null)
                            currentEditable.setInEdit(false);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews. Only the list order
                        // changes here.
                        int index = stickerViews.indexOf(stickerView);
                        if (index != stickerViews.size() - 1) {
                            View sticker = stickerViews.remove(index);
                            stickerViews.add(sticker);
                        }
                    }
                });
                // addView with params installs these match-parent params on the sticker, replacing
                // the 200 by 200 params set on the line before.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerContainer.addView(stickerView, params);
                stickerViews.add(stickerView);
                setCurrentSticker(stickerView);
                // The grid's list is emptied once the sticker is placed. The next
                // showStickerDialog call builds a new list.
                stickerIds.clear();
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }

    /**
     * Set A: 16 drawables.
     */
    private void loadStickerSetA() {
        stickerIds.add(R.mipmap.s32);
        stickerIds.add(R.mipmap.s33);
        stickerIds.add(R.mipmap.s34);
        stickerIds.add(R.mipmap.s35);
        stickerIds.add(R.mipmap.s36);
        stickerIds.add(R.mipmap.s37);
        stickerIds.add(R.mipmap.s38);
        stickerIds.add(R.mipmap.s39);
        stickerIds.add(R.mipmap.s40);
        stickerIds.add(R.mipmap.s41);
        stickerIds.add(R.mipmap.s42);
        stickerIds.add(R.mipmap.s43);
        stickerIds.add(R.mipmap.s44);
        stickerIds.add(R.mipmap.s45);
        stickerIds.add(R.mipmap.s46);
        stickerIds.add(R.mipmap.s47);


    }
    /**
     * Set B: 23 drawables, appended to the current list.
     */
    private void loadStickerSetB() {
        stickerIds.add(R.mipmap.s4_1);
        stickerIds.add(R.mipmap.s4_2);
        stickerIds.add(R.mipmap.s4_3);
        stickerIds.add(R.mipmap.s4_4);
        stickerIds.add(R.mipmap.s4_5);
        stickerIds.add(R.mipmap.s4_6);
        stickerIds.add(R.mipmap.s4_7);
        stickerIds.add(R.mipmap.s4_8);
        stickerIds.add(R.mipmap.s4_9);
        stickerIds.add(R.mipmap.s4_10);
        stickerIds.add(R.mipmap.s4_11);
        stickerIds.add(R.mipmap.s4_12);
        stickerIds.add(R.mipmap.s4_13);
        stickerIds.add(R.mipmap.s4_14);
        stickerIds.add(R.mipmap.s4_15);
        stickerIds.add(R.mipmap.s4_16);
        stickerIds.add(R.mipmap.s4_17);
        stickerIds.add(R.mipmap.s4_18);
        stickerIds.add(R.mipmap.s4_19);
        stickerIds.add(R.mipmap.s4_20);
        stickerIds.add(R.mipmap.s4_21);
        stickerIds.add(R.mipmap.s4_22);
        stickerIds.add(R.mipmap.s4_23);
    }

    /**
     * Set C: 20 drawables in a new list.
     */
    private void loadStickerSetC() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.mipmap.s1);
        stickerIds.add(R.mipmap.s2);
        stickerIds.add(R.mipmap.s3);
        stickerIds.add(R.mipmap.s4);
        stickerIds.add(R.mipmap.s5);
        stickerIds.add(R.mipmap.s6);
        stickerIds.add(R.mipmap.s7);
        stickerIds.add(R.mipmap.s8);
        stickerIds.add(R.mipmap.s9);
        stickerIds.add(R.mipmap.s10);
        stickerIds.add(R.mipmap.s11);
        stickerIds.add(R.mipmap.s12);
        stickerIds.add(R.mipmap.s13);
        stickerIds.add(R.mipmap.s14);
        stickerIds.add(R.mipmap.s15);
        stickerIds.add(R.mipmap.s16);
        stickerIds.add(R.mipmap.s17);
        stickerIds.add(R.mipmap.s18);
        stickerIds.add(R.mipmap.s19);
        stickerIds.add(R.mipmap.s20);
    }
    /**
     * Set D: 19 drawables in a new list.
     */
    private void loadStickerSetD() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.mipmap.l1);
        stickerIds.add(R.mipmap.l2);
        stickerIds.add(R.mipmap.l3);
        stickerIds.add(R.mipmap.l4);
        stickerIds.add(R.mipmap.l5);
        stickerIds.add(R.mipmap.l6);
        stickerIds.add(R.mipmap.l7);
        stickerIds.add(R.mipmap.l8);
        stickerIds.add(R.mipmap.l9);
        stickerIds.add(R.mipmap.l10);
        stickerIds.add(R.mipmap.l11);
        stickerIds.add(R.mipmap.l12);
        stickerIds.add(R.mipmap.l13);
        stickerIds.add(R.mipmap.l14);
        stickerIds.add(R.mipmap.l15);
        stickerIds.add(R.mipmap.l16);
        stickerIds.add(R.mipmap.l17);
        stickerIds.add(R.mipmap.l18);
        stickerIds.add(R.mipmap.l19);
    }

}
