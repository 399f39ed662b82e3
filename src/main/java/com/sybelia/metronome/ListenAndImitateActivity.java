/*
 * Lists the levels that LitePal has stored as ImitateBean rows, sorted by lvValue. While fewer
 * than ImitateActivity.MAX_LEVEL are stored, one more level with score 0 is added so it can be
 * played. The adapter gets MAX_LEVEL and the list. A tapped row with no bean shows a toast asking
 * to pass the previous level, and any other row opens ImitateActivity with that level and its
 * score. onResume reloads and rebinds, so results saved while ImitateActivity was open appear on
 * return.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.sybelia.metronome.core.adapter.ImitateListAdapter;
import com.sybelia.metronome.core.bean.ImitateBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ListenAndImitateActivity extends AppCompatActivity {

    private final String TAG = "ListenAndImitate-TAG";
    private ImitateListAdapter adapter;
    private ListView imitate_list;
    private List<ImitateBean> imitateBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_and_imitate);

        init();

        getData();

        setImitateList();
    }

    void init() {

        imitate_list = findViewById(R.id.imitate_list);

        findViewById(R.id.btn_toolbar_back).setOnClickListener(v -> {
            finish();
        });
    }

    void getData() {

        imitateBeanList = new ArrayList<>();

        // The always-true "1=1" condition only serves to carry the ORDER BY; the empty list
        // created above is replaced by the query result.
        imitateBeanList = LitePal.where("1=1 ORDER BY lvValue ASC").find(ImitateBean.class);
        int length = imitateBeanList.size();
        if (length < ImitateActivity.MAX_LEVEL) {
            // The new level number is the count plus one: with 3 stored rows it adds level 4 with
            // score 0. This matches the next lvValue only when the stored levels are numbered 1 to
            // n without gaps.
            imitateBeanList.add(new ImitateBean(++length,0));
        }
    }

    void setImitateList() {
        adapter = new ImitateListAdapter(this, ImitateActivity.MAX_LEVEL, imitateBeanList);
        imitate_list.setAdapter(adapter);

        imitate_list.setOnItemClickListener((parent, view, position, id) -> {

            // A null item is treated as a locked level.
            ImitateBean imitateBean = (ImitateBean) parent.getItemAtPosition(position);
            if (imitateBean == null) {
                Toast.makeText(this, "请先通过上一关", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ImitateActivity.class);
            int lvValue = imitateBean.getLvValue();
            int score = imitateBean.getScore();
            intent.putExtra("lvValue", lvValue);
            intent.putExtra("score", score);
            startActivity(intent);
            Log.i(TAG, "setImitateList: "+lvValue+"-->"+score);
        });
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: 返回页面");
        // onResume also runs right after onCreate, so on first display the data is loaded and the
        // adapter built twice.
        getData();
        setImitateList();
        super.onResume();
    }
}
