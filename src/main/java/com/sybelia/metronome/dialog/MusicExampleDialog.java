/*
 * Shows a list backed by MusicExampleListAdapter, reports the tapped row through a Callback and
 * then closes. It can also be dismissed by the back key or an outside touch, and in that case no
 * callback is made.
 */
package com.sybelia.metronome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.sybelia.metronome.adapter.MusicExampleListAdapter;
import com.sybelia.metronome2.R;

public class MusicExampleDialog extends Dialog {

    private Context context;

    public MusicExampleDialog(Context context) {
        super(context);
        this.context=context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_example_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView musicList=findViewById(R.id.music_list);

        musicList.setAdapter(new MusicExampleListAdapter(context));

        musicList.setOnItemClickListener((parent, view, position, id) -> {

            Log.d("DrumbeatActivity-TAG", "onCreate() returned: 音乐点击事件"+ parent+":"+ view+":"+ position+":"+ id);
            if(callback!=null){
                // position is the row's index in the adapter, counting from 0, so it matches the
                // order in which the adapter supplies its items.
                callback.musicExampleDialogCallback(position);
            }
            // The dialog closes after every tap, whether or not a callback is set.
            cancel();
        });
        setCancelable(true);

    }




    /**
     * 关于回调的使用
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void musicExampleDialogCallback(int position);
    }



}
