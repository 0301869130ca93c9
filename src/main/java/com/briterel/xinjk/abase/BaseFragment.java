/*
 * Base for fragments that inflate a layout given by the subclass, bind its views with ButterKnife,
 * and set up a shared title bar whose optional parts start hidden and are shown again by the
 * setter helpers. Clicks on the back image, the right image and the right text all reach onClick,
 * which forwards them to empty hooks that subclasses override. Loading dialogs and HTTP requests
 * are keyed by the hosting activity, and onDestroy dismisses and cancels both for it.
 */
package com.briterel.xinjk.abase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briterel.xinjk.R;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.util.DialogUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.util.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * 头部布局
     **/
    public RelativeLayout mRlTitleBar;
    /**
     * 返回按钮
     **/
    public ImageView mImgBack;
    /**
     * 右侧按钮
     **/
    public ImageView mImgRight;
    /**
     * 标题栏图片
     **/
    public ImageView mImgTitle;
    /**
     * 标题栏文本
     **/
    public TextView mTvTitle;
    /**
     * 右侧文本
     **/
    public TextView mTvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(getLayoutId(), container, false);
            // Binding fills the subclass's annotated view fields from this inflated view, so it
            // must come after inflation.
            ButterKnife.bind(this, view);
            initTitle(view);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * Looks up the title bar views by fixed ids. If the layout lacks them, the lookups give null
     * and the first setVisibility throws. The catch then leaves the remaining fields null and no
     * click listeners set, so the setter helpers below must not be called for such a layout.
     */
    protected void initTitle(View view) {
        try {
            mRlTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar);
            mImgBack = (ImageView) view.findViewById(R.id.titlebar_img_back);
            mImgTitle = (ImageView) view.findViewById(R.id.titlebar_image_title);
            mTvTitle = (TextView) view.findViewById(R.id.titlebar_text_title);
            mTvRight = (TextView) view.findViewById(R.id.titlebar_tv_right);
            mImgRight = (ImageView) view.findViewById(R.id.titlebar_img_right);
            // Each optional element starts hidden; setBackImage, setImgTitle, setImgRight and
            // setTvRight each make theirs visible again, while the title text keeps its layout
            // visibility until setTitle.
            mImgBack.setVisibility(View.GONE);
            mImgTitle.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
            mImgRight.setVisibility(View.GONE);
            mImgBack.setOnClickListener(this);
            mImgRight.setOnClickListener(this);
            mTvRight.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so any other view that uses this fragment as its listener falls
        // into the default branch and is ignored.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                onBackClick();
                break;
            case R.id.titlebar_img_right:
                onImgRClick();
                break;
            case R.id.titlebar_tv_right:
                onTvRClick();
                break;
            default:
                break;
        }
    }

    public void onBackClick() {
    }

    protected void onTvRClick() {
    }

    protected void onImgRClick() {
    }

    protected void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    protected void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    protected void setBackImage(int resId) {
        mImgBack.setImageResource(resId);
        mImgBack.setVisibility(View.VISIBLE);
    }

    protected void setTitleBackground(int color) {
        // The argument goes to setBackgroundResource, so it must be a resource id (color or
        // drawable), not a packed color value.
        mRlTitleBar.setBackgroundResource(color);
    }

    protected void setImgTitle(int resId) {
        mImgTitle.setImageResource(resId);
        mImgTitle.setVisibility(View.VISIBLE);
    }

    protected void setImgRight(int resId) {
        mImgRight.setImageResource(resId);
        mImgRight.setVisibility(View.VISIBLE);
    }

    protected void setTvRight(String name) {
        mTvRight.setText(name);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public abstract int getLayoutId();

    protected void displayMessage(String str) {
        // Shows a short toast only for strings that SomeUtil.isStrNull does not flag.
        if (!SomeUtil.isStrNull(str))
            ToastUtil.showShortToast(getActivity(), str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog shown through dialogShow and cancels HTTP requests registered under
        // the hosting activity.
        DialogUtil.getInstance().dismissDialog(getActivity());
        HttpActionImpl.getInstance().cancelHttp(getActivity());
    }

    public void dialogShow() {
        // Shows the DialogUtil singleton's dialog for the hosting activity; pair each call with
        // dialogDismiss.
        DialogUtil.getInstance().showDialog(getActivity());
    }

    public void dialogDismiss() {
        DialogUtil.getInstance().dismissDialog(getActivity());
    }
}
