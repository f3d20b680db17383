package com.hyphenate.easeui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.sqlite.ConversationSqlite;

/*
 * Stand-in for the app's customized EaseUI (the Hyphenate/Easemob UI kit):
 * com.hyphenate.easeui.utils.EaseUserUtils, with the app's checkIsFriend over ConversationSqlite.
 */

/**
 * 用户相关工具
 */
public class EaseUserUtils {

    /**
     * 该手机号在本地好友表(conversation)中的条数, 大于0即为好友
     */
    public static int checkIsFriend(Context context, String phone) {
        if (phone == null) {
            return 0;
        }
        SQLiteDatabase db = new ConversationSqlite(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from conversation where phone=?", new String[]{phone});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
