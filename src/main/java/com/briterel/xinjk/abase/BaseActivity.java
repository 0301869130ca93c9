/*
 * Base for the app's screens. onCreate inflates the layout that a subclass names in getLayoutId,
 * binds its views with ButterKnife, runs the status-bar hook and registers the activity with the
 * application. onPostCreate then wires up the title bar. Title-bar taps arrive at onClick and go
 * to three empty hooks that subclasses override. onDestroy undoes the setup: it dismisses this
 * activity's dialog, cancels its HTTP requests and unregisters it. dialogShow and dialogDismiss
 * pass this activity to the shared DialogUtil, the same way onDestroy does.
 */
package com.briterel.xinjk.abase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briterel.xinjk.R;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.util.DialogUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.util.ToastUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because bind looks up the annotated
        // views in it; a subclass's @BindView fields are usable once super.onCreate returns.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setStatusBar();
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * 标题在子类 onCreate 之后才初始化：很多页面在 super.onCreate 之后才从 Intent 里取出标题
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initTitle();
    }

    /**
     * 没有标题栏的页面找不到这些控件，所以放在 try/catch 里
     */
    public void initTitle() {
        try {
            mImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
            mImgTitle = (ImageView) findViewById(R.id.titlebar_image_title);
            mTvTitle = (TextView) findViewById(R.id.titlebar_text_title);
            mTvRight = (TextView) findViewById(R.id.titlebar_tv_right);
            mImgRight = (ImageView) findViewById(R.id.titlebar_img_right);
            // findViewById returns null for a missing id, so the first setVisibility on a missing
            // view throws and the remaining steps are skipped. Fields assigned before that point
            // keep whatever was found, possibly null, for subclasses.
            mImgBack.setVisibility(View.VISIBLE);
            mImgTitle.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
            mImgRight.setVisibility(View.GONE);
            // All three clickable title views share this activity as their listener, and onClick
            // tells them apart by id.
            mImgBack.setOnClickListener(this);
            mImgRight.setOnClickListener(this);
            mTvRight.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Other views that a subclass registers with this listener reach the default branch and
        // are ignored here unless the subclass overrides onClick.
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

    /**
     * Back does nothing until a subclass overrides onBackClick, which is why screens override it
     * to call finish().
     */
    protected void onBackClick() {
    }

    protected void onTvRClick() {
    }

    protected void onImgRClick() {
    }

    /**
     * 状态栏，在 setContentView 之后调用，子类按需覆盖
     */
    protected void setStatusBar() {
    }

    /**
     * Layout resource that onCreate inflates before view binding.
     */
    public abstract int getLayoutId();

    /**
     * Strings that SomeUtil.isStrNull flags are not shown, so callers can pass a server message
     * without checking it first.
     */
    protected void displayMessage(String str) {
        if (!SomeUtil.isStrNull(str))
            ToastUtil.showShortToast(this, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is passed this activity, matching the registration in onCreate and the dialog
        // shown through dialogShow.
        DialogUtil.getInstance().dismissDialog(this);
        HttpActionImpl.getInstance().cancelHttp(this);
        MyApplication.getInstance().removeActivity(this);
    }

    public void dialogShow() {
        DialogUtil.getInstance().showDialog(this);
    }

    public void dialogDismiss() {
        DialogUtil.getInstance().dismissDialog(this);
    }
}
