/*
 * Exercises the wallet screens against a local BackendServer started and stopped around each test,
 * switching users through the stored "uid" preference. The tests cover adding a bank card when the
 * user has none, withdrawing from a listed card, and a top-up that comes back unpaid. They also
 * cover the trade-record tabs, including a late reply from a previous tab and a failed load.
 * Network from testutil is used to make requests fail or to hold a reply, and the toasts and
 * server rows show the outcome.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Network;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M13: 钱包: 余额、充值(支付宝未支付)、交易记录、提现 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only the uid preference is written; no logged-in flag is set.
     */
    private void login(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", uid);
    }

    @Test
    public void withdrawWithoutACardAddsOneFirst() {
        // User "2" has no bound card, so PayOutActivity must start AddBankActivity on its own once
        // its card lookup returns.
        login("2");
        PayOutActivity payOut = Robolectric.buildActivity(PayOutActivity.class).setup().get();
        // Peek, not get, so the wait does not consume the intent read on the next line.
        Wait.until("add bank", 10_000, () -> shadowOf(payOut).peekNextStartedActivity() != null);
        Intent next = shadowOf(payOut).getNextStartedActivity();
        assertEquals(AddBankActivity.class.getName(), next.getComponent().getClassName());

        AddBankActivity addBank = Robolectric.buildActivity(AddBankActivity.class, next).setup().get();
        ((EditText) addBank.findViewById(R.id.et_query)).setText("6217000000005678");
        ((EditText) addBank.findViewById(R.id.et_name)).setText("李老板");
        ((EditText) addBank.findViewById(R.id.et_bank)).setText("中国建设银行");
        addBank.findViewById(R.id.next).performClick();
        Wait.until("bound", 10_000, addBank::isFinishing);
        // where() returns the rows for that uid; the first one must carry the bank name typed in.
        assertEquals("中国建设银行", backend.store.where("banks", "uid", "2").get(0).getString("bank_name"));
    }

    @Test
    public void withdrawFromTheChosenCardLowersTheBalance() throws Exception {
        login("1");
        PayOutActivity payOut = Robolectric.buildActivity(PayOutActivity.class).setup().get();
        ListView banks = (ListView) payOut.findViewById(R.id.lv_bank);
        // User "1" has exactly one card, shown as bank name plus the last four digits.
        Wait.until("cards", 10_000, () -> banks.getAdapter().getCount() == 1);
        assertEquals("中国工商银行 尾号1234", banks.getAdapter().getItem(0));
        shadowOf(banks).performItemClick(0);
        Intent next = shadowOf(payOut).getNextStartedActivity();

        WithDrawalsActivity withdraw = Robolectric.buildActivity(WithDrawalsActivity.class, next).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_txje)).setText("900");
        withdraw.findViewById(R.id.btn_tx).performClick();
        Wait.until("refused", 10_000, () -> "余额不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Network network = new Network();
        // With the network down the same withdrawal must only show the connection-failure toast;
        // the balance is checked after the next, successful attempt.
        network.down();
        withdraw.findViewById(R.id.btn_tx).performClick();
        Wait.until("not sent", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        network.up();
        ((EditText) withdraw.findViewById(R.id.et_txje)).setText("100");
        withdraw.findViewById(R.id.btn_tx).performClick();
        Wait.until("withdrawn", 10_000, withdraw::isFinishing);
        // 500.00 − 100 = 400.00, which also shows the two earlier attempts took nothing off.
        assertEquals("400.00", backend.store.find("users", "uid", "1").getString("coins"));
        // Withdrawals are stored as trade-record type "4", and the content names the card's bank.
        assertEquals("4", backend.store.find("trans_records", "content", "提现到中国工商银行").getString("type"));
    }

    @Test
    public void topUpComesBackUnpaidAndTheBalanceStays() {
        login("1");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView coins = (TextView) wallet.findViewById(R.id.tv_coins);
        // The label shows the balance with a currency sign and two decimals; 500.00 is the
        // starting amount the later checks rely on.
        Wait.until("balance", 10_000, () -> "¥ 500.00".equals(coins.getText().toString()));

        wallet.findViewById(R.id.Pay).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        PayMoneryActivity pay = Robolectric.buildActivity(PayMoneryActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.et_money)).setText("100");
        pay.findViewById(R.id.rl_wxpay).performClick();
        // The WeChat option only toasts, with no network wait, because no WeChat client is
        // installed under Robolectric.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_alipay).performClick();
        Wait.until("unpaid", 10_000, () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay attempt still creates a pay order, left in state "0"; the balance must stay
        // at 500.00.
        assertEquals("0", backend.store.where("pay_orders", "uid", "1").get(0).getString("state"));
        assertEquals("500.00", backend.store.find("users", "uid", "1").getString("coins"));
    }

    @Test
    public void recordsAreListedByTab() throws Exception {
        login("1");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_jyjl).performClick();
        TradingRecordActivity records = Robolectric.buildActivity(TradingRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView_tra);
        // The adapter may be null until the first load returns, and the count leaves out the
        // load-more footer. Tab 0 holds one top-up.
        Wait.until("top-ups", 10_000, () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        TabLayout tabs = (TabLayout) records.findViewById(R.id.tl_tab_layout);
        // Tab 1 is income; its only row is the order income of +120.00.
        tabs.getTabAt(1).select();
        Wait.until("income", 10_000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "订单收入".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("+120.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money)).getText().toString());

        // 充值记录的回复在换到支付记录之后才到: 不接到支付记录里
        Network network = new Network();
        // Tab 0 is selected again so that its top-up request is sent and then held until
        // release().
        tabs.getTabAt(0).select();
        network.up();
        tabs.getTabAt(2).select();
        Wait.until("payments", 10_000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "购买商品".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString()));
        // release() lets the held top-up reply through after the payments list has loaded. The
        // next two checks prove the list still has one row and still shows the payment.
        network.release();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("购买商品", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());

        // 取不到记录: 说出失败
        new Network().down();
        // Tab 3 is loaded with the network down, and the failure must be reported with a toast.
        tabs.getTabAt(3).select();
        Wait.until("failed", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
