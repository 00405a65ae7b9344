package com.dranero.yijianji.yone.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings screen. The app names it (its permission gate lets it through) but gives it no
 * content yet.
 */
public class SettingActivity extends AppCompatActivity {
}
