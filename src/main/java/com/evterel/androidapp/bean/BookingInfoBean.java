/*
 * Serializable record of one booking; every field is a public string that stays null until set.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class BookingInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String consNo;
	public String bookingDate;
	public String centerName;
	public String receiver;
	public String deliveryDate;
	public String status;
	public String statusName;
	public String typeName;
	public String srEntryDate;
	
}
