/*
 * Holds app-wide constants and shared mutable static state: storage paths, preference key strings,
 * web service names and user-facing error texts. The paths are all built from the external storage
 * root when the class loads, and Storage reads DIR_USERDATA, DIR_LOG and LOG_ZIP from here. Most
 * fields are non-final statics, so any code can reassign them and every reader then sees the new
 * value.
 */
package com.evterel.androidapp.util;

import android.content.Context;
import android.os.Environment;

public class Const {
	public static Context objContext;

	// DB constants
	public static String DB_NAME = "NandanCourier.db";

	// Log constants
	public static String APP_HOME = Environment.getExternalStorageDirectory()
			.getPath() + "/NandanCourier";
	/**
	 * DIR_LOG, LOG_ZIP and DIR_USERDATA are computed once from APP_HOME at class initialization,
	 * so assigning APP_HOME later leaves them pointing at the old root.
	 */
	public static String DIR_LOG = APP_HOME + "/Log";
	/**
	 * The zip lives in APP_HOME rather than DIR_LOG, so Storage.createLogZip, which lists DIR_LOG,
	 * never adds its own output file as an entry.
	 */
	public static String LOG_ZIP = APP_HOME + "/NandanCourier.zip";

	public static String DIR_USERDATA = APP_HOME + "/userdata";

	public static String UNKNOWN_ERROR = "UNKNOWN_ERROR";

	public static String API_ALERT = "Alert";

	public static int LIMIT = 10;

	public static String SEARCH_SERVER_URL = "http://webservice.parcels.example/ServiceWS.asmx";

	public static boolean LAST_KNOWN_LOCATION = false;

	public static boolean IS_FROM_GPSLOCATION = false;

	/**
	 * Milliseconds: 1000 * 120 = 120000, that is two minutes.
	 */
	public static final int HTTP_TIMEOUT = 1000 * 120;

	/**
	 * Coordinates are kept as strings and stay null until some code assigns them.
	 */
	public static String currentlat;
	public static String currentlng;
	public static String currentsitelat;
	public static String currentsitelng;

	public static final String PREF_FILE = "NandanCourier_PREF";
	public static String PREF_ISLOGIN = "PREF_ISLOGIN";
	public static String PREF_ISRMEMBER = "PREF_ISRMEMBER";
	public static String PREF_USER_ID = "PREF_USER_ID";
	public static String PREF_USER_NAME = "PREF_USER_NAME";
	public static String PREF_DISPLAY_NAME = "PREF_DISPLAY_NAME";
	public static String PREF_ACCOUNT_ID = "PREF_ACCOUNT_ID";
	public static String PREF_PASSWORD = "PREF_PASSWORD";
	public static String PREF_ADDRESS = "PREF_ADDRESS";
	public static String PREF_PHONE = "PREF_PHONE";
	public static String PREF_MOBILE = "PREF_MOBILE";
	public static String PREF_EMAIL = "PREF_EMAIL";

	public enum API_RESULT {
		SUCCESS, FAIL
	}

	/**
	 * Null until assigned; unlike the error texts below, it is neither final nor initialized.
	 */
	public static String PROVIDER_EXCEPTION;

	/**
	 * Error messages
	 */
	public static final String ERROR_EXCEPTION = "Exception";
	public static final String ERROR_UNABLE_TO_CONNECT_SERVER = "Unable to connect to server";
	public static final String ERROR_PARSER_EXCEPTION = "Problem in xml Parseing.";

	public static final String CONNECTION_TIMEOUT = "Your Network Connection Time Out.";

	public static final String UNKNOWN_HOST_EXCEPTION = "Unknown Host.";

	public static final String OUT_OF_MEMORY_EXCEPTION = "Out of Memory error.";

	public static final String NO_INTERNET_CONNECTION = "Please Check Your Network Connection";

	public static final String UNABLE_TO_GET_RESPONSE_FROM_SERVER = "Unable to get response from server";

	public static final String TEXT_FAULT = "Fault";

	/**
	 * Web Service constants
	 */
	public static final String NAMESPACE = "http://parcels.example/";
	public static final String METHOD_NAME_CLIENTLOGIN = "ClientLogin";
	public static final String METHOD_NAME_TRACKINGINFO = "TrackingInfo";
	public static final String METHOD_NAME_GETBOOKINGBYDATE = "GetBookingByDate";
	public static final String METHOD_NAME_GETPAYMENTBYDATE = "GetInvoicePaymentByDate";
	public static final String METHOD_NAME_GETINVOICEDATE = "GetInvoiceByDate";
	public static final String METHOD_NAME_GETCENTERLIST = "GetCenterList";
	public static final String METHOD_NAME_GETCENTERINFO = "GetCenterInfo";
	public static final String METHOD_NAME_IVRSTRACKINGINFO = "IVRSTrackingInfo";

}
