/*
 * Shows a form for exchanging an amount for gold, checks the amount on the device, posts it to the
 * server, and on success opens SubmitPayGiftActivity with the typed amount and the server's
 * result. onCreate calls mInit to set the input filter, then the empty mLoad, then mListener,
 * which sends button clicks to doCommit. The field vbcMoney holds the trimmed input so that the
 * response callback forwards the same amount that was sent.
 */
package com.briterel.xinjk.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.DecimalLimit;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.ResultBean;

import java.util.HashMap;
import java.util.Map;

//我要金币 兑换金币
public class MineGoldActivity extends BaseActivity {
    /*初始化ui*/
    @BindView(R.id.et_gold)
    EditText etGold;
    @BindView(R.id.tv_vbc_mark)
    TextView tvVbcMark;
    @BindView(R.id.tv_vbc)
    TextView tvVbc;
    @BindView(R.id.iv_vbc)
    ImageView ivVbc;
    @BindView(R.id.ll_vbc)
    LinearLayout llVbc;
    @BindView(R.id.btn_do)
    Button btnDo;
    /*初始化数据*/
    private String vbcMoney = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_gold;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // The right-hand title text becomes a link to the bill list, which onTvRClick opens.
        mTvTitle.setText("我要金币");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("账单明细");
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        startActivity(new Intent(this, MineGoldListActivity.class));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        etGold.setFilters(new DecimalLimit().getFilter(2, 8));//小数输入
    }

    private void mLoad() {

    }

    private void mListener() {
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        // The value is kept in a field, so the success callback forwards what was submitted even
        // if the box is edited while the request runs.
        vbcMoney = etGold.getText().toString().trim();
        if (SomeUtil.isStrNull(vbcMoney)) {
            displayMessage("请填写兑换金额");
        } else if (SomeUtil.strToDouble(vbcMoney) <= 0) {
            displayMessage("兑换金额不能为0");
        } else {
            // The progress dialog is shown here, and both onSuccess and onFailure dismiss it, so
            // every request ends with the dialog closed.
            dialogShow();
            Map<String, String> params = new HashMap<>();
            params.put("price", vbcMoney);
            HttpActionImpl.getInstance().post_Action(this, URLAPI.get_vbc_money, params, false, new ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    ResultBean resultBean = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                    // If the response cannot be parsed, the dialog closes and nothing else
                    // happens; no message is shown.
                    if (resultBean != null) {
                        // The result is cast to String, so this path needs the server's result
                        // field to hold a string.
                        String vbc_money = (String) resultBean.getResult();
                        Intent intent = new Intent(MineGoldActivity.this, SubmitPayGiftActivity.class);
                        // money is the amount the user typed, and goldPay is the value the server
                        // returned for it. orderFlag 2 is passed on unchanged for
                        // SubmitPayGiftActivity to read.
                        intent.putExtra("money", vbcMoney);
                        intent.putExtra("orderFlag", 2);
                        intent.putExtra("goldPay", vbc_money);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });

        }
    }
}
