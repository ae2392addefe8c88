/*
 * Stand-in for com.github.mikephil.charting.components.LegendEntry (MPAndroidChart v3.0.x API),
 * which Maven Central does not serve (JitPack only): one line of a custom legend.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LegendEntry {
    public String label;
    public int formColor = Color.BLACK;

    public LegendEntry() {
    }

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
