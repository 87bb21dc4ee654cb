// Stand-in for the colour-picker library's colour-selected listener (shrunk name e).
package com.c.a;

public interface e {
    void a(int selectedColor);
}
