/*
 * Edits one profile text field and saves it to the server; type 0 (nickname) is the only type
 * handled. Type and starting text come from the intent, or from saved state after the activity is
 * recreated. A text watcher keeps content trimmed as the user types. The right title button
 * rejects empty input and otherwise posts the value to PERSONAL_SET. On success the cached user
 * info is updated and the screen closes, so the caller's onResume shows the new value.
 */
package com.briterel.xinjk.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class MineInfoEditActivity extends BaseActivity {

    @BindView(R.id.et_con)
    EditText etCon;
    private String content = "";
    /**
     * -1 means no type was given; the title, the posted field and the cache update all switch on
     * it, and only 0 has a case.
     */
    private int type = -1;

    @Override
    public int getLayoutId() {

        return R.layout.activity_mine_info_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        switch (type) {
            case 0:
                mTvTitle.setText("修改昵称");
                break;


        }
        // The right title button is shown as "save" and triggers onTvRClick.
        mTvRight.setText(R.string.save);
        mTvRight.setTextColor(getResources().getColor(R.color.word_color2));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }


    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        // An empty value is rejected with an error on the field, made of the hint text in a white
        // font; anything else is posted.
        if (SomeUtil.isStrNull(content)) {
            etCon.setError(Html.fromHtml("<font color='white'>" + getString(R.string.info_edit_change_hint) + "</font>"));
        } else {
            postContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent so text typed before recreation is not
        // replaced by the original value.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            content = savedInstanceState.getString("content");
        } else {
            getIntentData();
        }
        mInit();
        mListener();
    }

    private void getIntentData() {
        type = getIntent().getIntExtra("type", -1);
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", type);
        // Stores the trimmed text kept by the watcher, not the raw field contents.
        outState.putString("content", content);
        super.onSaveInstanceState(outState);
    }

    private void mInit() {
        etCon.setHint(R.string.info_edit_change_hint);
        // The watcher is attached later in mListener, so setting the starting text here does not
        // pass through it; content already holds the same value.
        etCon.setText(content);
    }

    private void mListener() {


        etCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is what gets checked for emptiness and what is sent as the
                // nickname.
                content = s.toString().trim();
            }
        });
    }

    private void postContent() {
        Map<String, String> params = new HashMap<>();
        switch (type) {
            case 0:
                params.put("nickname", content);
                break;

        }
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.PERSONAL_SET, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case 0:
                        // Updating the cache lets MineInfoActivity show the new nickname when it
                        // resumes.
                        LoginHelper.getUserInfo().setNickname(content);

                        break;


                }
                displayMessage("修改成功");
                // Closes only after a successful save, returning to the profile screen; on failure
                // the user stays here with their text.
                finish();

            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoEditActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);

            }
        });

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
