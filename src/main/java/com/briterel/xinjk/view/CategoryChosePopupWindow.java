/*
 * Side popup for filtering a shop list by category and by a price range. The constructor inflates
 * the layout, fills the price fields, binds the expandable list adapter and starts dimming the
 * host window; any dismissal animates the window back to full brightness. Item taps from the
 * adapter and the confirm and cancel buttons reach the caller through DoActionInterface.
 * upDatePopupWindow swaps in new group and dataset values and asks the adapter to refresh.
 */
package com.briterel.xinjk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.adapter.CateChoseExpandableListViewAdapter;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.CateChoseItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc 商城筛选区域弹窗
 */
public class CategoryChosePopupWindow extends PopupWindow implements CateChoseExpandableListViewAdapter.DoActionInterface {
    private Activity context;
    private DoActionInterface doActionInterface;
    private View myView;
    private Window window;
    private WindowManager.LayoutParams lp;
    private List<String> group;
    private Map<String, List<CateChoseItemBean>> dataset = new HashMap<>();
    private CateChoseExpandableListViewAdapter choseExpandableListViewAdapter;
    private EditText etMinprice, etMaxprice;
    private TextView tv_emty;
    private ExpandableListView exlv;
    private TextView tvSure, tvCancel;

    /**
     * Both prices are replaced by the constructor arguments, and the buttons overwrite them again.
     */
    private String minPrice = "";
    private String maxPrice = "";

    /**
     * window is the host window whose alpha is animated; its dimming starts here, during
     * construction, not when the popup is shown.
     */
    public CategoryChosePopupWindow(Activity context, Window window, List<String> group, Map<String, List<CateChoseItemBean>> dataset, String minPrice, String maxPrice) {
        super(context);
        this.context = context;
        this.window = window;
        this.group = group;
        this.dataset = dataset;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        initView();
    }

    public void upDatePopupWindow(List<String> group, Map<String, List<CateChoseItemBean>> dataset) {
        this.group = group;
        this.dataset = dataset;
        initAdapter();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件的视图
        myView = inflater.inflate(R.layout.layout_category_chose, null);
        etMinprice = (EditText) myView.findViewById(R.id.et_minprice);
        etMaxprice = (EditText) myView.findViewById(R.id.et_maxprice);
        exlv = (ExpandableListView) myView.findViewById(R.id.exlv);
        tv_emty = (TextView) myView.findViewById(R.id.tv_emty);
        tvSure = (TextView) myView.findViewById(R.id.tv_sure);
        tvCancel = (TextView) myView.findViewById(R.id.tv_cancel);

        etMinprice.setText(minPrice);
        etMaxprice.setText(maxPrice);

        tv_emty.setVisibility(View.GONE);

        // A null group shows the empty hint, and both collections are replaced with empty ones so
        // the adapter gets non-null data.
        if (group == null) {
            group = new ArrayList<>();

            tv_emty.setVisibility(View.VISIBLE);
        }
        if (dataset == null) {
            dataset = new HashMap<>();
        }

        choseExpandableListViewAdapter = new CateChoseExpandableListViewAdapter(context, group, dataset);
        choseExpandableListViewAdapter.setDoActionInterface(this);
        exlv.setAdapter(choseExpandableListViewAdapter);

        // Every group the adapter reports is expanded once after binding.
        for (int i = 0; i < choseExpandableListViewAdapter.getGroupCount(); i++) {
            exlv.expandGroup(i);
        }
        // Returning true consumes header clicks, so expanded groups cannot be collapsed by tapping
        // them.
        exlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minPrice = etMinprice.getText().toString().trim();
                maxPrice = etMaxprice.getText().toString().trim();

                // The confirm callback is sent only when isStrNull is false for the maximum; a
                // minimum for which isStrNull is true is sent as "0". Either way the popup then
                // closes.
                if (!SomeUtil.isStrNull(maxPrice)) {
                    if (SomeUtil.isStrNull(minPrice)) {
                        minPrice = "0";
                    }
                    doActionInterface.doSureItem(minPrice, maxPrice);
                }

                dismiss();
            }
        });

        // Cancel clears both stored prices and tells the caller, but the text fields keep what was
        // typed.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minPrice = "";
                maxPrice = "";

                doActionInterface.doCancelItem();
                dismiss();
            }
        });

        // 设置PopupWindow的View
        this.setContentView(myView);
        // 设置PopupWindow弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹窗可点击外部
        this.setFocusable(true);
        // Being focusable and touchable outside, with a background set just below, lets an outside
        // tap or the back key close the popup, which also runs the dismiss listener.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗口的背景
        this.setBackgroundDrawable(dw);
        // 设置Pop出现和退出的动画
        this.setAnimationStyle(R.style.popwindow_anim_style_right);

        // lp is the host window's attributes object; both animators write into its alpha and push
        // it back with setAttributes on every frame.
        lp = window.getAttributes();
        //透明度设置
        changeLight2Show();
        // Every dismissal, whether by button or outside tap, restores brightness here.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    /**
     * Repeats the null handling from initView for the new data; the adapter object is kept and
     * only refreshed.
     */
    private void initAdapter() {
        tv_emty.setVisibility(View.GONE);

        if (group == null) {
            group = new ArrayList<>();

            tv_emty.setVisibility(View.VISIBLE);
        }
        if (dataset == null) {
            dataset = new HashMap<>();
        }

        choseExpandableListViewAdapter.refresh();
    }

    public void changeLight2close() {
        // Brightens the host window from alpha 0.4 to 1.0 over 400 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1.0f);
        animation.setDuration(400);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    public void changeLight2Show() {
        // Dims the host window from alpha 1.0 to 0.4 over 400 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.4f);
        animation.setDuration(400);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }


    /**
     * Callbacks to the host: doChoseItem forwards item taps, doSureItem carries the entered range
     * and doCancelItem signals a reset.
     */
    public interface DoActionInterface {
        void doChoseItem(String url);

        void doSureItem(String minPrice, String maxPrice);

        void doCancelItem();
    }

    /**
     * Must be set before any item or button tap, since the handlers call it without a null check.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Adapter callback: the position is dropped and only the url goes on to the host.
     */
    @Override
    public void doChoseItem(int position, String url) {
        doActionInterface.doChoseItem(url);
    }
}
