/*
 * Holds only public static final String constants, grouped by screen under the section comments,
 * each giving a Track-prefixed Java name to the event key string it carries. There are no methods
 * or state, so nothing depends on call order or initialization. Each value is a compile-time
 * constant, so Java copies the literal into every class that reads it, and a changed value takes
 * effect there only after those classes are recompiled. Names and values do not follow one
 * pattern: some values repeat the Track prefix and some drop it, so the value, not the name, is
 * the key.
 */
package com.selritor.carasistant.common;

public class UMEvents {

	// 首页
	public static final String TrackHomePageButtonClick = "HomePageButtonClick";

	// 价格御用--首页
	public static final String TrackTodayConponShow = "TodayConponShow";

	/**
	 * Like the home-page key above, the value drops the Track prefix, so the stored key is
	 * OnSaleCouponShow.
	 */
	public static final String TrackOnSaleCouponShow = "OnSaleCouponShow";

	// 侧边栏
	public static final String TrackNavListShow = "NavListShow";

	public static final String TrackNavListCilck = "NavListCilck";

	// --帮助
	public static final String TrackHowTo = "TrackHowTo";

	// --设置
	public static final String TrackSettingsAPP = "TrackSettingsAPP";

	/**
	 * Like every help, settings and user value through TrackUserRecord, this one repeats the Track
	 * prefix, unlike the home-page and sidebar keys.
	 */
	public static final String TrackSettingsAPPSubmit = "TrackSettingsAPPSubmit";

	public static final String TrackSettingsSuggestion = "TrackSettingsSuggestion";

	public static final String TrackSettingsSuggestionSubmit = "TrackSettingsSuggestionSubmit";

	public static final String TrackSettingsReviewApp = "TrackSettingsReviewApp";

	public static final String TrackSettingsCitySwitch = "TrackSettingsCitySwitch";

	public static final String TrackSettingsSelectCity = "TrackSettingsSelectCity";

	public static final String TrackSettingsRecommendApp = "TrackSettingsRecommendApp";

	public static final String TrackSettingsUserProtocol = "TrackSettingsUserProtocol";

	// --用户
	public static final String TrackLoginClick = "TrackLoginClick";

	public static final String TrackLogInShow = "TrackLogInShow";

	public static final String TrackWeiboRegisterClick = "TrackWeiboRegisterClick";

	public static final String TrackWeiboRegisterCompelet = "TrackWeiboRegisterCompelet";

	public static final String TrackRegisterClick = "TrackRegisterClick";

	public static final String TrackRegisterCompelet = "TrackRegisterCompelet";

	public static final String TrackForgotPassword = "TrackForgotPassword";

	public static final String TrackOldUserRegister = "TrackOldUserRegister";

	public static final String TrackOldUserRegisterCompelet = "TrackOldUserRegisterCompelet";

	public static final String TrackUserBundleWeibo = "TrackUserBundleWeibo";

	public static final String TrackUserGetVip = "TrackUserGetVip";

	public static final String TrackUserGetVipCompelet = "TrackUserGetVipCompelet";

	public static final String TrackUserDetail = "TrackUserDetail";

	public static final String TrackUserEditInfo = "TrackUserEditInfo";

	public static final String TrackUserEditInfoComplete = "TrackUserEditInfoComplete";

	public static final String TrackUserVip = "TrackUserVip";

	public static final String TrackUserMsg = "TrackUserMsg";

	public static final String TrackUserRecord = "TrackUserRecord";

	// --券的
	public static final String TrackCouponShopList = "CouponShopList";

	public static final String TrackCouponPay = "CouponPay";

	// 买专属券
	public static final String TrackCouponBuyButtonClick = "BuyButtonClick";

	/**
	 * The buy-button key above is BuyButtonClick, without Coupon, while this one does include
	 * Coupon, so the two keys are not built the same way.
	 */
	public static final String TrackCouponBuyShow = "CouponBuyShow";

	public static final String TrackMyCouponShow = "MyCouponShow";

	/**
	 * This is the only key in the coupon group that carries the Track prefix; its neighbours
	 * MyCouponShow and MyCouponUse do not.
	 */
	public static final String TrackMyCouponDetail = "TrackMyCouponDetail";

	public static final String TrackMyCouponUse = "MyCouponUse";

	public static final String TrackMyCouponLogin = "MyCouponLogin";

	// 4s店

	public static final String TrackShopHistroyClear = "ShopHistroyClear";

	public static final String TrackShopHistroyDetail = "ShopHistroyDetail";

	/**
	 * The value is ShopHistroyListReserve, which differs from the constant name after Histroy, so
	 * a search for this key must use the value.
	 */
	public static final String TrackShopHistroyLsitReserce = "ShopHistroyListReserve";

	public static final String TrackShopFavoriteDetail = "ShopFavoriteDetail";

	public static final String TrackShopFavoriteListReserve = "ShopFavoriteListReserve";

	public static final String TrackShopResultSwitchCity = "ShopResultSwitchCity";

	public static final String TrackShopResultMapMode = "ShopResultMapMode";

	public static final String TrackShopSearchShop = "ShopSearchShop";
	
	/**
	 * The shop detail and reserve keys from here through TrackShopDetailHomeWeb keep the Track
	 * prefix, while the history, favorite, result, search and share keys around them do not.
	 */
	public static final String TrackShopDetailShow = "TrackShopDetailShow";
	
	public static final String TrackShopDetailWeiboShow = "TrackShopDetailWeiboShow";
	
	public static final String TrackShopDetailNewsShow = "TrackShopDetailNewsShow";
	
	public static final String TrackShopDetailCouponShow = "TrackShopDetailCouponShow";
	
	public static final String TrackShopDetailFavorite = "TrackShopDetailFavorite";
	
	public static final String TrackShopDetailCancelFavorite = "TrackShopDetailCancelFavorite";
	
	public static final String TrackShopDetailMapShow = "TrackShopDetailMapShow";
	
	public static final String TrackShopDetailReserve = "TrackShopDetailReserve";

	/**
	 * The value omits Sign (TrackShopReserveOnline), and the submit key below takes the same form,
	 * while TrackShopReserveSignCall keeps Sign.
	 */
	public static final String TrackShopReserveSignOnline = "TrackShopReserveOnline";

	public static final String TrackShopReserveSignOnlineSubmit = "TrackShopReserveOnlineSubmit";

	public static final String TrackShopReserveSignCall = "TrackShopReserveSignCall";

	public static final String TrackShareFrom4SShop = "ShareFrom4SShop";

	public static final String TrackShareShopUseWeibo = "ShareShopUseWeibo";

	public static final String TrackShareShopUseMail = "ShareShopUseMail";

	public static final String TrackShareShopUseSms = "ShareShopUseSms";
	
	public static final String TrackShopDetailCall = "TrackShopDetailCall";
	
	/**
	 * This differs from both TrackShopDetailCall and TrackShopReserveSignCall, so the three call
	 * keys are separate strings.
	 */
	public static final String TrackShopReserveCall = "TrackShopReserveCall";
	
	public static final String TrackShopDetailHomeWeb = "TrackShopDetailHomeWeb";

	public static final String TrackShopClickAllShop = "ShopClickAllShop";

	/**
	 * The value has a lowercase b (ShopbrandClick), while ShopBrandHotClick below uses an
	 * uppercase B, and String.equals is case-sensitive.
	 */
	public static final String TrackShopBrandClick = "ShopbrandClick";

	public static final String TrackShopBrandHotClick = "ShopBrandHotClick";

	// 车讯
	public static final String TrackAllNews = "AllNews";

	public static final String TrackAllNewsDetail = "AllNewsDetail";

	public static final String TrackAllNewsBrandNews = "AllNewsBrandNews";

	public static final String TrackBrandNewsDetail = "BrandNewsDetail";

	public static final String TrackFavoriteNews = "FavoriteNews";

	public static final String TrackFavoriteNewsDetail = "FavoriteNewsDetail";

	public static final String TrackFavoriteBrandNews = "FavoriteBrandNews";

	public static final String TrackNewsDetailShopDetail = "NewsDetailShopDetail";

	public static final String TrackShareFromNews = "ShareFromNews";

	/**
	 * The value reads User rather than Use (ShareNewsUserWeibo), as the SMS key does too, while
	 * the mail key keeps Use.
	 */
	public static final String TrackShareNewsUseWeibo = "ShareNewsUserWeibo";

	public static final String TrackShareNewsUseMail = "ShareNewsUseMail";

	public static final String TrackShareNewsUseSms = "ShareNewsUserSms";

	// 品牌详情
	public static final String TrackShareFromCoupon = "ShareFromCoupon";

	/**
	 * These share keys sit under the brand-detail section comment, yet each names coupons, as
	 * ShareFromCoupon above does.
	 */
	public static final String TrackShareCouponUseWeibo = "ShareCouponUseWeibo";

	public static final String TrackShareCouponUseMail = "ShareCouponUseMail";

	public static final String TrackShareCouponUseSms = "ShareCouponUseSms";

}
