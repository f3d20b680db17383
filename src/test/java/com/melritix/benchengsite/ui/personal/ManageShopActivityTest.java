/*
 * Opens the page of the shop owned by uid 1, either as a visitor (uid 2) or as the owner (uid 1),
 * against a local BackendServer. open always waits until the goods list shows its two items. The
 * visitor tests cover category filtering, adding goods to the cart and the shop search. The owner
 * tests publish goods, edit the shop name and address, and try to switch the shop type, which asks
 * for a deposit order that stays unpaid. Screens the page starts are built from the started
 * intents, and their results are fed back with receiveResult so the page reacts as it would on
 * return.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.fragment.shop.PointFragment;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.map.SelectLocationActivity;
import com.melritix.benchengsite.ui.shop.SearchShopGoodsActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** P10: a shop's page, as a visitor and as its owner. */
@RunWith(RobolectricTestRunner.class)
public class ManageShopActivityTest {

    private BackendServer backend;
    /**
     * setUp marks the user as logged in; open then sets the uid and the shop-service flag for each
     * test.
     */
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The intent always asks for shop uid 1 with type 1, so only the viewer changes between tests;
     * uid 1 gets shop-service 1 and any other uid gets 0.
     */
    private ManageShopActivity open(String me) {
        prefs.putString("uid", me);
        prefs.setShopService("1".equals(me) ? 1 : 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageShopActivity.class)
                .putExtra("type", 1).putExtra("uid", "1");
        final ManageShopActivity activity = Robolectric.buildActivity(ManageShopActivity.class, intent).setup().get();
        // The page is returned only once the right-hand list has an adapter holding two goods, so
        // each test starts from a loaded page.
        Wait.until("goods", 10_000, () -> goods(activity) != null && goods(activity).getCount() == 2);
        return activity;
    }

    @Test
    public void aVisitorSeesTheGoodsByCategoryAndAddsOneToTheCart() {
        final ManageShopActivity activity = open("2");
        assertEquals("张师傅电器行", ((TextView) activity.findViewById(R.id.store_name)).getText().toString());
        ListView categories = (ListView) activity.findViewById(R.id.left_listview);
        // The category list has three rows: the radio button in row 2 shows a category with no
        // goods, and row 1 brings both goods back.
        assertEquals(3, categories.getAdapter().getCount());
        row(categories, 2).findViewById(R.id.radiobutton).performClick();
        Wait.until("配件 is empty", 10_000, () -> goods(activity).getCount() == 0);
        row(categories, 1).findViewById(R.id.radiobutton).performClick();
        Wait.until("家电", 10_000, () -> goods(activity).getCount() == 2);

        View first = row(goods(activity), 0);
        assertEquals("电风扇", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        first.findViewById(R.id.image_add).performClick();
        Wait.until("added", 10_000, () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The fragment is found by type among the activity's support fragments, and its list is
        // checked once it holds one row.
        final ListView points = (ListView) pointFragment(activity).getView().findViewById(R.id.list_view);
        Wait.until("points", 10_000, () -> points.getAdapter().getCount() == 1);
        assertEquals("李老板", ((TextView) row(points, 0).findViewById(R.id.points_name)).getText().toString());
        // The cart row belongs to the visitor, uid 2, and points to goods_id 1.
        List<JSONObject> cart = backend.store.where("cart", "uid", "2");
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getString("goods_id"));
    }

    @Test
    public void theOwnersPublishedGoodsShowOnThePage() {
        ManageShopActivity activity = open("1");
        // The publish button sits in the view two levels above the category list, so it is looked
        // up from there.
        View goodsPage = (View) activity.findViewById(R.id.left_listview).getParent().getParent();
        goodsPage.findViewById(R.id.img_publish).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicshGoodsActivity.class.getName(), request.getComponent().getClassName());

        final PublicshGoodsActivity publish = Robolectric.buildActivity(PublicshGoodsActivity.class, request).setup().get();
        // The category spinner fills asynchronously; two entries mean the shop's categories have
        // loaded.
        Wait.until("categories", 10_000, () -> ((android.widget.Spinner) publish.findViewById(R.id.sp_type)).getCount() == 2);
        ((EditText) publish.findViewById(R.id.et_name)).setText("电热水壶");
        ((EditText) publish.findViewById(R.id.et_deliver_price)).setText("89");
        publish.findViewById(R.id.btn_publish).performClick();
        Wait.until("published", 10_000, publish::isFinishing);
        // The test expects the server to give the new goods row goods_id 4.
        assertEquals("电热水壶", backend.store.find("goods", "goods_id", "4").getString("goods_name"));

        // The publish result code and intent are passed back to the page, which reloads the goods
        // and shows three, with the new one at row 2.
        shadowOf(activity).receiveResult(request, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        Wait.until("shown", 10_000, () -> goods(activity).getCount() == 3);
        assertEquals("电热水壶", ((TextView) row(goods(activity), 2).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void theOwnerEditsTheShopAndThePageShowsIt() {
        ManageShopActivity activity = open("1");
        activity.findViewById(R.id.btn_change).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The change screen starts out filled with the page's current shop name.
        ChangeShopActivity change = Robolectric.buildActivity(ChangeShopActivity.class, request).setup().get();
        assertEquals("张师傅电器行", ((EditText) change.findViewById(R.id.et_dpmc)).getText().toString());
        ((EditText) change.findViewById(R.id.et_dpmc)).setText("张师傅家电");
        change.findViewById(R.id.complete).performClick();
        Wait.until("saved", 10_000, change::isFinishing);
        // Feeding the change screen's result back makes the page show the new name in both its
        // edit field and the store name title.
        shadowOf(activity).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        final EditText name = (EditText) activity.findViewById(R.id.et_dpmc);
        Wait.until("shown", 10_000, () -> "张师傅家电".equals(name.getText().toString()));
        assertEquals("张师傅家电", ((TextView) activity.findViewById(R.id.store_name)).getText().toString());

        activity.findViewById(R.id.text_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        // The location picker never runs; its address extra is returned directly and shown
        // synchronously, so no wait is needed.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "丰和中大道8号"));
        assertEquals("丰和中大道8号", ((TextView) activity.findViewById(R.id.text_address)).getText().toString());
    }

    @Test
    public void theShopSearchShowsItsResults() {
        ManageShopActivity activity = open("2");
        ((EditText) activity.findViewById(R.id.query)).setText("风扇");
        activity.findViewById(R.id.search).performClick();
        // The results screen is started asynchronously, so the test waits for a started intent
        // before taking it.
        Wait.until("searched", 10_000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        SearchShopGoodsActivity search = Robolectric.buildActivity(SearchShopGoodsActivity.class, results).setup().get();
        ListView list = (ListView) search.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("电风扇", ((TextView) row(list, 0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("送货上门", ((TextView) row(list, 0).findViewById(R.id.text_desc)).getText().toString());
    }

    @Test
    public void switchingTheShopTypeAsksForTheDepositWhichComesBackUnpaid() {
        ManageShopActivity activity = open("1");
        TextView type = (TextView) activity.findViewById(R.id.text_shop_type);
        assertEquals("商品", type.getText().toString());
        type.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Wait.until("deposit asked", 10_000, () -> "请先缴纳200元保证金".equals(ShadowToast.getTextOfLatestToast()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after confirming lets the payment dialog show before its Alipay
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_alipay).performClick();
        Wait.until("deposit order", 10_000, () -> backend.store.find("orders", "earnest", "1") != null);
        assertEquals("200", backend.store.find("orders", "earnest", "1").getString("order_price"));
        assertEquals("0", backend.store.find("orders", "earnest", "1").getString("state"));
        // While the deposit order sits in state 0, both the type label and the stored
        // is_shop_service keep their old values.
        assertEquals("商品", type.getText().toString());
        assertFalse("2".equals(backend.store.find("users", "uid", "1").getString("is_shop_service")));
    }

    /**
     * Returns the first PointFragment among the support fragments, or null when none is attached.
     */
    private static PointFragment pointFragment(ManageShopActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PointFragment) {
                return (PointFragment) fragment;
            }
        }
        return null;
    }

    private static ListView goods(ManageShopActivity activity) {
        return (ListView) activity.findViewById(R.id.right_listview);
    }

    /**
     * Binds a fresh view for the position with no recycled view, so it reflects the adapter's
     * current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
