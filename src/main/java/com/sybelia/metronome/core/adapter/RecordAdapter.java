/*
 * Lists recordings, each row showing beat info decoded from JSON, its duration, and a play box
 * that plays the recording file through one MediaPlayer shared by all rows. Checking a row
 * broadcasts state 101, resets or creates the player, and prepares the file asynchronously;
 * playback starts when preparation finishes, and completion clears playIndex. Unchecking stops the
 * player. Deleting a row removes its file, calls delete() on its bean, drops the row, and releases
 * the player if that row was the one playing. release() frees the player; the next play then
 * creates a fresh one.
 */
package com.sybelia.metronome.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.databinding.RclDataListRecordBinding;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private static final String TAG = "RecordAdapter";
    /**
     * Adapter position of the row checked as playing, or -1; the completion listener and deletions
     * keep it current.
     */
    private int playIndex = -1;

    @NonNull
    private final Context mContext;
    @NonNull
    private final Gson mGson;
    /**
     * Created in the constructor, set to null by release(), and created again lazily on the next
     * play.
     */
    private MediaPlayer mMediaPlayer;
    private List<RecordlBean> mRecords;
    private OnEmptyValueListener mOnEmptyValueListener;


    public RecordAdapter(@NonNull Context context, List<RecordlBean> records) {
        mContext = context;
        mRecords = records;
        mGson = new Gson();
        mMediaPlayer = new MediaPlayer();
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
        final RecordlBean bean = mRecords.get(position);
        final BeatModel beatModel = mGson.fromJson(bean.getBeatModelStr(), BeatModel.class);

        holder.mItemView.tvName.setText(bean.getName());
        holder.mItemView.tvBeatNote.setText(String.format("%s/%s",
                String.valueOf(beatModel.getNumBeat()),
                String.valueOf(beatModel.getNote())));
        holder.mItemView.tvBpm.setText(String.valueOf(beatModel.getBpm()));

        // 通过资源名称动态获取 资源id
        final String name = "xifen" + beatModel.getNote() + "_" + beatModel.getNoteIndex();
        // The lookup yields 0 when no drawable has the built name.
        final int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        holder.mItemView.ivNote.setImageResource(id);

        holder.mItemView.tvDuration.setText(bean.getDuration());

        holder.mItemView.cbPlay.setChecked(playIndex == position);

        holder.mItemView.cbPlay.setOnClickListener(v -> {


            if (holder.mItemView.cbPlay.isChecked()) {
                playIndex = holder.getAdapterPosition();
                // State 101 is broadcast before the recording starts.
                sendKeyEvent(101);

                try {
                    // After release() the field is null, so a new player is made; otherwise stop
                    // and reset bring the existing player back to the idle state that
                    // setDataSource requires.
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    } else {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                    }
                    mMediaPlayer.setDataSource(bean.getPath());
                    mMediaPlayer.setLooping(false);
                    // prepareAsync returns at once, so playback starts from this callback only
                    // after preparation completes.
                    mMediaPlayer.setOnPreparedListener(mp -> mp.start());

                    // When the file finishes, the row is unchecked and the list is redrawn.
                    mMediaPlayer.setOnCompletionListener(mp -> {
                        playIndex = -1;
                        notifyDataSetChanged();
                    });
                    mMediaPlayer.prepareAsync();

                } catch (IOException e) {
                    // A path that cannot be opened is logged, and its row shows as not playing.
                    e.printStackTrace();
                    playIndex = -1;
                }

            } else {

                // The player is only stopped here; the next play resets it before loading a new
                // file.
                playIndex = -1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
            }
            // The full refresh unchecks whichever row was checked before.
            notifyDataSetChanged();
        });

        holder.mItemView.tvDelete.setOnClickListener(v -> {
            final int adapterPosition = holder.getAdapterPosition();
            final RecordlBean bean1 = mRecords.get(adapterPosition);
            // The audio file is removed from disk before the bean's delete() and the removal from
            // the list.
            new File(bean1.getPath()).delete();
            bean1.delete();

            mRecords.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            // Deleting the playing row frees the player; if the playing row is after the deleted
            // one, its index shifts down by one.
            if (playIndex == adapterPosition) {
                playIndex = -1;
                release();
            } else if (playIndex > adapterPosition) {
                playIndex--;
            }

            if (mRecords.size() < 1) {
                if (mOnEmptyValueListener != null) {
                    mOnEmptyValueListener.onEmpty();
                }
            }
        });
    }


    public void sendKeyEvent(int key) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("metronome_state", key);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Stops, frees and nulls the player; a second call does nothing because of the null check.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return null != mRecords && mRecords.size() > 0 ? mRecords.size() : 0;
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
