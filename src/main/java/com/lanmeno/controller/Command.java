/*
 * Carries one request from an activity to Controller and its answer back. Operation fills _resData
 * and _isSuccess on this same object and posts it as msg.obj.
 */
package com.lanmeno.controller;

import android.os.Handler;

/**
 * One request for Controller's queue: what to ask (_cmdKey, _param), who gets the answer
 * (_handler) and what came back (_isSuccess, _resData).
 */
public class Command {
	private static int _nextId = 0;

	public int _id;
	public int _cmdKey;
	public Handler _handler;
	public Object _param;
	public Object _resData;
	public int _isSuccess;
	public String _stateCode;
	public int _ReconnectNum = 0;
	public boolean _isCancel = false;
	public boolean _isWaiting = true;
	public int _waitingResId;
	public String _waitingMsg;

	public Command(int cmdKey, Handler handler) {
		// Locking on the class keeps ids unique across threads; the first id is 1.
		synchronized (Command.class) {
			_id = ++_nextId;
		}
		_cmdKey = cmdKey;
		_handler = handler;
	}
}
