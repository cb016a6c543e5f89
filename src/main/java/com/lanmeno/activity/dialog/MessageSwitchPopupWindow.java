package com.lanmeno.activity.dialog;

public class MessageSwitchPopupWindow extends android.app.Activity {
}
