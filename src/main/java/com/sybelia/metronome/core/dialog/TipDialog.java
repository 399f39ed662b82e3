/*
 * Shows a message dialog built from arguments: newInstance packs the message and both button texts
 * into the fragment's argument Bundle, and onCreateView reads them back to fill the layout. Each
 * button first calls the optional OnClickListener (onCancel or onRight) and then dismisses, while
 * a back-key cancel reaches the listener through onCancel instead. The listener is a plain field
 * rather than an argument, so it has to be set on each instance that should report clicks.
 */
package com.sybelia.metronome.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelia.metronome.databinding.DialogTipBinding;

/**
 * A message with a cancel and a confirm button. Without a cancel text only the confirm button
 * shows; the back key still reaches onCancel.
 */
public class TipDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_CANCEL_TEXT = "key_cancel_text";
    private static final String KEY_RIGHT_TEXT = "key_right_text";

    private OnClickListener mOnClickListener;

    public static TipDialog newInstance(String message, @Nullable String cancelText, String rightText) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_CANCEL_TEXT, cancelText);
        args.putString(KEY_RIGHT_TEXT, rightText);
        TipDialog dialog = new TipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogTipBinding binding = DialogTipBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        binding.tvMessege.setText(args.getString(KEY_MESSAGE));
        String cancelText = args.getString(KEY_CANCEL_TEXT);
        // A null cancel text, stored as null by putString, hides the button; an empty string still
        // shows it, blank.
        if (cancelText == null) {
            binding.btnCancel.setVisibility(View.GONE);
        } else {
            binding.btnCancel.setText(cancelText);
        }
        binding.btnYes.setText(args.getString(KEY_RIGHT_TEXT));
        // The listener is read at click time: callers set it after show().
        binding.btnCancel.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onCancel(this);
            }
            // dismiss does not go through onCancel, so a tap on this button reports onCancel once,
            // not twice.
            dismiss();
        });
        binding.btnYes.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onRight(this);
            }
            dismiss();
        });
        // Outside touches no longer cancel, so apart from the buttons only the back key ends the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onCancel(this);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCancel(TipDialog dialog);

        void onRight(TipDialog dialog);
    }
}
