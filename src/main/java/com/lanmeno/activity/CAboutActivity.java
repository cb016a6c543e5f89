package com.lanmeno.activity;

public class CAboutActivity extends BaseActivity {
}
