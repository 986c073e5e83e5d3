/*
 * Hosts the camera preview that reads AZTEC and QR codes and hands each decoded result to
 * ScannerPresentor. Through ScannerActivityView the presenter can pause and resume scanning, show
 * error dialogs and set the activity result. startCameraIfAllowed runs the camera only when three
 * flags agree: the activity is resumed, the preview is not paused, and the camera is not already
 * running. Flash, autofocus and camera id survive recreation through the instance bundle, and
 * flash alone is also kept in shared preferences for a fresh start. Camera selection pauses the
 * preview, and the dialog's callbacks resume it.
 */
package com.belvotec.scanner.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.annotation.Layout;
import com.belvotec.scanner.ui.baseview.IFullScreenProgress;
import com.belvotec.scanner.uinew.dialog.CameraSelectorDialogFragment;
import com.belvotec.scanner.uinew.dialog.MessageDialogFragment;
import com.belvotec.scanner.uinew.presentor.impl.ScannerPresentor;
import com.google.zxing.BarcodeFormat;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@Layout(R.layout.activity_scanner)
public class ScannerActivity extends BaseActivity implements ScannerActivityView, CameraSelectorDialogFragment.CameraSelectorDialogListener {
    private ZXingScannerView mScannerView;
    private ScannerPresentor presentor;
    /**
     * Set by pausePreview and cleared by resumePreview. While it is true the camera stays stopped,
     * even after onResume.
     */
    private boolean previewPaused;

    private ProgressBar mProgresBar;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;

    @Override
    public void pausePreview() {
        previewPaused = true;
        stopCameraIfResumed();
    }

    @Override
    public void resumePreview() {
        previewPaused = false;
        startCameraIfAllowed();
    }

    /**
     * Tracks whether startCamera was called without a matching stopCamera, so repeated pause or
     * resume calls never start or stop the camera twice.
     */
    private boolean cameraResumed;
    private void stopCameraIfResumed(){
        if (cameraResumed){
            mScannerView.stopCamera();
            cameraResumed = false;
        }
    }

    private void startCameraIfAllowed(){
        // Example: the camera-selector dialog pauses the preview, then the activity is paused and
        // resumed. onResume finds previewPaused still true and leaves the camera off until the
        // dialog calls back.
        if (!cameraResumed && activityResumed && !previewPaused){
            mScannerView.startCamera(mCameraId);
            cameraResumed = true;
        }
    }

    public static String SCAN_RESULT_KEY = "scan_result_key";

    private boolean mFlash;
    private boolean mAutoFocus;
    /**
     * -1 is the value on a fresh start and when the bundle lacks the key; it is passed unchanged
     * to startCamera.
     */
    private int mCameraId = -1;

    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String CAMERA_ID = "CAMERA_ID";

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Runs before the views are looked up, so flash, autofocus and camera id are settled
        // before onResume applies them to the scanner view.
        restoreFromSavedState(savedState);
        mProgresBar = (ProgressBar) findViewById(R.id.scan_data_progress);
        mScannerView = (ZXingScannerView) findViewById(R.id.scanner_view);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.screen_title_scan));
        presentor = new ScannerPresentor(this);
        presentor.initializeView();
        // Only AZTEC and QR_CODE are decoded, and the presenter, as result handler, receives each
        // decoded result.
        mScannerView.setFormats(Arrays.asList(BarcodeFormat.AZTEC, BarcodeFormat.QR_CODE));
        mScannerView.setResultHandler(presentor);
    }

    private boolean activityResumed = false;
    @Override
    public void onResume() {
        super.onResume();
        activityResumed = true;
        startCameraIfAllowed();
        // Flash and autofocus are applied after startCameraIfAllowed on every resume, so the
        // scanner view gets the current menu state.
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    @Override
    public void onPause() {
        super.onPause();
        activityResumed = false;
        stopCameraIfResumed();
        // Leaving the screen stops the camera and dismisses any dialogs found under the
        // "scan_results" and "format_selector" tags.
        closeMessageDialog();
        closeFormatsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the activity is destroyed, pairing with its creation in
        // onCreate.
        presentor.release();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        state.putInt(CAMERA_ID, mCameraId);
    }

    /**
     * With a bundle, all three values come from it, defaulting to flash off, autofocus on and
     * camera -1. Without one, flash comes from the FLASH_STATE preference, autofocus resets to
     * true and the camera id to -1. Autofocus is not written to preferences, so it only survives
     * recreation through the bundle.
     */
    private void restoreFromSavedState(@Nullable Bundle savedState){
        if (savedState != null) {
            mFlash = savedState.getBoolean(FLASH_STATE, false);
            mAutoFocus = savedState.getBoolean(AUTO_FOCUS_STATE, true);
            mCameraId = savedState.getInt(CAMERA_ID, -1);
        } else {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            boolean flashState = sharedpreferences.getBoolean(FLASH_STATE, false); if (flashState) mFlash = true; else mFlash = false;
            System.out.println(flashState);
            mAutoFocus = true;
            mCameraId = -1;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;

        // Titles are chosen from the current flags, so each item shows the state that is active
        // now; all three items stay in the overflow menu.
        if (mFlash) {
            menuItem = menu.add(Menu.NONE, R.id.menu_flash, 0, R.string.flash_on);
        } else {
            menuItem = menu.add(Menu.NONE, R.id.menu_flash, 0, R.string.flash_off);
        }
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        if (mAutoFocus) {
            menuItem = menu.add(Menu.NONE, R.id.menu_auto_focus, 0, R.string.auto_focus_on);
        } else {
            menuItem = menu.add(Menu.NONE, R.id.menu_auto_focus, 0, R.string.auto_focus_off);
        }
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItemCompat.setShowAsAction(
          menu.add(Menu.NONE, R.id.menu_camera_selector, 0, R.string.select_camera),
          MenuItemCompat.SHOW_AS_ACTION_NEVER
        );

        return super.onCreateOptionsMenu(menu);
    }

    @Override public void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            case R.id.menu_flash:
                // Toggling flips the flag, renames the item, writes the new value to FLASH_STATE
                // with a synchronous commit and applies it to the scanner. The next fresh launch
                // then starts with the same flash setting.
                mFlash = !mFlash;
                if (mFlash) {
                    item.setTitle(R.string.flash_on);
                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean(FLASH_STATE, true);
                    editor.commit();
                } else {
                    item.setTitle(R.string.flash_off);
                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean(FLASH_STATE, false);
                    editor.commit();
                }
                mScannerView.setFlash(mFlash);
                ret = true;
                break;
            case R.id.menu_auto_focus:
                // Autofocus changes are kept in memory and in the saved bundle, not in
                // preferences.
                mAutoFocus = !mAutoFocus;
                if (mAutoFocus) {
                    item.setTitle(R.string.auto_focus_on);
                } else {
                    item.setTitle(R.string.auto_focus_off);
                }
                mScannerView.setAutoFocus(mAutoFocus);
                ret = true;
                break;
            case R.id.menu_camera_selector:
                // The preview is paused before the dialog opens; onCameraSelected or
                // onSelectionCanceled resumes it.
                pausePreview();
                DialogFragment cFragment = CameraSelectorDialogFragment.newInstance(this, mCameraId);
                cFragment.show(getSupportFragmentManager(), "camera_selector");
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public void closeMessageDialog() {
        closeDialog("scan_results");
    }

    public void closeFormatsDialog() {
        closeDialog("format_selector");
    }

    /**
     * Does nothing when no fragment has the given tag, so the close methods are no-ops when their
     * dialog is not open.
     */
    public void closeDialog(String dialogName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(dialogName);
        if(fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void onCameraSelected(int cameraId) {
        mCameraId = cameraId;
        // resumePreview starts the camera with the new id if the activity is resumed, and flash
        // and autofocus are then reapplied.
        resumePreview();
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    @Override
    public void onSelectionCanceled() {
        resumePreview();
    }

    @Override
    public void showScanError(@NonNull String reason) {
        String title = getString(R.string.scan_error_dialog_title);
        DialogFragment fragment = MessageDialogFragment.newInstance(title, reason, new MessageDialogFragment.MessageDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog) {
                    // The positive button resumes the scanner preview with the presenter set again
                    // as result handler, so scanning continues after the error.
                    mScannerView.resumeCameraPreview(presentor);
                }
            });
        fragment.show(getSupportFragmentManager(), "scan_error_dialog");
    }

    @Override
    public void showLeadNotAllowedError(){
        String title = getString(R.string.lead_not_allowed_title);
        String message = getString(R.string.lead_not_allowed_message);
        DialogFragment fragment = MessageDialogFragment.newInstance(title, message, new MessageDialogFragment.MessageDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog) {
                    // Behaves like the scan-error dialog; both are shown under the tag
                    // "scan_error_dialog".
                    mScannerView.resumeCameraPreview(presentor);
                }
            });
        fragment.show(getSupportFragmentManager(), "scan_error_dialog");
    }

    @Override
    public void setScannedResult(LeadModel scannedVisitor) {
        // Stores the lead under SCAN_RESULT_KEY with RESULT_OK but does not finish the activity;
        // finishing is left to close().
        final Intent resultIntent = new Intent();
        resultIntent.putExtra(SCAN_RESULT_KEY, scannedVisitor);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public IFullScreenProgress getProgressShower() {
        // The activity itself acts as the progress display.
        return this;
    }
}
