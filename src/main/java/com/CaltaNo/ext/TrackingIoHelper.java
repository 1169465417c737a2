/*
 * Private static wrappers passing a player GUID unchanged to TrackingIO's registration and
 * login-success calls.
 */
package com.CaltaNo.ext;

import com.reyun.sdk.TrackingIO;

public class TrackingIoHelper {
	private static void setRegisterWithAccountID(String strPlayerGuid)
	{
		TrackingIO.setRegisterWithAccountID(strPlayerGuid);	
	}
	
	private static void setLoginSuccessBusiness(String strPlayerGuid)
	{
		TrackingIO.setLoginSuccessBusiness(strPlayerGuid);
	}
}
