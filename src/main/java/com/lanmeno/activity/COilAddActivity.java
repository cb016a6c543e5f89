package com.lanmeno.activity;

public class COilAddActivity extends BaseActivity {
}
