package com.belvotec.scanner.uinew.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A title, a message and OK. It can't be cancelled, so OK is the only way out and the listener
 * always hears of it.
 */
public class MessageDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private MessageDialogListener listener;

    public interface MessageDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    public static MessageDialogFragment newInstance(String title, String message, MessageDialogListener listener) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogPositiveClick(MessageDialogFragment.this);
                    }
                })
                .create();
    }
}
