package com.lanmeno.activity;

public class CReserveActivity extends BaseActivity {
}
