// Stand-in for the colour-picker library's view (shrunk name c_2); only its wheel-type enum is used.
package com.c.a;

public class c_2 {
    public enum a_2 {
        FLOWER, CIRCLE
    }
}
