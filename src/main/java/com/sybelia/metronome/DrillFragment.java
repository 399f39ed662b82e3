/*
 * Builds a screen of three image tiles, and each tile opens its own activity. Before opening it, a
 * tile sends state 101 to the audio service by local broadcast if AudioService reports that it is
 * playing. onCreateView makes the status bar white and light, inflates the layout, wires the tiles
 * and toolbar, and shows an ad view with a close button only when SevenUtils.isload returns "1".
 * The inflated layout and the context are kept in fields because init, initToolbar and
 * sendKeyEvent all read them, so onCreateView must assign both before calling those methods.
 */
package com.sybelia.metronome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.StatusBarUtil;

public class DrillFragment extends Fragment {

    private LinearLayout layout;
    private ImageButton btnClose;
    private Context context;

    private ImageView jiepaixunlian,dianyingudian,tingyinmofang;
    private RelativeLayout title_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        StatusBarUtil.setColor(getActivity(), Color.WHITE,0);
        StatusBarUtil.setLightMode(getActivity());

        layout = (LinearLayout) inflater.inflate(R.layout.drill_layout,container,false);

        context = getContext();

        // init has to run before initToolbar, because initToolbar reads title_layout and only init
        // assigns it.
        init();

        initToolbar();

        btnClose = layout.findViewById(R.id.btnClose);

        // The comparison ignores case, so only "1" enables the ad block; any other value leaves
        // the ad view and close button as the layout defines them.
        if (SevenUtils.isload(getContext()).equalsIgnoreCase("1")) {
            layout.findViewById(R.id.adView).setVisibility(View.VISIBLE);
            SevenUtils.showPicXiaohua(getActivity(), layout.findViewById(R.id.adView));
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides both views with GONE so they stop taking space, but they stay
                    // in the layout and are not shown again until the view is recreated.
                    layout.findViewById(R.id.adView).setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                }
            });
        }

        return layout;
    }

    void init(){

        jiepaixunlian = layout.findViewById(R.id.jiepaixunlian);
        dianyingudian = layout.findViewById(R.id.dianyingudian);
        tingyinmofang = layout.findViewById(R.id.tingyinmofang);

        title_layout = layout.findViewById(R.id.title_layout);

        // All three tiles follow the same pattern: send state 101 only while playing, then start
        // the activity, so the broadcast is sent before the new screen opens.
        jiepaixunlian.setOnClickListener(v->{
            if (AudioService.getIsPlaying()){
                sendKeyEvent(101);
            }
            startActivity(new Intent(context,RecreationActivity.class));
        });
        dianyingudian.setOnClickListener(v->{
            if (AudioService.getIsPlaying()){
                sendKeyEvent(101);
            }
            startActivity(new Intent(context,DrumbeatActivity.class));
        });
        tingyinmofang.setOnClickListener(v->{
            if (AudioService.getIsPlaying()){
                sendKeyEvent(101);
            }
            startActivity(new Intent(context,ListenAndImitateActivity.class));
        });
    }

    private void initToolbar() {

        AppCompatTextView tv_title = title_layout.findViewById(R.id.tv_title);
        View btn_toolbar_back = title_layout.findViewById(R.id.btn_toolbar_back);

        btn_toolbar_back.setVisibility(View.GONE);

        tv_title.setText("训练");
    }

    /**
     * 向服务发送按钮事件
     */
    public void sendKeyEvent(int state) {
        // A receiver must match this action string and read the "metronome_state" extra;
        // setPackage limits the intent to this app's package.
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("metronome_state", state);
        // The broadcast goes through LocalBroadcastManager, so only receivers registered with the
        // same manager in this process get it; context must already be set by onCreateView.
        LocalBroadcastManager
                .getInstance(context.getApplicationContext())
                .sendBroadcast(intent);
    }
}
