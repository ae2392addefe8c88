package com.zenrevo.ecmobile.ecmobileandroid.models.entities;

import android.view.View;

/**
 * A card of the quick protection grid: protection name, threshold and time texts. disabled shows
 * the inactive card; visibility is a View visibility constant applied to the whole card.
 */
public class ProtectionItem {

    public String name;
    public ProtectionType type;
    public String threshold;
    public String time;
    public int visibility = View.VISIBLE;
    public boolean disabled;
    public boolean selected;

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
