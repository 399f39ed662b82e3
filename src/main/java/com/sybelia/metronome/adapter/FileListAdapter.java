/*
 * Lists audio files in a RecyclerView in one of two modes, chosen by whether the activity tag
 * equals "record". In record mode each row shows the file's length and a checkbox that plays the
 * file through one MediaPlayer shared by the adapter. In the other mode a tap on the row or a
 * toggle of its checkbox passes the file to the registered Callback. Every row has a delete
 * control that removes the file from disk and from the list. lastChecked holds the index of the
 * playing row and is changed by the checkbox, by deletion and by playback completion, and
 * checkboxes are redrawn from it.
 */
package com.sybelia.metronome.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sybelia.metronome2.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FileListAdapter";
    private Context mContext;
    private List<File> fileList;
    private String activityTag;
    /**
     * Index of the row whose file is playing in record mode, or -1 when none plays.
     */
    int lastChecked = -1;
    /**
     * Exists only in record mode, so startMediaPlayer does nothing in the other mode;
     * startMediaPlayer swaps in a fresh instance for each file.
     */
    private MediaPlayer mediaPlayer;
    private boolean recordFlag;   //record  /  playback
    private int backgroundRes;
    private Callback callback;

    public FileListAdapter(Context context, List<File> list,String activityTag,int backgroundRes) {
        this.mContext = context;
        this.fileList = list;
        this.activityTag = activityTag;
        this.backgroundRes = backgroundRes;
        // Only the exact tag "record" selects record mode; any other tag, null included, gives the
        // callback mode.
        recordFlag = "record".equals(activityTag);
        if ( recordFlag ){
            mediaPlayer = new MediaPlayer();
        }

    }

    /**
     * Receives the file of a tapped row in the callback mode; it is set through setCallback and
     * may stay null, in which case taps do nothing.
     */
    public interface Callback{
        void itemCallback(File file);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.file_list_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final File file = fileList.get(position);
        ViewHolder CustomHolder = (ViewHolder) holder;
        CustomHolder.cb_play.setBackgroundResource(backgroundRes);
        CustomHolder.file_name.setText("电音鼓垫："+file.getName());
        CustomHolder.delete.setOnClickListener((View v)->{
            // The position is read at click time rather than from the bound position, because
            // earlier removals shift rows without rebinding them.
            int pos = holder.getAdapterPosition();
            file.delete();
            fileList.remove(pos);
            notifyItemRemoved(pos);
            // The playing row's index follows the rows that move up; a deleted playing row stops.
            if (pos == lastChecked) {
                lastChecked = -1;
                stopMediaPlayer();
            } else if (pos < lastChecked) {
                lastChecked--;
            }
        });
        // Both branches rebind every listener, so a recycled row never keeps handlers from the
        // file it showed before.
        if ( recordFlag ){
            createRecordItem(holder,file,position);
        }else {
            createPlaybackItem(holder,file,position);
        }
    }

    /**
     * Reads the file's length with a throwaway MediaPlayer, prepared synchronously during binding
     * and released afterwards, then binds the play checkbox to the shared player.
     */
    void createRecordItem(final RecyclerView.ViewHolder holder, final File file, int position){
        ((ViewHolder)holder).duration.setText("");
        MediaPlayer player = new MediaPlayer();
        try {
            Log.i("FileActivity-TAG","FileListAdapter onBindViewHolder()"+ file.getPath()+"/"+file.getName());

            //设置音频流的类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.getPath());
            player.prepare();
            int duration = player.getDuration();
            if (duration != 0) {
                // Duration is in milliseconds. For example, 125000 ms gives 125 s, which shows as
                // "02:05". A zero duration leaves the text empty.
                int sec = duration / 1000;
                String min = ((sec / 60) < 10 ? "0" + (sec / 60) : "" + (sec / 60));
                String second = ((sec % 60) < 10 ? "0" + (sec % 60) : "" + (sec % 60));
                String total = min + ":" + second;
                Log.i("FileListAdapter-TAG", "total=" + total);
                ((ViewHolder)holder).duration.setText(total);
            }
            //释放掉资源
            player.release();
        } catch (IOException e) {
            Log.i("FileListAdapter-TAG","异常");
            e.printStackTrace();
            player.release();
        }

        final ViewHolder CustomHolder = (ViewHolder) holder;

        // Only the row at lastChecked shows as checked, so a recycled row does not carry a stale
        // check.
        CustomHolder.cb_play.setChecked(lastChecked == position);

        CustomHolder.cb_play.setOnClickListener((View v)->{
            // The click has already toggled the checkbox, so isChecked gives the new state.
            if ( ((ViewHolder) holder).cb_play.isChecked()){
                lastChecked = holder.getAdapterPosition();
                Log.i("FileActivity-TAG","播放");
                startMediaPlayer(file.getPath());
            }else {
                Log.i("FileActivity-TAG","停止");
                lastChecked = -1;
                stopMediaPlayer();
            }
            // The full refresh unchecks the row that was playing before: if row 2 plays and row 5
            // is checked, lastChecked becomes 5 and row 2 redraws unchecked.
            notifyDataSetChanged();
        });
    }

    void createPlaybackItem(final RecyclerView.ViewHolder holder, final File file, int position){
        holder.itemView.setBackgroundResource(R.drawable.item_bg_selector);
        holder.itemView.setOnClickListener((View v)->{

            Log.i("FileActivity-TAG","item点击事件");

            if ( callback!=null ) {
                callback.itemCallback(file);
            }
        });

        ViewHolder CustomHolder = (ViewHolder) holder;
        // Each toggle, on or off, sends the file to the callback, the same as a row tap.
        CustomHolder.cb_play.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            Log.i("FileActivity-TAG","check:"+isChecked );
            if ( callback!=null ) {
                callback.itemCallback(file);
            }
        });


    }

    /**
     * Stops and releases the old player and builds a new one each time, so only one file plays at
     * once.
     */
    void startMediaPlayer(String path){
        if ( mediaPlayer!=null ) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            //加载指定的音频文件
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();//开始播放
                // When the file ends, lastChecked resets and the refresh unchecks the row.
                mediaPlayer.setOnCompletionListener((MediaPlayer mp)->{
                    lastChecked = -1;
                    notifyDataSetChanged();
                });
            } catch (IOException e1) {
                e1.printStackTrace();
                // No refresh here; the click handler's notifyDataSetChanged, which runs after this
                // call, redraws the row unchecked.
                lastChecked = -1;
            }
        }
    }

    /**
     * Stops without releasing; the next startMediaPlayer or resRelease releases the player.
     */
    void stopMediaPlayer(){
        mediaPlayer.stop();
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fileList!=null?fileList.size():0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView file_name;
        private TextView duration;
        private TextView delete;
        private CheckBox cb_play;
        private View itemView;
        public ViewHolder(View view) {
            super(view);
            cb_play = view.findViewById(R.id.cb_play);
            file_name = view.findViewById(R.id.file_name);
            duration = view.findViewById(R.id.duration);
            delete = view.findViewById(R.id.delete);

        }
    }


    /**
     * Releases the shared player; the owner calls this when it is done with the list.
     */
    public void resRelease(){
        Log.i("FileActivity-TAG","资源释放");
        if ( mediaPlayer!=null )
        mediaPlayer.release();
    }

    public void setCallback(Callback callback){
        this.callback = callback;

    }

}
