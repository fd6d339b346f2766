/*
 * Base AppCompat activity whose onCreate only delegates to the superclass, adding nothing.
 */
package com.jay.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
