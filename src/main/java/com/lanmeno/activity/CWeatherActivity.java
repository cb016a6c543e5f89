package com.lanmeno.activity;

public class CWeatherActivity extends BaseActivity {
}
