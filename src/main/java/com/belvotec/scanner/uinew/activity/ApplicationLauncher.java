/*
 * Routing activity: on creation it opens SplashActivity when Session.isLoggedIn() is true and
 * LoginActivity otherwise. It then finishes itself, so Back does not return to it.
 */
package com.belvotec.scanner.uinew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvotec.scanner.model.Session;

public class ApplicationLauncher extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class c;
        if (Session.isLoggedIn()) {
            c = SplashActivity.class;
        } else {
            c = LoginActivity.class;
        }

        startActivity(new Intent(this, c));
        finish();
    }
}
