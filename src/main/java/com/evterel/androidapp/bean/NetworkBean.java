/*
 * Serializable record of one center's details. The id and the type id are numbers that default to
 * 0 when unset; every other value, the coordinates included, is a string that defaults to null.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class NetworkBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public long centerID;
	public int centerTypeID;
	public String centerName;
	public String add1;
	public String add2;
	public String pinCode;
	public String contactPerson;
	public String phone;
	public String mobile;
	public String detail;
	public String lat;
	public String Long;
	public String cityName;
	public String stateName;
	public String email;
	public String typeName;
	public String coverPhoto;
	public String mainCenter;
	public String satellitePoints;
	public String latLong;
}
