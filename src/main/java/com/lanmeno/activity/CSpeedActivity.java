package com.lanmeno.activity;

public class CSpeedActivity extends BaseActivity {
}
