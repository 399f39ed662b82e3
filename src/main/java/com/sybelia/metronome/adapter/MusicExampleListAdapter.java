/*
 * Supplies a fixed list of 24 names, filled in the constructor, to a list view with one name per
 * row. Each row is the inflated layout's root view, cast to a TextView and given the name at its
 * position.
 */
package com.sybelia.metronome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.metronome2.R;

import java.util.ArrayList;
import java.util.List;

public class MusicExampleListAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public MusicExampleListAdapter(Context context) {
        this.context = context;
        // Row order follows the order of these additions.
        list = new ArrayList<>();
        list.add("机器内核");
        list.add("木棍旋转");
        list.add("Hands Up");
        list.add("三连音律动");
        list.add("随机故障");
        list.add("Industry");
        list.add("游戏结束");
        list.add("经典浩室音乐");
        list.add("偶然节拍");
        list.add("漂移节拍");
        list.add("知识分子");
        list.add("Ditrt Road");
        list.add("Back and Forth");
        list.add("慢即兴演奏");
        list.add("双倍时间");
        list.add("仓库共鸣");
        list.add("不平之路");
        list.add("摇摆机");
        list.add("Stacked Up");
        list.add("漂网渔船");
        list.add("基调强节奏放克");
        list.add("电脑控制");
        list.add("系统覆写");
        list.add("台阶器");


    }

    @Override
    public int getCount() {
        // The constructor always assigns the list, so in practice this returns the full count.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the name.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled view is given; the cast below requires the layout's
            // root to be a TextView.
            view = LayoutInflater.from(context).inflate(R.layout.music_example_item, viewGroup, false);

        }
        TextView textView = (TextView) view;
        textView.setText(list.get(i));

        return view;
    }

}
