package com.belvotec.scanner.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.belvotec.scanner.R;
import com.belvotec.scanner.ui.annotation.Layout;
import com.belvotec.scanner.ui.baseview.IFullScreenProgress;

/**
 * Sets the content view from the subclass's {@link Layout} annotation and shows a blocking
 * progress dialog on request.
 */
public abstract class BaseActivity extends AppCompatActivity implements IFullScreenProgress {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getClass().getAnnotation(Layout.class).value());
    }

    /**
     * Makes the layout's toolbar the action bar.
     */
    public void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public void showFullScreenProgress(String message) {
        dismissFullScreenProgress();
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    @Override
    public void dismissFullScreenProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissFullScreenProgress();
        super.onDestroy();
    }
}
