package com.lanmeno.activity.dialog;

public class ShareMessagePopupWindow extends android.app.Activity {
}
