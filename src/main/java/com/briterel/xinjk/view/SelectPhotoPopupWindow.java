/*
 * Shows a full-width bottom popup with two choices and a cancel entry, dimming the host window
 * while it is open. A tap on either choice reports the code "1" or "2" to the registered
 * DoActionInterface and then dismisses the popup. The third entry only dismisses. Any dismissal
 * runs the dismiss listener, which animates the window's alpha back to 1.
 */
package com.briterel.xinjk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.R;

public class SelectPhotoPopupWindow extends PopupWindow {
    private Activity context;
    /**
     * Window of the host screen whose alpha is animated; its LayoutParams are cached in lp.
     */
    private Window window;
    private WindowManager.LayoutParams lp;
    private View myView;
    private ImageView ivClose;
    private TextView mdTv1,mdTv2,mdTv3;
    private DoActionInterface doActionInterface;

    public SelectPhotoPopupWindow(Activity context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        myView = mInflater.inflate(R.layout.popup_layout_select_photo, null);
        mdTv1 = (TextView) myView.findViewById(R.id.md_tv1);
        mdTv2 = (TextView) myView.findViewById(R.id.md_tv2);
        mdTv3 = (TextView) myView.findViewById(R.id.md_tv3);

        // doChoseAction is called without a null check, so setDoActionInterface must run before
        // the user can tap an option. The callback runs before dismiss, so the choice is delivered
        // before the window starts to brighten.
        mdTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction("1");
                dismiss();
            }
        });

        mdTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction("2");
                dismiss();
            }
        });

        // Cancel sends no callback and only dismisses, which still restores the alpha through the
        // dismiss listener.
        mdTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(myView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus and outside touches enabled, a tap outside the content or the back key also
        // closes the popup and so also restores the alpha.
        setOutsideTouchable(true);
        // 0x000000 has zero alpha, so this background draws nothing and only gives the popup a
        // background.
        ColorDrawable cd = new ColorDrawable(0x000000);
        setBackgroundDrawable(cd);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.popwindow_anim_style);
        // lp is the window's own attribute object, changed in place by both animations and written
        // back on each frame.
        lp = window.getAttributes();
        // Dimming starts in the constructor, so the host darkens when the popup is built rather
        // than when it is shown.
        changeLight2Show();
        // 监听popwindow消失
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });

    }

    /**
     * 透明度变亮动画
     */
    public void changeLight2close() {
        // Each frame copies the animated value into lp.alpha and reapplies it, taking the host
        // from 0.4 back to 1 over 300 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });

    }

    public void changeLight2Show() {//半透明
        // Alpha falls from 1 to 0.4 over 300 ms; near the 150 ms midpoint it is about 0.7.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 自定义接口，点击的时候向主界面传值
     */
    public interface DoActionInterface {
        /**
         * choice is "1" for the first entry and "2" for the second; cancel never calls it.
         */
        void doChoseAction(String choice);
    }

    /**
     * 设置页面的点击方法事件
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
