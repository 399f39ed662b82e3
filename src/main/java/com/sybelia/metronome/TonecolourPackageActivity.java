/*
 * Full-screen picker for one of seven named tone packages. It highlights the name passed in the
 * "package" extra, or "jazz" if that extra is missing or empty. Tapping a package, or the return
 * button, finishes with result code 201 and the chosen name under the same "package" key.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sybelia.metronome2.R;

public class TonecolourPackageActivity extends AppCompatActivity {
    private TextView tonecolour_package1;
    private TextView tonecolour_package2;
    private TextView tonecolour_package3;
    private TextView tonecolour_package4;
    private TextView tonecolour_package5;
    private TextView tonecolour_package6;
    private TextView tonecolour_package7;
    private String currentTonecolourPackage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this and the
        // fullscreen flag come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tonecolour_package);
        init();
        setData();
    }

    /**
     * 初始化控件
     */
    void init() {
        String tempPackage = getIntent().getStringExtra("package");
        // Defaulting here means setData never switches on null, which would throw a
        // NullPointerException in a String switch.
        if (tempPackage == null || tempPackage.length() <= 0) {
            tempPackage = "jazz";
        }
        // One Intent is shared by all eight listeners; each putExtra replaces the "package" value,
        // so only the last tap's name is returned.
        final Intent intent =new Intent();
        currentTonecolourPackage = tempPackage;
        tonecolour_package1 = findViewById(R.id.tonecolour_package1);
        tonecolour_package2 = findViewById(R.id.tonecolour_package2);
        tonecolour_package3 = findViewById(R.id.tonecolour_package3);
        tonecolour_package4 = findViewById(R.id.tonecolour_package4);
        tonecolour_package5 = findViewById(R.id.tonecolour_package5);
        tonecolour_package6 = findViewById(R.id.tonecolour_package6);
        tonecolour_package7 = findViewById(R.id.tonecolour_package7);
        // Each package view stores its fixed name, returns it with code 201 and closes at once,
        // with no highlight update on the way out.
        tonecolour_package1.setOnClickListener(v -> {
            currentTonecolourPackage = "jazz";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package2.setOnClickListener(v -> {
            currentTonecolourPackage = "dance";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package3.setOnClickListener(v -> {
            currentTonecolourPackage = "hiphop";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package4.setOnClickListener(v -> {
            currentTonecolourPackage = "djembe";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package5.setOnClickListener(v -> {
            currentTonecolourPackage = "rock";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package6.setOnClickListener(v -> {
            currentTonecolourPackage = "kikaz";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        tonecolour_package7.setOnClickListener(v -> {
            currentTonecolourPackage = "invader";
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
        // Return sends back the incoming or defaulted name, so the caller always gets a package
        // string, even when the user makes no choice.
        findViewById(R.id.btn_return).setOnClickListener(v -> {
            intent.putExtra("package",currentTonecolourPackage);
            setResult(201,intent);
            finish();
        });
    }

    /**
     * 设置背景
     */
    void updateBackground() {
        tonecolour_package1.setBackgroundResource(R.drawable.img_background);
        tonecolour_package2.setBackgroundResource(R.drawable.img_background);
        tonecolour_package3.setBackgroundResource(R.drawable.img_background);
        tonecolour_package4.setBackgroundResource(R.drawable.img_background);
        tonecolour_package5.setBackgroundResource(R.drawable.img_background);
        tonecolour_package6.setBackgroundResource(R.drawable.img_background);
        tonecolour_package7.setBackgroundResource(R.drawable.img_background);
    }

    /**
     * 设置初始值
     */
    void setData() {
        // Only the view whose name matches is given the highlighted background; a name outside the
        // seven cases leaves every view in its layout default.
        switch (currentTonecolourPackage) {
            case "jazz":
                tonecolour_package1.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "dance":
                tonecolour_package2.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "hiphop":
                tonecolour_package3.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "djembe":
                tonecolour_package4.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "rock":
                tonecolour_package5.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "kikaz":
                tonecolour_package6.setBackgroundResource(R.drawable.img_background_on);
                break;
            case "invader":
                tonecolour_package7.setBackgroundResource(R.drawable.img_background_on);
                break;
            default:
                break;
        }
    }
}
