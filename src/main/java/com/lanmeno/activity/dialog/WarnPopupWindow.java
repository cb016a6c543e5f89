package com.lanmeno.activity.dialog;

public class WarnPopupWindow extends android.app.Activity {
}
