/*
 * Entry screen that logs its start, opens LoginActivity and finishes at once, so pressing back
 * from the login screen never returns here.
 */
package com.renvovik.vendition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.renvovik.commonlib.util.JLog;

/**
 * 启动页
 *
 */

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JLog.i("LaunchActivity", "start");

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
