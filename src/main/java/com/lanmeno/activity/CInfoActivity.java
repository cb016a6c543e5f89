package com.lanmeno.activity;

public class CInfoActivity extends BaseActivity {
}
