/*
 * Shows a save prompt whose title and name field are filled from the constructor, and passes the
 * typed name to a Callback when the user saves. The callback is read when a button is pressed, so
 * setCallback only has to run before that. A title containing "录音" also stops the dialog from
 * being dismissed by the back key or an outside touch.
 */
package com.sybelia.metronome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.metronome2.R;

//节拍器保存窗口
public class DrumbeatSaveDialog extends Dialog {


    private Context context;

    public DrumbeatSaveDialog(Context context, String titleName, String fileName) {
        super(context);
        this.context = context;
        this.titleName = titleName;
        this.fileName = fileName;
    }

    private String titleName;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageCancel = findViewById(R.id.image_cancel);
        TextView title = findViewById(R.id.title);
        EditText etText = findViewById(R.id.name_edit);
        TextView save = findViewById(R.id.save);

        //应用参数，设置内容
        title.setText(titleName);
        etText.setText(fileName);


        // 设置点击事件监听器
        imageCancel.setOnClickListener(v -> {

            //若弹出窗是录音弹出的，或者弹出窗设置了回调事件，且回调存在时通知取消
            if((titleName.contains("录音")||callback!=null)&&callback!=null){
                callback.saveDialogCallback(null);
            }

            cancel();
        });
        save.setOnClickListener(v -> {
            if (callback != null) {

                // This local shadows the field of the same name, so the field keeps the initial
                // name and is not updated.
                String fileName = etText.getText().toString();
                // With a callback set, an empty name shows a toast and returns early, so the
                // dialog stays open; with no callback, the dialog closes without any check.
                if (fileName != null && fileName.length() > 0) {
                    //将数据通过回调函数传出去
                    callback.saveDialogCallback(fileName);
                } else {
                    Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            cancel();
        });

        //若弹出窗是录音弹出的，则设置为不可点击外部取消窗口
        if(titleName.contains("录音")){
            setCancelable(false);
        }else {
            setCancelable(true);
        }


    }

    /**
     * 关于回调的使用
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void saveDialogCallback(String saveName);
    }
}
