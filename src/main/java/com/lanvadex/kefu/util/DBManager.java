/*
 * Wraps a writable handle on the msms database that is opened once in the constructor and shared
 * by every call until closeDB. add inserts one ChatMsgEntity inside a transaction, query copies
 * every row into a list, and queryTheCursor returns the raw cursor for callers that read rows
 * themselves.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvadex.kefu.bean.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
* SQLite数据库操作类
*/
public class DBManager {
        private DBHelper helper;
        private SQLiteDatabase db;

        public DBManager(Context context) {
                helper = new DBHelper(context);
                //获取数据库的实例
                db = helper.getWritableDatabase();
        }

        /**
        * add a chat message
        * @param chatMsgEntity 聊天消息
        */
        public void add(ChatMsgEntity chatMsgEntity) {
                db.beginTransaction();//开启事务
                try {
                        // The null first value lets AUTOINCREMENT assign _id, and the four
                        // parameters must follow the column order name, text, isComMeg, date.
                        db.execSQL("INSERT INTO msms VALUES(null, ?, ?, ?,?)", new Object[] {
                                        chatMsgEntity.name, chatMsgEntity.text, chatMsgEntity.isComMeg,chatMsgEntity.date });
                        db.setTransactionSuccessful();//设置事务 成功
                } finally {
                        // Without setTransactionSuccessful, as when execSQL throws, endTransaction
                        // rolls the insert back and the exception still propagates.
                        db.endTransaction();//结束 事务
                }
        }

        /**
        * query all chat messages, return list
        * @return List<ChatMsgEntity>
        */
        public List<ChatMsgEntity> query() {
                ArrayList<ChatMsgEntity> chatMsgEntitys = new ArrayList<ChatMsgEntity>();
                Cursor c = queryTheCursor();
                while (c.moveToNext()) {
                        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                        chatMsgEntity.id = c.getInt(c.getColumnIndex("_id"));
                        chatMsgEntity.name = c.getString(c.getColumnIndex("name"));
                        chatMsgEntity.text = c.getString(c.getColumnIndex("text"));
                        chatMsgEntity.isComMeg = c.getInt(c.getColumnIndex("isComMeg"));
                        chatMsgEntity.date = c.getString(c.getColumnIndex("date"));
                        chatMsgEntitys.add(chatMsgEntity);
                }
                // An empty table yields an empty list, and the cursor is closed either way.
                c.close();
                return chatMsgEntitys;
        }

        /**
        * query all chat messages, return cursor
        * @return  Cursor
        */
        public Cursor queryTheCursor() {
                // The caller owns the returned cursor and must close it; the query sets no row
                // order.
                Cursor c = db.rawQuery("SELECT * FROM msms", null);
                return c;
        }

        /**
        * close database
        */
        public void closeDB() {
                db.close();
        }
}
