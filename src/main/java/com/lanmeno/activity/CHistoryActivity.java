package com.lanmeno.activity;

public class CHistoryActivity extends BaseActivity {
}
