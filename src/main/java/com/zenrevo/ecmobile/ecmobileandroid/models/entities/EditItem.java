package com.zenrevo.ecmobile.ecmobileandroid.models.entities;

import java.util.ArrayList;

/**
 * An editable setting row. type selects the row: 2 = dropdown over values, 3 = input (a range
 * input when minValue/maxValue are set), 4 = slider from minValue to maxValue by step. Rows are
 * editable unless enabled is cleared. Public fields for Kotlin property syntax, with bean getters
 * for the boolean flags.
 */
public class EditItem {

    public String id;
    public String title;
    public String valueLabel;
    public int type;
    public String value;
    public ArrayList<String> values = new ArrayList<>();
    public String minValue;
    public String maxValue;
    public float step;
    public String unit = "";
    /** Maximum input length; 0 means no limit. */
    public int limit;
    public boolean enabled = true;
    public boolean ipAddress;
    public boolean numeric;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(boolean ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isNumeric() {
        return numeric;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }
}
