package com.lanmeno.activity.dialog;

public class SosPopupWindow extends android.app.Activity {
}
