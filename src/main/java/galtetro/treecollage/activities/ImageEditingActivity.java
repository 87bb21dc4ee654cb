/*
 * Runs a single-photo editor screen. It loads the picture named by
 * CollageEditingActivity.imageUri, scales it to 1000 by 1200, and lets the user apply effects,
 * overlays, colour tint, brightness, blur, rotation and mirroring, each from its own bottom panel.
 * Tint and brightness share one colour matrix that is set as the view's colour filter. Blur and
 * overlays rebuild the shown bitmap from originalBitmap. Saving captures the whole frame as it is
 * drawn, writes it as a JPEG, points imageUri at that file and sets isSaved before closing.
 */
package galtetro.treecollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import galtetro.treecollage.R;
import galtetro.treecollage.View.HorizontalListView;
import galtetro.treecollage.View.TouchImageView;
import galtetro.treecollage.adapters.EffectAdapter;
import galtetro.treecollage.adapters.OverlayAdapter;
import galtetro.treecollage.models.EffectItem;
import galtetro.treecollage.models.OverlayItem;
import galtetro.treecollage.utils.AppPaths;

/**
 * Handles every button tap itself through onClick. The five panel toggles below must stay in step
 * with which panel layout is visible.
 */
public class ImageEditingActivity extends Activity implements View.OnClickListener {
    private HorizontalListView effectListView, overlayListView;
    private EffectAdapter effectAdapter;
    private OverlayAdapter overlayAdapter;
    private FrameLayout mainFrame;
    private TouchImageView imageView;
    private LinearLayout choosePhotoButton;
    private LinearLayout resetButton;
    private LinearLayout effectButton;
    private LinearLayout overlayButton;
    private LinearLayout rotateButton;
    private LinearLayout flipButton;
    private LinearLayout contrastButton;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView noBlurButton;
    private ArrayList<EffectItem> effectItems;
    private ArrayList<OverlayItem> overlayItems;
    /**
     * A true flag means that panel is closed, so the next tap on its button opens it. Opening or
     * closing any panel sets all the other flags back to true.
     */
    private boolean effectToggle = true, overlayToggle = true, contrastToggle = true, blurToggle = true, brightToggle = true;
    /**
     * originalBitmap is the base that blur and overlay output are always built from. blendedBitmap
     * holds the latest overlay result, and editedBitmap holds the frame captured for saving.
     */
    private Bitmap originalBitmap, blendedBitmap, editedBitmap;
    private LinearLayout effectListLayout, overlayListLayout, contrastSeekLayout, blurOpacityLayout, brightnessLayout;
    /**
     * Holds the step of the next rotate tap: 1 gives 90 degrees, 2 gives 180, 3 gives 270 and 4
     * gives 360, after which it wraps back to 1.
     */
    private int rotationStep = 1;
    private ImageView effectsIcon, overlayIcon;
    private boolean isFrontSide = true;
    private LinearLayout effectsPanel;
    private LinearLayout blurButton, brightButton;
    private SeekBar colorSeekBar, blurSeekBar, brightnessSeekBar;
    /**
     * A 4 by 5 colour matrix in row-major order. Index 0 scales red, and indexes 4, 9 and 14 are
     * the red, green and blue offsets. It starts as the identity, so tint and brightness edits
     * layer on one shared filter.
     */
    public float[] colorMatrix = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };
    /**
     * Radius passed to BlurUtils.blur. It is derived from the blur seek bar as progress / 4 + 1,
     * so it is never below 1.
     */
    private int blurRadius = 1;

    /**
     * Builds a fresh 1000 by 1200 ARGB bitmap the same size as the scaled original, draws the base
     * picture, then draws the overlay on top using the OVERLAY blend mode. The inputs are not
     * changed.
     */
    private Bitmap blendOverlay(Bitmap baseBmp, Bitmap overlayBmp) {
        Bitmap bmOverlay = Bitmap.createBitmap(1000, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // useTileBackground is initialised true. In that case the base is repeated across a
        // rectangle the size of the overlay, and anything beyond the 1000 by 1200 canvas is cut
        // off.
        if (useTileBackground) {
            BitmapDrawable bkg = new BitmapDrawable(getResources(), baseBmp);
            bkg.setBounds(0, 0, overlayBmp.getWidth(), overlayBmp.getHeight());
            bkg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bkg.draw(canvas);
        } else {
            // Centres the base horizontally at the top of the canvas. For example, an overlay 1000
            // wide and a base 800 wide give x = 1000 * 0.5 - 800 * 0.5 = 100.
            canvas.drawBitmap(baseBmp, (int) (overlayBmp.getWidth() * 0.5 - (baseBmp.getWidth()) * 0.5), 0, paint);
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // OVERLAY mixes each overlay pixel with the base already on the canvas instead of simply
        // covering it.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(overlayBmp, 0, 0, p);
        p.setXfermode(null);

        return bmOverlay;
    }

    // to save image
    private void saveImageToFile(Bitmap editedBitmap) {
        // Writes the bitmap as a quality-100 JPEG in the app's Images folder on external storage,
        // then points imageUri at that file. A failed write leaves imageUri as it was and is thrown
        // on to the caller.
        Log.v("TAG", "saveImageInCache is called");

        File sdCardPath = Environment.getExternalStorageDirectory();
        File folder = new File(sdCardPath.getAbsolutePath() + "/" + AppPaths.FOLDER_NAME + "/Images");
        folder.mkdirs();
        // The name carries the time only to the second, so two saves within the same second open
        // the same file, and FileOutputStream overwrites it.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(folder, fileName);
        file.renameTo(file);
        String path = "file://" + sdCardPath.getAbsolutePath() + "/" + AppPaths.FOLDER_NAME + "/Images/" + fileName;
        Log.d("cache uri=", path);

        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // compress reports failure with false rather than an exception. Turning that into an
            // IOException sends it through the same catch as a failed stream.
            if (!editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream))
                throw new IOException("JPEG not written: " + file);
            stream.flush();
            stream.close();
            // Runs only after the JPEG has been fully written and closed, so imageUri never names
            // a file that was only partly written.
            CollageEditingActivity.imageUri = Uri.parse(sdCardPath.getAbsolutePath() + "/" + AppPaths.FOLDER_NAME + "/Images/" + fileName);

            // Asks the media scanner to index the new file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
            throw new RuntimeException(e);
        }
    }


    /**
     * Sets the same value on all three colour offsets, which shifts every channel by that amount.
     * The listener passes progress + 50, so progress 205 gives 255 and an offset of 0, while the
     * ends of the 0 to 380 range give offsets of -205 and +175. The red scale set by the tint is
     * kept.
     */
    private void applyBrightness(ImageView imageView, int brightness) {
        float brightnessValue = (brightness - 255);

        // Shift the RGB offsets by the brightness value
        colorMatrix[4] = brightnessValue; // Red
        colorMatrix[9] = brightnessValue; // Green
        colorMatrix[14] = brightnessValue; // Blue

        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    /**
     * Must run after setContentView, because every view is looked up by id. The bitmap is decoded
     * here too, so any failure in loading it ends up in onCreate's catch.
     */
    private void initViews() {

        effectListView = (HorizontalListView) findViewById(R.id.hlv_Effect);
        overlayListView = (HorizontalListView) findViewById(R.id.hlv_Over);
        setupEffectList();
        setupOverlayList();
        backButton = (ImageView) findViewById(R.id.iv_back_Edit);
        backButton.setOnClickListener(this);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        effectListLayout.setVisibility(View.INVISIBLE);
        overlayListLayout = (LinearLayout) findViewById(R.id.ll_over_list);
        overlayListLayout.setVisibility(View.GONE);

        mainFrame = (FrameLayout) findViewById(R.id.fl_Main_Edit);
        imageView = (TouchImageView) findViewById(R.id.iv_SelectedImage);
        effectsIcon = (ImageView) findViewById(R.id.img_Effects);
        overlayIcon = (ImageView) findViewById(R.id.img_Overlay);

        // imageUri is read back here as a plain file path, which is why saveImageToFile stores it
        // without a scheme.
        originalBitmap = BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.imageUri));
        // Fixes the working size at 1000 by 1200 to match the canvas used in blendOverlay. The
        // false argument turns off filtering while scaling.
        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, 1000, 1200, false);
        imageView.setImageBitmap(originalBitmap);

        choosePhotoButton = (LinearLayout) findViewById(R.id.ll_Choose_Photo);
        choosePhotoButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_Close);
        closeButton.setOnClickListener(this);
        resetButton = (LinearLayout) findViewById(R.id.ll_Reset);
        resetButton.setOnClickListener(this);
        effectButton = (LinearLayout) findViewById(R.id.ll_Effect);
        effectButton.setOnClickListener(this);
        overlayButton = (LinearLayout) findViewById(R.id.ll_Over);
        overlayButton.setOnClickListener(this);
        rotateButton = (LinearLayout) findViewById(R.id.ll_Rotate);
        rotateButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.ll_Flip);
        flipButton.setOnClickListener(this);
        contrastButton = (LinearLayout) findViewById(R.id.ll_Contrast);
        contrastButton.setOnClickListener(this);
        blurButton = (LinearLayout) findViewById(R.id.ll_Blur);
        blurButton.setOnClickListener(this);
        noBlurButton = (ImageView) findViewById(R.id.iv_noblur);
        noBlurButton.setOnClickListener(this);
        brightButton = (LinearLayout) findViewById(R.id.ll_Bright);
        brightButton.setOnClickListener(this);

        contrastSeekLayout = (LinearLayout) findViewById(R.id.ll_Contrast_Seek);
        colorSeekBar = (SeekBar) findViewById(R.id.seek_color);
        effectsPanel = (LinearLayout) findViewById(R.id.ll_Effecs_Panel);

        // A tint progress of 255 out of 510 maps to a red scale of 1.0, which is halfway along the
        // bar.
        colorSeekBar.setProgress(255);
        colorSeekBar.setMax(510);
        effectsIcon.setAlpha(130);

        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for every progress change, whether from the user or from code, so the
                // filter follows the thumb live.
                applyColorTint(imageView, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        blurOpacityLayout = (LinearLayout) findViewById(R.id.ll_Blur_Opacity);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_bluring);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives radius 1, 10 gives 3 and 40 gives 11. The integer division
                // means every four steps share one radius.
                blurRadius = (progress / 4) + 1;
                // Always blurs originalBitmap, so a blur replaces any overlay currently shown
                // instead of building on it. The colour filter on the view is left in place.
                Bitmap blurredBitmap = BlurUtils.blur(getApplicationContext(), originalBitmap, blurRadius);
                imageView.setImageBitmap(blurredBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        brightnessLayout = (LinearLayout) findViewById(R.id.ll_Brightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);

        // Set up the SeekBar listener
        brightnessSeekBar.setProgress(205);
        // The 0 to 380 range plus the +50 applied below gives brightness inputs of 50 to 430.
        brightnessSeekBar.setMax(380);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 50 so that the bottom of the bar still leaves an offset of -205 rather than
                // -255.
                applyBrightness(imageView, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Changes only the red scale: progress 0 removes red, 255 leaves it at 1.0 and 510 doubles it.
     * Any brightness offsets already in the shared matrix stay in effect.
     */
    private void applyColorTint(ImageView imageView, int progress) {
        colorMatrix[0] = progress / 255f;

        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Fills the overlay strip. Tapping an entry marks it selected in the adapter and shows either
     * the plain original or the original blended with that overlay.
     */
    private void setupOverlayList() {
        loadOverlayItems();
        overlayAdapter = new OverlayAdapter(this, overlayItems);
        overlayListView.setAdapter(overlayAdapter);

        overlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overlayAdapter.setSelectedPosition(position);
                // Redraws the strip so the selection highlight moves to the tapped entry.
                overlayAdapter.notifyDataSetChanged();

                // Entry 0 is the no-overlay item built with only a thumbnail, so it goes straight
                // back to originalBitmap.
                if (position == 0) {
                    imageView.setImageBitmap(originalBitmap);
                } else {
                    overlayResId = overlayItems.get(position).getOverlayResId();
                    overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResId);
                    // Always blends with originalBitmap, so choosing another overlay replaces the
                    // previous one rather than stacking on it.
                    blendedBitmap = blendOverlay(originalBitmap, overlayBitmap);
                    imageView.setImageBitmap(blendedBitmap);
                }
            }
        });
    }

    /**
     * The list index is the position used by the click handler, with entry 0 reserved for the
     * no-overlay item. Each other entry pairs a thumbnail with the full overlay resource that gets
     * decoded.
     */
    private void loadOverlayItems() {
        overlayItems = new ArrayList<>();
        overlayItems.add(new OverlayItem(R.drawable.ic_panel_none));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_1, R.mipmap.over1));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_2, R.mipmap.over2));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_3, R.mipmap.over3));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_4, R.mipmap.over4));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_5, R.mipmap.over5));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_6, R.mipmap.over6));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_7, R.mipmap.over7));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_8, R.mipmap.over8));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_9, R.mipmap.over10));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_10, R.mipmap.over11));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_11, R.mipmap.over13));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_12, R.mipmap.over16));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_13, R.mipmap.over18));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_14, R.mipmap.over21));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_15, R.mipmap.over22));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_16, R.mipmap.over23));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_17, R.mipmap.over28));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_18, R.mipmap.over29));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_19, R.mipmap.over30));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_20, R.mipmap.over36));
        overlayItems.add(new OverlayItem(R.mipmap.thumb_over_21, R.mipmap.over38));
    }

    /**
     * Fills the effect strip. The click handler picks the filter by list position alone, so the
     * order of loadEffectItems must match the chain of branches below.
     */
    private void setupEffectList() {
        loadEffectItems();
        effectAdapter = new EffectAdapter(this, effectItems);
        effectListView.setAdapter(effectAdapter);

        effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Each branch hands the view to one ImageFilters method. The bitmap itself is
                    // not changed here.
                    ImageFilters.applyOriginal(imageView);
                } else if (position == 1) {
                    ImageFilters.applyGrey(imageView);
                } else if (position == 2) {
                    ImageFilters.applySepia(imageView);
                } else if (position == 3) {
                    ImageFilters.applyBloom(imageView);
                } else if (position == 4) {
                    ImageFilters.applyAkkao(imageView);
                } else if (position == 5) {
                    ImageFilters.applyOld(imageView);
                } else if (position == 6) {
                    ImageFilters.applyMoon(imageView);
                } else if (position == 7) {
                    ImageFilters.applyNight(imageView);
                } else if (position == 8) {
                    ImageFilters.applyGold(imageView);
                } else if (position == 9) {
                    ImageFilters.applyBlue(imageView);
                } else if (position == 10) {
                    ImageFilters.applyCharm(imageView);
                } else if (position == 11) {
                    ImageFilters.applyHappy(imageView);
                } else if (position == 12) {
                    ImageFilters.applyCandy(imageView);
                } else if (position == 13) {
                    ImageFilters.applySmoky(imageView);
                } else if (position == 14) {
                    ImageFilters.applyGreen(imageView);
                } else if (position == 15) {
                    ImageFilters.applyToon(imageView);
                } else if (position == 16) {
                    ImageFilters.applyMoonrise(imageView);
                } else if (position == 17) {
                    ImageFilters.applyMidnight(imageView);
                } else if (position == 18) {
                    ImageFilters.applyExtraFilter(imageView);
                }
            }
        });

        // Registered with empty bodies, so selection events have no effect. Only clicks apply
        // effects.
        effectListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Every entry uses the same thumbnail, so only the label tells the items apart. The position
     * of each item is what selects its filter.
     */
    private void loadEffectItems() {
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(getResources().getString(R.string.original), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.grey), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.sepia), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.bloom), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.akkao), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.old), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moon), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.night), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.gold), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.blue), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.charm), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.happy), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.candy), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.smoky), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.green), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.toon), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moonrise), R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.midnight), R.mipmap.effect_thumb));
    }

    /**
     * Captures mainFrame as it is drawn on screen, including rotation, mirroring, colour filters
     * and any other child views. The result is what gets saved, not originalBitmap.
     */
    private Bitmap captureEditedView() {
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap cache = mainFrame.getDrawingCache();
        // Copies the cache, because the cached bitmap may be recycled once the drawing cache is
        // turned off below.
        Bitmap bitmap = Bitmap.createBitmap(cache);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setConfig exists from KitKat on, so older devices keep whatever config the copy
            // already had.
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }

        mainFrame.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Uses request code 2, which onActivityResult handles by loading the picked image.
     */
    private void pickImageFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Slides the panel up from 110 pixels below the choose-photo button to its resting position
     * over 500 ms. fillAfter keeps it at the end position, and the translucent background is
     * cleared again when a panel closes.
     */
    void showEffectPanel() {
        effectsPanel.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, choosePhotoButton.getY() + 110, choosePhotoButton.getY());
        animate.setDuration(500);
        animate.setFillAfter(true);

        effectsPanel.setBackgroundColor(getResources().getColor(R.color.black_trans2));
        effectsPanel.startAnimation(animate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the current picture and imageUri stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Once the picked image has loaded, imageUri holds its content URI instead of a
                    // file path.
                    // Unlike the first load in initViews, this bitmap keeps the picked image's own
                    // size.
                    try {
                        originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        CollageEditingActivity.imageUri = data.getData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs even when loading threw, in which case the previous originalBitmap is
                    // shown again.
                    imageView.setImageBitmap(originalBitmap);

                    // Clears the effect filter and moves the blur bar back to 0. That progress
                    // change itself triggers a radius-1 blur of the new original.
                    ImageFilters.applyOriginal(imageView);
                    blurSeekBar.setProgress(0);
                    break;

                // When the result carries ToHome set to true, it is passed up to this screen's
                // caller with the same extra, and this screen closes.
                case 20:
                    boolean toHome = data.getExtras().getBoolean("ToHome");
                    if (toHome) {
                        Intent intent = new Intent();
                        intent.putExtra("ToHome", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. The flag tells CollageEditingActivity that nothing
        // was saved.
        super.onBackPressed();
        CollageEditingActivity.isSaved = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any Exception or Error from a button action, such as a failed save, ends in the toast
        // below, and nothing further in that case runs.
        try {
            switch (v.getId()) {
                case R.id.ll_Flip:
                    // isFrontSide true means the view is currently unmirrored, so this tap mirrors
                    // it. A Y rotation of 360 shows the same as 0.
                    if (isFrontSide) {
                        imageView.setRotationY(180);
                        isFrontSide = false;
                    } else {
                        imageView.setRotationY(360);
                        isFrontSide = true;
                    }

                    // Flipping closes every panel and resets all the toggles, so the next tap on
                    // any panel button opens it.
                    effectsPanel.setBackgroundResource(0);
                    effectListLayout.setVisibility(View.INVISIBLE);
                    contrastSeekLayout.setVisibility(View.GONE);
                    blurOpacityLayout.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = effectToggle = contrastToggle = blurToggle = brightToggle = true;
                    break;

                case R.id.iv_back_Edit:
                    // Leaving without saving clears the saved flag, just as the back key does.
                    CollageEditingActivity.isSaved = false;

                    finish();
                    break;
                case R.id.iv_Close:
                    // Marks the edit as saved for CollageEditingActivity. This flag is set only
                    // after the capture and the save have run, so a failure leaves it false.
                    editedBitmap = captureEditedView();
                    saveImageToFile(editedBitmap);
                    CollageEditingActivity.isSaved = true;

                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;

                case R.id.iv_noblur:
                    // Sets the radius back to its minimum and shows originalBitmap blurred at that
                    // radius. Setting the bar to 0 also fires the blur listener with the same
                    // radius.
                    blurRadius = 1;
                    blurSeekBar.setProgress(0);
                    imageView.setImageBitmap(BlurUtils.blur(getApplicationContext(), originalBitmap, blurRadius));
                    break;
                // Closes every panel before handing off to the gallery picker, so no panel stays
                // open behind the result.
                case R.id.ll_Choose_Photo:
                    effectsPanel.setBackgroundResource(0);
                    effectListLayout.setVisibility(View.INVISIBLE);
                    contrastSeekLayout.setVisibility(View.GONE);
                    blurOpacityLayout.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = effectToggle = contrastToggle = blurToggle = brightToggle = true;
                    pickImageFromGallery();
                    break;

                case R.id.ll_Effect:
                    // Opens or closes the effect strip, then closes the other four panels and
                    // resets their toggles. The overlay, tint, blur and brightness cases below
                    // follow the same pattern for their own panel.
                    if (effectToggle) {
                        effectListLayout.setVisibility(View.VISIBLE);
                        showEffectPanel();
                        effectToggle = false;
                    } else {
                        effectsPanel.setBackgroundResource(0);
                        effectListLayout.setVisibility(View.INVISIBLE);
                        effectToggle = true;
                    }
                    contrastSeekLayout.setVisibility(View.GONE);
                    contrastToggle = true;
                    blurOpacityLayout.setVisibility(View.GONE);
                    blurToggle = true;
                    brightnessLayout.setVisibility(View.GONE);
                    brightToggle = true;
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = true;
                    break;

                case R.id.ll_Reset:
                    // Reloads the picture from imageUri, which may now be a saved file path or a
                    // picked content URI. It also clears rotation, mirroring, the effect filter
                    // and both panel icons, and closes every panel.
                    imageView.setImageURI(CollageEditingActivity.imageUri);
                    effectsPanel.setBackgroundResource(0);
                    ImageFilters.applyOriginal(imageView);
                    // Rotation 360 looks the same as 0, and setting rotationStep to 1 makes the
                    // next rotate tap go to 90.
                    imageView.setRotation(360);
                    rotationStep = 1;
                    imageView.setRotationY(360);
                    isFrontSide = true;
                    effectsIcon.setImageResource(0);
                    overlayIcon.setImageResource(0);

                    effectListLayout.setVisibility(View.INVISIBLE);
                    contrastSeekLayout.setVisibility(View.GONE);
                    blurOpacityLayout.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = effectToggle = contrastToggle = blurToggle = brightToggle = true;
                    break;

                case R.id.ll_Over:
                    // Opens the overlay strip if its flag is true, otherwise closes it. The other
                    // panels are closed either way.
                    if (overlayToggle) {
                        overlayToggle = false;
                        showEffectPanel();
                        overlayListLayout.setVisibility(View.VISIBLE);

                    } else {
                        effectsPanel.setBackgroundResource(0);
                        overlayListLayout.setVisibility(View.GONE);
                        overlayToggle = true;
                    }
                    effectListLayout.setVisibility(View.GONE);
                    effectToggle = true;
                    blurOpacityLayout.setVisibility(View.GONE);
                    blurToggle = true;
                    brightnessLayout.setVisibility(View.GONE);
                    brightToggle = true;
                    contrastSeekLayout.setVisibility(View.INVISIBLE);
                    contrastToggle = true;
                    break;

                case R.id.ll_Contrast:
                    if (contrastToggle) {
                        showEffectPanel();
                        contrastSeekLayout.setVisibility(View.VISIBLE);
                        contrastToggle = false;
                    } else {
                        effectsPanel.setBackgroundResource(0);
                        contrastSeekLayout.setVisibility(View.INVISIBLE);
                        contrastToggle = true;
                    }
                    effectListLayout.setVisibility(View.GONE);
                    effectToggle = true;
                    blurOpacityLayout.setVisibility(View.GONE);
                    blurToggle = true;
                    brightnessLayout.setVisibility(View.GONE);
                    brightToggle = true;
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = true;
                    break;

                case R.id.ll_Blur:
                    if (blurToggle) {
                        showEffectPanel();
                        blurOpacityLayout.setVisibility(View.VISIBLE);
                        blurToggle = false;
                    } else {
                        effectsPanel.setBackgroundResource(0);
                        blurOpacityLayout.setVisibility(View.INVISIBLE);
                        blurToggle = true;
                    }
                    effectListLayout.setVisibility(View.GONE);
                    effectToggle = true;
                    contrastSeekLayout.setVisibility(View.GONE);
                    contrastToggle = true;
                    brightnessLayout.setVisibility(View.GONE);
                    brightToggle = true;
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = true;
                    break;

                case R.id.ll_Bright:
                    if (brightToggle) {
                        showEffectPanel();
                        brightnessLayout.setVisibility(View.VISIBLE);
                        brightToggle = false;
                    } else {
                        effectsPanel.setBackgroundResource(0);
                        brightnessLayout.setVisibility(View.INVISIBLE);
                        brightToggle = true;
                    }
                    effectListLayout.setVisibility(View.GONE);
                    effectToggle = true;
                    contrastSeekLayout.setVisibility(View.GONE);
                    contrastToggle = true;
                    blurOpacityLayout.setVisibility(View.GONE);
                    blurToggle = true;
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = true;
                    break;

                case R.id.ll_Rotate:
                    // Sets an absolute angle rather than adding to the current one, so the view
                    // always lands on one of the four right angles however many taps there are.
                    if (rotationStep == 1) {
                        imageView.setRotation(90);
                        rotationStep = 2;
                    } else if (rotationStep == 2) {
                        imageView.setRotation(180);
                        rotationStep = 3;
                    } else if (rotationStep == 3) {
                        imageView.setRotation(270);
                        rotationStep = 4;
                    } else if (rotationStep == 4) {
                        imageView.setRotation(360);
                        rotationStep = 1;
                    }
                    effectsPanel.setBackgroundResource(0);
                    effectListLayout.setVisibility(View.INVISIBLE);
                    contrastSeekLayout.setVisibility(View.GONE);
                    blurOpacityLayout.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                    overlayListLayout.setVisibility(View.GONE);
                    overlayToggle = effectToggle = contrastToggle = blurToggle = brightToggle = true;
                    break;
            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Could not be done, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resource id of the overlay chosen last, saved on each tap before it is decoded.
     */
    private int overlayResId;
    /**
     * The decoded bitmap of the overlay chosen last. It is replaced on each overlay tap.
     */
    Bitmap overlayBitmap;
    /**
     * Chooses between tiling the base picture and centring it when blendOverlay draws.
     */
    boolean useTileBackground = true;

    /**
     * Catches any failure from initViews, such as an image that cannot be decoded, so the screen
     * closes with a message instead of crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        try {
            initViews();
        } catch (Exception | Error e) {
            // Without its picture the editor cannot work, so it closes and the slot stays as it was.
            Toast.makeText(this, "This image cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
