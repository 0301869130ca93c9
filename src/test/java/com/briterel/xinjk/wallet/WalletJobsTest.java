/*
 * Robolectric tests that drive the wallet screens against the test server. Each test logs in,
 * builds an activity, types and clicks through it, and checks its toasts and text. It then reads
 * balances and records back from the server through its /test endpoints. Helpers at the top
 * register a second user and make that user buy the gift package, so that the seeded user has a
 * referral to list. Every test starts from login(), and the shared LoginHelper session decides
 * which user the screens and served() calls act for.
 */
package com.briterel.xinjk.wallet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.browser.BrowserGiftActivity;
import com.briterel.xinjk.activity.mineagent.MineAgentActivity;
import com.briterel.xinjk.activity.mineagent.MineAgentReturnActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeCodeActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeMemberActivity;
import com.briterel.xinjk.activity.mineincome.MineInComeReturnActivity;
import com.briterel.xinjk.activity.minewallet.*;
import com.briterel.xinjk.activity.pay.OrderPaySuccessActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, exchange, gifts, gold, account management, invitation code and agent screens against the server replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest extends AppTestBase {

    /**
     * Only registerFriend creates this user, and each test that needs the friend calls it once,
     * directly or through friendBuysGift.
     */
    static final String FRIEND = "13900000001";

    /** Opens the Mine tab for the logged-in user, taps a row and returns what it starts. */
    static Intent mineRow(int row) {
        // Index 3 selects the Mine tab; setup() runs create, start, postCreate, resume and
        // visible, so the tab is live before it is clicked.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currentIndex", 3)).setup().get();
        // The row is tapped only after iv_go has become GONE, so the click lands on the tab in
        // that state.
        waitFor(() -> main.findViewById(R.id.iv_go).getVisibility() == View.GONE);
        main.findViewById(row).performClick();
        // Robolectric hands back the next intent the activity started, or null if the row started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens an intent captured from another screen, first asserting that it targets class c so a
     * wrong row fails here rather than in setup().
     */
    static <T extends Activity> T open(Intent i, Class<T> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void screenHas(Activity a, String... parts) {
        // Passes only once every part appears together in shown(a).
        waitFor(() -> { for (String p : parts) if (!shown(a).contains(p)) return false; return true; });
    }

    /** Types the pay password into the open popup and confirms it. */
    static void pay(String pw) {
        // The popup must already be showing; callers click the submit button first, and that click
        // is what opens it.
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        ((EditText) p.getContentView().findViewById(R.id.et_pw)).setText(pw);
        p.getContentView().findViewById(R.id.tv_sure).performClick();
    }

    /** A GET to the server that must succeed; its reply. */
    static JSONObject served(String path) throws Exception {
        JSONObject o = new JSONObject(http(path));
        // Uses the reply's msg as the failure message, so a refused request reports the server's
        // own reason.
        assertEquals(o.optString("msg"), 1, o.getInt("status"));
        return o;
    }

    /** Registers FRIEND with the seeded user's invitation code; returns the new user's token. */
    static String registerFriend() throws Exception {
        // The code has to be sent before it can be read back from /test/sms, and REGISTER checks
        // that code.
        served("/api/SmsSend?mobile=" + FRIEND + "&scene=0");
        String code = served("/test/sms?mobile=" + FRIEND + "&scene=0").getString("result");
        return served("/api/REGISTER?username=" + FRIEND + "&user_code=XJ0001&code=" + code + "&password=654321&paypwd=111111")
                .getJSONObject("result").getString("token");
    }

    /** FRIEND pays the 30000 gift package from the balance, which earns the seeded user 5% (1500.00). */
    static void friendBuysGift() throws Exception {
        String token = registerFriend();
        // Sets the balance to exactly the package price before buying with buy_type=1, so the
        // friend has enough to pay.
        served("/test/user?mobile=" + FRIEND + "&user_money=30000");
        // The purchase needs an address_id, so one is created for the friend first.
        String addr = served("/api/ADDRESS_ADD?token=" + token + "&consignee=Li&mobile=" + FRIEND + "&address=Road%201&country=1&country_name=US")
                .getJSONObject("result").getString("address_id");
        served("/api/post_bug_giftBag?token=" + token + "&buy_type=1&gift_id=1&address_id=" + addr);
    }

    @Test
    public void walletShowsBothBalancesOnEveryReturnAndOpensItsRows() throws Exception {
        login(MOBILE, PASSWORD);
        ActivityController<MineWalletActivity> c = Robolectric.buildActivity(MineWalletActivity.class, mineRow(R.id.ll_wallet)).setup();
        MineWalletActivity w = c.get();
        // The seeded user starts with 1000.00 balance and 500.00 card points.
        waitFor(() -> text(w, R.id.tv_balance).equals("1000.00") && text(w, R.id.tv_card).equals("500.00"));
        http("/test/user?mobile=" + MOBILE + "&user_money=300&pay_points=20");
        // Pausing and resuming without a rebuild shows that the screen reloads on resume: 300 and
        // 20 become 300.00 and 20.00.
        c.pause().resume();
        waitFor(() -> text(w, R.id.tv_balance).equals("300.00") && text(w, R.id.tv_card).equals("20.00"));
        // The reload also updates the cached LoginHelper user, not only the labels.
        assertEquals("300.00", LoginHelper.getUserInfo().getUser_money());
        // rows[i] must start screens[i]; both arrays keep the same order.
        int[] rows = {R.id.ll_account, R.id.ll_withdrawals, R.id.ll_donation, R.id.ll_gold};
        Class<?>[] screens = {MineWalletListActivity.class, MineWithdrawalActivity.class, MineDonationActivity.class, MineGoldActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(w, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        }
        click(w, R.id.iv_back);
        assertTrue(w.isFinishing());
    }

    @Test
    public void accountDetailsListTheChangesTenAPage() throws Exception {
        login(MOBILE, PASSWORD);
        // Eleven exchanges of 10 make eleven changes, one more than a page holds.
        for (int i = 0; i < 11; i++) served("/api/withdrawals_new?token=" + LoginHelper.getToken() + "&money=10&realname=v");
        MineWalletListActivity a = Robolectric.buildActivity(MineWalletListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rlv);
        // After the footer click one more row arrives, giving header + 11 rows + footer = 13.
        waitFor(() -> rv.getAdapter().getItemCount() == 12); // refresh header + 10 rows + footer
        screenHas(a, "账户明细", "兑换VBC", "-10.00金币");
        assertFalse(shown(a).contains("购物卡"));
        // Position 11 is the footer; it has to be scrolled into view before its holder exists to
        // be clicked.
        rv.scrollToPosition(11);
        waitFor(() -> rv.findViewHolderForAdapterPosition(11) != null);
        rv.findViewHolderForAdapterPosition(11).itemView.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
    }

    @Test
    public void exchangeChecksTheAmountAndNameThenTakesItFromTheBalance() throws Exception {
        login(MOBILE, PASSWORD);
        // Before its balance has loaded, the screen refuses the amount instead of failing.
        MineWithdrawalActivity early = Robolectric.buildActivity(MineWithdrawalActivity.class).create().start().postCreate(null).get();
        type(early, R.id.et_money, "30");
        click(early, R.id.tv_chose_bank);
        toast("可兑换金额不足");

        MineWithdrawalActivity a = Robolectric.buildActivity(MineWithdrawalActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_money_mark).equals("当前可兑换金额1000.00元,"));
        click(a, R.id.btn_do);
        toast("请填写兑换金额");
        // Each pair is an input and its toast. "0.0" and "." both count as zero, 2000 is more than
        // the 1000.00 balance, and 25 is not a multiple of 10. 30 passes every amount rule, so the
        // only error left is that no method is chosen.
        String[][] checks = {{"0.0", "兑换金额不能为0"}, {".", "兑换金额不能为0"}, {"2000", "可兑换金额不足"}, {"25", "兑换金额为10的整数倍"}, {"30", "请勾选兑换方式"}};
        for (String[] c : checks) {
            type(a, R.id.et_money, c[0]);
            click(a, R.id.btn_do);
            toast(c[1]);
        }
        click(a, R.id.tv_money_all);
        assertEquals("1000.00", text(a, R.id.et_money));
        type(a, R.id.et_money, "30");
        click(a, R.id.tv_chose_bank);
        // Both VBC figures in this class fit one rate of 6.5 per VBC: 30 / 6.5 = 4.6154 here, and
        // 65 / 6.5 = 10.0000 in the gold test.
        waitFor(() -> text(a, R.id.tv_vbc_money).equals("(VBC到账:4.6154)") && a.findViewById(R.id.tv_vbc_money).isShown());
        click(a, R.id.btn_do);
        toast("请填写VBC用户名");
        type(a, R.id.et_acc_bank, "vbc-li");
        type(a, R.id.et_leave, "请尽快");
        // The counter shows the note's length against a limit of 100: three characters give 3/100.
        assertEquals("3/100", text(a, R.id.tv_leave));
        addPicture(a, R.id.recycler_view);
        click(a, R.id.titlebar_tv_right);
        // Captured before submitting so that the record list can be opened after this screen has
        // finished.
        Intent records = shadowOf(a).getNextStartedActivity();
        click(a, R.id.btn_do);
        // A wrong password brings an error toast and no submit, so pay() is called again with the
        // right one.
        pay("111111");
        toast("支付密码错误");
        pay("123456");
        toast("提交成功");
        assertTrue(a.isFinishing());
        // 1000.00 - 30 = 970.00, read from the server rather than from the screen.
        assertEquals("970.00", served("/test/user?mobile=" + MOBILE).getJSONObject("result").getString("user_money"));

        MineWithdrawalListActivity list = open(records, MineWithdrawalListActivity.class);
        screenHas(list, "兑换记录", "VBC(vbc-li)", "- 30.00", "审核中");
        String id = served("/api/withdrawals_list?token=" + LoginHelper.getToken()).getJSONArray("result").getJSONObject(0).getString("id");
        // The reject note is URL-encoded because it goes in the query string.
        served("/test/record?id=" + id + "&act=reject&note=" + java.net.URLEncoder.encode("名字不符", "UTF-8"));
        // A freshly built list is needed to see the status changed by the server.
        screenHas(open(records, MineWithdrawalListActivity.class), "提现驳回", "拒绝原因：名字不符");
    }

    @Test
    public void giftToAFriendChecksAmountPasswordAndRecipientThenMovesIt() throws Exception {
        // The friend has to exist before the last recipient check can pass.
        registerFriend();
        login(MOBILE, PASSWORD);
        MineDonationActivity a = Robolectric.buildActivity(MineDonationActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_money_mark).equals("当前可赠送金额1000.00元,"));
        click(a, R.id.btn_do);
        toast("请填写赠送金额");
        type(a, R.id.et_money, ".");
        click(a, R.id.btn_do);
        toast("请填写赠送金额");
        type(a, R.id.et_money, "2000");
        click(a, R.id.btn_do);
        toast("可赠送金额不足");
        type(a, R.id.et_money, "15");
        click(a, R.id.btn_do);
        toast("赠送金额为10的整数倍");
        // Switching the source to the card changes the available amount to the 500.00 card points.
        click(a, R.id.tv_chose_card);
        assertEquals("当前可赠送金额500.00元,", text(a, R.id.tv_money_mark));
        type(a, R.id.et_money, "600");
        click(a, R.id.btn_do);
        toast("可赠送金额不足");
        click(a, R.id.tv_money_all);
        assertEquals("500.00", text(a, R.id.et_money));
        type(a, R.id.et_money, "50");
        type(a, R.id.et_phone, "13911112222");
        click(a, R.id.btn_do);
        pay("000000");
        toast("支付密码错误");
        pay("123456");
        // The recipient is checked only after the password is accepted, so an unknown number fails
        // at this late step.
        toast("该用户不存在");
        type(a, R.id.et_phone, FRIEND);
        click(a, R.id.btn_do);
        pay("123456");
        toast("赠送成功");
        assertTrue(a.isFinishing());
        assertEquals("50.00", served("/test/user?mobile=" + FRIEND).getJSONObject("result").getString("pay_points"));
        // The 50 moves from card points to card points: 500 - 50 = 450.00 for the sender, 50.00
        // for the friend.
        assertEquals("450.00", served("/test/user?mobile=" + MOBILE).getJSONObject("result").getString("pay_points"));
    }

    @Test
    public void buyGoldSendsTheProofAndListsThePurchaseUntilItIsPaid() throws Exception {
        login(MOBILE, PASSWORD);
        MineGoldActivity g = Robolectric.buildActivity(MineGoldActivity.class).setup().get();
        click(g, R.id.btn_do);
        toast("请填写兑换金额");
        // Appending one character at a time runs the input filter on each keystroke, so the third
        // decimal "5" is dropped.
        for (char ch : "65.125".toCharArray()) ((EditText) g.findViewById(R.id.et_gold)).append(String.valueOf(ch));
        assertEquals("65.12", text(g, R.id.et_gold)); // two decimals at most
        type(g, R.id.et_gold, "65");
        click(g, R.id.btn_do);
        Intent i = started(g, SubmitPayGiftActivity.class);
        assertEquals("65", i.getStringExtra("money"));
        // orderFlag 2 marks this payment as a gold purchase for SubmitPayGiftActivity.
        assertEquals(2, i.getIntExtra("orderFlag", 0));
        SubmitPayGiftActivity s = open(i, SubmitPayGiftActivity.class);
        assertEquals("10.0000", text(s, R.id.tv_vbc));
        click(s, R.id.btn_do);
        toast("请填写钱包地址");
        type(s, R.id.et_user_vbc, "0xabc");
        click(s, R.id.btn_do);
        toast("请上传凭证");
        addPicture(s, R.id.recycler_view);
        click(s, R.id.btn_do);
        toast("提交成功");
        Intent done = shadowOf(s).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("65", done.getStringExtra("payMoney"));
        // Submitting the payment also finishes the gold screen that opened it.
        assertTrue(g.isFinishing());

        click(g, R.id.titlebar_tv_right);
        Intent records = shadowOf(g).getNextStartedActivity();
        // The record list is opened from the intent captured through the title-bar button.
        screenHas(open(records, MineGoldListActivity.class), "购买金币65.00个，支付10.00 VBC", "审核中");
        String id = served("/api/pay_mine_gold_list?token=" + LoginHelper.getToken()).getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("id");
        served("/test/record?id=" + id + "&act=pass");
        screenHas(open(records, MineGoldListActivity.class), "审核成功");
        // Approval adds the 65 gold to the balance: 1000 + 65 = 1065.00.
        assertEquals("1065.00", served("/test/user?mobile=" + MOBILE).getJSONObject("result").getString("user_money"));
    }

    @Test
    public void accountManagementListsReferredMembersAndEarnings() throws Exception {
        // This runs before login so that the friend's purchase already exists when the seeded
        // user's screens load.
        friendBuysGift();
        login(MOBILE, PASSWORD);
        MineInComeActivity m = open(mineRow(R.id.ll_place), MineInComeActivity.class);
        click(m, R.id.ll_member);
        screenHas(next(m, MineInComeMemberActivity.class), "会员列表", FRIEND);
        click(m, R.id.ll_return);
        // 5% of the 30000 package gives this 1500.00 row.
        screenHas(next(m, MineInComeReturnActivity.class), "历史收益", "礼包收益", "+ 1500.00金币");
    }

    @Test
    public void invitationQrCodeReadsBackAsTheCodeAndCopiesIt() throws Exception {
        login(MOBILE, PASSWORD);
        MineInComeCodeActivity a = open(mineRow(R.id.ll_share), MineInComeCodeActivity.class);
        ImageView iv = a.findViewById(R.id.iv_income);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        // The shown QR bitmap is saved as a PNG so the scanner can read it back from a file below.
        File f = new File(a.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            ((BitmapDrawable) iv.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.tv_btn_1);
        toast("复制成功");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the seeded user's invitation code on the clipboard.
        assertEquals("XJ0001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.tv_btn_0);
        toast("分享失败");

        Activity sweep = Robolectric.buildActivity(com.briterel.xinjk.activity.acc.SweepCodeActivity.class).setup().get();
        click(sweep, R.id.tv_right);
        // The picture picker's result is faked with the saved file, so the scanner decodes the QR
        // the income screen drew.
        shadowOf(sweep).receiveResult(shadowOf(sweep).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        // A round trip that reads back the same code shows that the QR encodes the invitation
        // code.
        assertEquals("XJ0001", shadowOf(sweep).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void agentMonthlyEarningsSumTheMonthAndShowEmptyText() throws Exception {
        friendBuysGift();
        login(MOBILE, PASSWORD);
        // The heading uses the current month, formatted in the default locale and time zone.
        String month = new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date());
        screenHas(open(mineRow(R.id.ll_agent), MineAgentReturnActivity.class), "代理中心", month + "收益", "+ 1500.00金币");
        // Buying the gift made the friend an agent, but nobody has bought through the friend, so
        // the empty text shows.
        login(FRIEND, "654321"); // an agent now, with no earnings yet
        screenHas(open(mineRow(R.id.ll_agent), MineAgentReturnActivity.class), "您还没有收益记录");
    }

    @Test
    public void agentCentreOpensTheGiftPackagePage() throws Exception {
        login(MOBILE, PASSWORD);
        MineAgentActivity a = Robolectric.buildActivity(MineAgentActivity.class).setup().get();
        assertEquals("代理中心", text(a, R.id.titlebar_text_title));
        click(a, R.id.btn_do);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserGiftActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3万大礼包", i.getStringExtra("title"));
        // The page URL comes from URLAPI.gift, and the screen finishes after it starts the
        // browser.
        assertEquals(URLAPI.gift, i.getStringExtra("url"));
        assertTrue(a.isFinishing());
        // The server's gift page itself carries the same title.
        assertTrue(http("/page/gift").contains("3万大礼包"));
    }
}
