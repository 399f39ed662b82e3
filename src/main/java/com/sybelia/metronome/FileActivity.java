/*
 * Lists files from the app's external cache directory in one of two modes picked by the
 * "activityTag" extra: "record" shows .3gp files and "playback" shows .txt files. Both modes list
 * files in the reverse of the order the directory listing returns. The return button finishes with
 * result code 204 for record and 203 otherwise, so the caller can tell which mode closed. In
 * playback mode, tapping a file returns its text in the "dataStr" extra with code 203. The record
 * adapter is kept in a field so that onDestroy can call resRelease on it.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sybelia.metronome.adapter.FileListAdapter;
import com.sybelia.metronome.custom.SlideRecyclerView;
import com.sybelia.metronome.utils.FileUtils;
import com.sybelia.metronome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActivity extends AppCompatActivity {

    private SlideRecyclerView file_data_list;
    private List<File> fileList;
    private String activityTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the full-screen flags are set before setContentView, because
        // requesting a window feature after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        init();

        initList();
    }

    void init() {
        activityTag = getIntent().getStringExtra("activityTag");

        file_data_list = findViewById(R.id.file_data_list);

        TextView title_text = findViewById(R.id.title_text);
        // Any tag other than "record" gets the playback title.
        if ("record".equals(activityTag)) {
            title_text.setText("录音文件");
        } else {
            title_text.setText("音效回放列表");
        }

        findViewById(R.id.btn_return).setOnClickListener(v -> {
            Intent data = new Intent();
            if ("record".equals(activityTag)) {
                setResult(204, data);
            } else {
                setResult(203, data);
            }
            finish();
        });
    }

    void initList() {
        // Only "record" and "playback" fill the list; any other tag leaves it with no adapter.
        switch (activityTag) {
            case "record":
                getRecordData();
                file_data_list.setLayoutManager(new LinearLayoutManager(this));
                recordAdapter = new FileListAdapter(this, fileList, activityTag,
                        R.drawable.ico_broadcast1_pause1_selector);
                file_data_list.setAdapter(recordAdapter);
                break;
            case "playback":
                getPlaybackData();
                file_data_list.setLayoutManager(new LinearLayoutManager(this));
                FileListAdapter playbackAdapter = new FileListAdapter(this, fileList, activityTag,
                        R.drawable.ico_sound);
                file_data_list.setAdapter(playbackAdapter);
                // Picking a file reads its whole text through FileUtils and closes at once with
                // code 203, the same code the return button uses, so the caller tells the two
                // apart by whether "dataStr" is present.
                playbackAdapter.setCallback((f) -> {
                    Log.i("FileActivity-Tag", "FileActivity initList()回调函数");
                    Intent data = new Intent();
                    data.putExtra("dataStr", FileUtils.getText(f.getPath()));
                    setResult(203, data);
                    finish();
                });
                break;
        }
    }

    void getPlaybackData() {
        fileList = new ArrayList<>();

        String path = getExternalCacheDir().getAbsolutePath();
        Log.i("FileActivity-TAG", "path=" + path);
        File dir = new File(path);
        String[] fileNames = dir.list();
        //倒序
        for (int i = fileNames.length - 1; i >= 0; i--) {
            String fileName = fileNames[i];
            if (fileName.contains(".txt")) {
                fileList.add(new File(path + "/" + fileName));
            }
        }
    }

    /**
     * This field is assigned only in record mode, and onDestroy reads it to free the adapter's
     * resources.
     */
    FileListAdapter recordAdapter;

    void getRecordData() {
        fileList = new ArrayList<>();
        String path = getExternalCacheDir().getAbsolutePath();
        Log.i("FileActivity-TAG", "path=" + path);
        File dir = new File(path);
        String[] fileNames = dir.list();
        //倒序
        for (int i = fileNames.length - 1; i >= 0; i--) {
            String fileName = fileNames[i];
            if (fileName.contains(".3gp")) {
                fileList.add(new File(path + "/" + fileName));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only record mode owns an adapter that needs releasing; the playback adapter is a local
        // variable and is not kept.
        if ("record".equals(activityTag)) {
            if (recordAdapter != null) {
                recordAdapter.resRelease();
            }
        }
    }
}
