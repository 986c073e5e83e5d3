/*
 * Login screen that activates an account from an e-mail, a user name and a numeric activation
 * code, or requests a new code for the e-mail. Fields are validated when Login is pressed. Once
 * any field is in error, every edit re-validates its own field, so errors clear as the user types.
 * The Login control stays disabled while any of the three error flags is set. Each request shows a
 * full-screen progress until its callback dismisses it. The running request is kept in api so
 * onDestroy can unsubscribe it. READ_PHONE_STATE is requested on start, and refusing it closes the
 * screen.
 */
package com.belvotec.scanner.uinew.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.BackgroundExecutor;
import com.belvotec.scanner.coreprocessor.model.Callback;
import com.belvotec.scanner.datalayer.ApiActivateAccountAndLogin;
import com.belvotec.scanner.datalayer.ApiSendActivationCode;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.ui.activity.BaseActivity;
import com.belvotec.scanner.ui.annotation.Layout;
import com.belvotec.scanner.util.AppUtils;
import com.belvotec.scanner.util.Toaster;

@Layout(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final static int PHONE_STATE_PERMISSION_REQUEST = 1001;
    private TextInputLayout mAccountEmailTIL;
    private TextInputLayout mAccountNameTIL;
    private TextInputLayout mAccountCodeTIL;
    private View vActionLogin;
    /**
     * The most recent request; each new request replaces it, and onDestroy unsubscribes it.
     */
    private AbstractExecutable api;

    /**
     * Per-field error flags. They all start false, so typing validates nothing until a Login or
     * new-code attempt has flagged an error.
     */
    private boolean isNameError = false;
    private boolean isEmailError = false;
    private boolean isCodeError = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountEmailTIL = findViewById(R.id.active_account_email_til);
        mAccountNameTIL = findViewById(R.id.active_account_username_til);
        mAccountCodeTIL = findViewById(R.id.active_account_code_til);
        setupNewCodeAction();
        mAccountEmailTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-validates only while some field is flagged. For example, after a failed Login
                // with a bad e-mail, each keystroke re-checks the e-mail and clears its error once
                // it passes.
                if (isSomeDataInputError()) validateEmail(s.toString());
            }
        });
        mAccountNameTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the e-mail watcher, applied to the name.
                if (isSomeDataInputError()) validateUserName(s.toString());
            }
        });
        mAccountCodeTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the e-mail watcher, applied to the code.
                if (isSomeDataInputError()) validateCode(s.toString());
            }
        });

        vActionLogin = findViewById(R.id.action_login);
        // Reads all three fields at tap time; activateAccount validates them before any request is
        // made.
        vActionLogin.setOnClickListener(v -> {
            String email = mAccountEmailTIL.getEditText().getText().toString();
            String name = mAccountNameTIL.getEditText().getText().toString();
            String activationCode = mAccountCodeTIL.getEditText().getText().toString();
            activateAccount(email, name, activationCode);
        });

        // Asked for on every creation until granted; a refusal finishes the activity.
        if (!isPhoneStatePermissionGranted())
            requestPhoneStatePermission();
    }

    private void setupNewCodeAction() {
        // Makes the action_new_code part of this label bold, underlined, accent-coloured and
        // tappable, calling onRequestNewCode on tap.
        TextView tv = findViewById(R.id.txt_new_code);

        final String actionText = getString(R.string.action_new_code);
        final String origText = tv.getText().toString();
        // The label must contain the action string, since the span covers its first occurrence.
        final int startIndex = origText.indexOf(actionText);
        final int endIndex = startIndex + actionText.length();
        Spannable spanText = new SpannableString(tv.getText());
        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, 0);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onRequestNewCode();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(AppUtils.getColorFromResourcesCompat(getResources(), R.color.colorAccent, null));
                ds.setUnderlineText(true);
            }
        }, startIndex, endIndex, 0);
        tv.setText(spanText);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the pressed colour.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pending request when the screen is destroyed.
        if (api != null) api.unsubscribe();
    }

    private boolean isPhoneStatePermissionGranted() {
        // Below API 23, permissions are granted at install, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                PHONE_STATE_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission closes the login screen, and so does a cancelled request (empty results).
        if (requestCode == PHONE_STATE_PERMISSION_REQUEST)
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.grant_login_permission_alert, Toast.LENGTH_SHORT).show();
                finish();
            }
    }

    private void updateActionLoginEnabled() {
        // Enabled only when no field is flagged.
        vActionLogin.setEnabled(!isNameError && !isEmailError && !isCodeError);
    }

    private boolean isSomeDataInputError() {
        return isNameError || isEmailError || isCodeError;
    }

    private void validateUserName(String name) {
        final boolean prev = isNameError;
        // Names shorter than 4 characters are errors. The error text and button state change only
        // when the flag flips.
        isNameError = TextUtils.isEmpty(name) || name.length() < 4;
        if (isNameError != prev) {
            mAccountNameTIL.setError(isNameError ? getString(R.string.name_length_alert) : null);
            updateActionLoginEnabled();
        }
    }

    private void validateEmail(String email) {
        final boolean prev = isEmailError;
        // An empty value, or one AppUtils.validEmail rejects, is an error; the UI updates only
        // when the flag flips.
        isEmailError = TextUtils.isEmpty(email) || !AppUtils.validEmail(email);
        if (isEmailError != prev) {
            mAccountEmailTIL.setError(isEmailError ? getString(R.string.wrong_email_alert) : null);
            updateActionLoginEnabled();
        }
    }

    private void validateCode(String code) {
        final boolean prev = isCodeError;
        // Codes need at least 4 characters; whether they are numeric is checked later by parseInt.
        isCodeError = TextUtils.isEmpty(code) || code.length() < 4;
        if (isCodeError != prev) {
            mAccountCodeTIL.setError(isCodeError ? getString(R.string.code_cot_empty_alert) : null);
            updateActionLoginEnabled();
        }
    }

    private void activateAccount(String email, String name, String code) {
        // Runs only when no field is already flagged, and sends the request only if all three
        // fields then pass. A flagged form has to be corrected through the watchers first, since
        // errors also disable Login.
        if (!isSomeDataInputError()) {
            validateCode(code);
            validateEmail(email);
            validateUserName(name);
            if (!isSomeDataInputError()) {
                try {
                    // Integer.parseInt rejects non-digits or values beyond int range, such as
                    // "12ab" or "99999999999". Such a code is reported as invalid, and no request
                    // is sent.
                    api = ApiActivateAccountAndLogin.create(email, name, AppUtils.getDeviceId(), Integer.parseInt(code))
                            .on(new BackgroundExecutor(Looper.getMainLooper()))
                            .executeAsync(new Callback<Session>() {
                                @Override
                                public void onSuccess(AbstractExecutable<Session> executable, Session result) {
                                    // On success the main screen opens and this one finishes.
                                    startMainActivity();
                                    dismissFullScreenProgress();
                                }

                                @Override
                                public void onError(AbstractExecutable<Session> executable, AppError error) {
                                    Toaster.shortToast(error.userMessage());
                                    dismissFullScreenProgress();
                                }
                            });
                    // Shown after the request is started; both callbacks dismiss it.
                    showFullScreenProgress(getString(R.string.please_wait));
                } catch (NumberFormatException e) {
                    Toaster.shortToast(getString(R.string.err_invalid_code));
                }
            }
        }
    }

    private void onRequestNewCode() {
        // Clearing fires the text watchers. If an error is already flagged, they flag the empty
        // name and code, which the next two calls reset.
        mAccountNameTIL.getEditText().getText().clear();
        mAccountCodeTIL.getEditText().getText().clear();
        // Placeholder valid values clear the code and name errors, so only the e-mail is checked
        validateCode("0000000");
        validateUserName("dfkshdkjfhsdf");
        sendActivationCode(mAccountEmailTIL.getEditText().getText().toString());
    }

    private void sendActivationCode(String email) {
        // A code is requested only if, after this check, no field is flagged.
        validateEmail(email);
        if (!isSomeDataInputError()) {
            showFullScreenProgress(getString(R.string.please_wait));
            api = new ApiSendActivationCode(email).on(new BackgroundExecutor(Looper.getMainLooper()))
                    .executeAsync(new Callback<Void>() {
                        @Override
                        public void onSuccess(AbstractExecutable<Void> executable, Void result) {
                            // Confirms that the code was sent; any failure shows the error's user
                            // message instead.
                            Toaster.shortToast(R.string.code_sent);
                            dismissFullScreenProgress();
                        }

                        @Override
                        public void onError(AbstractExecutable<Void> executable, AppError error) {
                            Toaster.shortToast(error.userMessage());
                            dismissFullScreenProgress();
                        }
                    });
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        finish();
    }
}
