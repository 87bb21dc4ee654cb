// Stand-in for the colour-picker library's positive-button listener (shrunk name a_2).
package com.c.a.a;

import android.content.DialogInterface;

public interface a_2 {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
