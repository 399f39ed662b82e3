/*
 * Carries the title and default name in its arguments and shows them in a text field. It reports
 * one of two outcomes to a single listener: onRight with the field's current Editable, or onCancel
 * from the delete button or a system cancel. Both buttons dismiss the dialog themselves after
 * calling the listener.
 */
package com.sybelia.metronome.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelia.metronome.databinding.DialogSaveBinding;

/**
 * Asks for a name, filled in with a default. The back key counts as cancel, so a recording is
 * never left behind unnamed.
 */
public class SaveDialog extends DialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_DEFAULT_NAME = "key_default_name";

    /**
     * Null until set; every call site checks it, so without a listener the dialog just closes.
     */
    private OnClickListener mOnClickListener;

    public static SaveDialog newInstance(String title, String defaultName) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DEFAULT_NAME, defaultName);
        SaveDialog dialog = new SaveDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogSaveBinding binding = DialogSaveBinding.inflate(inflater, container, false);
        binding.tvMessege.setText(getArguments().getString(KEY_TITLE));
        binding.edtInputName.setText(getArguments().getString(KEY_DEFAULT_NAME));
        // The listener is read at click time: callers set it after show().
        binding.ibtnDelete.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onCancel(this);
            }
            dismiss();
        });
        binding.btnYes.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                // The field's Editable is handed over as is, and an empty name reaches the
                // listener unchecked.
                mOnClickListener.onRight(this, binding.edtInputName.getText());
            }
            dismiss();
        });
        // Outside touches don't close it; the back key still cancels, which lands in onCancel
        // below.
        getDialog().setCanceledOnTouchOutside(false);
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a real cancel gets here; dismiss from the buttons does not call onCancel, so the
        // listener hears one outcome per click.
        super.onCancel(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onCancel(this);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCancel(SaveDialog dialog);

        void onRight(SaveDialog dialog, Editable editable);
    }
}
