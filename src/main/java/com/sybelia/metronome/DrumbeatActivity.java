/*
 * A step sequencer for drums: a grid of 12 sound rows by currentKnobble*4*currentMetronome
 * columns, where each cell stores a volume level and a repeat exponent in itemArr. onCreate binds
 * the views and reads the saved tempo, beats and sound package, then builds the grid and loads
 * that package's samples into a SoundPool keyed by row. Starting playback launches a background
 * thread in playAll that walks the columns, plays the cells that are set and posts header
 * highlights back to the UI thread. Results from the other screens and dialogs change the package,
 * tempo, width or whole pattern, rebuild the grid through arrayMigration or setMusicArr, and
 * persist settings with updateConfig. Recordings and saved patterns go to files in the external
 * cache directory.
 */
package com.sybelia.metronome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybelia.metronome.adapter.ItemLeftAdapter;
import com.sybelia.metronome.custom.RelationListView;
import com.sybelia.metronome.custom.SyncHorizontalScrollView;
import com.sybelia.metronome.dialog.DrumbeatSaveDialog;
import com.sybelia.metronome.dialog.MusicExampleDialog;
import com.sybelia.metronome.dialog.RegulateDialog;
import com.sybelia.metronome.entity.DrumbeatConfig;
import com.sybelia.metronome.entity.Playback;
import com.sybelia.metronome.utils.FileUtils;
import com.sybelia.metronome.utils.ItemArrayUtils;
import com.sybelia.metronome2.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  爵士 :  jazz
 *  舞曲 : dance
 *  嘻哈 : hiphop
 *  摇滚 : rock
 *  非洲鼓 : djembe
 */
public class DrumbeatActivity extends AppCompatActivity {
    private final String TAG = "DrumbeatActivity-TAG";
    /**
     * Row icons for the left list, one for each of the 12 sound rows, in the same order as the
     * rows of itemArr and the keys 0–11 of soundData.
     */
    private List<Integer> picList = new ArrayList<>();
    /**
     * Every grid cell view, added by addItem column by column with 12 per column, so entry 12*c +
     * r is column c, row r. Each view carries its column and row as the item_x and item_y tags.
     */
    private List<TextView> itemTextViewList = new ArrayList<>();
    /**
     * One header marker per grid column, rebuilt together with itemTextViewList whenever the grid
     * width changes.
     */
    private List<ImageView> titleImageViewList = new ArrayList<>();
    /**
     * Eight cell backgrounds: index 2*volume for even groups of four columns and 2*volume+1 for
     * odd groups, as chosen in switchBackground.
     */
    private List<Integer> bgList = new ArrayList<>();
    private LinearLayout item;
    private LinearLayout right_title_container;
    private SyncHorizontalScrollView status_horsv;
    private SyncHorizontalScrollView content_horsv;
    private RelationListView left_list;
    private TextView btn_frame;
    private CheckBox btn_broadcast;
    private CheckBox btn_repetition;
    private CheckBox btn_solo;
    private CheckBox btn_record;
    private CheckBox btn_metronome;
    private TextView type_text;
    private TextView title_gone;
    private ImageView package_image;
    /**
     * Sized [12][columns][2]. Slot 0 is the volume level 0–3, where 0 means silent. Slot 1 is a
     * repeat exponent 0–3, so a cell plays 1<<value times: 1, 2, 4 or 8.
     */
    private int[][][] itemArr; //[音效行][列][音量, 重复次数]
    /**
     * Set to true by the load-complete listener and back to false before each package reload.
     */
    private Boolean isLoaded = false;
    private ItemLeftAdapter leftAdapter;
    private SoundPool sp;
    /**
     * Maps a row index 0–11 to the sample ID that load returned for it, plus -1 and -2 for the two
     * metronome samples.
     */
    private HashMap<Integer, Integer> soundData;
    /**
     * Package key chosen by the switches in initSound and setTonecolourPackage. initConfig
     * overwrites it from the saved config.
     */
    private String currentTonecolourPackage = "jazz";
    /**
     * Written on the UI thread and polled by the playAll thread, which stops at its next check
     * after this turns false.
     */
    private Boolean playStatus = false;
    /**
     * Each playAll thread keeps the value it set, and stops as soon as a later start has raised
     * this counter.
     */
    private volatile int playRound;//counts the starts of playAll
    /**
     * Created while the activity is constructed on the main thread, so the runnables that playAll
     * posts here touch the views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Multiplies the grid width: columns = knobble * 4 * metronome, so with the defaults that is
     * 1*4*3 = 12.
     */
    private int currentKnobble = 1;
    /**
     * Beats per minute. playAll reads it on every step to work out the step length.
     */
    private int currentBpm = 100;
    /**
     * Beats per bar. Each beat takes four columns, and playAll marks the first beat of each bar
     * with the strong tick.
     */
    private int currentMetronome = 3;
    /**
     * Non-null from startRecording until the save dialog after a stop has been answered, or until
     * the screen is destroyed.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Holds the millisecond timestamp name of the latest recording, with no extension.
     * stopRecording's dialog finds the file through it.
     */
    private String fileName;//音频保存名称，文件保存 + .3gp格式即可
    /**
     * Holds tempo, beats and package as JSON. knobble is not stored, so every start begins with
     * one group.
     */
    private String configPath;//配置存放路径

    private Gson gson = new Gson();

    {
        // The instance initializer fills the 12 row icons in row order and the eight cell
        // backgrounds in pairs for each volume level.
        picList.add(R.drawable.pic1);
        picList.add(R.drawable.pic2);
        picList.add(R.drawable.pic3);
        picList.add(R.drawable.pic4);
        picList.add(R.drawable.pic5);
        picList.add(R.drawable.pic6);
        picList.add(R.drawable.pic7);
        picList.add(R.drawable.pic8);
        picList.add(R.drawable.pic9);
        picList.add(R.drawable.pic10);
        picList.add(R.drawable.pic11);
        picList.add(R.drawable.pic12);

        // Blue entries sit at even indices and pink at odd ones. switchBackground adds 1 for odd
        // groups of four columns, so neighbouring beats get different colours.
        bgList.add(R.drawable.rec_rectangle_blue1);
        bgList.add(R.drawable.rec_rectangle_pink1);
        bgList.add(R.drawable.rec_rectangle_blue2);
        bgList.add(R.drawable.rec_rectangle_pink2);
        bgList.add(R.drawable.rec_rectangle_blue3);
        bgList.add(R.drawable.rec_rectangle_pink3);
        bgList.add(R.drawable.rec_rectangle_blue4);
        bgList.add(R.drawable.rec_rectangle_pink4);
    }

    /**
     * The window features are set before super.onCreate and setContentView, because a window
     * feature must be requested before content is set. initConfig has to run before initdata,
     * since the size of itemArr depends on the loaded currentMetronome. addList needs itemArr for
     * its reset, and initSound needs the loaded package name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drumbeat);
        init();
        initConfig();
        initdata();
        addList();
        initSound();
    }

    /**
     * Binds the views, pairs the two horizontal scroll views and registers every button listener.
     * The listeners that open another screen or dialog first set playStatus to false, so the
     * playback thread stops.
     */
    void init() {
        type_text = findViewById(R.id.type_text);
        package_image = findViewById(R.id.package_image);
        btn_frame = findViewById(R.id.btn_frame);
        btn_broadcast = findViewById(R.id.btn_broadcast);
        btn_repetition = findViewById(R.id.btn_repetition);
        btn_solo = findViewById(R.id.btn_solo);
        title_gone = findViewById(R.id.title_gone);
        left_list = findViewById(R.id.left_list);
        btn_record = findViewById(R.id.btn_record);
        item = findViewById(R.id.item);
        btn_metronome = findViewById(R.id.btn_metronome);
        right_title_container = findViewById(R.id.right_title_container);
        status_horsv = findViewById(R.id.status_horsv);
        content_horsv = findViewById(R.id.content_horsv);

        // Each scroll view is handed the other one: the header strip of column markers and the
        // grid itself.
        status_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(status_horsv);

        // initConfig creates the drumbetaConfig directory before this file is read.
        configPath = getExternalCacheDir().getAbsolutePath()  + "/drumbetaConfig/config.txt";

        //返回键监听
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());

        //录音监听
        btn_record.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without the microphone permission, the code asks for it and turns the box back off.
            // Recording starts only on a later check, once the permission is granted.
            if (isChecked) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1024);
                    btn_record.setChecked(false);
                } else {
                    // Recording also starts playback when it is not already running. setChecked on
                    // the play box does not fire its click listener, so playAll is called directly
                    // here.
                    playStatus = true;
                    if (! btn_broadcast.isChecked()) {
                        btn_broadcast.setChecked(playStatus);
                        playAll();
                    }
                    startRecording();
                }
            } else {
                // Turning the box off also stops playback. The stop and save dialog run only if a
                // recorder exists.
                playStatus = false;
                btn_broadcast.setChecked(playStatus);
                //未获得权限时没有开始录音
                if (mediaRecorder != null) {
                    stopRecording();
                }
            }
        });

        //制作范例
        findViewById(R.id.btn_music).setOnClickListener(v -> {
            // The dialog returns an example index. Playback stops and the grid is refilled from
            // ItemArrayUtils through setMusicArr, which fits the pattern to the current width.
            MusicExampleDialog musicExampleDialog = new MusicExampleDialog(this);
            musicExampleDialog.setCallback(new MusicExampleDialog.Callback() {
                @Override
                public void musicExampleDialogCallback(int index) {
                    ItemArrayUtils itemArrayUtils = new ItemArrayUtils();
                    playStatus = false;
                    btn_broadcast.setChecked(playStatus);
                    setMusicArr(itemArrayUtils.getItemList(index));
                }
            });
            musicExampleDialog.show();
        });

        //小节/拍
        btn_frame.setOnClickListener(v -> {
            // Opens MetronomeActivity with the current bpm and beats under the keys "currentBmp"
            // and "currentMetronome". The same keys come back with result 202.
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            Intent intent = new Intent(this,  MetronomeActivity.class);
            intent.putExtra("currentBmp", currentBpm);
            intent.putExtra("currentMetronome", currentMetronome);
            startActivityForResult(intent, 200);
        });

        //音色包
        findViewById(R.id.btn_yinse).setOnClickListener(v -> {
            // The package chooser gets the current key, and onActivityResult handles its answer as
            // result 201.
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            Intent intent = new Intent(this,  TonecolourPackageActivity.class);
            intent.putExtra("package", currentTonecolourPackage);
            startActivityForResult(intent, 200);
        });

        //调节
        findViewById(R.id.btn_regulate).setOnClickListener(v -> {
            // The dialog returns a knobble value. Only a change rebuilds the grid.
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            RegulateDialog regulateDialog = new RegulateDialog(this, currentKnobble);
            regulateDialog.setCallback(knobble -> {
                if (knobble != currentKnobble) {
                    currentKnobble = knobble;
                    // For example, knobble 2 with 3 beats gives 2*4*3 = 24 columns. arrayMigration
                    // keeps the columns that the old and new widths share.
                    arrayMigration((int[][][]) Array.newInstance(int.class, new int[]{12, currentKnobble*4*currentMetronome, 2}), false);
                }
            });
            regulateDialog.show();
        });

        //播放/停止
        btn_broadcast.setOnClickListener(v -> {
            // A click has already flipped the box itself, so this only keeps playStatus in step.
            // Starting launches a thread. Stopping needs no call, because the thread sees false
            // and exits.
            playStatus = ! playStatus;
            if (playStatus) playAll();
        });

        //保存音效到文件
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The default name is the current time in ms.
            String fileName = "" +System.currentTimeMillis();
            // The timestamp is offered as the default name, and the callback gets the name the
            // user confirms.
            DrumbeatSaveDialog saveDialog = new DrumbeatSaveDialog(this, "保存音效",fileName);
            saveDialog.setCallback(new DrumbeatSaveDialog.Callback() {
                @Override
                public void saveDialogCallback(String fileName) {
                    // A null or empty name saves nothing. Otherwise knobble, metronome, package
                    // and grid go to <name>.txt as JSON, the same Playback form that result 203
                    // parses back.
                    if (fileName != null && fileName.length() > 0) {
                        Playback playback = new Playback(currentKnobble, currentMetronome, currentTonecolourPackage, itemArr);
                        FileUtils.writeText(gson.toJson(playback), DrumbeatActivity.this.getExternalCacheDir().getAbsolutePath() + "/" + fileName + ".txt");
                    }
                }
            });
            saveDialog.show();
        });

        //演奏范例
        findViewById(R.id.btn_playback).setOnClickListener(v -> {
            // FileActivity is opened with tag "playback". A chosen pattern comes back as JSON
            // under "dataStr" with result 203.
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            Intent intent = new Intent(this,  FileActivity.class);
            intent.putExtra("activityTag", "playback");
            startActivityForResult(intent, 200);
        });

        //录音文件
        findViewById(R.id.btn_file).setOnClickListener(v -> {
            // The same file screen is opened with tag "record". No result code from it is handled
            // below.
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            Intent intent = new Intent(this,  FileActivity.class);
            intent.putExtra("activityTag", "record");
            startActivityForResult(intent, 200);
        });

        //重复监听
        btn_repetition.setOnCheckedChangeListener((buttonView, isChecked) -> repetitionStatus(isChecked));

        //独奏模式监听
        btn_solo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Solo mode shows the hidden title and switches the adapter's row views. The list
            // width is measured again because the widths of the items can change.
            if (isChecked) {
                title_gone.setVisibility(View.VISIBLE);
            } else {
                title_gone.setVisibility(View.GONE);
            }
            leftAdapter.showGroup(isChecked);
            setListViewBasedOnChildren();
        });

        //重置
        findViewById(R.id.btn_reset).setOnClickListener(v -> {
            // Gives a fresh zero-filled grid of the same width, so every cell becomes silent.
            // reset then repaints the backgrounds, and repeat mode is turned off so the cells show
            // no counts.
            itemArr = (int[][][]) Array.newInstance(int.class, new int[]{12, currentKnobble*4*currentMetronome, 2});
            reset();
            playStatus = false;
            btn_broadcast.setChecked(playStatus);
            btn_repetition.setChecked(false);
            repetitionStatus(false);
        });

    }

    //初始化数据
    void initdata() {
        // Builds a zero-filled grid of 12 rows at the configured width, for example 1*4*4 = 16
        // columns when the config holds 4 beats.
        itemArr = (int[][][]) Array.newInstance(int.class, new int[]{12, currentKnobble*4*currentMetronome, 2});
        btn_frame.setText("" + currentBpm);
        setTonecolourPackage();
    }

    //配置
    void initConfig() {
        // Makes sure the config directory exists before anything reads or writes config.txt there.
        File f = new File(getExternalCacheDir().getAbsolutePath()  + "/drumbetaConfig");
        if (!f.exists()) {
            f.mkdirs();
        }
        String json = FileUtils.getText(configPath);
        DrumbeatConfig drumbeatConfig = gson.fromJson(json, DrumbeatConfig.class);

        // When the file yields no object, the defaults of a new DrumbeatConfig are used instead.
        if (drumbeatConfig == null) {
            drumbeatConfig = new DrumbeatConfig();
        }

        currentTonecolourPackage = drumbeatConfig.getTonecolourPackage();
        currentMetronome = drumbeatConfig.getMetronome();
        currentBpm = drumbeatConfig.getBpm();
    }

    void updateConfig() {
        // Overwrites the whole config file with the current beats, bpm and package.
        DrumbeatConfig drumbeatConfig = new DrumbeatConfig(currentMetronome, currentBpm, currentTonecolourPackage);
        FileUtils.writeText(gson.toJson(drumbeatConfig), configPath);
    }

    //左侧listview初始化
    void addList() {
        // The adapter gets the row icons and the current solo state. Solo mode later changes it
        // through showGroup.
        leftAdapter = new ItemLeftAdapter(this, picList, btn_solo.isChecked());
        left_list.setAdapter(leftAdapter);
        addItem();
        setListViewBasedOnChildren();
    }

    //初始化item  音效行 按钮
    void addItem() {
        // Clears every cell view, header marker and list entry, then builds one column view per
        // column with 12 cells each. Callers must set itemArr to at least this width first,
        // because the final reset reads itemArr for every cell.
        item.removeAllViews();
        right_title_container.removeAllViews();
        itemTextViewList.clear();
        titleImageViewList.clear();
        for (int i = 0; i < (currentKnobble*4*currentMetronome); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.drumbeat_index_item_layout, item, false);
            TextView num_text0 = view.findViewById(R.id.num_text0);
            TextView num_text1 = view.findViewById(R.id.num_text1);
            TextView num_text2 = view.findViewById(R.id.num_text2);
            TextView num_text3 = view.findViewById(R.id.num_text3);
            TextView num_text4 = view.findViewById(R.id.num_text4);
            TextView num_text5 = view.findViewById(R.id.num_text5);
            TextView num_text6 = view.findViewById(R.id.num_text6);
            TextView num_text7 = view.findViewById(R.id.num_text7);
            TextView num_text8 = view.findViewById(R.id.num_text8);
            TextView num_text9 = view.findViewById(R.id.num_text9);
            TextView num_text10 = view.findViewById(R.id.num_text10);
            TextView num_text11 = view.findViewById(R.id.num_text11);
            // The column index goes in item_x and the row in item_y. Every click listener reads
            // them back from the view, so itemClick gets column then row.
            num_text0.setTag(R.id.item_x, i);
            num_text0.setTag(R.id.item_y, 0);
            num_text0.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text1.setTag(R.id.item_x, i);
            num_text1.setTag(R.id.item_y, 1);
            num_text1.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text2.setTag(R.id.item_x, i);
            num_text2.setTag(R.id.item_y, 2);
            num_text2.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text3.setTag(R.id.item_x, i);
            num_text3.setTag(R.id.item_y, 3);
            num_text3.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text4.setTag(R.id.item_x, i);
            num_text4.setTag(R.id.item_y, 4);
            num_text4.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text5.setTag(R.id.item_x, i);
            num_text5.setTag(R.id.item_y, 5);
            num_text5.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text6.setTag(R.id.item_x, i);
            num_text6.setTag(R.id.item_y, 6);
            num_text6.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text7.setTag(R.id.item_x, i);
            num_text7.setTag(R.id.item_y, 7);
            num_text7.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text8.setTag(R.id.item_x, i);
            num_text8.setTag(R.id.item_y, 8);
            num_text8.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text9.setTag(R.id.item_x, i);
            num_text9.setTag(R.id.item_y, 9);
            num_text9.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text10.setTag(R.id.item_x, i);
            num_text10.setTag(R.id.item_y, 10);
            num_text10.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            num_text11.setTag(R.id.item_x, i);
            num_text11.setTag(R.id.item_y, 11);
            num_text11.setOnClickListener(view1 -> itemClick(view1,(int) view1.getTag(R.id.item_x), (int)view1.getTag(R.id.item_y)));

            // These are added in row order 0–11, which keeps the 12*column + row layout of the
            // list.
            itemTextViewList.add(num_text0);
            itemTextViewList.add(num_text1);
            itemTextViewList.add(num_text2);
            itemTextViewList.add(num_text3);
            itemTextViewList.add(num_text4);
            itemTextViewList.add(num_text5);
            itemTextViewList.add(num_text6);
            itemTextViewList.add(num_text7);
            itemTextViewList.add(num_text8);
            itemTextViewList.add(num_text9);
            itemTextViewList.add(num_text10);
            itemTextViewList.add(num_text11);

            item.addView(view);

            //X轴标题
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.drumbeat_item, item, false);
            // There is one header marker per column. Its index in titleImageViewList is the column
            // that playAll highlights.
            imageView.setTag(R.id.item_x, i);
            titleImageViewList.add(imageView);
            right_title_container.addView(imageView);
        }
        reset();
    }

    //加载/初始化音色包
    public void initSound() {
        //加载第一个参数需要分配的最大资源数。第二个参数指定声音类型（对应了AudioManager中的SREAM_XXXX常量值）
        if (sp == null) sp = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        // A package switch first unloads the samples of the package before.
        if (soundData != null) for (int soundId : soundData.values()) sp.unload(soundId);
        if (soundData == null) soundData = new HashMap<>();
        else soundData.clear();

        // Keys 0–11 are the grid rows, in the same order as the row icons in picList. The values are
        // sample IDs returned by load, which play expects. The pool is created once and reused for
        // every package.
        switch (currentTonecolourPackage) {
            // In each case row i loads file number i+1 of that package, so in "jazz" row 0 gets
            // jazz01 and row 11 gets jazz12.
            case "jazz":
                soundData.put(0, sp.load(this, R.raw.jazz01, 1));
                soundData.put(1, sp.load(this, R.raw.jazz02, 1));
                soundData.put(2, sp.load(this, R.raw.jazz03, 1));
                soundData.put(3, sp.load(this, R.raw.jazz04, 1));
                soundData.put(4, sp.load(this, R.raw.jazz05, 1));
                soundData.put(5, sp.load(this, R.raw.jazz06, 1));
                soundData.put(6, sp.load(this, R.raw.jazz07, 1));
                soundData.put(7, sp.load(this, R.raw.jazz08, 1));
                soundData.put(8, sp.load(this, R.raw.jazz09, 1));
                soundData.put(9, sp.load(this, R.raw.jazz10, 1));
                soundData.put(10, sp.load(this, R.raw.jazz11, 1));
                soundData.put(11, sp.load(this, R.raw.jazz12, 1));
                break;
            case "dance":
                soundData.put(0, sp.load(this, R.raw.dance01, 1));
                soundData.put(1, sp.load(this, R.raw.dance02, 1));
                soundData.put(2, sp.load(this, R.raw.dance03, 1));
                soundData.put(3, sp.load(this, R.raw.dance04, 1));
                soundData.put(4, sp.load(this, R.raw.dance05, 1));
                soundData.put(5, sp.load(this, R.raw.dance06, 1));
                soundData.put(6, sp.load(this, R.raw.dance07, 1));
                soundData.put(7, sp.load(this, R.raw.dance08, 1));
                soundData.put(8, sp.load(this, R.raw.dance09, 1));
                soundData.put(9, sp.load(this, R.raw.dance10, 1));
                soundData.put(10, sp.load(this, R.raw.dance11, 1));
                soundData.put(11, sp.load(this, R.raw.dance12, 1));
                break;
            case "hiphop":
                soundData.put(0, sp.load(this, R.raw.hiphop01, 1));
                soundData.put(1, sp.load(this, R.raw.hiphop02, 1));
                soundData.put(2, sp.load(this, R.raw.hiphop03, 1));
                soundData.put(3, sp.load(this, R.raw.hiphop04, 1));
                soundData.put(4, sp.load(this, R.raw.hiphop05, 1));
                soundData.put(5, sp.load(this, R.raw.hiphop06, 1));
                soundData.put(6, sp.load(this, R.raw.hiphop07, 1));
                soundData.put(7, sp.load(this, R.raw.hiphop08, 1));
                soundData.put(8, sp.load(this, R.raw.hiphop09, 1));
                soundData.put(9, sp.load(this, R.raw.hiphop10, 1));
                soundData.put(10, sp.load(this, R.raw.hiphop11, 1));
                soundData.put(11, sp.load(this, R.raw.hiphop12, 1));
                break;
            case "rock":
                soundData.put(0, sp.load(this, R.raw.rock01, 1));
                soundData.put(1, sp.load(this, R.raw.rock02, 1));
                soundData.put(2, sp.load(this, R.raw.rock03, 1));
                soundData.put(3, sp.load(this, R.raw.rock04, 1));
                soundData.put(4, sp.load(this, R.raw.rock05, 1));
                soundData.put(5, sp.load(this, R.raw.rock06, 1));
                soundData.put(6, sp.load(this, R.raw.rock07, 1));
                soundData.put(7, sp.load(this, R.raw.rock08, 1));
                soundData.put(8, sp.load(this, R.raw.rock09, 1));
                soundData.put(9, sp.load(this, R.raw.rock10, 1));
                soundData.put(10, sp.load(this, R.raw.rock11, 1));
                soundData.put(11, sp.load(this, R.raw.rock12, 1));
                break;
            case "djembe":
                soundData.put(0, sp.load(this, R.raw.djembe01, 1));
                soundData.put(1, sp.load(this, R.raw.djembe02, 1));
                soundData.put(2, sp.load(this, R.raw.djembe03, 1));
                soundData.put(3, sp.load(this, R.raw.djembe04, 1));
                soundData.put(4, sp.load(this, R.raw.djembe05, 1));
                soundData.put(5, sp.load(this, R.raw.djembe06, 1));
                soundData.put(6, sp.load(this, R.raw.djembe07, 1));
                soundData.put(7, sp.load(this, R.raw.djembe08, 1));
                soundData.put(8, sp.load(this, R.raw.djembe09, 1));
                soundData.put(9, sp.load(this, R.raw.djembe10, 1));
                soundData.put(10, sp.load(this, R.raw.djembe11, 1));
                soundData.put(11, sp.load(this, R.raw.djembe12, 1));
                break;
            case "kikaz":
                soundData.put(0, sp.load(this, R.raw.kikaz01, 1));
                soundData.put(1, sp.load(this, R.raw.kikaz02, 1));
                soundData.put(2, sp.load(this, R.raw.kikaz03, 1));
                soundData.put(3, sp.load(this, R.raw.kikaz04, 1));
                soundData.put(4, sp.load(this, R.raw.kikaz05, 1));
                soundData.put(5, sp.load(this, R.raw.kikaz06, 1));
                soundData.put(6, sp.load(this, R.raw.kikaz07, 1));
                soundData.put(7, sp.load(this, R.raw.kikaz08, 1));
                soundData.put(8, sp.load(this, R.raw.kikaz09, 1));
                soundData.put(9, sp.load(this, R.raw.kikaz10, 1));
                soundData.put(10, sp.load(this, R.raw.kikaz11, 1));
                soundData.put(11, sp.load(this, R.raw.kikaz12, 1));
                break;
            case "invader":
                soundData.put(0, sp.load(this, R.raw.invader01, 1));
                soundData.put(1, sp.load(this, R.raw.invader02, 1));
                soundData.put(2, sp.load(this, R.raw.invader03, 1));
                soundData.put(3, sp.load(this, R.raw.invader04, 1));
                soundData.put(4, sp.load(this, R.raw.invader05, 1));
                soundData.put(5, sp.load(this, R.raw.invader06, 1));
                soundData.put(6, sp.load(this, R.raw.invader07, 1));
                soundData.put(7, sp.load(this, R.raw.invader08, 1));
                soundData.put(8, sp.load(this, R.raw.invader09, 1));
                soundData.put(9, sp.load(this, R.raw.invader10, 1));
                soundData.put(10, sp.load(this, R.raw.invader11, 1));
                soundData.put(11, sp.load(this, R.raw.invader12, 1));
                break;
        }
        // Negative keys keep the two metronome samples apart from the row keys 0–11, and they are
        // loaded for every package.
        soundData.put(-1, sp.load(this, R.raw.tick, 1)); //节拍器 强拍
        soundData.put(-2, sp.load(this, R.raw.tock, 1)); //节拍器 弱拍


        //设置音频加载完成监听
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // The listener is called each time a sample finishes loading, so isLoaded turns true
            // and the toast appears once for each completed sample.
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                isLoaded = true;
                Toast.makeText(DrumbeatActivity.this, "音效加载完成！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the image and label for the current package. Any key not listed here is shown as jazz.
     */
    void setTonecolourPackage() {
        switch (currentTonecolourPackage) {
            case "jazz":
                package_image.setImageResource(R.drawable.img_01);
                type_text.setText("爵士");
                break;
            case "dance":
                package_image.setImageResource(R.drawable.img_02);
                type_text.setText("舞曲");
                break;
            case "hiphop":
                package_image.setImageResource(R.drawable.img_03);
                type_text.setText("嘻哈");
                break;
            case "rock":
                package_image.setImageResource(R.drawable.img_05);
                type_text.setText("摇滚");
                break;
            case "djembe":
                package_image.setImageResource(R.drawable.img_04);
                type_text.setText("非洲鼓");
                break;
            case "kikaz":
                package_image.setImageResource(R.drawable.img_06);
                type_text.setText("Kikaz");
                break;
            case "invader":
                package_image.setImageResource(R.drawable.img_07);
                type_text.setText("Invader");
                break;
            default:
                package_image.setImageResource(R.drawable.img_01);
                type_text.setText("爵士");
                break;
        }
    }

    //播放音效
    public void playSound(int sound, int cyc, int volume) {
        // Volume levels become gain by 0.3*level + 0.1, so levels 1, 2 and 3 give 0.4, 0.7 and
        // 1.0. The metronome always uses 3. With cyc above 1, the sample is started that many
        // times back to back in the same instant, not spaced apart. The key must already be in
        // soundData.
        float vol = volume * 0.3f + 0.1f;
        //播放音效，第二个参数为左声道音量，第三个为右声道音量；
        //第四个参数为优先级；
        //第五个参数为音频的循环次数，0为不循环，-1循环；最后一个为播放比率，范围0.5到2，通常为1表示正常播放

        for (int i = 0; i < cyc; i++) {
            sp.play(soundData.get(sound), vol, vol, 1, 0, 1);
        }
    }

    /**
     * x is the column and y the row, while itemArr is indexed [row][column]. In repeat mode a
     * click steps the repeat exponent. Otherwise it steps the volume, repaints the cell, and
     * previews the sound only when the volume is not zero, the row is not muted and nothing is
     * playing.
     */
    void itemClick(View view, int x, int y) {
        //x 列序号  y 音效序号；重复模式下调整重复次数，否则调整音量
        if (btn_repetition.isChecked()) {
            // The exponent wraps 0→1→2→3→0, so the label shows 1, 2, 4, 8 and then 1 again.
            itemArr[y][x][1] = ((itemArr[y][x][1]+1) % 4);
            ((TextView) view).setText("" + (1 << itemArr[y][x][1]));
        }else {
            // The volume wraps the same way: 3 becomes (3+1)%4 = 0, which turns the cell off.
            itemArr[y][x][0] = ((itemArr[y][x][0]+1) % 4);
            switchBackground(((TextView) view), x, itemArr[y][x][0]);

            if (itemArr[y][x][0] != 0 && leftAdapter.isSilentMode(y) == false && playStatus == false) {
                playSound(y, 1, itemArr[y][x][0]);
            }
        }
    }

    /**
     * Volume 0–3 gives indices 0–7, matching the eight entries of bgList. For example, column 5 at
     * volume 2 sits in group 5/4 = 1, which is odd, so s = 5.
     */
    void switchBackground(TextView view, int x, int volume) {
        int s = 2*volume;
        if (x/4%2 != 0) s++;
        view.setBackgroundResource(bgList.get(s));
    }

    //按子项最大宽度重新确定listview宽度
    void setListViewBasedOnChildren() {
        // Measures every adapter item with an unspecified size and sets the list width to the
        // widest one. An adapter with no items gives a width of 0.
        ListView listView = left_list;
        // 获取ListView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int newWidth = 0;
        // 计算适配器中所有的列表项的最大宽度
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(0, 0); // 计算子项尺寸
            itemView.getMeasuredHeight();
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > newWidth) newWidth = itemWidth;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = newWidth;
        listView.setLayoutParams(params);
    }

    /**
     * When on, each cell shows its repeat count 1<<exponent, read from itemArr through the cell's
     * tags. When off, the labels are cleared.
     */
    void repetitionStatus(boolean enable) {
        int x, y;
        for (TextView textView : itemTextViewList) {
            if (enable) {
                x = (int) textView.getTag(R.id.item_x);
                y = (int) textView.getTag(R.id.item_y);
                textView.setText("" + (1 << itemArr[y][x][1]));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * Repaints every cell's background from its volume level. itemArr must cover every column that
     * addItem built.
     */
    void reset() {
        int x, y;
        for (TextView textView : itemTextViewList) {
            x = (int) textView.getTag(R.id.item_x);
            y = (int) textView.getTag(R.id.item_y);
            switchBackground(textView, x, itemArr[y][x][0]);
        }
    }

    void playAll() {
        // A later start ends this thread as a stop does, so a stop and a start within one step
        // leave one thread playing.
        int round = ++playRound;
        // Each pass of the outer loop reads itemArr[0].length again, so a resized grid is picked
        // up at the next wrap. The inner index is still bounded by the width that was read when
        // the pass began.
        new Thread(() -> {
            while (playStatus) {
                for (int col = 0; col < itemArr[0].length; col++) {
                    // Each column is a sixteenth step: one beat lasts 60000/bpm ms and is split in
                    // four. At 100 bpm that is 600/4 = 150 ms per column. The sleep runs before
                    // the column sounds, and currentBpm is re-read on every step, so a tempo
                    // change applies at once.
                    try {
                        //休眠0.25拍
                        Thread.sleep((long) (60000f/ currentBpm /4f));
                        //播放节拍器，以4分音符为基值
                        if (btn_metronome.isChecked() && col%4 == 0) {
                            // A column that starts a beat gets a tick, the strong one on the first
                            // beat of a bar. With 3 beats, columns 0, 12 and 24 are strong and 4,
                            // 8, 16 and 20 are weak.
                            if ((col/4 % currentMetronome) == 0) {
                                playSound(-1, 1, 3);
                            } else {
                                playSound(-2, 1, 3);
                            }
                        }

                        // The stop check runs before each row's sound, so a stop can end a column
                        // partway through.
                        for (int row = 0; row < 12; row++) {
                            int[] ints = itemArr[row][col];
                            // On a stop or a newer start, the thread posts one last header update,
                            // which dims the previous column and lights column 0, and then ends.
                            if (playStatus == false || round != playRound) {
                                int finalCol1 = col;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Column 0's previous column wraps to the last marker.
                                        if (finalCol1 == 0) {
                                            titleImageViewList.get(titleImageViewList.size() - 1).setImageResource(R.drawable.img_smallrectangle_02);
                                        } else {
                                            titleImageViewList.get(finalCol1 - 1).setImageResource(R.drawable.img_smallrectangle_02);
                                        }
                                        titleImageViewList.get(0).setImageResource(R.drawable.img_smallrectangle_01);
                                    }
                                });
                                return;
                            }
                            // Rows muted in the adapter are skipped, and so are cells at volume 0.
                            boolean silentMode = leftAdapter.isSilentMode(row);
                            if (itemArr[row][col][0] != 0 && silentMode == false) {
                                // Exponent 3 plays the sample 1<<3 = 8 times at the cell's volume
                                // level.
                                playSound(row, 1 << itemArr[row][col][1], itemArr[row][col][0]);
                            }
                        }

                        // Views may only be changed on the UI thread, so the marker change is
                        // posted: the previous marker is dimmed and the current one lit, wrapping
                        // at column 0 as above.
                        int finalCol = col;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalCol == 0) {
                                    titleImageViewList.get(titleImageViewList.size() - 1).setImageResource(R.drawable.img_smallrectangle_02);
                                } else {
                                    titleImageViewList.get(finalCol - 1).setImageResource(R.drawable.img_smallrectangle_02);
                                }

                                titleImageViewList.get(finalCol).setImageResource(R.drawable.img_smallrectangle_01);
                            }
                        });

                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop goes on with the next column.
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        // itemArr and titleImageViewList are replaced on the main thread when the
                        // grid is resized, so an index taken from the old size can run past them.
                        // Such a step is logged and skipped, and the loop goes on.
                        Log.i("Exception-TAG", "DrumbeatActivity playAll()");
                    }
                }
            }
        }).start();
    }

    //数组迁移
    void arrayMigration(int[][][] itemArrNew, boolean defaultCreated) {
        // Unless the array was made ready elsewhere, the columns that both widths share are
        // carried over. Growing 12 to 24 keeps 0–11 and leaves 12–23 silent, and shrinking drops
        // the tail.
        if (! defaultCreated) {
            int length1 = itemArrNew[0].length;
            int length2 = itemArr[0].length;
            for (int i = 0; i < length1 && i < length2; i++) {
                for (int j = 0; j < itemArrNew.length; j++) {
                    // The pair array is assigned by reference, so the old and new grids share
                    // these cells' int arrays.
                    itemArrNew[j][i] = itemArr[j][i];
                }
            }
        }

        // With defaultCreated true, the given array is taken as it is, and addItem then builds
        // views for knobble*4*metronome columns.
        itemArr = itemArrNew;
        addItem();
        reset();
    }

    void setMusicArr(int[][][] itemArrNew) {
        // An example pattern is taken whole only at one group of 4 beats. Otherwise it is tiled:
        // each column i takes example column i % (beats*4), and clone gives every cell its own
        // pair. With 3 beats and knobble 2, the first 12 example columns fill 0–11 and again
        // 12–23.
        if (currentKnobble != 1 || currentMetronome != 4) {
            for (int i = 0; i < itemArr[0].length; i++) {
                for (int j = 0; j < itemArr.length; j++) {
                    itemArr[j][i] = itemArrNew[j][i%(currentMetronome*4)].clone();
                }
            }
        } else {
            itemArr = itemArrNew;
        }

        // Rebuilds the cell views and markers for the pattern that is now in place.
        addItem();
        reset();
    }

    /**
     * The setters go source, format, output file, then encoder. MediaRecorder needs the source
     * before the format, and the format before the output file and encoder.
     */
    private void startRecording() {
        mediaRecorder = new MediaRecorder();
        //从哪里采集音频输入（麦克风）
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //指定音频输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        //指定音频输出路径
        fileName = "" + System.currentTimeMillis();
        // The file is named by the millisecond timestamp in fileName, and stopRecording later
        // renames or deletes it by that name.
        mediaRecorder.setOutputFile(getExternalCacheDir().getAbsolutePath() + "/" + fileName + ".3gp");
        //指定音频编码方式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            //准备、启动录音
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("", "prepare() failed");
            // Nothing is recorded: the recorder is let go and the record box turned off.
            mediaRecorder.release();
            mediaRecorder = null;
            btn_record.setChecked(false);
            return;
        }
        mediaRecorder.start();
    }

    /**
     * Stops the capture and asks for a name. The recorder is released only in the dialog callback,
     * so mediaRecorder stays non-null until the dialog is answered.
     */
    private void stopRecording() {
        mediaRecorder.stop();

        DrumbeatSaveDialog saveDialog = new DrumbeatSaveDialog(this, "保存录音",fileName);
        saveDialog.setCallback(new DrumbeatSaveDialog.Callback() {
            @Override
            public void saveDialogCallback(String fileName) {

                // The parameter shadows the field, so the file just recorded is found through the
                // field. A null name deletes it, a different name that no other recording has
                // renames it, and the same name or a taken one keeps it under its own.
                File oldFile = new File(DrumbeatActivity.this.getExternalCacheDir().getAbsolutePath() + "/" + DrumbeatActivity.this.fileName + ".3gp");
                if (fileName != null) {
                    if (! fileName.equals(DrumbeatActivity.this.fileName)) {
                        File newFile = new File(DrumbeatActivity.this.getExternalCacheDir().getAbsolutePath() + "/" + fileName + ".3gp");
                        if (! newFile.exists()) {
                            oldFile.renameTo(newFile);
                        }
                    }
                } else {
                    oldFile.delete();
                }

                // Released after the file has been kept, renamed or deleted.
                mediaRecorder.release();
                mediaRecorder = null;
            }
        });
        saveDialog.show();
    }

    @Override
    protected void onPause() {
        // Leaving the screen, including for the screens opened above, stops playback. The thread
        // exits at its next check.
        playStatus = false;
        btn_broadcast.setChecked(playStatus);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen goes, and the sound pool, are released with it.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        // sp was created by initSound during onCreate.
        sp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every launch uses request code 200, so the branch is chosen by resultCode. Each branch
        // reads extras from data.
        super.onActivityResult(requestCode, resultCode, data);
        boolean configChanged = false;

        // A different package reloads the samples and label and saves the config. Choosing the
        // same package again changes nothing.
        if (resultCode == 201) {//音色包
           String tonecolour = (String) data.getSerializableExtra("package");
           if (! currentTonecolourPackage.equals(tonecolour)) {
               currentTonecolourPackage = tonecolour;
               isLoaded = false;
               initSound();
               setTonecolourPackage();
               updateConfig();
           }
        } else if (resultCode == 202) {//MetronomeActivity返回
            // A bpm change only relabels the button, since playAll reads currentBpm on every step.
            int tempData = data.getIntExtra("currentBmp", currentBpm);
            if (currentBpm != tempData) {
                configChanged = true;
                currentBpm = tempData;
                btn_frame.setText("" + currentBpm);
            }
            tempData = data.getIntExtra("currentMetronome", currentMetronome);
            // A change in beats resizes the grid. For example, going from 3 to 4 beats at knobble
            // 1 widens it from 12 to 16 columns and keeps the first 12.
            if (currentMetronome != tempData) {
                configChanged = true;
                currentMetronome = tempData;
                arrayMigration((int[][][]) Array.newInstance(int.class, new int[]{12, currentKnobble*4*currentMetronome, 2}), false);
            }

            // Both settings are written with a single call, even when both changed.
            if (configChanged) {
                updateConfig();
            }
        } else if (resultCode == 203) {//传回演奏范例
            // A loaded pattern replaces knobble, beats and package and keeps the current bpm. Its
            // grid is taken whole, and addItem and reset index it up to knobble*4*metronome
            // columns, so the saved width is expected to match.
            String dataStr = data.getStringExtra("dataStr");
            if (dataStr != null && dataStr.length() > 0) {
                Playback playback = gson.fromJson(dataStr, Playback.class);
                if (playback != null) {
                    currentMetronome = playback.getMetronome();
                    currentKnobble = playback.getKnobble();
                    currentTonecolourPackage = playback.getTonecolourPackage();
                    isLoaded = false;
                    initSound();
                    setTonecolourPackage();
                    arrayMigration(playback.getArr(), true);
                    updateConfig();
                }
            }
        }

    }
}
