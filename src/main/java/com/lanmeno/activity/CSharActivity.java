package com.lanmeno.activity;

public class CSharActivity extends BaseActivity {
}
