package com.briterel.xinjk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Lays its label children out left to right and wraps to a new row when the next one does not
 * fit. Each child's margins are kept.
 */
public class MLabelView extends FlowLayout {

    public MLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
