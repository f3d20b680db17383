package com.hyphenate.easeui.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Stand-in for the app's customized EaseUI (the Hyphenate/Easemob UI kit):
 * com.hyphenate.easeui.sqlite.ConversationSqlite, the local user cache the app queries: tables
 * conversation (friends) and stranger (id, uid, name, headsmall, phone, remark: the app reads column
 * 2 as the name and 5 as the remark) and person (the logged-in user: id, uid, name, headsmall, phone).
 */

/**
 * 本地好友/陌生人/本人 数据库
 */
public class ConversationSqlite extends SQLiteOpenHelper {

    public ConversationSqlite(Context context) {
        super(context, "conversation.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table conversation(id integer primary key autoincrement, uid text, name text,"
                + " headsmall text, phone text, remark text)");
        db.execSQL("create table stranger(id integer primary key autoincrement, uid text, name text,"
                + " headsmall text, phone text, remark text)");
        db.execSQL("create table person(id integer primary key autoincrement, uid text, name text,"
                + " headsmall text, phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
