/*
 * Stand-in for com.github.mikephil.charting.listener.ChartTouchListener (MPAndroidChart v3.0.x
 * API), which Maven Central does not serve (JitPack only): only the gesture kinds a chart reports.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE,
        DRAG,
        SINGLE_TAP,
        DOUBLE_TAP,
        LONG_PRESS,
        FLING
    }
}
