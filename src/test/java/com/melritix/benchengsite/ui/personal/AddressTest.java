/*
 * Drives the address screens against a local BackendServer that is started fresh for each test and
 * stopped after it. The uid is stored in UserPrefs before any activity is built, so the screens
 * load that user's rows. The first test lists the addresses, edits one and saves it, then adds a
 * new default address and checks both the stored rows and the reloaded list. The second test
 * checks that a user with no addresses is sent straight to the add dialog. Every step waits with
 * Wait.until, because the screens load and save asynchronously.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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

/** M14: 地址管理 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // The uid is set before the list activity is built, because the screen reads it when it
        // loads; this user is expected to own exactly two addresses.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsEditsAndAddsAddresses() {
        MyAdressActivity list = Robolectric.buildActivity(MyAdressActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.lv_my_adress);
        // Wait.until polls for up to 10000 ms, until both of uid 1's addresses are in the adapter.
        Wait.until("addresses", 10_000, () -> listView.getAdapter().getCount() == 2);

        // 点一条进入修改
        shadowOf(listView).performItemClick(1);
        // The edit screen is started for a result, so its intent is taken from the for-result
        // queue and used to build the edit activity.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ModifyAdressActivity.class.getName(), edit.getComponent().getClassName());
        ModifyAdressActivity modify = Robolectric.buildActivity(ModifyAdressActivity.class, edit).setup().get();
        assertEquals("八一大道200号", ((EditText) modify.findViewById(R.id.et_address)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_address)).setText("八一大道300号");
        modify.findViewById(R.id.btn_save).performClick();
        Wait.until("saved", 10_000, modify::isFinishing);
        // Clicking position 1 opened the row whose address_id is 2, so that stored row must now
        // carry the new text.
        assertEquals("八一大道300号", backend.store.find("addresses", "address_id", "2").getString("address"));

        // 新增地址, 设为默认
        list.findViewById(R.id.ll_new_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddressDialogActivity dialog = Robolectric.buildActivity(AddressDialogActivity.class, add).setup().get();
        ((EditText) dialog.findViewById(R.id.et_consignee)).setText("王五");
        ((EditText) dialog.findViewById(R.id.et_mobile)).setText("13900000000");
        ((EditText) dialog.findViewById(R.id.et_area)).setText("南昌市西湖区");
        ((EditText) dialog.findViewById(R.id.et_address)).setText("象山路1号");
        dialog.findViewById(R.id.cb_default).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        Wait.until("added", 10_000, dialog::isFinishing);
        JSONObject added = backend.store.find("addresses", "consignee", "王五");
        assertEquals("1", added.getString("is_default"));
        // Marking the new address as default must also reset the default flag of address 1 in the
        // store.
        assertEquals("0", backend.store.find("addresses", "address_id", "1").getString("is_default"));
        // The add dialog's result is fed back with RESULT_OK; only then does the list reload and
        // grow from 2 rows to 3.
        shadowOf(list).receiveResult(add, android.app.Activity.RESULT_OK, null);
        Wait.until("reloaded", 10_000, () -> listView.getAdapter().getCount() == 3);
    }

    @Test
    public void noAddressOpensTheAddDialog() {
        // Overrides setUp's uid with user 2, who has no addresses; that empty list is what makes
        // the screen open the add dialog by itself.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        MyAdressActivity list = Robolectric.buildActivity(MyAdressActivity.class).setup().get();
        // peek leaves the intent in the queue, so the get on the next line can still read it.
        Wait.until("dialog", 10_000, () -> shadowOf(list).peekNextStartedActivityForResult() != null);
        assertEquals(AddressDialogActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
