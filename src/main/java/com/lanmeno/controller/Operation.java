/*
 * Maps each command kind to one service action and one response class, and turns the answer into a
 * Message for the caller's handler. Every public extcute method delegates to execute. execute
 * builds form fields in insertion order from the login bean and the command's parameter, and posts
 * them through HttpDataService. It then parses the JSON answer by reflection into the response
 * class and sets the success flag. toFields and fromJson share fieldsOf, so a bean's form names
 * and JSON names are both its declared field names.
 */
package com.lanmeno.controller;

import android.app.Activity;
import android.os.Message;

import com.lanmeno.net.HttpDataService;
import com.lanmeno.net.response.AdResponseBean;
import com.lanmeno.net.response.CalOilResponseBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.HealthResponseBean;
import com.lanmeno.net.response.HistoryResponseBean;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.net.response.MemberInfoResponseBean;
import com.lanmeno.net.response.PollingResponseBean;
import com.lanmeno.net.response.QueryResponseBean;
import com.lanmeno.net.response.RealInfoResponseBean;
import com.lanmeno.net.response.S4ResponseBean;
import com.lanmeno.net.response.ServiceInfoResponseBean;
import com.lanmeno.net.response.ShopListResponseBean;
import com.lanmeno.net.response.SpeedResponseBean;
import com.lanmeno.net.response.TrackResponseBean;
import com.lanmeno.net.response.UseInfoResponseBean;
import com.lanmeno.net.response.UsecarResponseBean;
import com.lanmeno.net.response.ValCodeResponseBean;
import com.lanmeno.net.response.WarnResponseBean;
import com.lanmeno.net.response.WeatherResponseBean;
import com.lanmeno.net.response.WzInfoResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each command to the service: the command's parameter, with the logged-in user and
 * vehicle, goes as form fields to the action's address; the JSON answer fills the response bean
 * that the receiving handler reads. IO errors go back to Controller, which retries.
 */
public class Operation {
	/**
	 * The single instance holds no fields, so sharing it between worker threads needs no
	 * coordination.
	 */
	private static Operation operation = null;

	private Operation() {
	}

	/**
	 * synchronized keeps two first callers from creating two instances.
	 */
	public static synchronized Operation getInstance() {
		if (operation == null) {
			operation = new Operation();
		}
		return operation;
	}

	public Message extcuteLogin(Activity activity, Command cmd) throws IOException {
		// Login sends the command's bean field by field; when Constant.loginResponseBean is null,
		// no userId or vehId is added.
		return execute(cmd, "login", null, LoginResponseBean.class);
	}

	public Message extcutePolling(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "polling", null, PollingResponseBean.class);
	}

	public Message extcuteModifyPassword(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "modifyPassword", null, CommonResponseBean.class);
	}

	public Message extcuteGetWeather(Activity activity, Command cmd) throws IOException {
		// The command's parameter goes under cityCode, written with String.valueOf, and is not
		// expanded even if it is a bean.
		return execute(cmd, "weather", "cityCode", WeatherResponseBean.class);
	}

	public Message extcuteGetRealInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "realInfo", "type", RealInfoResponseBean.class);
	}

	public Message extcuteGetHealth(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "health", null, HealthResponseBean.class);
	}

	public Message extcuteGetUseInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "useInfo", null, UseInfoResponseBean.class);
	}

	public Message extcuteGetStatusInfo(Activity activity, Command cmd) throws IOException {
		// statusInfo reuses PollingResponseBean, so its answer is read through the same fields as
		// polling.
		return execute(cmd, "statusInfo", null, PollingResponseBean.class);
	}

	public Message extcuteGetMaintainInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "maintainInfo", null, WarnResponseBean.class);
	}

	public Message extcuteGetHistory(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "history", null, HistoryResponseBean.class);
	}

	public Message extcuteGetCurOil(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "calOil", "oil", CalOilResponseBean.class);
	}

	public Message extcuteGetRank(Activity activity, Command cmd) throws IOException {
		// rank, speedAction and experi all fill SpeedResponseBean; CSpeedActivity relies on this
		// to cast every answer alike.
		return execute(cmd, "rank", null, SpeedResponseBean.class);
	}

	public Message extcuteGetSpeedAction(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "speedAction", null, SpeedResponseBean.class);
	}

	public Message extcuteGetExperi(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "experi", null, SpeedResponseBean.class);
	}

	public Message extcuteGetWarn(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "warn", null, WarnResponseBean.class);
	}

	public Message extcuteReserve(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "reserve", null, CommonResponseBean.class);
	}

	public Message extcuteGetQuery(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "query", null, QueryResponseBean.class);
	}

	public Message extcuteDelete(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "delete", "ids", CommonResponseBean.class);
	}

	public Message extcuteGetOpinion(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "option", null, CommonResponseBean.class);
	}

	public Message extcuteGet4s(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "s4", null, S4ResponseBean.class);
	}

	public Message extcuteGetSafe(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "safe", null, CommonResponseBean.class);
	}

	public Message extcuteGetSafeValCode(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "safeValCode", null, ValCodeResponseBean.class);
	}

	public Message extcuteGetTrackValCode(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "trackValCode", null, ValCodeResponseBean.class);
	}

	public Message extcuteGettrackInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "trackInfo", null, TrackResponseBean.class);
	}

	public Message extcuteGetlocInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "locInfo", null, TrackResponseBean.class);
	}

	public Message extcuteGetWzInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "wzInfo", null, WzInfoResponseBean.class);
	}

	public Message extcuteGetupAsssitLoc(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "assistLoc", null, CommonResponseBean.class);
	}

	public Message extcuteGetupAsssitLink(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "assistLink", null, CommonResponseBean.class);
	}

	public Message extcuteGetWZ(Activity activity, Command cmd) throws IOException {
		// Passing String.class keeps the raw answer text as _resData, though the text must still
		// parse as JSON for the success flag.
		return execute(cmd, "wzOther", null, String.class);
	}

	public Message extcuteUploadWZ(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "wzUpload", "info", CommonResponseBean.class);
	}

	public Message extcuteGettrackDateInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "trackDate", null, TrackResponseBean.class);
	}

	public Message extcuteGetAdURL(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "advertising", null, AdResponseBean.class);
	}

	public Message extcuteGetRegister(Activity activity, Command cmd) throws IOException {
		// register and version reuse LoginResponseBean, so their answers are read through the
		// login fields.
		return execute(cmd, "register", null, LoginResponseBean.class);
	}

	public Message extcuteGetToVip(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "toVip", null, CommonResponseBean.class);
	}

	public Message extcuteGetPassword(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "findPassword", "vehNum", CommonResponseBean.class);
	}

	public Message extcuteGetMemberInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "memberInfo", null, MemberInfoResponseBean.class);
	}

	public Message extcuteModifyMemberInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "modifyMemberInfo", null, CommonResponseBean.class);
	}

	public Message extcuteGetEntInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "shopList", null, ShopListResponseBean.class);
	}

	public Message extcuteAddHistory(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "addHistory", null, CommonResponseBean.class);
	}

	public Message extcuteShate(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "share", null, CommonResponseBean.class);
	}

	public Message extcuteGetUseCar(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "useCar", null, UsecarResponseBean.class);
	}

	public Message extcuteAddUseCar(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "addUseCar", null, CommonResponseBean.class);
	}

	public Message extcuteGetValCodeByPhone(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "valCodeByPhone", "phone", ValCodeResponseBean.class);
	}

	public Message extcuteGetServiceInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "serviceInfo", null, ServiceInfoResponseBean.class);
	}

	public Message extcuteGetVersionInfo(Activity activity, Command cmd) throws IOException {
		return execute(cmd, "version", null, LoginResponseBean.class);
	}

	/**
	 * A plain parameter goes under paramName; a bean sends each of its set fields. String as the
	 * response class hands on the answer's text as it came.
	 */
	private Message execute(Command cmd, String action, String paramName, Class<?> resClass) throws IOException {
		// A LinkedHashMap keeps the order userId, vehId, then the command's own fields. A bean
		// field with the same name replaces the value but keeps the first position.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		LoginResponseBean login = Constant.loginResponseBean;
		if (login != null) {
			put(fields, "userId", login.getUserId());
			put(fields, "vehId", login.getVehId());
		}
		// With a parameter name, the whole parameter is one field, so a null parameter sends
		// nothing under that name. Without one, a bean is expanded, and a null parameter adds
		// nothing.
		if (paramName != null) {
			put(fields, paramName, cmd._param);
		} else if (cmd._param != null) {
			toFields(cmd._param, fields);
		}
		String answer = HttpDataService.post(action, fields);
		try {
			JSONObject json = new JSONObject(answer);
			// _resData is filled on failure too, which is why handlers can show errorDesc when
			// _isSuccess is FAILURE.
			cmd._resData = resClass == String.class ? answer : fromJson(json, resClass);
			// optString gives an empty string for a missing errorCode, so an answer without it
			// counts as FAILURE; only the text 0 means SUCCESS.
			cmd._isSuccess = "0".equals(json.optString("errorCode")) ? Constant.SUCCESS : Constant.FAILURE;
		} catch (JSONException e) {
			// A non-JSON answer becomes an unchecked exception carrying the answer text, unlike
			// network errors, which leave as IOException.
			throw new IllegalStateException("not a JSON answer: " + answer, e);
		}
		// Message.obtain takes a pooled message. what is the command key the handlers switch on,
		// and obj is the command itself.
		Message msg = Message.obtain();
		msg.what = cmd._cmdKey;
		msg.obj = cmd;
		return msg;
	}

	private static void put(Map<String, String> fields, String name, Object value) {
		// Null values are skipped rather than sent as the text null. Anything else goes through
		// String.valueOf, so a boxed int becomes its decimal text.
		if (value != null) {
			fields.put(name, String.valueOf(value));
		}
	}

	/**
	 * Each instance field of the bean and its superclasses that holds a value, under its own name.
	 */
	public static void toFields(Object bean, Map<String, String> fields) {
		// Fields come subclass first, then superclasses; on a name clash, the later non-null value
		// overwrites the earlier one.
		for (Field field : fieldsOf(bean.getClass())) {
			try {
				put(fields, field.getName(), field.get(bean));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Fills the fields of a new bean from the JSON properties of the same names: text as is, and
	 * lists from arrays of text or of objects of the list's element class.
	 */
	static <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
		try {
			// The class needs a no-argument constructor, which may be private; the element classes
			// of list fields need one too.
			java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T bean = constructor.newInstance();
			for (Field field : fieldsOf(type)) {
				// A property missing from the JSON leaves the field at its Java default, which is
				// null for these String and List fields.
				if (!json.has(field.getName())) {
					continue;
				}
				if (List.class.isAssignableFrom(field.getType())) {
					// The list field must be declared with a type argument, such as List<String>,
					// or this cast fails.
					Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					JSONArray array = json.getJSONArray(field.getName());
					ArrayList<Object> list = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						// Elements that are not text are read as nested objects by calling
						// fromJson again, so a list of beans inside a bean is filled to any depth.
						list.add(element == String.class ? array.getString(i) : fromJson(array.getJSONObject(i), element));
					}
					field.set(bean, list);
				} else {
					// Every non-list field is set to the property's text, so beans read this way
					// declare their other fields as String; a number in the JSON arrives as its
					// text.
					field.set(bean, json.getString(field.getName()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> fieldsOf(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Walking up the superclasses includes inherited fields, so a subclass bean reads and
		// sends its parent's fields too.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields are not instance data, and synthetic fields, such as an inner
				// class's hidden reference to its enclosing instance, have no form or JSON name.
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					// setAccessible lets private bean fields be read in toFields and written in
					// fromJson.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
