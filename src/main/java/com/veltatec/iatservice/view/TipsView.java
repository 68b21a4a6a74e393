/*
 * Shows a non-interactive list of up to five prompt lines, each with a numbered image beside it.
 * The constructor looks up the number images by resource name, loads the default prompts and then
 * attaches the adapter. The setters replace the prompts or cap how many are shown, then refresh
 * the adapter. getView reads the current list and cap each time a row is drawn.
 */
package com.veltatec.iatservice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 作用：用于显示引导提示内容
 */

public class TipsView extends ListView {
    private static final String KEY_DEFAULT_TIPS[] = { "我要查询话费。", "附近有电信营业厅吗？", "我要查询本月的话费账单。", "本月剩余流量还有多少？",
            "查询我已经办理的业务。" };

    /**
     * Static, so all instances share it, and each constructor fills it again from its own context.
     */
    private static int KEY_IMGS_TIPS[] = new int[5];

    /**
     * Starts at five, the number of number images.
     */
    private int mTipsCount = 5;

    private ArrayList<String> mTipList = null;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        KEY_IMGS_TIPS[0] = ResourceUtils.getResId(getContext(), "iflytek_number01", "drawable", getContext().getPackageName());
        KEY_IMGS_TIPS[1] = ResourceUtils.getResId(getContext(), "iflytek_number02", "drawable", getContext().getPackageName());
        KEY_IMGS_TIPS[2] = ResourceUtils.getResId(getContext(), "iflytek_number03", "drawable", getContext().getPackageName());
        KEY_IMGS_TIPS[3] = ResourceUtils.getResId(getContext(), "iflytek_number04", "drawable", getContext().getPackageName());
        KEY_IMGS_TIPS[4] = ResourceUtils.getResId(getContext(), "iflytek_number05", "drawable", getContext().getPackageName());
        // Runs before the adapter is set, so notifyTipsChanged finds no adapter and skips the
        // refresh.
        setTipsContent(KEY_DEFAULT_TIPS);
        final TipsAdapter adapter = new TipsAdapter();
        this.setDividerHeight(0);
        this.setAdapter(adapter);
        this.setEnabled(false);
    }

    public void setTipsColor(Color color) {
    }

    public void setTipsCount(int num) {
        // A larger request is cut to the image count, e.g. 8 becomes 5.
        mTipsCount = Math.min(num, KEY_IMGS_TIPS.length);// 序号图只有五个
        notifyTipsChanged();
    }

    /**
     * The caller's list object itself is kept, so a later array call clears and refills that same
     * list.
     */
    public void setTipsContent(ArrayList<String> contents) {
        if (contents != null) // 调用方没给提示时保留默认提示
            mTipList = contents;
        notifyTipsChanged();
    }

    /**
     * Reuses the existing list rather than making a new one; a null array throws on the loop.
     */
    public void setTipsContent(String contents[]) {
        if (mTipList == null) {
            mTipList = new ArrayList<String>();
        } else {
            mTipList.clear();
        }
        for (String str : contents) {
            mTipList.add(str);
        }
        notifyTipsChanged();
    }

    private void notifyTipsChanged() {
        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public class TipsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cap is at most five, so every position stays inside KEY_IMGS_TIPS; a cap of 5
            // with 3 prompts gives 3 rows.
            return Math.min(mTipsCount, mTipList.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                final View mView = factory.inflate(ResourceUtils.getResId(getContext(), "iflytek_tips", "layout", getContext()
                        .getPackageName()), null);
                convertView = mView;
            }
            // Rows ignore taps, like the list, which the constructor disables.
            convertView.setEnabled(false);
            convertView.setClickable(false);
            TextView tip = (TextView) convertView.findViewById(ResourceUtils.getResId(getContext(), "iflytek_txtview_tips", "id",
                    getContext().getPackageName()));
            tip.setText(mTipList.get(position));

            ImageView img = (ImageView) convertView.findViewById(ResourceUtils.getResId(getContext(), "iflytek_image_tips", "id", getContext()
                    .getPackageName()));
            img.setImageResource(KEY_IMGS_TIPS[position]);

            // Positions 0, 2 and 4 get the tinted background.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(ResourceUtils.getResId(getContext(), "iflytek_blue_bg", "drawable", getContext()
                        .getPackageName()));
                // Drawable alpha runs from 0 to 255, so 100 gives a faint tint.
                convertView.getBackground().setAlpha(100);
            }

            return convertView;
        }

    }
}
