/*
 * Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart v3.0.x API),
 * which Maven Central does not serve (JitPack only): the text a chart draws in its bottom right
 * corner.
 */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";
    private boolean enabled = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
