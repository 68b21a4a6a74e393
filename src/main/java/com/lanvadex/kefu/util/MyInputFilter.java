/*
 * Decides whether to accept typed text by its drawn pixel width, measured with a Paint at the
 * given or default text size, not by character count. Input that would go past the limit is
 * discarded and a toast is shown.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 此过滤器限制输入框的最大的长度，只是简单的过滤器，对换行键无过滤作用 Example： MyInputFilter inputFilter = new
 * MyInputFilter(this, new Paint(), 400);
 * mEtPassword.setFilters(new InputFilter[] { inputFilter });
 * 
 */
public class MyInputFilter implements InputFilter {

    private static final String TAG = "MyInputFilter";

    private int EDIT_WIDTH = 40 * 1000;

    private int mPadding = 10;

    private Context mContext;
    private Paint mPaint;
    // 输入框的最大宽度
    private int mMaxWidth;

    /**
     * 构造带有Context、Paint、width的对象
     * 
     * @param context
     * @param paint
     *            画笔
     * @param width
     *            输入框的最大宽度
     */
    public MyInputFilter(Context context, Paint paint, int width) {
        this.mContext = context;
        if (paint != null) {
            this.mPaint = paint;
        } else {
            this.mPaint = new Paint();
            // 依据实际输入框的字体大小设置，可传入或在这里
            this.mPaint.setTextSize(30);
        }
        if (width > 0) {
            // The padding is subtracted, so a width of 400 gives a limit of 390. A zero or
            // negative width falls back to EDIT_WIDTH, which is 40000.
            this.mMaxWidth = width - mPadding;
        } else {
            this.mMaxWidth = EDIT_WIDTH;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Measures all of dest followed by all of source, so characters in dstart..dend that the
        // edit would replace still count toward the width. Returning "" drops the whole insertion.
        float w = mPaint.measureText(dest.toString() + source.toString());
        if ((w > mMaxWidth)) {
            ToolsUtil.ShowToast_long(mContext, "点评內容不能超过200字");
            return "";
        }
        return source;
    }
}
