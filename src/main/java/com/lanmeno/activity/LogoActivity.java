/*
 * Shows a splash layout, then after two seconds opens the help screen if the stored version name
 * is missing or differs from the installed one, and the login screen otherwise. With no network, a
 * dialog offers the wireless settings or finishes this screen instead. The delayed step is posted
 * from onResume and cleared in onPause, so it runs only while the splash stays in front.
 */
package com.lanmeno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import com.lanmeno.R;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.utils.SystemUtils;
import com.lanmeno.utils.Util;

/**
 * 首页logo
 *
 */
public class LogoActivity extends Activity {
	
	private Handler handler = new Handler();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.logo);
    }
    
    /**
     * The pending move on is dropped here; onResume posts it again.
     */
    @Override
    protected void onPause() {
    	handler.removeCallbacksAndMessages(null);
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Checked on every resume, so coming back from the settings screen re-tests the network
    	// and either shows the dialog again or moves on.
    	if(!Util.CheckNetwork(this)){
    		setNetworkDialog(this);
    	}else{
    		next();
    	}
    }
    
    /**
     * 设置网络使用服务
     * @param context
     */
    private void setNetworkDialog(Context context){
		new AlertDialog.Builder(this).setTitle("网络设置").setMessage("当前无可用网络，请检查网络连接情况后再试").setPositiveButton("设置网络", 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();					
					}
				}).show();
	}
    
	
	private void next(){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String localVersion = SharedPreferencesUtil.getInstance(LogoActivity.this).readVersion();
				String currentVersion = SystemUtils.getSystemVersonName(LogoActivity.this);
				// The current version is written before leaving, so the help screen shows once per
				// version: an empty or older stored name leads to help, and a matching one leads
				// to login.
				if(TextUtils.isEmpty(localVersion) || !localVersion.equals(currentVersion)){//帮助指南页面
					SharedPreferencesUtil.getInstance(LogoActivity.this).writeVersion(currentVersion);
					Intent intent = new Intent(LogoActivity.this,CHelpActivity.class);
					startActivity(intent);
					// finish keeps the splash off the back stack, so back from the next screen
					// does not return to it.
					finish();
				}else{
					Intent intent = new Intent(LogoActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
