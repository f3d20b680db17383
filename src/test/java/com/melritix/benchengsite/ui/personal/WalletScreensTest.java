package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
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

/** M13: 钱包余额、充值(支付宝未支付)和交易记录 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void topUpComesBackUnpaidAndTheBalanceStays() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView coins = (TextView) wallet.findViewById(R.id.tv_coins);
        Wait.until("balance", 10_000, () -> "¥ 500.00".equals(coins.getText().toString()));

        wallet.findViewById(R.id.Pay).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        PayMoneryActivity pay = Robolectric.buildActivity(PayMoneryActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.et_money)).setText("100");
        pay.findViewById(R.id.rl_wxpay).performClick();
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_alipay).performClick();
        Wait.until("unpaid", 10_000, () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend.store.where("pay_orders", "uid", "1").get(0).getString("state"));
        assertEquals("500.00", backend.store.find("users", "uid", "1").getString("coins"));
    }

    @Test
    public void recordsAreListedByTab() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_jyjl).performClick();
        TradingRecordActivity records = Robolectric.buildActivity(TradingRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView_tra);
        Wait.until("top-ups", 10_000, () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        TabLayout tabs = (TabLayout) records.findViewById(R.id.tl_tab_layout);
        tabs.getTabAt(1).select();
        Wait.until("income", 10_000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "订单收入".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("+120.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money)).getText().toString());
    }
}
