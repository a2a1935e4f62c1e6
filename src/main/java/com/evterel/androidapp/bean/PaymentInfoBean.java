/*
 * Serializable record of one bill's payment details, with every value, the amounts included, kept
 * as a string.
 */
package com.evterel.androidapp.bean;

import java.io.Serializable;

public class PaymentInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String billNo;
	public String billDate;
	public String BillAmount;
	public String chequeAmount;
	public String TDSAmount;
	public String deductionAmount;
	
	
}
