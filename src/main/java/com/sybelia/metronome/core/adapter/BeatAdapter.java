/*
 * Lists saved beat presets in a RecyclerView. Each row decodes its stored JSON into a BeatModel to
 * show its name, beats/note, BPM and a note drawable that is looked up by name. One checked row is
 * tracked in playIndex, which binding sets from AudioService's current model and which clicks
 * update. Checking a row broadcasts the model with state 108, saves it as JSON in shared
 * preferences, then broadcasts state 100; unchecking broadcasts 101. Deleting a row calls delete()
 * on its bean, removes it, shifts playIndex, and tells the empty listener when no rows remain.
 */
package com.sybelia.metronome.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.databinding.RclDataListRecordBinding;

import java.util.List;

public class BeatAdapter extends RecyclerView.Adapter<BeatAdapter.ViewHolder> {

    private static final String TAG = "BeatAdapter";
    /**
     * Adapter position of the row whose play box is checked, or -1 for none; each bind compares
     * its position with this single value, so at most one row shows checked.
     */
    private int playIndex = -1;

    @NonNull
    private final Context mContext;
    @NonNull
    private final Gson mGson;
    private List<BeatModelBean> mBeatModels;
    private OnEmptyValueListener mOnEmptyValueListener;


    public BeatAdapter(@NonNull Context context, List<BeatModelBean> beatModels) {
        mContext = context;
        mBeatModels = beatModels;
        mGson = new Gson();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final RclDataListRecordBinding itemView = RclDataListRecordBinding.inflate(
                LayoutInflater.from(mContext), parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BeatModelBean bean = mBeatModels.get(position);
        // The JSON is parsed again on every bind; nothing is cached between binds.
        final BeatModel beatModel = mGson.fromJson(bean.getBeatModelStr(), BeatModel.class);

        holder.mItemView.tvName.setText(bean.getName());
        holder.mItemView.tvBeatNote.setText(String.format("%s/%s",
                String.valueOf(beatModel.getNumBeat()),
                String.valueOf(beatModel.getNote())));
        holder.mItemView.tvBpm.setText( String.valueOf(beatModel.getBpm() ));

        // 通过资源名称动态获取 资源id
        String name = "xifen" + beatModel.getNote() + "_" + beatModel.getNoteIndex();
        Log.d(TAG, "onBindViewHolder —> +" + name);
        // getIdentifier returns 0 when no drawable has the built name; for example, note 4 with
        // note index 2 looks up "xifen4_2".
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        holder.mItemView.ivNote.setImageResource(id);

        // While the service is playing, the row whose model compares equal to the playing one
        // takes playIndex, so its box comes back checked after the list is rebuilt.
        if (AudioService.getIsPlaying() && beatModel.compare(AudioService.getPlayingBeatModel())) {
            playIndex = position;
        }

        holder.mItemView.cbPlay.setChecked(playIndex == position);
        // The CheckBox toggles itself before this listener runs, so isChecked() already reports
        // the new state.
        holder.mItemView.cbPlay.setOnClickListener(v -> {

            if (holder.mItemView.cbPlay.isChecked()) {
                // The adapter position is read at click time rather than using the captured
                // position, because deletions shift rows without rebinding every holder.
                playIndex = holder.getAdapterPosition();
                sendModel(beatModel);
                saveBeatModel(beatModel);
                sendKeyEvent(100);
            } else {
                playIndex = -1;
                sendKeyEvent(101);
            }
            // A full refresh is needed so that the row that was checked before is rebound and
            // shows unchecked.
            notifyDataSetChanged();
        });

        holder.mItemView.tvDelete.setOnClickListener(v -> {
            final int adapterPosition = holder.getAdapterPosition();
            mBeatModels.get(adapterPosition).delete();
            mBeatModels.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            // Keeps playIndex on the same item: if row 3 is checked and row 1 is deleted,
            // playIndex becomes 2; deleting the checked row itself clears it.
            if (playIndex == adapterPosition) {
                playIndex = -1;
            } else if (playIndex > adapterPosition) {
                playIndex--;
            }

            // The listener fires only when the last row has just been removed.
            if (mBeatModels.size() < 1) {
                if (mOnEmptyValueListener != null) {
                    mOnEmptyValueListener.onEmpty();
                }
            }
        });
    }

    public int getPlayIndex() {
        return playIndex;
    }

    /**
     * Stores the model as JSON under "key_beat_model" through the application context.
     */
    private void saveBeatModel(@NonNull BeatModel model) {

        final String json = mGson.toJson(model);
        SharedPreferencesUtil.getInstance(mContext.getApplicationContext())
                .putData("key_beat_model", json);
    }

    /**
     * Broadcasts state 108 with the model itself as an extra under "key_beat_model"; the Intent is
     * limited to this package and goes through LocalBroadcastManager, inside this process.
     */
    private void sendModel(@NonNull BeatModel model) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("metronome_state", 108);
        intent.putExtra("key_beat_model", model);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }


    public void sendKeyEvent(int key) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("metronome_state", key);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return null != mBeatModels && mBeatModels.size() > 0 ? mBeatModels.size() : 0;
    }


    public void setOnEmptyValueListener(OnEmptyValueListener onEmptyValueListener) {
        this.mOnEmptyValueListener = onEmptyValueListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final RclDataListRecordBinding mItemView;

        public ViewHolder(RclDataListRecordBinding itemView) {
            super(itemView.getRoot());
            mItemView = itemView;
        }

    }
}
