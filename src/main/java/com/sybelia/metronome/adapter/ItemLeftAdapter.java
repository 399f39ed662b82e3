/*
 * Shows one image per ListView row from a list of drawable resource IDs, each with a RadioGroup
 * holding two checkboxes that showGroup shows or hides on every row at once. Each bound group is
 * stored in groupList by position, and the button handlers walk that list to set checkboxes across
 * rows. Choosing button2 on one row makes that row the only one without button1 checked, and
 * choosing it again on the same row clears every checkbox. lastIndex remembers the row chosen
 * through button2, and isSilentMode reports a row's button1.
 */
package com.sybelia.metronome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sybelia.metronome2.R;

import java.util.ArrayList;
import java.util.List;

public class ItemLeftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Drawable resource IDs, one per row.
     */
    private List<Integer> list;
    private boolean groupShown;

    public ItemLeftAdapter(Context context, List<Integer> list,boolean groupShown) {
        this.context=context;
        this.list = list;
        this.groupShown = groupShown;
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the resource ID.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Groups in binding order; because binding position 0 clears the list, a pass from the top
     * leaves index i holding row i's group, which cancelRest and checkedRest rely on.
     */
    private List<RadioGroup> groupList = new ArrayList<>();
    /**
     * Row whose button2 was chosen through checkedRest, or -1 when none is.
     */
    int lastIndex = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView =null;
        if(convertView==null){
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.drumbeat_index_item_left_layout, parent, false);
            holderView.operation_group=convertView.findViewById(R.id.operation_group);
            holderView.button1 = convertView.findViewById(R.id.button1);
            holderView.button2 = convertView.findViewById(R.id.button2);
            holderView.pic_image = convertView.findViewById(R.id.pic_image);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }

        if ( groupShown ) {
            holderView.operation_group.setVisibility(View.VISIBLE);
        }else {
            holderView.operation_group.setVisibility(View.GONE);
        }

        // Tags carry the row position, so each click lambda reads the clicked row from its view.
        holderView.operation_group.setTag(position);
        holderView.button1.setTag(position);
        holderView.button2.setTag(position);
        holderView.pic_image.setTag(position);

        holderView.pic_image.setOnClickListener((View v)->{

            int pos = (int) v.getTag();
            boolean silentMode = isSilentMode(pos);
            Log.i("ItemLeftAdapter-TAG","静音状态:"+silentMode);
        });

        holderView.button1.setOnClickListener(v->{

            cancelRest((int)v.getTag());

        });

        holderView.button2.setOnClickListener(v->{
            checkedRest((int)v.getTag());

        });


        // Starts a new list on each pass from the top; without this, groups would pile up on every
        // refresh.
        if (position==0){
            groupList.clear();
        }

        groupList.add(holderView.operation_group);

        holderView.pic_image.setImageResource(list.get(position));

        return convertView;
    }

    /**
     * Redraws the rows so the new visibility reaches every group.
     */
    public void showGroup( boolean groupShown){
        this.groupShown = groupShown;
        notifyDataSetChanged();
    }

    /**
     * Acts only on groups with exactly two children, and calls checkedRest for the row in the
     * group's tag when its second button is checked.
     */
    void  checkedListener(RadioGroup group,int pos){
        if ( group.getChildCount()==2 ){
            RadioButton radioButton2 = (RadioButton) group.getChildAt(1);
            if ( radioButton2.isChecked() ){
                checkedRest( (int)group.getTag());
            }
        }
    }

    /**
     * Handles a button1 click, after the click has already toggled it. If this row's button2 was
     * checked, it is unchecked. If button1 is now off and another row still holds lastIndex, that
     * row's button2 is unchecked too: with lastIndex 3, unchecking button1 on row 1 unchecks row
     * 3's button2 and sets lastIndex to -1.
     */
    void cancelRest(int pos){
        RadioGroup radioGroup = groupList.get(pos);
        CheckBox button1 = (CheckBox) radioGroup.getChildAt(0);
        CheckBox button2 = (CheckBox) radioGroup.getChildAt(1);
        if ( button2.isChecked() ){
            button2.setChecked(false);
            lastIndex = -1;
        }
        if ( !button1.isChecked() ){
            if ( lastIndex!=-1 ){
                CheckBox checkBox = (CheckBox) groupList.get(lastIndex).getChildAt(1);
                checkBox.setChecked(false);
                lastIndex = -1;
            }
        }
    }

    /**
     * Acts as a toggle. With four groups and lastIndex -1, checkedRest(2) sets lastIndex to 2,
     * gives row 2 button2 on and button1 off, and gives rows 0, 1 and 3 button1 on and button2
     * off; calling checkedRest(2) again unchecks all eight boxes and sets lastIndex to -1.
     */
    void checkedRest(int index){
        Boolean clearAll = false;

        if ( lastIndex==index ){
            clearAll = true;
            lastIndex = -1;
        }else {
            lastIndex = index;
            clearAll = false;
        }

        for ( int i=0;i<groupList.size();i++ ){
            RadioGroup radioGroup = groupList.get(i);
            CheckBox button1 = (CheckBox) radioGroup.getChildAt(0);
            CheckBox button2 = (CheckBox) radioGroup.getChildAt(1);
            if ( clearAll ){
                Log.i("ItemLeftAdapter-TAG","取消全选");
                button1.setChecked(false);
                button2.setChecked(false);
            }else {
                Log.i("ItemLeftAdapter-TAG","全选");
                if ( index==i ){
                    Log.i("ItemLeftAdapter-TAG","一个不选");
                    button2.setChecked(true);
                    button1.setChecked(false);
                }else {
                    button1.setChecked(true);
                    button2.setChecked(false);
                }

            }
        }
    }

    /**
     * Positions outside groupList give false; otherwise the result is button1's checked state.
     */
    public boolean isSilentMode(int pos){
        boolean silent = false;
        if ( pos>=0 && pos<groupList.size() ) {
            CheckBox button1 = (CheckBox) groupList.get(pos).getChildAt(0);
            CheckBox button2 = (CheckBox) groupList.get(pos).getChildAt(1);
            silent = button1.isChecked();
        }

        return silent;
    }


    class HolderView {
        private RadioGroup operation_group;
        private CheckBox button1,button2;
        private ImageView pic_image;
    }

}
