/*
 * Stand-in for com.github.mikephil.charting.formatter.IAxisValueFormatter (MPAndroidChart v3.0.x
 * API), which Maven Central does not serve (JitPack only): turns an axis value into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
