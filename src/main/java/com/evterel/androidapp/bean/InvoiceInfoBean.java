/*
 * Serializable record of invoice figures. Amounts and dates are held as strings, so arithmetic or
 * date handling needs parsing first.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class InvoiceInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String billNo;
	public String fromDate;
	public String toDate;
	public String totalCover;
	public String serviceTax;
	public String fuelCharge;
	public String grossAmount;
	public String netAmount;
	public String billDate;
	
	
}
