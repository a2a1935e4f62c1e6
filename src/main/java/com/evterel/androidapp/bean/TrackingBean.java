/*
 * Serializable result of one tracking lookup. TrackingInfoApi fills the booking, delivery and
 * signature strings and the two lists from the reply's sections, and leaves the fields of absent
 * or skipped sections null.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackingBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int id;
	public String number;
	public String bookingCenterName;
	public String bookingCenterPhone;
	public String consignmentType;
	public String consignmentNumber;
	public String bookingDate;
	public String consignee;
	public String destination;
	public String deliveryCenterName;
	public String deliveryCenterPhone;
	public String regionalOfficeName;
	public String areaName;
	public String deliveryStatus;
	public String deliveryDate;	
	public String signatureFile;
	public boolean isFavourit;
	/**
	 * Both lists start empty rather than null, so callers can loop over them even when the reply
	 * had no records. The parser replaces them with new lists when records are present.
	 */
	public ArrayList<TravelBean> travelInfoList = new ArrayList<TravelBean>();
	public ArrayList<DeliveryBean> moreDeliveryList = new ArrayList<DeliveryBean>();
	
}
