package com.lanmeno.activity.dialog;

public class RadarPopupWindow extends android.app.Activity {
}
