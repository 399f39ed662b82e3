/*
 * Feeds a ListView a fixed number of level rows, maxLvValue. Rows that have a matching ImitateBean
 * show its level value and a star score and hide the lock; rows past the end of the data show
 * position+1, empty stars and the lock. getView reuses recycled views through a HolderView stored
 * as the view's tag. flushData swaps in a new list and redraws, which changes only which rows are
 * unlocked.
 */
package com.sybelia.metronome.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.bean.ImitateBean;

import java.util.List;

public class ImitateListAdapter extends BaseAdapter {

    private Context context;
    private int maxLvValue;
    private List<ImitateBean> data;

    public ImitateListAdapter(Context context, int maxLvValue, List<ImitateBean> data) {
        this.context = context;
        this.maxLvValue = maxLvValue;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count does not depend on the data size; any position at or beyond data.size() is
        // drawn as a locked row.
        return maxLvValue;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the data return null instead of throwing.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImitateListAdapter.HolderView holderView;
        // The holder is built once per inflated view and kept as its tag, so recycled views skip
        // findViewById.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listen_and_imitate_item, parent, false);
            holderView.lv_value = convertView.findViewById(R.id.lv_value);
            holderView.star1 = convertView.findViewById(R.id.star1);
            holderView.star2 = convertView.findViewById(R.id.star2);
            holderView.star3 = convertView.findViewById(R.id.star3);
            holderView.lock = convertView.findViewById(R.id.lock);
            convertView.setTag(holderView);
        } else {
            holderView = (ImitateListAdapter.HolderView) convertView.getTag();
        }
        // A locked row is labelled with its 1-based position; for example, position 4 shows "5".
        if (position >= data.size()) {
            holderView.lv_value.setText((position + 1) + "");
            // Stars are reset here because a recycled view may still show an earlier row's score.
            setStar(holderView, 0);
            holderView.lock.setVisibility(View.VISIBLE);
        } else {
            ImitateBean bean = data.get(position);
            holderView.lv_value.setText(bean.getLvValue() + "");
            setStar(holderView, bean.getScore());
            holderView.lock.setVisibility(View.GONE);
        }
        return convertView;
    }

    class HolderView {
        private TextView lv_value;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView lock;
    }

    /**
     * A score N of 1 to 3 gives the first N stars img_star1 and the rest img_star2; any other
     * score, such as 0, negative or above 3, gives all three img_star2.
     */
    void setStar(HolderView holderView, int score) {
        switch (score) {
            case 1:
                holderView.star1.setImageResource(R.drawable.img_star1);
                holderView.star2.setImageResource(R.drawable.img_star2);
                holderView.star3.setImageResource(R.drawable.img_star2);
                break;
            case 2:
                holderView.star1.setImageResource(R.drawable.img_star1);
                holderView.star2.setImageResource(R.drawable.img_star1);
                holderView.star3.setImageResource(R.drawable.img_star2);
                break;
            case 3:
                holderView.star1.setImageResource(R.drawable.img_star1);
                holderView.star2.setImageResource(R.drawable.img_star1);
                holderView.star3.setImageResource(R.drawable.img_star1);
                break;
            default:
                holderView.star1.setImageResource(R.drawable.img_star2);
                holderView.star2.setImageResource(R.drawable.img_star2);
                holderView.star3.setImageResource(R.drawable.img_star2);
                break;
        }
    }

    /**
     * The row count stays maxLvValue; a longer list only unlocks more rows.
     */
    public void flushData(List<ImitateBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
