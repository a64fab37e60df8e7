/*
 * Builds the form parameter lists that the app's request layer posts to its server, one public
 * method per kind of call. Most methods put their fields in a HashMap, turn it into JSON with
 * Gson, pass the JSON through Cryptogram.encryptByKey with SECRET_KEY, URL-encode the result, and
 * return it as "req" next to a "key" pair holding APP_KEY. UserQREntity and COUPONQREntity instead
 * send plain pairs plus a "sign" value computed by StringUtil's MD5 method, and BrandHotsEntity
 * sends the literal "{}" as req. Several methods read StaticValues.token or StaticValues.imei at
 * the moment they run, so those static fields must already hold the wanted values when the method
 * is called. The factory keeps no per-instance state; callers normally reach it through
 * getInstance.
 */
package com.selritor.carasistant.logic.request;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.util.Cryptogram;
import com.selritor.carasistant.util.commonutil.StringUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every builder returns a new ArrayList that the caller owns. No builder touches a field other
 * than the two constants, so calls do not affect each other and the order of calls does not
 * matter.
 */
public class RequestEntityFactory {
	// key used to encrypt the "req" parameter
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	// client key sent as the "key" parameter and used in signatures
	private static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * The shared instance is created when the class loads. The constructor is the implicit public
	 * one, so code can also create its own instances, and they behave exactly like this one.
	 */
	public static RequestEntityFactory singleFactory = new RequestEntityFactory();
	/**
	 * Returns the same object on every call. Because the field is public and not final, it returns
	 * whatever object was last assigned to singleFactory.
	 */
	public static RequestEntityFactory getInstance(){
		return singleFactory;
	}

	/**
	 * The login fields are the two arguments as given. Nothing is read from StaticValues here, so
	 * this call works before any token exists.
	 */
	public List<NameValuePair> LoginEntity(String name, String password) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", name);
		map.put("password", password);

		// Gson writes the entries of a HashMap in the map's iteration order, which depends on
		// hashing and not on the order of the put calls. The JSON field order can therefore differ
		// from the source order.
		String json = new Gson().toJson(map);
		// Starting from the empty string means that a failed encryption still yields a "req" pair,
		// whose value is "", and never a null value.
		String req = "";
		try {
			// The single-argument URLEncoder.encode uses the platform default charset. It turns
			// characters outside the form-safe set into %XX escapes and turns spaces into "+". Any
			// exception from encryption or encoding lands in the catch below, which prints the
			// stack trace, so the caller still receives a normal-looking two-pair list.
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// "key" is always added before "req", so every list built on this path has exactly two
		// pairs in that order.
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Sends the phone number together with the caller's type string. Both values are passed as
	 * given, and no token is included.
	 */
	public List<NameValuePair> PhoneEntity(String phone, String type) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("type", type);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Takes the token as an argument instead of reading StaticValues.token, so a caller can build
	 * the request for a token other than the stored one.
	 */
	public List<NameValuePair> AvatarEntity(String token) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The content, cars and token arguments go into the JSON unchanged. The caller must supply the
	 * token, because the stored token is not used here.
	 */
	public List<NameValuePair> ADDREPLACEEntity(String content, String cars, String token) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("cars", cars);
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Like ADDREPLACEEntity, this builder takes the token from the caller and pairs it with the id
	 * of the entry to act on.
	 */
	public List<NameValuePair> DELREPLACEEntity(String token, String id) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The old password is sent under "password" and the new one under "newpassword". The token
	 * comes from StaticValues at call time.
	 */
	public List<NameValuePair> UpdatePassEntity(String oldPass, String newPass) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("password", oldPass);
		map.put("newpassword", newPass);
		// This reads the static token when the method runs. If it is still null at that point, the
		// map holds a null value for "token".
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Combines the caller's phone and code with the current StaticValues.token, so the bind
	 * request is tied to whichever session token is stored at that moment.
	 */
	public List<NameValuePair> PhoneBindEntity(String phone, String code) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("code", code);
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Carries the same four keys as THIRDBINDEntity below: phone, code and password from the
	 * arguments, plus the stored token.
	 */
	public List<NameValuePair> PhoneRegeEntity(String phone, String code, String password) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("code", code);
		map.put("password", password);
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Its key set and value sources match PhoneRegeEntity exactly. The two methods differ only in
	 * which server call the caller sends the list to.
	 */
	public List<NameValuePair> THIRDBINDEntity(String phone, String code, String password) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("code", code);
		map.put("password", password);
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Pagination values are ints turned into decimal strings. For example, pageNo 3 and pageSize
	 * 20 become "3" and "20" in the JSON.
	 */
	public List<NameValuePair> NotificationListEntity(int pageNo, int pageSize) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", StaticValues.token);
		// Appending "" converts the int to text, so the server receives "3" and not a JSON number.
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The JSON holds the stored token and nothing else.
	 */
	public List<NameValuePair> UserInfoEntity() {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Only sex is numeric. The other profile fields are passed through unchanged, together with
	 * the stored token.
	 */
	public List<NameValuePair> UserSettingEntity(String realname, String city, int sex, String car, String carno) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", StaticValues.token);
		map.put("realname", realname);
		map.put("city", city);
		// For example, sex 1 becomes "1". The int is never checked against a range.
		map.put("sex", sex + "");
		map.put("car", car);
		map.put("carno", carno);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Nothing is encrypted here. APP_KEY and the token travel as plain pairs, and the sign pair
	 * ties them together.
	 */
	public List<NameValuePair> UserQREntity() {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("token", StaticValues.token));
		// The signed text is APP_KEY directly followed by the token. If StaticValues.token is
		// null, Java string concatenation inserts the text "null" in its place.
		paramsters.add(new BasicNameValuePair("sign", new StringUtil().MD5(APP_KEY + StaticValues.token)));
		return paramsters;
	}

	/**
	 * The caller supplies only the comment text. The clientType and clientVersion values are fixed
	 * literals written into every feedback request.
	 */
	public List<NameValuePair> FeedBackEntity(String feedback) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("comment", feedback);
		// These two entries are constants, so changing the reported client details means editing
		// these lines.
		map.put("clientType", "车助理android");
		map.put("clientVersion", "1.0");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The city id is sent under the key "cityId", with a capital I, even though the parameter is
	 * named cityid.
	 */
	public List<NameValuePair> TodayCouponEntity(String cityid, int pageNo, int pageSize) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityid);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Sends a single "id" entry. No token is added, so this request does not depend on login
	 * state.
	 */
	public List<NameValuePair> CouponDetailEntity(String id) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The token here is a parameter, not the stored value, and it is combined with the stringified
	 * page number and page size.
	 */
	public List<NameValuePair> REPLACEFramEntity(String token, int pageNo, int pageSize) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Builds exactly the same key set as REPLACEFramEntity, namely token, pageNo and pageSize.
	 * Only the endpoint the caller posts to tells the two apart.
	 */
	public List<NameValuePair> EvaFramEntity(String token, int pageNo, int pageSize) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * The brand id is the only field.
	 */
	public List<NameValuePair> CxFramEntity(String brandId) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("brandId", brandId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * Pairs the caller's token with a city id under "cityId".
	 */
	public List<NameValuePair> TargetListFramEntity(String token, String cityId) {
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("cityId", cityId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 第三方回传
	 */

	public List<NameValuePair> ThirdActUploadEntity(String status, String imgurl, String type, int weibotype) {
		// The token always comes from StaticValues. The source label is chosen from weibotype, and
		// imgurl is sent only when it is present.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", status);

		// A null imgurl leaves the key out of the map altogether, so the JSON has no imgurl field
		// at all.
		if (imgurl != null) {
			map.put("imgurl", imgurl);
		}
		map.put("token", StaticValues.token);
		map.put("type", type);
		// Only 0 selects "weibo"; any other value, such as 1 or -1, selects "tqq".
		if (weibotype == 0) {
			map.put("source", "weibo");
		} else {
			map.put("source", "tqq");
		}
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 获取门店列表
	 * 
	 * @param id
	 *            优惠券id
	 */
	public List<NameValuePair> ShopsListEntity(String id, String location, int pageNo, int pageSize) {
		// Sends the coupon id, an optional location, the page values, and a fixed geocoding
		// marker.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		// Appending "" to a null id produces the four-character text "null", so this entry is
		// never a null value.
		map.put("id", id + "");
		// A null location is left out of the map instead of being sent.
		if (location != null) {
			map.put("location", location);
		}
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		// The literal "bd" is sent on every call, whatever the caller passes.
		map.put("geocoding", "bd");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 套餐结构
	 * 
	 * @param orderNo
	 *            订单号
	 */
	public List<NameValuePair> CouponComboEntity(String orderNo) {
		// Pairs the order number with the stored token. No paging values are sent.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNo);
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 获取我的优惠券套餐列表详细信息
	 * 
	 * @param orderNo
	 *            订单号
	 * @param child
	 *            可为空，子订单号
	 */
	public List<NameValuePair> MYCouponDetailEntity(String orderNo, String child) {
		// childNo is optional: the order number and the token are always present, while the child
		// number appears only when it is not null.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNo);
		// When child is null, the key is simply absent from the JSON.
		if (child != null) {
			map.put("childNo", child);
		}
		map.put("token", StaticValues.token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 核销和确认核销
	 * 
	 * @param orderNo
	 *            优惠券订单编号
	 * @param qrCode
	 *            qrcode
	 */
	public List<NameValuePair> COUPONQREntity(String orderNo, String qrCode) {
		// Like UserQREntity, this builds plain pairs and adds an MD5-derived sign instead of an
		// encrypted req. The list order is key, token, orderNo, qrCode, sign.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("token", StaticValues.token));
		paramsters.add(new BasicNameValuePair("orderNo", orderNo));
		paramsters.add(new BasicNameValuePair("qrCode", qrCode));
		// The signed text is qrCode, orderNo, APP_KEY and the token joined without separators. For
		// qrCode "Q1" and orderNo "N9" it begins "Q1N9" and continues with APP_KEY and then the
		// token. The order of the four parts must stay as written for the sign to change only with
		// those inputs.
		paramsters.add(new BasicNameValuePair("sign", new StringUtil().MD5(qrCode + orderNo + APP_KEY + StaticValues.token)));
		return paramsters;
	}

	/**
	 * 品牌-返回首字母索引
	 */
	public List<NameValuePair> BrandHotsEntity() {
		// No JSON is built and nothing is encrypted or URL-encoded. req is always the
		// two-character literal below.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		// This is sent as written, not produced by Gson or Cryptogram.
		paramsters.add(new BasicNameValuePair("req", "{}"));
		return paramsters;
	}

	/**
	 * 品牌-检查数据版本
	 * 
	 * @param version
	 *            版本号
	 */
	public List<NameValuePair> BrandVersionEntity(String version) {
		// The JSON has a single entry. Its key is the literal shown, and its value is the version
		// argument.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		// A null version still creates the entry, with a null value.
		map.put("1.0", version);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 品牌-搜索，为空的条件不发送
	 */
	public List<NameValuePair> BrandSearchEntity(String brandid, String cityId, String keyword, String location, int pageNo, int pageSize) {
		// Each of brandid, cityId, keyword and location is added only when it is not null.
		// geocoding, pageNo and pageSize are always sent.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		if (brandid != null) {
			map.put("brandid", brandid);
		}
		if (cityId != null) {
			map.put("cityId", cityId);
		}
		if (keyword != null) {
			map.put("keyword", keyword);
		}
		if (location != null) {
			map.put("location", location);
		}
		// The fixed "bd" marker is added regardless of whether a location was given.
		map.put("geocoding", "bd");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");

		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 品牌-获取4S店信息
	 * 
	 * @param id
	 *            4S店id
	 */
	public List<NameValuePair> ShopDetailEntity(String id) {
		// The id parameter is sent under "dealerid", and the fixed geocoding marker goes with it.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dealerid", id);
		map.put("geocoding", "bd");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 品牌-获取本店车型列表
	 */
	public List<NameValuePair> ShopCarInfoEntity(String id) {
		// Sends only the shop id under the key "id".
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车驾到-收藏店铺的促销信息
	 * 
	 * @param dealerids
	 *            店铺id
	 */
	public List<NameValuePair> CollectionNewsEntity(String dealerids, int pageNo, int pageSize) {
		// dealerids is passed as one string, whatever form the caller gives it, and is followed by
		// the stringified page values.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dealerids", dealerids);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车驾到-所有店全部促销列表
	 * 
	 * @param cityId
	 *            城市id
	 */
	public List<NameValuePair> AllNewsEntity(String cityId, int pageNo, int pageSize) {
		// Sends a city id and paging values only, with no token or dealer list.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车驾到-品牌店全部促销列表
	 * 
	 * @param cityId
	 *            城市id
	 * @param brandid
	 *            品牌id
	 */
	public List<NameValuePair> BrandNewsEntity(String cityId, String brandid, int pageNo, int pageSize) {
		// Both cityId and brandid are always put in the map, including when they are null, unlike
		// the null-skipping BrandSearchEntity.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityId);
		map.put("brandid", brandid);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车驾到-查询新促销信息
	 * 
	 * @param dealerids
	 *            4s店id
	 * @param cityId
	 *            城市id
	 */
	public List<NameValuePair> LoadCheckNewEntity(String dealerids, String cityId) {
		// Both filters are optional. With both null, the map is empty and the encrypted JSON is
		// "{}".
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		if (dealerids != null) {
			map.put("dealerids", dealerids);
		}
		if (cityId != null) {
			map.put("cityId", cityId);
		}

		// The JSON may contain zero, one or two keys depending on which arguments were non-null.
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 获取电话
	 */
	public List<NameValuePair> DEALERCALLEntity(String dealerid, int type) {
		// The token is included only when one is stored. The device entry is always present, and
		// the int type becomes a string.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		// Without a stored token, the key is omitted, so a logged-out call is still built.
		if (StaticValues.token != null) {
			map.put("token", StaticValues.token);
		}
		map.put("dealerid", dealerid);
		// When no IMEI is stored, a fixed string of zeros is sent instead, so the "device" key
		// never disappears.
		if (StaticValues.imei != null) {
			map.put("device", StaticValues.imei);
		} else {
			map.put("device", "000000000000000");
		}
		map.put("type", type + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车驾到-轮询查询，为空的参数以空字符串发送
	 */
	public List<NameValuePair> RollQueryEntity(String dealerids, String time) {
		// Unlike LoadCheckNewEntity, this keeps all three keys in every request and substitutes ""
		// for any null input.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		// A null dealerids becomes "", so the server always sees the key.
		if (dealerids != null) {
			map.put("dealerids", dealerids);
		} else {
			map.put("dealerids", "");
		}
		if (time != null) {
			map.put("lasttime", time);
		} else {
			map.put("lasttime", "");
		}
		if (StaticValues.token != null) {
			map.put("token", StaticValues.token);
		} else {
			map.put("token", "");
		}
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 故障问题选择
	 */
	public List<NameValuePair> ProblemDesEntity(String type) {
		// The type string is the only field.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 车品汇 资讯列表
	 * 
	 * @param pageNo
	 *            当前页
	 * @param cityid
	 *            当前资讯城市或者 选择城市
	 * @param pageSize
	 *            每页大小
	 * @param low
	 *            低价
	 * @param high
	 *            高价
	 * @param brands
	 *            品牌
	 * @param keyword
	 *            查询的关键字
	 * @param target
	 *            参数类型
	 */
	public List<NameValuePair> InformationFramEntity(int pageNo, int pageSize, String cityid, String low, String high, String brands, String token, String id, String keyword, String target) {
		// This overload takes ten arguments. Two of them are renamed on the wire: id is sent as
		// "cars" and target is sent as "type". Null strings are still put into the map.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", pageNo + "");
		map.put("cityId", cityid);
		map.put("pageSize", pageSize + "");
		map.put("low", low);
		map.put("high", high);
		map.put("brands", brands);
		map.put("token", token);
		// The id argument is sent under the key "cars".
		map.put("cars", id);
		map.put("keyword", keyword);
		map.put("type", target);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 前台系统开通城市列表
	 */
	public List<NameValuePair> frontCityFramEntity() {
		// The map stays empty, so the JSON that gets encrypted is "{}". Compare BrandHotsEntity,
		// which sends "{}" without encryption.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		// Serializing an empty HashMap gives "{}", and that text is what encryptByKey receives.
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 品牌根据城市id获取城市品牌
	 * 
	 * @param city
	 *            城市id
	 */
	public List<NameValuePair> BrandCityEntity(String city) {
		// The city parameter is sent under the key "cityId".
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", city);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯详细
	 * 
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页大小
	 * @param id
	 *            资讯id
	 */
	public List<NameValuePair> InfDetailFramEntity(int pageNo, int pageSize, String id) {
		// Carries the item id along with the stringified page number and page size.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", pageNo + "");
		map.put("id", id);
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 新增评论
	 * 
	 * @param token
	 *            用户token
	 * @param content
	 *            评论内容
	 * @param id
	 *            资讯id
	 */
	public List<NameValuePair> AddFrontNewsFramEntity(String token, String content, String toid, String id) {
		// The reply target toid is sent under "toId", next to the item id, the content and the
		// caller's token.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("toId", toid);
		map.put("content", content);
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 删除评论
	 * 
	 * @param id
	 *            评论id
	 * @param token
	 *            用户token
	 */
	public List<NameValuePair> DelFrontNewsFramEntity(String token, String id) {
		// Needs the caller's token and the id of the comment to remove.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯车辆设置
	 * 
	 * @param token
	 *            用户token
	 * @param carId
	 *            车辆Id
	 * @param cityId
	 *            城市id
	 */
	public List<NameValuePair> TargetCarSetFramEntity(String token, String carId, String cityId) {
		// The token comes from the caller. carId and cityId are passed unchanged.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("carId", carId);
		map.put("cityId", cityId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯车辆删除设置
	 * 
	 * @param token
	 *            用户token
	 * @param carId
	 *            车辆Id
	 */
	public List<NameValuePair> TargetCarDelFramEntity(String token, String carId) {
		// Same as TargetCarSetFramEntity but without the city.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("carId", carId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * @param city
	 *            城市id
	 */
	public List<NameValuePair> InfoGoldFramEntity(String city) {
		// Sends only "cityId", built from the city parameter.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", city);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯推荐
	 * 
	 * @param city
	 *            城市id
	 */
	public List<NameValuePair> InfoCommendFramEntity(String city, String pageNo) {
		// pageNo is already a String here, so it goes into the map as given, with no int-to-text
		// conversion, and a null stays null.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", city);
		// No pageSize is sent on this call.
		map.put("pageNo", pageNo);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 搜索页面搜索
	 * 
	 * @param city
	 *            城市id
	 * @param keyword
	 *            关键字
	 * @param pageSize
	 *            每页大小
	 * @param pageNo
	 *            页数
	 */
	public List<NameValuePair> InfoSearchFramEntity(String city, int pageNo, int pageSize, String keyword) {
		// Combines the city, the stringified paging values and the keyword. A null keyword is
		// still put into the map.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", city);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		map.put("keyword", keyword);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 获取消息列表
	 * 
	 * @param token
	 *            用户名token
	 */
	public List<NameValuePair> UserMsgFramEntity(String token, int pageNo, int pageSize) {
		// The token is a parameter, and the page values are converted from int.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 清空消息
	 * 
	 * @param token
	 *            用户token
	 */
	public List<NameValuePair> UserMsgClearFramEntity(String token) {
		// The token is the only field.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯结果查询
	 * 
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页大小
	 */
	public List<NameValuePair> InformationFramEntity(String id, int pageNo, int pageSize) {
		// This overload takes three arguments: id, pageNo and pageSize. Java selects it by
		// argument count and types, so it does not conflict with the ten-argument version above.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯-获取文章详情
	 * 
	 * @param token
	 *            用户名token
	 * @param id
	 *            资讯详情id
	 */
	public List<NameValuePair> NewsDetailFramEntity(String token, String id) {
		// Sends the article id and the caller's token.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 资讯经销商详细信息
	 * 
	 * @param id
	 *            经销商id
	 */
	public List<NameValuePair> InfoDealerFramEntity(String id) {
		// Sends the id under "id"; no token is included.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 爆料页面数据展示
	 * 
	 * @param token
	 *            用户名token
	 * @param cityId
	 *            城市id
	 */
	public List<NameValuePair> MsgboxMainFramEntity(String token, String cityId) {
		// Pairs the caller's token with a city id.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("cityId", cityId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 爆料-发布爆料信息
	 * 
	 * @param token
	 *            用户名token
	 * @param expectedDate
	 *            购车日期
	 */
	public List<NameValuePair> MemberSaveFramEntity(String token, String canContact, String expectedDate) {
		// canContact and expectedDate are sent as strings exactly as given, with no formatting or
		// validation.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("canContact", canContact);
		map.put("expectedDate", expectedDate);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 获取电话
	 * 
	 * @param token
	 *            用户名token
	 * @param dealerId
	 *            经销商id
	 */
	public List<NameValuePair> NewcallFramEntity(String token, String dealerId) {
		// Uses the caller's token rather than the stored one, while DEALERCALLEntity reads
		// StaticValues directly.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("delaerId", dealerId);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 登陆是否显示领取
	 */
	public List<NameValuePair> CallneedLoginFramEntity() {
		// The map is left empty, so the encrypted body is "{}".
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 修改昵称
	 */
	public List<NameValuePair> UpdateNicknameFramEntity(String token, String nickname) {
		// Sends the token and the new nickname unchanged.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("nickname", nickname);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

	/**
	 * 点评
	 */
	public List<NameValuePair> CommendAddFramEntity(String token, String content, String star, String id) {
		// star is a String, so any rating text passes through as given, with no range check.
		List<NameValuePair> paramsters = new ArrayList<NameValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("content", content);
		map.put("star", star);
		map.put("id", id);
		String json = new Gson().toJson(map);
		String req = "";
		try {
			req = URLEncoder.encode(Cryptogram.encryptByKey(json, SECRET_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsters.add(new BasicNameValuePair("key", APP_KEY));
		paramsters.add(new BasicNameValuePair("req", req));
		return paramsters;
	}

}
