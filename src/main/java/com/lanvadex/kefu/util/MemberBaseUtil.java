/*
 * Reads and writes member rows keyed by phone number in the member table opened through
 * DataBaseOpenHelperForMember. Writes run inside transactions and print and swallow SQLException,
 * lookups match by phone or IMSI and return null or an empty string when nothing matches, and
 * delete removes any number of phones in one statement. Each query stores its cursor in the shared
 * cursor field and closes it before returning.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MemberBaseInfo;

/**
 * 客服app会员信息基本表sqlite数据查询方法
 *
 */
public class MemberBaseUtil {
    private DataBaseOpenHelperForMember dbOpenHelper=null;
    /**
     * Reassigned by each query method and closed before that method returns; nothing reads it
     * between calls.
     */
    private Cursor cursor;
    
    public MemberBaseUtil(Context context){
        dbOpenHelper = DataBaseOpenHelperForMember.getHelper(context);
    }
    
    /**
     * 添加一个会员基本信息
     * @param memberBaseInfo
     */
    public void save(MemberBaseInfo memberBaseInfo) {    
        // Members without an IMSI are skipped without notice, so findPhoneNumByImsi can only find
        // members saved with one.
        if(!TextUtils.isEmpty(memberBaseInfo.getPhoneImsi())){
            try{
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                db.beginTransaction(); // 手动设置开始事务
                try{
                    db.execSQL("insert into member(memberphone,membername,userlevel,phoneimsi)values(?,?,?,?)", new Object[]{memberBaseInfo.getMemberPhone(),memberBaseInfo.getMemberName(),memberBaseInfo.getUserLevel()
                            ,memberBaseInfo.getPhoneImsi()});
                    db.setTransactionSuccessful(); // 设置事务的标志为True
                }finally{
                    db.endTransaction(); // 处理完成
                }
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 更新会员基本信息
     * @param memberBaseInfo
     */
    public  void update(MemberBaseInfo memberBaseInfo) {    
        try{
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务
            try{
                // When phone, name or IMSI is empty nothing is written, yet the empty transaction
                // is still marked successful and ends normally.
                if (!TextUtils.isEmpty(memberBaseInfo.getMemberPhone()) && !TextUtils.isEmpty(memberBaseInfo.getMemberName()) 
                        && !TextUtils.isEmpty(memberBaseInfo.getPhoneImsi())) {
                    // Rows are matched by memberphone, so this call cannot change the phone number
                    // itself, and a phone with no row updates nothing.
                    db.execSQL("update member set membername=? ,userlevel=?,phoneimsi=? where memberphone=?",new Object[]{memberBaseInfo.getMemberName(),memberBaseInfo.getUserLevel()
                            ,memberBaseInfo.getPhoneImsi(),memberBaseInfo.getMemberPhone()}); 
                }
                db.setTransactionSuccessful(); // 设置事务的标志为True
            }finally{
                db.endTransaction(); // 处理完成
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }  
    
    /**
     * 根据会员手机号找会员信息
     * @param memberphone
     * @return MemberBaseInfo
     */
    public MemberBaseInfo find(String memberphone){
        MemberBaseInfo memberBaseInfo=null;
        if(!TextUtils.isEmpty(memberphone)){
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from member where memberphone=?", new String[]{memberphone});
            // Only the first matching row is read; further rows with the same phone are ignored.
            if (cursor.moveToNext()) {
                try{
                    // Columns 1 to 4 of select * are passed in table order, skipping column 0; an
                    // exception from the constructor leaves the result null.
                    memberBaseInfo = new MemberBaseInfo(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return memberBaseInfo;
        }
    
    /**
     * 根据会员手机号找会员名
     * @param mphone 会员手机号
     * @return mname 会员名,没有的话，返回空值
     */
    public String findByPhone(String mphone){
        // Starts empty so that an empty phone and a missing member both return "" rather than
        // null.
        String mname = "";
        if(TextUtils.isEmpty(mphone)){
        }else{
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery("select membername from member where memberphone=?", new String[]{mphone});
            if (cursor.moveToNext()) {
                mname = cursor.getString(0);
            }
            cursor.close();
        }
        return mname;
        }
    
    /**
     * 根据手机IMSI找手机号
     * @param phoneimsi 会员手机IMSI
     * @return memberphone 会员手机号
     */
    public String findPhoneNumByImsi(String phoneimsi){
        String memberphone = "";
        if(TextUtils.isEmpty(phoneimsi)){
        }else{
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery("select memberphone from member where phoneimsi=?", new String[]{phoneimsi});
            if (cursor.moveToNext()) {
                memberphone = cursor.getString(0);
            }
            cursor.close();
        }
        return memberphone;
        }
    
    /**
     * 删除会员基本信息
     * @param mobiles 会员手机号
     */
    public void delete(String ... mobiles){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // With no arguments the writable database is still opened but nothing runs; the delete
        // itself runs outside any transaction.
        if(mobiles.length>0){
            StringBuffer sb = new StringBuffer();
            for(String mobile : mobiles){
                // Adds one placeholder per phone, so three phones give "?,?,?," and deleteCharAt
                // below trims it to "?,?,?".
                sb.append('?').append(',');
            }
            sb.deleteCharAt(sb.length()-1);
            db.execSQL("delete from member where memberphone in("+sb.toString()+")", (Object[])mobiles);
        }
    }
    
    /**
     * 获取会员基本信息的记录数
     * @return
     */
    public long getCount(){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        cursor = db.rawQuery("select count(*) from member",null);
        long count = 0;
        if(cursor.moveToNext()){
            // count(*) returns one row, holding 0 for an empty table.
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }
    
}
