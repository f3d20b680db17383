/*
 * Deletes the rows of the stranger table whose phone equals the conversation id, opening and
 * closing the ConversationSqlite helper on each call.
 */
package com.melritix.benchengsite.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.sqlite.ConversationSqlite;

/**
 * 删除会话后清理本地保存的聊天对象记录: 非好友(陌生人)的记录随会话一起删除, 好友记录保留
 */
public class ChatHistoryCleaner {

    private Context context;

    public ChatHistoryCleaner(Context context) {
        this.context = context;
    }

    /**
     * @param conversationId 会话id(对方手机号)
     */
    public void clearHistory(String conversationId) {
        ConversationSqlite sqlite = new ConversationSqlite(context);
        SQLiteDatabase database = sqlite.getWritableDatabase();
        // The id is passed as a bound argument, so it is matched as a value; if no row matches,
        // nothing is deleted.
        database.delete("stranger", "phone=?", new String[]{conversationId});
        sqlite.close();
    }
}
