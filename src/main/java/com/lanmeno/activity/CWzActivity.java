package com.lanmeno.activity;

public class CWzActivity extends BaseActivity {
}
