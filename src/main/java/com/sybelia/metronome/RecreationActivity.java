/*
 * Shows a menu of three buttons that each open ClearanceActivity with a "difficulty" extra of 0, 1
 * or 2. The toolbar has a fixed title, and its back button finishes the screen. The status bar is
 * set to white before the layout is inflated, and AppCompat work goes through
 * SkinAppCompatDelegateImpl.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.sybelia.metronome.core.utils.StatusBarUtil;

/**
 * @性质: 玩法大全
 */

public class RecreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE,0);
        setContentView(R.layout.activity_recreation);

        // bt1, bt2 and bt3 map to difficulty 0, 1 and 2 through the three start methods.
        findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEasy();
            }
        });
        findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNormal();
            }
        });
        findViewById(R.id.bt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHard();
            }
        });

        initToolbar();
    }

    /**
     * Each start method builds an explicit intent; only the difficulty value differs between them.
     */
    public void startEasy(){
        Intent i = new Intent();
        i.setClass(this, ClearanceActivity.class);
        i.putExtra("difficulty", 0);
        startActivity(i);
    }

    public void startNormal(){
        Intent i = new Intent();
        i.setClass(this, ClearanceActivity.class);
        i.putExtra("difficulty", 1);
        startActivity(i);
    }
    public void startHard(){
        Intent i = new Intent();
        i.setClass(this, ClearanceActivity.class);
        i.putExtra("difficulty", 2);
        startActivity(i);
    }

    private void initToolbar() {
        AppCompatButton backBtn = findViewById(R.id.btn_toolbar_back);
        AppCompatTextView tvTitle = findViewById(R.id.tv_title);

        // The back button only finishes this activity; no result is set for the caller.
        backBtn.setOnClickListener(view -> {
            finish();
        });

        tvTitle.setText("节拍训练");

    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this,this);
    }

}
