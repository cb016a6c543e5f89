/*
 * Every instance opens the same private preference file, so getInstance can return a new object on
 * each call and all of them still see one store. Strings read back as null when never written, and
 * booleans as false. Each write commits before it returns, so the value is already stored when the
 * call ends. The public key names go to the generic calls, as getMessageValidateState does with
 * one of them.
 */
package com.lanmeno.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmeno.controller.Operation;
import com.lanmeno.net.response.LoginResponseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's stored settings: the account, the app version seen last, the anti-theft state, the
 * plug-ins and the other flags.
 */
public class SharedPreferencesUtil {
	public static String MESSAGE_VALIDATE_STATE = "message_validate_state";
	public static String PLUG_IN_MAP = "plug_in_map";
	public static String PLUG_IN_SAFE = "plug_in_safe";
	public static String PLUG_IN_SOS = "plug_in_sos";

	private static final String USER_ID = "user_id";
	private static final String PASSWORD = "password";
	private static final String VERSION = "version";
	private static final String IS_SAFE = "is_safe";
	private static final String LOGIN_RESPONSE = "login_response_";

	private final SharedPreferences preferences;

	public SharedPreferencesUtil(Context context) {
		preferences = context.getSharedPreferences("lanmeno", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public String readData(String key) {
		// null marks a key that was never written.
		return preferences.getString(key, null);
	}

	public void writeData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean readBooleanData(String key) {
		return preferences.getBoolean(key, false);
	}

	public void writeData(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getFlag(String key) {
		return readBooleanData(key);
	}

	/**
	 * The value comes first and the key second, the reverse of writeData.
	 */
	public void saveFlag(boolean value, String key) {
		writeData(key, value);
	}

	public String readUserID() {
		return readData(USER_ID);
	}

	public void writeUserID(String userId) {
		writeData(USER_ID, userId);
	}

	public String readPassword() {
		return readData(PASSWORD);
	}

	public void writePassword(String password) {
		writeData(PASSWORD, password);
	}

	public String readVersion() {
		return readData(VERSION);
	}

	public void writeVersion(String version) {
		writeData(VERSION, version);
	}

	public boolean getIsSafe() {
		return readBooleanData(IS_SAFE);
	}

	public void writeIsSafe(boolean isSafe) {
		writeData(IS_SAFE, isSafe);
	}

	public boolean getMessageValidateState() {
		return readBooleanData(MESSAGE_VALIDATE_STATE);
	}

	/**
	 * Keeps each field of the login answer under its name.
	 */
	public void writeLoginResponseBean(LoginResponseBean bean) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Operation.toFields(bean, fields);
		// One editor gathers every field, and the single commit below stores them together. Each
		// key is "login_response_" plus the field name, so a field x lands under
		// "login_response_x". A key this bean lacks keeps whatever an earlier call stored under
		// it.
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			editor.putString(LOGIN_RESPONSE + field.getKey(), field.getValue());
		}
		editor.commit();
	}
}
