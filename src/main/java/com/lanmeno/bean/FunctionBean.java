/*
 * Immutable holder: the constructor sets all three values, and only the name and image id have
 * getters.
 */
package com.lanmeno.bean;

/**
 * One entry of the main grid: its name, its place in the full list and its icon.
 */
public class FunctionBean {
	private String functionName;
	private int index;
	private int functionImage;

	public FunctionBean(String functionName, int index, int functionImage) {
		this.functionName = functionName;
		this.index = index;
		this.functionImage = functionImage;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getFunctionImage() {
		return functionImage;
	}
}
