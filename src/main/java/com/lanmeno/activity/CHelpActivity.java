package com.lanmeno.activity;

public class CHelpActivity extends BaseActivity {
}
