package com.briterel.xinjk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

/**
 * The country list's side index (A-Z, #); all behaviour comes from IndexBar.
 */
public class IndexNewBar extends IndexBar {

    public IndexNewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
