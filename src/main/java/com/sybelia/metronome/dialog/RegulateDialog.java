/*
 * Lets the user pick a subdivision count with minus and plus icons and shows it in a text view. On
 * confirm it passes the count to a Callback and closes. The count starts at 1, or at the value
 * given to the constructor, and only the two icons change it.
 */
package com.sybelia.metronome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.metronome2.R;

/**
 * 分集调节的弹出窗口
 */
public class RegulateDialog extends Dialog {

    private Context context;
    /**
     * The icons keep the count within 1 to 10, but the constructor value is not clamped: from 12,
     * minus lowers it to 11 while plus does nothing.
     */
    private int number=1;  //默认的分集

    /**
     * 关于回调的使用
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void regulateDialogCallback(int number);
    }


    public RegulateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RegulateDialog(Context context, int number) {
        super(context);
        this.context = context;
        this.number = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regulate_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageCancel = findViewById(R.id.image_cancel);
        TextView textNum = findViewById(R.id.text_num);
        ImageView image_minus = findViewById(R.id.image_minus);
        ImageView image_add = findViewById(R.id.image_add);
        TextView confirm = findViewById(R.id.confirm);



        //应用参数，设置内容
        textNum.setText(number+"");


        //减少数量
        image_minus.setOnClickListener(v -> {
            if(number<=1){ //不能小于1
                return;
            }
            number--;
            textNum.setText(number+"");

        });
        //增加数量
        image_add.setOnClickListener(v -> {

            if(number>=10){ //不能大于10
                return;
            }
            number++;
            textNum.setText(number+"");

        });



        // 设置点击事件监听器
        imageCancel.setOnClickListener(v -> {
            // Closing through this icon, the back key or an outside touch reports nothing to the
            // callback.
            cancel();
        });
        confirm.setOnClickListener(v -> {

            //将数据通过回调函数传出去
            if(callback!=null){
                // The count is passed as it stands after the last press, which is the same value
                // the text view shows.
                callback.regulateDialogCallback(number);
            }
            cancel();
        });


        setCancelable(true);

    }

}
