/*
 * Holds the three picked values in fields seeded from the arguments, and lets two wheels and a
 * grid edit them. Every edit goes through onValueChange, which redraws the numBeat/note label and
 * tells the change listener. The OK button hands the final values to the pick listener, while the
 * delete button and a cancel both report onCancel, so each outcome has its own signal. Listeners
 * are plain fields set after construction, not part of the arguments.
 */
package com.sybelia.metronome.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelia.metronome.databinding.DialogPickbeatnoteBinding;
import com.sybelia.metronome.databinding.RclSubBeatsBinding;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the beats per bar (1..16), the note (1, 2 or 4) and the subdivision (noteIndex 1..15, one
 * per Metronome pattern). Every change is reported at once; cancel and the back key reach onCancel.
 */
public class PickBeatNoteDialog extends DialogFragment {

    private static final String KEY_NUM_BEAT = "key_num_beat";
    private static final String KEY_NOTE = "key_note";
    private static final String KEY_NOTE_INDEX = "key_note_index";
    private static final int MAX_BEAT = 16;
    private static final int SUB_BEAT_COUNT = 15;
    /**
     * This is the order of the note wheel; indexOf gives -1 for any other note, and the max below
     * turns that into the first item.
     */
    private static final List<Integer> NOTES = Arrays.asList(1, 2, 4);

    private int numBeat;
    private int note;
    private int noteIndex;
    private DialogPickbeatnoteBinding mBinding;
    private SubBeatsAdapter mSubBeatsAdapter;
    private OnPickValueListener mOnPickValueListener;
    private OnValueChangeListener mOnValueChangeListener;

    /**
     * Values travel in the arguments and are read back in onCreateView.
     */
    public static PickBeatNoteDialog newInstance(int numBeat, int note, int noteIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_NUM_BEAT, numBeat);
        args.putInt(KEY_NOTE, note);
        args.putInt(KEY_NOTE_INDEX, noteIndex);
        PickBeatNoteDialog dialog = new PickBeatNoteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogPickbeatnoteBinding.inflate(inflater, container, false);
        // Each time the view is created, the fields restart from the arguments.
        numBeat = getArguments().getInt(KEY_NUM_BEAT);
        note = getArguments().getInt(KEY_NOTE);
        noteIndex = getArguments().getInt(KEY_NOTE_INDEX);

        List<Integer> beats = new ArrayList<>();
        for (int i = 1; i <= MAX_BEAT; i++) {
            beats.add(i);
        }
        // Position is numBeat - 1, e.g. numBeat 4 selects the fourth item; 0 or less falls back to
        // the first.
        mBinding.beatNum.setItems(beats, Math.max(0, numBeat - 1));
        mBinding.beatNum.setOnItemSelectListener(selectedIndex -> {
            numBeat = beats.get(selectedIndex);
            onValueChange();
        });
        mBinding.note.setItems(NOTES, Math.max(0, NOTES.indexOf(note)));
        mBinding.note.setOnItemSelectListener(selectedIndex -> {
            note = NOTES.get(selectedIndex);
            // The subdivision images are drawn for the note.
            mSubBeatsAdapter.notifyDataSetChanged();
            onValueChange();
        });

        // The adapter reads note and noteIndex straight from the dialog's fields, so it holds no
        // data of its own.
        mSubBeatsAdapter = new SubBeatsAdapter();
        // Five columns give three rows for the 15 subdivisions.
        mBinding.rclSubBeats.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mBinding.rclSubBeats.setAdapter(mSubBeatsAdapter);
        // Sets the label once at start without notifying anyone, since nothing has changed yet.
        updateBeatNote();

        mBinding.ibtnYes.setOnClickListener(v -> {
            if (mOnPickValueListener != null) {
                mOnPickValueListener.onRight(this, numBeat, note, noteIndex);
            }
            // dismiss does not go through onCancel, so OK reports only onRight.
            dismiss();
        });
        mBinding.ibtnDelete.setOnClickListener(v -> {
            if (mOnPickValueListener != null) {
                mOnPickValueListener.onCancel(this);
            }
            dismiss();
        });
        // Outside touches are ignored; the back key still cancels and reaches onCancel below.
        getDialog().setCanceledOnTouchOutside(false);
        return mBinding.getRoot();
    }

    private void onValueChange() {
        updateBeatNote();
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, numBeat, note, noteIndex);
        }
    }

    private void updateBeatNote() {
        // E.g. numBeat 4 and note 2 show "4/2".
        mBinding.tvBeatNote.setText(MessageFormat.format("{0}/{1}", numBeat, note));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnPickValueListener != null) {
            mOnPickValueListener.onCancel(this);
        }
    }

    public void setOnPickValueListener(OnPickValueListener onPickValueListener) {
        this.mOnPickValueListener = onPickValueListener;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.mOnValueChangeListener = onValueChangeListener;
    }

    public interface OnPickValueListener {
        void onCancel(PickBeatNoteDialog dialog);

        void onRight(PickBeatNoteDialog dialog, int numBeat, int note, int noteIndex);
    }

    public interface OnValueChangeListener {
        void onValueChange(PickBeatNoteDialog dialog, int numBeat, int note, int noteIndex);
    }

    /**
     * The 15 subdivisions; position i is noteIndex i + 1, drawn as xifen{note}_{noteIndex}.
     */
    private class SubBeatsAdapter extends RecyclerView.Adapter<SubBeatsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(RclSubBeatsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position 0 is noteIndex 1, so note 4 at position 2 draws xifen4_3.
            int index = position + 1;
            holder.mItemView.ctBg.setChecked(index == noteIndex);
            holder.mItemView.ivNote.setImageResource(getResources().getIdentifier(
                    "xifen" + note + "_" + index, "drawable", getContext().getPackageName()));
            holder.mItemView.getRoot().setOnClickListener(v -> {
                // The position is read at click time, not taken from the bind, so it stays correct
                // after rows rebind.
                noteIndex = holder.getAdapterPosition() + 1;
                // A full refresh redraws both the old and the new checked cell.
                notifyDataSetChanged();
                onValueChange();
            });
        }

        @Override
        public int getItemCount() {
            return SUB_BEAT_COUNT;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final RclSubBeatsBinding mItemView;

            ViewHolder(RclSubBeatsBinding itemView) {
                super(itemView.getRoot());
                mItemView = itemView;
            }
        }
    }
}
