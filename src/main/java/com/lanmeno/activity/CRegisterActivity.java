package com.lanmeno.activity;

public class CRegisterActivity extends BaseActivity {
}
