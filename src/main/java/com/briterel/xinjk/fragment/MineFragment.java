/*
 * Shows the signed-in user's profile page and links to the account screens. On every resume, mLoad
 * requests the profile using the token kept in LoginHelper. The reply either fills the header,
 * balance, points and the agent and share rows, or resets them to a logged-out look. Click
 * handlers are attached once in onActivityCreated; most read the token at click time and open
 * LoginActivity when it is empty, otherwise their own screen. LoginHelper is the shared state:
 * mLoad writes the token, user id, mobile and parsed UserInfo there, and the copy and agent
 * handlers read that UserInfo back.
 */
package com.briterel.xinjk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseFragment;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mine.MineInfoActivity;
import com.briterel.xinjk.activity.mineaddress.AddressActivity;
import com.briterel.xinjk.activity.mineagent.MineAgentReturnActivity;
import com.briterel.xinjk.activity.minecollect.MineCollectsActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeCodeActivity;
import com.briterel.xinjk.activity.mineorder.MineOrderActivity;
import com.briterel.xinjk.activity.minewallet.MineWalletActivity;
import com.briterel.xinjk.activity.set.SettingActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name_login)
    TextView tvNameLogin;
    @BindView(R.id.iv_go)
    ImageView ivGo;
    @BindView(R.id.view_mine)
    View viewMine;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_waitpay)
    LinearLayout llWaitpay;
    @BindView(R.id.ll_waitsend)
    LinearLayout llWaitsend;
    @BindView(R.id.ll_waitreceive)
    LinearLayout llWaitreceive;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_share_code)
    TextView tvShareCode;
    @BindView(R.id.tv_code_copy)
    TextView tvCodeCopy;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_agent)
    LinearLayout llAgent;
    @BindView(R.id.ll_place)
    LinearLayout llPlace;
    @BindView(R.id.line_share)
    View lineShare;
    @BindView(R.id.ll_share_code)
    LinearLayout llShareCode;
    @BindView(R.id.line_agent)
    View lineAgent;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_name)
    LinearLayout llName;

    /**
     * Host activity saved in onAttach and used as the Context for intents, the HTTP call, Glide
     * and the clipboard; it is null until the fragment is attached.
     */
    private Activity context;
    /**
     * Set to true only after a profile reply with a "result" object, and to false on every other
     * outcome; the click handlers decide by the token, not by this flag.
     */
    private Boolean isLogin = false;//判断是否登录了

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because the listeners and mLoad run later and need a Context outside the
        // attach callback.
        this.context = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from the view tree passed to it; mListener
        // and mLoad dereference those fields, so binding has to happen before onActivityCreated.
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound views exist; listeners are attached once per view
        // creation, while loading waits for onResume.
        mInit();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
    }

    /**
     * Requests the profile and updates the page from one of three callbacks: onSuccess with the
     * body, onLogin, or onFailure. With an empty token the URL ends in "&token=", and the server's
     * reply decides which branch runs.
     */
    private void mLoad() {
        // The token is joined with "&", so MINE_INFO must already carry a query string for the URL
        // to be well formed.
        String url = URLAPI.MINE_INFO + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(context, url, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // optJSONObject returns null instead of throwing when "result" is missing or
                    // is not an object; a body that is not JSON at all throws and ends in the
                    // catch block.
                    JSONObject object = new JSONObject(result).optJSONObject("result");
                    // A response without a "result" object is taken as a rejected token. Clearing
                    // the token sends every guarded click handler to LoginActivity, and the header
                    // goes to the logged-out look as in onLogin.
                    if (object == null) {//未登录
                        displayMessage("登录失效");
                        LoginHelper.setToken("");
                        isLogin = false;
                        onLogin(result);
                    } else {
                        // optString yields an empty string for an absent key, so LoginHelper
                        // receives "" rather than null for a missing user_id or mobile.
                        String user_id = object.optString("user_id");
                        String mobile = object.optString("mobile");
                        LoginHelper.setUserId(user_id);
                        LoginHelper.setMobile(mobile);
                        // The same object is mapped into UserInfo and stored in LoginHelper; the
                        // copy and agent click handlers later read this stored instance, not the
                        // views.
                        UserInfo userInfo = JsonUtil.getInstance().jsonObj(object.toString(), UserInfo.class);
                        LoginHelper.setUserInfo(userInfo);
                        GlideImageLoader.getInstance().displayImage(context, userInfo.getHead_pic(), ivHead, false, 1, 1);
                        // Shows the nickname, or the mobile number when SomeUtil.isStrNull reports
                        // the nickname empty.
                        tvNameLogin.setText(SomeUtil.isStrNull(userInfo.getNickname()) ? userInfo.getMobile() : userInfo.getNickname());
                        // The arrow is shown only in the logged-out states, so a signed-in header
                        // hides it.
                        ivGo.setVisibility(View.GONE);
                        // Only the exact string "1" counts; any other value, including null or
                        // "0", hides the agent row, its divider line and the level label.
                        if ("1".equals(userInfo.getIs_agent())) {//是代理商
                            llAgent.setVisibility(View.VISIBLE);
                            lineAgent.setVisibility(View.VISIBLE);
                            tvType.setVisibility(View.VISIBLE);
                            tvType.setText(userInfo.getAgent_level_name());
                        } else {
                            llAgent.setVisibility(View.GONE);
                            lineAgent.setVisibility(View.GONE);
                            tvType.setVisibility(View.GONE);
                        }
                        // As above, only "1" shows the share row, its divider, the share-code
                        // block and the place row and puts the user's code in tvShareCode; any
                        // other value hides them and writes a fixed text instead.
                        if ("1".equals(userInfo.getIs_distribut())) {//是市场推广人员
                            llShare.setVisibility(View.VISIBLE);
                            lineShare.setVisibility(View.VISIBLE);
                            llShareCode.setVisibility(View.VISIBLE);
                            llPlace.setVisibility(View.VISIBLE);
                            tvShareCode.setText(userInfo.getUser_code());
                        } else {
                            llShare.setVisibility(View.GONE);
                            lineShare.setVisibility(View.GONE);
                            llShareCode.setVisibility(View.GONE);
                            llPlace.setVisibility(View.GONE);
                            tvShareCode.setText("XJ715");
                        }
                        // Money and points are shown exactly as the strings in the reply, with no
                        // formatting; the logged-out states write "0.00" instead.
                        tvBalance.setText(userInfo.getUser_money());
                        tvCard.setText(userInfo.getPay_points());
                        isLogin = true;
                    }
                } catch (JSONException e) {
                    // Reached when the body is not valid JSON: the token is cleared, so the next
                    // guarded click opens LoginActivity, and the header is reset as in onLogin,
                    // except that llShareCode keeps its current visibility.
                    e.printStackTrace();
                    displayMessage("登录失效");
                    isLogin = false;
                    LoginHelper.setToken("");
                    GlideImageLoader.getInstance().displayImage(context, "", ivHead, false, 1, 1);
                    tvNameLogin.setText(R.string.mine_nickname);
                    ivGo.setVisibility(View.VISIBLE);
                    tvType.setVisibility(View.GONE);
                    tvBalance.setText("0.00");
                    tvCard.setText("0.00");
                }
            }

            @Override
            public void onLogin(String result) {
                isLogin = false;
                tvNameLogin.setText(R.string.mine_nickname);
                ivGo.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.GONE);
                llShareCode.setVisibility(View.GONE);
                tvBalance.setText("0.00");
                tvCard.setText("0.00");
                GlideImageLoader.getInstance().displayImage(context, "", ivHead, false, 1, 1);
            }

            @Override
            public void onFailure(String strMsg) {
                isLogin = false;
                tvNameLogin.setText(R.string.mine_nickname);
                ivGo.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.GONE);
                llShareCode.setVisibility(View.GONE);
                tvBalance.setText("0.00");
                tvCard.setText("0.00");
                GlideImageLoader.getInstance().displayImage(context, "", ivHead, false, 1, 1);
            }
        });
    }

    /**
     * Attaches one handler per row. Most apply the same rule: read the token at click time and
     * open LoginActivity if SomeUtil.isStrNull reports it empty, otherwise the row's screen. ivSet
     * and tvCodeCopy skip that check.
     */
    private void mListener() {
        // ivHead and llName share the same rule, so tapping the avatar or the name area leads to
        // the same place.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInfoActivity.class));
                }
            }
        });
        llName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInfoActivity.class));
                }
            }
        });
        tvCodeCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the code from the UserInfo stored by the last successful mLoad, not the
                // text currently shown in tvShareCode.
                SomeUtil.setCopyClipData(context, LoginHelper.getUserInfo().getUser_code());
                displayMessage("复制成功");
            }
        });
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });
        // The balance, points and wallet rows all open the same MineWalletActivity.
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineWalletActivity.class));
                }
            }
        });
        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineWalletActivity.class));
                }
            }
        });
        // No extra is passed here, so MineOrderActivity opens on whatever tab it uses by default;
        // the status rows below pass "currentItem".
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent it = new Intent(context, MineOrderActivity.class);
                    startActivity(it);
                }
            }
        });
        llWaitpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent it = new Intent(context, MineOrderActivity.class);
                    // llWaitpay passes 1, llWaitsend 3, llWaitreceive 4 and llFinish 5; no row
                    // here passes 2, and what each index shows is decided by MineOrderActivity.
                    it.putExtra("currentItem", 1);
                    startActivity(it);
                }
            }
        });
        llWaitsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent it = new Intent(context, MineOrderActivity.class);
                    it.putExtra("currentItem", 3);
                    startActivity(it);
                }
            }
        });
        llWaitreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent it = new Intent(context, MineOrderActivity.class);
                    it.putExtra("currentItem", 4);
                    startActivity(it);
                }
            }
        });
        llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent it = new Intent(context, MineOrderActivity.class);
                    it.putExtra("currentItem", 5);
                    startActivity(it);
                }
            }
        });
        llWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineWalletActivity.class));
                }
            }
        });
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, AddressActivity.class));
                }
            }
        });
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineCollectsActivity.class));
                }
            }
        });
        // llShare opens MineInComeCodeActivity and llPlace opens MineInComeActivity; mLoad shows
        // both rows only when is_distribut is "1".
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInComeCodeActivity.class));
                }
            }
        });
        llPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInComeActivity.class));
                }
            }
        });
        llAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Checks the stored UserInfo again, so the agent screen opens only while
                    // is_agent is "1"; otherwise the click does nothing.
                    if ("1".equals(LoginHelper.getUserInfo().getIs_agent())) {
                        //是代理商
                        startActivity(new Intent(context, MineAgentReturnActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Opens the dialer with the number filled in. ACTION_DIAL does not place the call, and when
     * resolveActivity finds no app to handle it, nothing happens.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void disPlayTwoDialog() {
    }

    public void onShow() {
        mLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from login, settings or the info screen
        // refreshes the header with the current token.
        onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
