/*
 * Holds one economic data row as public strings: title, actual, expected and previous values, and
 * a time, all set by the constructor.
 */
package com.talrilia.forex.data.entity;

public class FinanceDataEntity {

	public String title;
	 public String actualVal;
 	 public String expectedVal;
 	 public String frontVal;
 	 public String time;
	
	public FinanceDataEntity(String title, String actualVal, String expectedVal, String frontVal, String time){
		this.title = title;
		this.actualVal = actualVal;
		this.expectedVal = expectedVal;
		this.frontVal = frontVal;
		this.time = time;
	}
}
