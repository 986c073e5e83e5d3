package com.belvotec.scanner.uinew.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belvotec.scanner.R;

/**
 * Lists the device's cameras with the selected one checked. OK reports the checked camera, Cancel
 * or Back reports that the selection was cancelled.
 */
public class CameraSelectorDialogFragment extends DialogFragment {
    private static final String ARG_CAMERA_ID = "camera_id";

    private CameraSelectorDialogListener listener;
    private int cameraId;

    public interface CameraSelectorDialogListener {
        void onCameraSelected(int cameraId);

        void onSelectionCanceled();
    }

    /**
     * @param selectedCameraId -1 when no camera was chosen yet; the first camera is checked then
     */
    public static CameraSelectorDialogFragment newInstance(CameraSelectorDialogListener listener, int selectedCameraId) {
        Bundle args = new Bundle();
        args.putInt(ARG_CAMERA_ID, Math.max(selectedCameraId, 0));
        CameraSelectorDialogFragment fragment = new CameraSelectorDialogFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog restored after a configuration change reports to its host activity.
        if (listener == null) {
            listener = (CameraSelectorDialogListener) getActivity();
        }
        cameraId = getArguments().getInt(ARG_CAMERA_ID);
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            names[i] = getString(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? R.string.camera_front : R.string.camera_back, i);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_camera)
                .setSingleChoiceItems(names, cameraId, (dialog, which) -> cameraId = which)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onCameraSelected(cameraId))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onSelectionCanceled())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onSelectionCanceled();
    }
}
