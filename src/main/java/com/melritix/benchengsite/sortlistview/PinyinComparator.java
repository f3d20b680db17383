/*
 * Orders contacts by their sort-letter strings, placing "#" after every other value and comparing
 * all other pairs lexicographically.
 */
package com.melritix.benchengsite.sortlistview;

import com.melritix.benchengsite.bean.ContactsBean;

import java.util.Comparator;

/**
 * 按首字母排序联系人, "#"排在最后
 */
public class PinyinComparator implements Comparator<ContactsBean> {

    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {
        String s1 = o1.getSortLetters();
        String s2 = o2.getSortLetters();
        if ("#".equals(s1) && !"#".equals(s2)) {
            return 1;
        } else if (!"#".equals(s1) && "#".equals(s2)) {
            return -1;
        }
        // Two "#" entries reach here and compare equal.
        return s1.compareTo(s2);
    }
}
