/*
 * Stand-in for com.github.florent37.expansionpanel.ExpansionHeader (florent37 ExpansionPanel),
 * which Maven Central does not serve. A plain container whose click toggles its ExpansionLayout:
 * the one named by app:expansion_layout, else the next ExpansionLayout sibling. The view named by
 * app:expansion_headerIndicator turns 180 degrees while the layout is expanded.
 * app:expansion_toggleOnClick="false" turns the click off.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExpansionHeader extends FrameLayout {

    private int expansionLayoutId;
    private int headerIndicatorId;
    private boolean toggleOnClick = true;
    @Nullable
    private ExpansionLayout expansionLayout;

    private final ExpansionLayout.Listener indicatorListener =
            (layout, expanded) -> updateIndicator(expanded);

    public ExpansionHeader(@NonNull Context context) {
        this(context, null);
    }

    public ExpansionHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("expansion_layout".equals(name)) {
                    expansionLayoutId = attrs.getAttributeResourceValue(i, 0);
                } else if ("expansion_headerIndicator".equals(name)) {
                    headerIndicatorId = attrs.getAttributeResourceValue(i, 0);
                } else if ("expansion_toggleOnClick".equals(name)) {
                    toggleOnClick = attrs.getAttributeBooleanValue(i, true);
                }
            }
        }
        setOnClickListener(v -> {
            ExpansionLayout layout = getExpansionLayout();
            if (toggleOnClick && layout != null) {
                layout.toggle(true);
            }
        });
    }

    public void setExpansionLayout(@Nullable ExpansionLayout layout) {
        if (expansionLayout != null) {
            expansionLayout.removeListener(indicatorListener);
        }
        expansionLayout = layout;
        if (layout != null) {
            layout.addListener(indicatorListener);
            updateIndicator(layout.isExpanded());
        }
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getExpansionLayout();
    }

    @Nullable
    private ExpansionLayout getExpansionLayout() {
        if (expansionLayout == null) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                View found = null;
                if (expansionLayoutId != 0) {
                    found = group.findViewById(expansionLayoutId);
                } else {
                    for (int i = group.indexOfChild(this) + 1; i < group.getChildCount() && found == null; i++) {
                        if (group.getChildAt(i) instanceof ExpansionLayout) {
                            found = group.getChildAt(i);
                        }
                    }
                }
                if (found instanceof ExpansionLayout) {
                    setExpansionLayout((ExpansionLayout) found);
                }
            }
        }
        return expansionLayout;
    }

    private void updateIndicator(boolean expanded) {
        if (headerIndicatorId != 0) {
            View indicator = findViewById(headerIndicatorId);
            if (indicator != null) {
                // The indicator jumps to its new angle at once in this stub, where the library
                // animates the turn.
                indicator.setRotation(expanded ? 180f : 0f);
            }
        }
    }
}
