/*
 * Stand-in for com.uuzuche:lib_zxing (not served by any registry here): the scanning fragment needs the
 * camera, a device that is not rebuilt. This fragment shows the layout given by
 * CodeUtils.setFragmentArgs, starts no camera and so never calls its AnalyzeCallback; picking an image
 * (CodeUtils.analyzeBitmap) still reads codes.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
    }
}
