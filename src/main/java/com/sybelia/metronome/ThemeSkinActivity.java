/*
 * Lets the user choose one of eight skins and marks the active one with a check image. Startup
 * runs in a fixed order: init binds the views and click handlers, initTitle reads the saved skin
 * name and maps it to an index in currentThemeSkin, and updateCheck marks that index without
 * reloading the skin. Tapping a tile calls updateCheck with its index, which clears all marks,
 * shows the chosen one and applies the skin through SkinCompatManager. Index 2 restores the
 * default theme instead of loading a named skin. getDelegate supplies the skin library's delegate
 * for this activity.
 */
package com.sybelia.metronome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.core.utils.StatusBarUtil;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

public class ThemeSkinActivity extends AppCompatActivity {
    private RelativeLayout toolbar;
    private RelativeLayout smallpicture1_layout;
    private RelativeLayout smallpicture2_layout;
    private RelativeLayout smallpicture3_layout;

    private RelativeLayout smallpicture4_layout;

    private RelativeLayout smallpicture5_layout;

    private RelativeLayout smallpicture6_layout;
    private RelativeLayout smallpicture7_layout;
    private RelativeLayout smallpicture8_layout;


    /**
     * Indices match the "smallpictureN" skin names and layout ids. Values must stay above 0, since
     * updateCheck turns 0 or less into THEME_SKIN2.
     */
    private final int THEME_SKIN1 = 1;
    private final int THEME_SKIN2 = 2;

    private final int THEME_SKIN3 = 3;

    private final int THEME_SKIN4 = 4;

    private final int THEME_SKIN5 = 5;
    private final int THEME_SKIN6 = 6;

    private final int THEME_SKIN7 = 7;

    private final int THEME_SKIN8 = 8;
    /**
     * Starts at THEME_SKIN2, is overwritten by getCurrentThemeSkin during initTitle, and then by
     * each updateCheck call.
     */
    private int currentThemeSkin = THEME_SKIN2;

    private ImageView smallpicture1_check;
    private ImageView smallpicture2_check;

    private ImageView smallpicture3_check;

    private ImageView smallpicture4_check;

    private ImageView smallpicture5_check;

    private ImageView smallpicture6_check;
    private ImageView smallpicture7_check;
    private ImageView smallpicture8_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_theme_skin);
        // init must run before initTitle, which reads the toolbar that init assigns.
        init();
        initTitle();



        // isInit true only moves the check mark, since the saved skin is already in effect.
        updateCheck(currentThemeSkin, true);

    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Replaces AppCompat's default delegate with the one from the skin support library.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    void init(){
        ////选择图片
        toolbar = findViewById(R.id.toolbar);

        smallpicture1_layout = findViewById(R.id.smallpicture1_layout);
        smallpicture2_layout = findViewById(R.id.smallpicture2_layout);
        smallpicture3_layout = findViewById(R.id.smallpicture3_layout);
        smallpicture4_layout = findViewById(R.id.smallpicture4_layout);
        smallpicture5_layout = findViewById(R.id.smallpicture5_layout);
        smallpicture6_layout = findViewById(R.id.smallpicture6_layout);
        smallpicture7_layout = findViewById(R.id.smallpicture7_layout);
        smallpicture8_layout = findViewById(R.id.smallpicture8_layout);

        smallpicture1_check = findViewById(R.id.smallpicture1_check);
        smallpicture2_check = findViewById(R.id.smallpicture2_check);
        smallpicture3_check = findViewById(R.id.smallpicture3_check);
        smallpicture4_check = findViewById(R.id.smallpicture4_check);
        smallpicture5_check = findViewById(R.id.smallpicture5_check);
        smallpicture6_check = findViewById(R.id.smallpicture6_check);
        smallpicture7_check = findViewById(R.id.smallpicture7_check);
        smallpicture8_check = findViewById(R.id.smallpicture8_check);

        // Each tile passes its fixed index with isInit false, so a tap applies the skin; tapping
        // the current tile loads it again.
        smallpicture1_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN1, false));
        smallpicture2_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN2, false));
        smallpicture3_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN3, false));
        smallpicture4_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN4, false));
        smallpicture5_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN5, false));

        smallpicture6_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN6, false));
        smallpicture7_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN7, false));
        smallpicture8_layout.setOnClickListener((view) -> updateCheck(THEME_SKIN8, false));


    }


    void initTitle(){
        ImageView btnBack =  toolbar.findViewById(R.id.btn_toolbar_back);
        btnBack.setOnClickListener((view) -> finish());

        TextView tvTitle =  toolbar.findViewById(R.id.tv_title);
        tvTitle.setText("主题皮肤");


        // The saved skin name comes from SkinPreference; names outside smallpicture1 to
        // smallpicture8 map to THEME_SKIN2.
        String themeName = SkinPreference.getInstance().getSkinName();
        Log.i("ThemeSkinActivity-TAG", "ThemeSkinActivity initTitle():"+themeName);

        getCurrentThemeSkin(themeName);
    }

    /**
     * Any name other than smallpicture1 to smallpicture8 falls back to THEME_SKIN2, the default
     * theme.
     */
    void getCurrentThemeSkin(String themeName){
        switch (themeName){
            case "smallpicture1":
                currentThemeSkin = THEME_SKIN1;
                break;
            case "smallpicture2":
                currentThemeSkin = THEME_SKIN2;
                break;
            case "smallpicture3":
                currentThemeSkin = THEME_SKIN3;
                break;
            case "smallpicture4":
                currentThemeSkin = THEME_SKIN4;
                break;
            case "smallpicture5":
                currentThemeSkin = THEME_SKIN5;
                break;
            case "smallpicture6":
                currentThemeSkin = THEME_SKIN6;
                break;
            case "smallpicture7":
                currentThemeSkin = THEME_SKIN7;
                break;
            case "smallpicture8":
                currentThemeSkin = THEME_SKIN8;
                break;

            default:
                currentThemeSkin = THEME_SKIN2;
        }
    }

    void updateCheck(int index, boolean isInit){

        // Indices above 8 match no case, so goneCheck leaves no mark, no skin is loaded, and
        // currentThemeSkin still keeps the value.
        if(index<=0){
            index = THEME_SKIN2;
        }
        currentThemeSkin = index;

        // Clearing every mark first ensures that, for indices 1 to 8, exactly one check stays
        // visible.
        goneCheck();
        switch (index){
            case THEME_SKIN1:
                smallpicture1_check.setVisibility(View.VISIBLE);
                // The skin name matches the tile number and is passed with no listener.
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture1", null, 1);
                break;
            case THEME_SKIN2:
                smallpicture2_check.setVisibility(View.VISIBLE);
                // The second tile has no named skin, so choosing it restores the default theme.
                if(!isInit) SkinCompatManager.getInstance().restoreDefaultTheme();
                break;
            case THEME_SKIN3:
                smallpicture3_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture3", null, 1);
                break;
            case THEME_SKIN4:
                smallpicture4_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture4", null, 1);
                break;

            case THEME_SKIN5:
                smallpicture5_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture5", null, 1);
                break;
            case THEME_SKIN6:
                smallpicture6_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture6", null, 1);
                break;
            case THEME_SKIN7:
                smallpicture7_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture7", null, 1);
                break;
            case THEME_SKIN8:
                smallpicture8_check.setVisibility(View.VISIBLE);
                if(!isInit) SkinCompatManager.getInstance().loadSkin("smallpicture8", null, 1);
                break;
        }
    }

    void goneCheck(){
        // Hides the check image on all eight tiles; updateCheck calls this before showing the
        // chosen one.
        smallpicture1_check.setVisibility(View.GONE);
        smallpicture2_check.setVisibility(View.GONE);
        smallpicture3_check.setVisibility(View.GONE);
        smallpicture4_check.setVisibility(View.GONE);
        smallpicture5_check.setVisibility(View.GONE);
        smallpicture6_check.setVisibility(View.GONE);
        smallpicture7_check.setVisibility(View.GONE);
        smallpicture8_check.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back calls finish() directly, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
