/*
 * Subclasses the search view's flow layout without changing it. The two-argument constructor is
 * the one that layout inflation calls from XML.
 */
package com.l1512.frame.views;

import android.content.Context;
import android.util.AttributeSet;

import cc.md.peregrine.search.view.XCFlowLayout;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit.
 */
public class FlowLayout extends XCFlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
