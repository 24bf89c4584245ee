/*
 * Registry of server API operations: each constant pairs a name string with a numeric index.
 * ResultHandler passes that index to callbacks as the tag, and UserSession.onResult compares it
 * against these constants. A shared counter numbers the constants in declaration order, so
 * getCellPhoneCheckCode is 1, login 4, updateVersion 23, queryMoney 24, queryServiceInfo 29 and
 * getOrderInfo 30.
 */
package com.brivenor.thumb.common;

import java.util.ArrayList;

public final class ApiMethods {
	public static final ApiMethod getCellPhoneCheckCode = new ApiMethod("getCellPhoneCheckCode");
	public static final ApiMethod checkCellPhoneCheckCode = new ApiMethod("checkCellPhoneCheckCode");
	public static final ApiMethod register = new ApiMethod("register");
	public static final ApiMethod login = new ApiMethod("login");
	public static final ApiMethod changePassword = new ApiMethod("changePassword");
	public static final ApiMethod getUptoken = new ApiMethod("getUptoken");
	public static final ApiMethod updateUserInfo = new ApiMethod("updateUserInfo");
	public static final ApiMethod getDuoBaoRecords = new ApiMethod("getDuoBaoRecords");
	public static final ApiMethod getLuckyRecords = new ApiMethod("getLuckyRecords");
	public static final ApiMethod getUserInfo = new ApiMethod("getUserInfo");
	public static final ApiMethod getIncomeBills = new ApiMethod("getIncomeBills");

	public static final ApiMethod getSlideShowAndNotice = new ApiMethod("getSlideShowAndNotice");
	public static final ApiMethod getItems = new ApiMethod("getItems");
	public static final ApiMethod getItemInfo = new ApiMethod("getItemInfo");
	public static final ApiMethod queryItem = new ApiMethod("queryItem");
	public static final ApiMethod getHotWords = new ApiMethod("getHotWords");
	public static final ApiMethod getJoinRecords = new ApiMethod("getJoinRecoeds");
	public static final ApiMethod getPastTerms = new ApiMethod("getPastTerms");
	public static final ApiMethod getShowOrders = new ApiMethod("getShowOrders");
	public static final ApiMethod getNewTerms = new ApiMethod("getNewTerms");
	public static final ApiMethod confirmOrder = new ApiMethod("confirmOrder");
	public static final ApiMethod showOrder = new ApiMethod("showOrder");
	public static final ApiMethod updateVersion = new ApiMethod("updateVersion");
	public static final ApiMethod queryMoney = new ApiMethod("queryMoney");
	public static final ApiMethod submitOrderInfo = new ApiMethod("submintOrderInfo");
	public static final ApiMethod payItemTerms = new ApiMethod("payItemTerms");
	public static final ApiMethod openLucky = new ApiMethod("openLucky");
	public static final ApiMethod flushCart = new ApiMethod("flushCart");
	public static final ApiMethod queryServiceInfo = new ApiMethod("queryServiceInfo");
	public static final ApiMethod getOrderInfo = new ApiMethod("getOrderInfo");

	/**
	 * Initialised after every constant above, so the static block can read their indexes. With the
	 * order shown it holds 29 and 16 (queryServiceInfo, getHotWords).
	 */
	public static ArrayList toastIds = new ArrayList();
	/**
	 * Starts empty. ResultHandler shows the server's info text as a toast only for indexes added
	 * here.
	 */
	public static ArrayList successToastIds;
	
	// api method type
	public final static class ApiMethod {
		public String name;
		/**
		 * Shared by all instances and incremented before it is assigned, so indexes start at 1.
		 * Inserting a constant between others renumbers every later one.
		 */
		private static int counter = 0;
		public int index;
		ApiMethod(String name) {
			counter++;
			index = counter;
			this.name = name;
		}
	}

	static {
		toastIds.add(queryServiceInfo.index);
		toastIds.add(getHotWords.index);
		successToastIds = new ArrayList();
	}
}
