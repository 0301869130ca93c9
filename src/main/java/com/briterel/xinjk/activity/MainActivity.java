/*
 * Home screen with a bottom radio-group tab bar over four fragments that are added once and then
 * switched by hiding and showing, so each keeps its view while another tab is visible.
 * currentIndex and beforeIndex are shared by every switching path: tab taps through the
 * radio-group listener, a new launching intent with a "currentIndex" extra, and the back key,
 * which returns to the first tab before exiting the app. Each time the activity resumes, it
 * fetches the cart count from the server and updates the badge over the cart tab.
 */
package com.briterel.xinjk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.fragment.CartFragment;
import com.briterel.xinjk.fragment.CateFragment;
import com.briterel.xinjk.fragment.MineFragment;
import com.briterel.xinjk.fragment.ShopFragment;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.CheckPermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.fragmentView)
    RelativeLayout fragmentView;
    /**
     * 四个导航栏选项按钮
     */
    @BindView(R.id.rbtn_home)
    RadioButton rbtnHome;
    @BindView(R.id.rbtn_cate)
    RadioButton rbtnCategory;
    @BindView(R.id.rbtn_cart)
    RadioButton rbtnCart;
    @BindView(R.id.rbtn_mine)
    RadioButton rbtnMine;

    @BindView(R.id.view_mine)
    View viewMine;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /***
     * 购物车数量
     */
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;

    /* 4个Fragment */
    private Fragment[] fragments;
    /* 4个RadioButton */
    private RadioButton[] radioButtons;

    /**
     * 记录当前点击的RadioButton的下标
     */
    private int currentIndex = 0;
    /**
     * Tab shown before the latest switch; the switching code hides this fragment and resets its
     * label colour.
     */
    private int beforeIndex = 0;

    /**
     * 首页
     */
    private ShopFragment mShopFragment;

    /**
     * 分类
     */
    private CateFragment mCateFragment;

    /**
     * 购物车
     */
    private CartFragment mCarFragment;

    /**
     * 个人中心
     */
    private MineFragment mMineFragment;

    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoadConfig();
        mListener();
    }

    private void mLoadConfig() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void mInit() {
        // The extra must be 0 to 3, because it indexes the fragment and button arrays directly; a
        // missing extra opens the first tab.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);

        mShopFragment = new ShopFragment();
        mCateFragment = new CateFragment();
        mCarFragment = new CartFragment();
        mMineFragment = new MineFragment();

        // Both arrays share one order, home 0, category 1, cart 2, mine 3, which the checked-id
        // switch in mListener and the casts in setShowFragment rely on; the buttons must already
        // be bound at this point.
        fragments = new Fragment[]{mShopFragment, mCateFragment, mCarFragment, mMineFragment};
        radioButtons = new RadioButton[]{rbtnHome, rbtnCategory, rbtnCart, rbtnMine};

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // All four fragments go into the same container and are then hidden, so only the one shown
        // for currentIndex is visible; commitAllowingStateLoss avoids the exception a normal
        // commit throws after state has been saved.
        mTransaction.add(R.id.fragmentView, mShopFragment);
        mTransaction.add(R.id.fragmentView, mCateFragment);
        mTransaction.add(R.id.fragmentView, mCarFragment);
        mTransaction.add(R.id.fragmentView, mMineFragment);

        mTransaction.hide(mShopFragment);
        mTransaction.hide(mCateFragment);
        mTransaction.hide(mCarFragment);
        mTransaction.hide(mMineFragment);
        mTransaction.commitAllowingStateLoss();
        mTransaction.show(fragments[currentIndex]);

        radioButtons[currentIndex].setTextColor(getResources().getColor(R.color.main));
        // The checked-change listener is only attached later in mListener, so checking the button
        // here does not run setShowFragment.
        radioButtons[currentIndex].setChecked(true);
        initPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike a tab tap, this path always runs setCheck, even when the requested tab is already
        // showing, and it does not call the fragments' onShow hooks.
        beforeIndex = currentIndex;
        currentIndex = intent.getIntExtra("currentIndex", 0);
        setCheck();
    }

    public void setCheck() {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.hide(fragments[beforeIndex]);
        radioButtons[beforeIndex].setTextColor(getResources().getColor(R.color.word_color3));
        mTransaction.show(fragments[currentIndex]);
        radioButtons[currentIndex].setTextColor(getResources().getColor(R.color.main));
        mTransaction.commitAllowingStateLoss();
        // Checking the button fires the listener, which calls setShowFragment with the index just
        // stored, so that call returns without switching again.
        radioButtons[currentIndex].setChecked(true);
    }

    private void mListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button id to its array position; for example, tapping the cart button
                // while on category calls setShowFragment(2).
                switch (checkedId) {
                    case R.id.rbtn_cart:
                        setShowFragment(2);
                        break;
                    case R.id.rbtn_cate:
                        setShowFragment(1);
                        break;
                    case R.id.rbtn_home:
                        setShowFragment(0);
                        break;
                    case R.id.rbtn_mine:
                        setShowFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Always records the current tab in beforeIndex, but only switches when index differs, which
     * also stops the re-entry caused by setChecked below. Example: on the cart tab (2), a tap on
     * category gives beforeIndex 2 and currentIndex 1, hides the cart fragment, greys its label
     * with word_color3, shows the category fragment in the main colour and calls its onShow.
     */
    public void setShowFragment(int index) {
        beforeIndex = currentIndex;
        if (currentIndex != index) {
            currentIndex = index;
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.hide(fragments[beforeIndex]);
            radioButtons[beforeIndex].setTextColor(getResources().getColor(R.color.word_color3));
            mTransaction.show(fragments[currentIndex]);
            radioButtons[currentIndex].setTextColor(getResources().getColor(R.color.main));
            mTransaction.commitAllowingStateLoss();
            radioButtons[currentIndex].setChecked(true);
            // The first tab gets no onShow call; the other three are told they became visible, and
            // the casts depend on the array order.
            if (index == 1)
                ((CateFragment) fragments[currentIndex]).onShow();
            else if (index == 2)
                ((CartFragment) fragments[currentIndex]).onShow();
            else if (index == 3)
                ((MineFragment) fragments[currentIndex]).onShow();
        }
    }

    public  void mRefreshCart(){
        // The token is joined with "&", so the URL constant must already carry a query string.
        HttpActionImpl.getInstance().get_ActionLogin(
            MainActivity.this,
            URLAPI.SHOP_getCarNum + "&token=" + LoginHelper.getToken(),
            false,
            new ResponseLoginListener() {
                @Override
                public void onSuccess(String strResult) {
                    try {
                        JSONObject obj = new JSONObject(strResult);
                        // Reads carNum from the result object; a positive count shows the badge
                        // with that number, while zero or a missing value (optInt gives 0) hides
                        // it.
                        int num = obj.optJSONObject("result").optInt("carNum");
                        if (num > 0) {
                            tvCartNum.setText(String.valueOf(num));
                            tvCartNum.setVisibility(View.VISIBLE);
                        } else {
                            tvCartNum.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures and login prompts leave the badge as it was.
                @Override
                public void onFailure(String strMsg) {
                }

                @Override
                public void onLogin(String strMsg) {

                }
            });
    }
    public CateFragment getCateFragment() {
        return mCateFragment;
    }

    //获取权限
    private void initPermission() {
        // The array from CheckPermissionUtils holds the permissions to ask for; when it is empty,
        // no request is made.
        String permissions[] = CheckPermissionUtils.checkPermission(MainActivity.this);
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(MainActivity.this, permissions, 100);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super lets FragmentActivity forward results of requests made from its fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // StatusBarUtil makes the status bar translucent with alpha 16 out of 255; the null
        // argument means no view is shifted down below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 16, null);
    }

    /****** 返回键响应 ********/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on the first tab exits the whole app through MyApplication; on any other
                // tab, it returns to the first tab instead of closing.
                if (currentIndex == 0) {
                    MyApplication.getInstance().AppExit();
                } else {
                    setShowFragment(0);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the badge picks up cart changes made on other
        // screens.
        mRefreshCart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final int REQUEST_PERMISSION_STORAGE = 0X01;

}
