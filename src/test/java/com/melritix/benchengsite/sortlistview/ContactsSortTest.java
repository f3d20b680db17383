package com.melritix.benchengsite.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ContactsAdapter;
import com.melritix.benchengsite.bean.ContactsBean;
import com.melritix.benchengsite.util.PinyinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsSortTest {

    /** 与通讯录页相同: 名字(或手机号)的拼音首字母, 不是字母的归入"#" */
    private static ContactsBean contact(String name) {
        ContactsBean bean = new ContactsBean();
        bean.setUser_nicename(name);
        String letter = PinyinUtils.getPinyin(name).toUpperCase();
        letter = letter.length() > 0 ? letter.substring(0, 1) : "#";
        bean.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        return bean;
    }

    private static List<ContactsBean> sortedContacts() {
        List<ContactsBean> contacts = new ArrayList<>();
        for (String name : new String[]{"张三", "13800001111", "李四", "Tom", "阿明", "王五", "赵六", "李雷"}) {
            contacts.add(contact(name));
        }
        Collections.sort(contacts, new PinyinComparator());
        return contacts;
    }

    @Test
    public void contactsAreSortedByPinyinWithNumbersLast() {
        List<String> names = new ArrayList<>();
        for (ContactsBean bean : sortedContacts()) {
            names.add(bean.getSortLetters() + ":" + bean.getUser_nicename());
        }
        assertEquals(List.of("A:阿明", "L:李四", "L:李雷", "T:Tom", "W:王五", "Z:张三", "Z:赵六", "#:13800001111"),
                names);
    }

    @Test
    public void sideBarLettersJumpToTheFirstRowOfTheirSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsAdapter adapter = new ContactsAdapter(activity, sortedContacts());
        assertEquals(1, adapter.getPositionForSection('L'));
        assertEquals(5, adapter.getPositionForSection('Z'));
        assertEquals(7, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('B'));

        // 每组第一行显示字母, 同组其它行不显示
        FrameLayout parent = new FrameLayout(activity);
        TextView first = (TextView) adapter.getView(1, null, parent).findViewById(R.id.catalog);
        TextView second = (TextView) adapter.getView(2, null, parent).findViewById(R.id.catalog);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("L", first.getText().toString());
        assertEquals(View.GONE, second.getVisibility());
    }
}
