// Stand-in for the colour-picker library's dialog builder: a small working picker.
// It shows the initial colour and "density" hues as swatches; a tap selects one and tells the
// listener, and the positive button reports the selected colour. The selected swatch is framed.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selectedColor;
    private int density = 8;
    private OnColorSelectedListener colorListener;
    private String positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private View marked;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * This stub ignores the wheel type; in the library it chooses whether the flower or the circle
     * wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    private void mark(View swatch) {
        if (marked != null) {
            marked.setForeground(null);
        }
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(6, Color.DKGRAY);
        swatch.setForeground(frame);
        marked = swatch;
    }

    /**
     * This stub builds a grid of density + 1 fixed swatches, the initial colour followed by evenly
     * spaced full hues; the library's dialog shows a colour wheel instead.
     */
    public AlertDialog build() {
        final Integer[] colors = new Integer[density + 1];
        colors[0] = selectedColor;
        for (int i = 1; i <= density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / density, 1f, 1f});
        }
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final Integer color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedColor = color;
                    mark(v);
                    if (colorListener != null) {
                        colorListener.onColorSelected(color);
                    }
                }
            });
            grid.addView(swatch);
        }
        mark(grid.getChildAt(0));
        return new AlertDialog.Builder(context).setTitle(title).setView(grid)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, selectedColor, colors);
                        }
                    }
                })
                .setNegativeButton(negativeText, negativeListener).create();
    }
}
