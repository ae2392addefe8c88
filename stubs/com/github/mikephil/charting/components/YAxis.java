/*
 * Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart v3.0.x API), which
 * Maven Central does not serve (JitPack only): a vertical axis, left or right.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency position) {
        this.axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
