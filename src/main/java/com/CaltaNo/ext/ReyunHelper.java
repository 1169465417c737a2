/*
 * Maps a free-text gender to the ReYun SDK's Gender enum and passes registration or login details
 * to the SDK. Both helpers are private static methods that apply the same mapping.
 */
package com.CaltaNo.ext;

import com.reyun.sdk.ReYunGame;

public class ReyunHelper {
	private static void setRegisterWithAccountID(String accountId, String accountType, String gender, String age, String serverId, String roleName)
	{
		ReYunGame.Gender genderN = ReYunGame.Gender.M;
		// Case-insensitive: "m" gives M, "f" gives F, and anything else, including "", gives O;
		// the initial M is always overwritten.
		if (gender.equalsIgnoreCase("m")) {
			genderN = ReYunGame.Gender.M;
		}
		else if(gender.equalsIgnoreCase("f")) {
			genderN = ReYunGame.Gender.F;
		} 
		else {
			genderN = ReYunGame.Gender.O;
		}
		ReYunGame.setRegisterWithAccountID(accountId, accountType, genderN, age, serverId, roleName);
	}

	/**
	 * Same gender mapping as registration, with level added for login.
	 */
	private static void setLoginWithAccountID(String accountId, int level, String serverid, String roleName, String gender, String age)
	{
		ReYunGame.Gender genderN = ReYunGame.Gender.M;
		if (gender.equalsIgnoreCase("m")) {
			genderN = ReYunGame.Gender.M;
		}
		else if(gender.equalsIgnoreCase("f")) {
			genderN = ReYunGame.Gender.F;
		} 
		else {
			genderN = ReYunGame.Gender.O;
		}
		ReYunGame.setLoginWithAccountID(accountId, level, serverid, roleName, genderN, age);
	}
}
