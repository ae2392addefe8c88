/*
 * Stand-in for com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection (florent37
 * ExpansionPanel), which Maven Central does not serve. Keeps a set of ExpansionLayouts; with
 * openOnlyOne(true), expanding one collapses the others.
 */
package com.github.florent37.expansionpanel.viewgroup;

import androidx.annotation.Nullable;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {

    private final List<ExpansionLayout> expansions = new ArrayList<>();
    private boolean openOnlyOne = true;

    private final ExpansionLayout.Listener listener = (expansionLayout, expanded) -> {
        if (expanded && openOnlyOne) {
            for (ExpansionLayout other : new ArrayList<>(expansions)) {
                if (other != expansionLayout) {
                    other.collapse(true);
                }
            }
        }
    };

    /** Adds a layout once; adding it again (a recycled view) changes nothing. */
    public ExpansionLayoutCollection add(@Nullable ExpansionLayout expansionLayout) {
        if (expansionLayout != null && !expansions.contains(expansionLayout)) {
            expansions.add(expansionLayout);
            expansionLayout.addListener(listener);
        }
        return this;
    }

    public ExpansionLayoutCollection remove(@Nullable ExpansionLayout expansionLayout) {
        if (expansionLayout != null && expansions.remove(expansionLayout)) {
            expansionLayout.removeListener(listener);
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
