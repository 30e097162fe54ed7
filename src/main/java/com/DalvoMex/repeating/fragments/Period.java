/*
 * Three reporting spans, each given an int code from 0 to 2 in declaration order.
 */
package com.DalvoMex.repeating.fragments;

public enum Period {
	WEEK(0),
	MONTH(1),
	YEAR(2);
	
	private int value;
	
	Period(int value) {
		this.value = value;
	}
}
