/*
 * Keeps the logged-in member's session in two places at once: static fields of StaticValues for
 * use while the app runs, and the private carshare preferences file so it survives restarts.
 * SetSharePreference writes a login into both, AutoLogin copies stored values back into
 * StaticValues, and ClearData wipes the login fields from both. Other methods store or test app
 * flags and the chosen city in the same file, and the flag checks test whether a key exists rather
 * than its value.
 */
package com.selritor.carasistant.util.commonutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;

public class SharedPreferencesUtil {

	/***
	 * 以SharedPreference的方式保存登录用户信息
	 */
	public void SetSharePreference(MemberAuth memberAuth,Context mContext) {
		// A null memberAuth changes nothing; otherwise getMember() must be non-null. Each value is
		// set in StaticValues and in the editor together, so memory and file match once commit
		// returns.
		if (memberAuth != null) {
			SharedPreferences settings = mContext.getSharedPreferences(
					"carshare", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			StaticValues.token = memberAuth.getToken();
			editor.putString("token", StaticValues.token);
			StaticValues.id = memberAuth.getMember().getId();
			editor.putInt("id", StaticValues.id);
			StaticValues.username=memberAuth.getMember().getUsername();
			editor.putString("username", StaticValues.username);
			StaticValues.nickname=memberAuth.getMember().getNickname();
			editor.putString("nickname", StaticValues.nickname);
			StaticValues.validation=memberAuth.getMember().isValidation();
			editor.putBoolean("validation", StaticValues.validation);
			StaticValues.weibo=memberAuth.getMember().isWeibo();
			editor.putBoolean("weibo", StaticValues.weibo);
			StaticValues.tqq=memberAuth.getMember().isTqq();
			editor.putBoolean("tqq", StaticValues.tqq);
			StaticValues.avatar=memberAuth.getMember().getAvatar();
			editor.putString("avatar", StaticValues.avatar);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}

	
	/**
	 * Only the presence of isfirst matters: setUsed stores false there, yet that alone makes this
	 * return false from then on.
	 */
	public boolean checkFirstUse(Context mContext) {
		SharedPreferences mSharedPreferences=mContext.getSharedPreferences("carshare", Context.MODE_PRIVATE);
		if ((mSharedPreferences.contains("isfirst")))
			return false;
		else
			return true;
	}
	
	
	
	/**
	 * True once any value is stored under hasbrand, whatever that value is.
	 */
	public boolean checkBrand(Context mContext){
		SharedPreferences mSharedPreferences=mContext.getSharedPreferences("carshare", Context.MODE_PRIVATE);
		if ((mSharedPreferences.contains("hasbrand")))
			return true;
		else
			return false;
	}
	
	
	/**
	 * 自动登录
	 */
	public void AutoLogin(Context mContext) {
		
		SharedPreferences settings = mContext.getSharedPreferences(
				"carshare", Context.MODE_PRIVATE);
			
		
		// Each field is copied only if its key exists, so a missing key leaves the current
		// StaticValues entry unchanged and the defaults passed to the getters are never used.
		if (settings.contains("token"))
			StaticValues.token = settings.getString("token", null);
		if (settings.contains("id"))
			StaticValues.id = settings.getInt("id", 0);
		if (settings.contains("username"))
			StaticValues.username = settings.getString("username", null);
		if (settings.contains("nickname"))
			StaticValues.nickname = settings.getString("nickname", null);
		if (settings.contains("validation"))
			StaticValues.validation=settings.getBoolean("validation", false);
		if (settings.contains("weibo"))
			StaticValues.weibo=settings.getBoolean("weibo", false);
		
		if (settings.contains("hasUserInfo"))
			StaticValues.hasUserInfo=settings.getBoolean("hasUserInfo", false);
		
		// city and cityId come from setCity and hasUserInfo from setUserInfo, not from a login.
		if (settings.contains("city"))
			StaticValues.city=settings.getString("city", null);
		
		if (settings.contains("cityId"))
			StaticValues.cityId=settings.getString("cityId", null);
		
		if (settings.contains("tqq"))
			StaticValues.tqq=settings.getBoolean("tqq", false);
		if (settings.contains("avatar"))
			StaticValues.avatar=settings.getString("avatar", null);
	}

	
	//标记软件已使用过
	
	public void setUsed(Context mContext){
		SharedPreferences settings = mContext.getSharedPreferences(
				"carshare", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isfirst", false);
		editor.commit();
	}
	
	
	public void setUserInfo(Context mContext,boolean flag){
		
		SharedPreferences settings = mContext.getSharedPreferences(
				"carshare", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("hasUserInfo", flag);
		editor.commit();
	}
	
	
	/**
     * 清除SharedPreference中的数据
     */
	public void ClearData(Context mContext)
    {
		// Resets the in-memory copy first, then removes the same keys from the file; city, cityId
		// and isfirst are kept, so after a logout the chosen city remains and checkFirstUse stays
		// false.
		StaticValues.token=null;
		StaticValues.username=null;
		StaticValues.nickname=null;
		StaticValues.id=0;
		StaticValues.validation=false;
		StaticValues.weibo=false;
		StaticValues.tqq=false;
		//清除用户资料标记
		StaticValues.hasUserInfo=false;
    	SharedPreferences settings = mContext.getSharedPreferences("carshare", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.remove("token");
    	editor.remove("username");
    	editor.remove("nickname");
    	editor.remove("id");
    	editor.remove("validation");
    	editor.remove("weibo");
    	editor.remove("tqq");
    	//清除用户资料标记
    	editor.remove("hasUserInfo");
    	editor.commit();
    }
	
	//修改城市信息
	public void setCity(Context mContext,String city,String cityId){
		// Both values go out in one commit, so city and cityId are stored together; StaticValues
		// is not updated here, only by a later AutoLogin.
		SharedPreferences settings = mContext.getSharedPreferences(
				"carshare", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("city", city);
		editor.putString("cityId", cityId);
		editor.commit();
	}
}
