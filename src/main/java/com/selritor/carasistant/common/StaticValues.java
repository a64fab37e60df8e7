/*
 * Keeps the app's cross-screen state as public static fields that any class reads and writes
 * directly, without accessors or locking. One group mirrors the logged-in member, one the chosen
 * city, and the rest carry flags, lists and ids that one screen sets for another to read later.
 */
package com.selritor.carasistant.common;

import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.logic.response.reserver.BrandData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.brand.BrandAllData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state: the login, the chosen city, and what the screens hand one another.
 */
public class StaticValues {
	// 登录信息; token is null while logged out
	public static String token;
	public static int id;
	public static String username;
	public static String nickname;
	public static boolean validation;
	public static boolean weibo;
	public static boolean tqq;
	/**
	 * DetailSettingActivity reads nickname and avatar from here and, after an avatar upload,
	 * stores the avatar URL the server sends back.
	 */
	public static String avatar;
	public static boolean hasUserInfo;
	public static String realname;

	// 城市
	public static String city;
	public static String cityId;
	public static String name;

	public static String imei;
	// whether MainActivity starts RollQueryService
	public static boolean check = true;
	public static boolean isActivityOn;
	public static boolean rollQuery;
	/**
	 * DetailSettingActivity sets this to true each time it stores a new avatar.
	 */
	public static boolean imgbutton = true;
	// request timeout in milliseconds
	public static int timer = 15000;
	public static boolean callneed;
	public static String toId;
	public static ReserveData reserveData;
	public static boolean agent;

	/**
	 * Starts as an empty list, while cxPagelist, list and gridlist stay null until assigned, so
	 * readers of those must check for null.
	 */
	public static List<List<BrandAllData>> brandDataList = new ArrayList<List<BrandAllData>>();
	public static List<CxPage> cxPagelist;
	public static String cars;
	public static List<String> strlist = new ArrayList<String>();
	public static List<BrandData> list;
	public static List<BrandData> gridlist;
	public static boolean gridBoolean = true;
	public static String price;
	public static String strId;

	public static boolean isShowHeadLoadView;
	public static boolean isShowHeadLoadView1;
	public static float grade;
	public static int width;
}
