/*
 * Serializable record of one travel step, filled by TrackingInfoApi from a TravelInfoRecord entry,
 * one string field per key.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class TravelBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String consNo;
	public String fromCenter;
	public String toCenter;
	public String entryDate;
	public String entryType;
	public String remarks;
	
}
