/*
 * Both flags are volatile, so a write from another thread reaches the worker loop.
 */
package com.lanmeno.controller;

/**
 * A Controller worker; its loop runs while _isRun is set.
 */
public class ControlThread extends Thread {
	public volatile boolean _isRun = true;
	public volatile boolean _isSleep = false;
}
