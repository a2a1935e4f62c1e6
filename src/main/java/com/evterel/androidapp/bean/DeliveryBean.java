/*
 * Serializable record of one delivery event. TrackingInfoApi fills it from each
 * MoreDeliveryRecords entry, one string field per JSON key.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class DeliveryBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String centerName;
	public String phone;
	public String hub_Name;
	public String employeeName;
	public String entryDate;
	public String location;
	public String receiver;
	public String deliveryStatus;
	public String reason;
	public String sheet_No;
	public String pageNo;
	public String typeName;
	public String srEntryDate;
	
}
