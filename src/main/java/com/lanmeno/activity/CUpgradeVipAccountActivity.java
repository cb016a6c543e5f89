package com.lanmeno.activity;

public class CUpgradeVipAccountActivity extends BaseActivity {
}
