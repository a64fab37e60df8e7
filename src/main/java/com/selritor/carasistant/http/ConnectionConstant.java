/*
 * Collects constants for the HTTP layer: two base domains, relative endpoint paths, string status
 * codes, a page size and int request codes. Most paths are followed by an int request code. The
 * request codes run from 1000 to 1032 in ascending order, each value used once, so no two codes
 * collide. Only constants are declared, so there is no state and no call order to keep.
 */
package com.selritor.carasistant.http;

public class ConnectionConstant {

  // 测试新闻接口域名
  public static final String CAR_DOMAIN = "http://das.api.example/";

  /**
   * Both domains end with a slash and every path below starts without one, so plain concatenation
   * such as DEV_DOMAIN + LOGINURL gives exactly one slash between host and path.
   */
  public final static String DEV_DOMAIN = "http://passport.api.example/";

  /**
   * This is a String, like the error codes below, while the request codes are ints. Strings must
   * be compared with equals, because == tests identity.
   */
  public static final String RESULT_SUCCESS = "1";
  
  public static final int PAGESIZE = 10;

  // token失效状态码
  public static final String TOKEN_DISABLE = "100102";

  // 微博失效状态码
  public static final String WEIBO_DISABLE = "999403";

  // 没有用户的状态码
  public static final String NOUSERMESSAGE = "100113";
  
  // 需要检查是否注册了
  public static final String NEEDNOTI = "200";
  
  // 注册时，用户名已存在(未使用)
  public static final String PHONE_UNUSED = "100111";
  
  // 注册时，用户已使用
  public static final String PHONE_USED = "300000";
  
  // 请求咨讯信息地址
  public static final String INFORMATION = "front/sale/news/list";

  /**
   * First request code. The sequence currently ends at 1032, so the next new code is 1033.
   */
  public static final int INFORMATIONREQUEST = 1000;

  // 城市列表
  public static final String FRONTCITY = "front/city/salecities";

  public static final int FRONTCITYREQUEST = 1001;

  // 品牌城市列表
  public static final String BRANDCIT = "front/brand/city/list";

  /**
   * A path and its code are paired only by position and name, and the compiler does not enforce
   * it. A new endpoint therefore needs both a path and a code not yet used.
   */
  public static final int BRANDCITREQUEST = 1002;

  // 登录calllack
  public static final int LOGINREQUEST = 1003;
  
  // 评论列表
  public static final String FRONTNEWS = "front/sale/news/comment/list";
  
  public static final int FRONTNEWSREQUEST = 1004;
  
  // 添加评论
  public static final String FRONTNEWSADD = "front/sale/news/comment/add";
  
  public static final int FRONTNEWSADDREQUEST = 1005;
  
  // 删除评论
  public static final String FRONTNEWSDEL = "front/sale/news/comment/del";
  
  public static final int FRONTNEWSDELREQUEST = 1006;
  
  // 品牌热门
  public static final String BRANDHOTSURL = "front/dealer/brand_hots.do";
  
  public static final int BRANDHOTSREQUEST = 1007;
  
  // 品牌全部
  public static final String BRANDALLURL = "front/dealer/brand.do";
  
  public static final int BRANDALLREQUEST = 1008;
  
  // 创新接口地址
  public static final String CXNEWSURL = "front/car/list";

  public static final int CXREQUEST = 1009;
  
  /**
   * The three targetcar paths take the consecutive codes 1010 to 1012.
   */
  public static final String TARGETCARSETURL = "front/user/targetcar/set";
  
  public static final int TARGETCARSETREQUEST = 1010;
  
  public static final String TARGETCARLISTURL = "front/user/targetcar/list";
  
  public static final int TARGETCARLISTREQUEST = 1011;
  
  // 创新接口地址
  public static final String TARGETCARDELURL = "front/user/targetcar/delete";

  public static final int TARGETCARDELREQUEST = 1012;
  
  // 创新接口地址
  public static final String INFOGOLDURL = "front/sale/info/gold";

  public static final int INFOGOLDREQUEST = 1013;
  
  // 创新接口地址
  public static final String INFORECOMMENDURL = "front/sale/info/recommend";

  public static final int INFORECOMMENDREQUEST = 1014;
  
  // 创新接口地址
  public static final String INFOSEARCHURL = "front/sale/info/search";

  public static final int INFOSEARCHREQUEST = 1015;

  // 创新接口地址
  public static final String USERMSGURL = "front/sale/user/msg/list";

  public static final int USERMSGREQUEST = 1016;

  // 创新接口地址
  public static final String USERMSGCLEARURL = "front/sale/user/msg/clear";

  public static final int USERMSGCLEARREQUEST = 1017;

  // 关于个人详情
  public static final String INFOINFOURL = "front/sale/info/info";

  public static final int INFOINFOREQUEST = 1018;

  // 创新接口详情页面
  public static final String NEWSDETAILURL = "front/sale/news/detail";

  public static final int NEWSDETAILREQUEST = 1019;

  // 服务列表
  public static final String INFODEALERURL = "front/sale/info/dealer";

  public static final int INFODEALERREQUEST = 1020;

  // 玩家消息
  public static final String MSGBOXMAINURL = "front/user/msgbox/main";

  public static final int MSGBOXMAINREQUEST = 1021;

  // 保存用户信息
  public static final String MEMBERSAVEURL = "front/sale/member/save";

  public static final int MEMBERSAVEREQUEST = 1022;

  // 更新头像
  public static final String AVATAR = "auth/memberAuth_uploadAvatar.do";

  /**
   * The avatar path is named AVATAR, not AVATARURL, and its code carries the UPDATE prefix, so
   * look for UPDATEAVATARREQUEST rather than AVATARREQUEST.
   */
  public static final int UPDATEAVATARREQUEST = 1023;

  // 登录
  public static final String LOGINURL = "auth/memberAuth_login.do";

  // 登出
  public static final String LOGOUTURL = "auth/memberAuth_logout.do";

  /**
   * LOGINURL above has no code constant of its own, and the login code is 1003, so the login and
   * logout codes are not adjacent.
   */
  public static final int LOGOUTREQUEST = 1024;

  // 最新呼叫地址地址--call
  public static final String NEWCALLURL = "front/sale/info/call";

  public static final int NEWCALLREQUEST = 1025;
  
  // 判断是否需要登录
  public static final String CALLNEEDLOGINURL = "front/config/callneedlogin";

  public static final int CALLNEEDLOGINREQUEST = 1026;
  
  // 更新呢称
  public static final String UPDATENICKNAMEURL = "auth/memberAuth_updateNickname.do";

  public static final int UPDATENICKNAMEREQUEST = 1027;
  
  // 评论服务
  public static final String COMMENTADDURL = "front/sale/comment/add";

  public static final int COMMENTADDREQUEST = 1028;
  
  // 创新接口地址
  public static final String PHONEREGURL = "auth/memberAuth_phonereg.do";

  public static final int PHONEREGREQUEST = 1029;
  
  // 创新接口地址
  public static final String PHONEURL = "auth/smscode_apply.do";

  public static final int PHONEREQUEST = 1030;

  // 重置密码
  public static final String RESETPASSWORDURL = "auth/memberAuth_resetPassword.do";

  public static final int RESETPASSWORDREQUEST = 1031;

  // 修改密码
  public static final String UPDATEPASSWORDURL = "auth/memberAuth_updatePassword.do";

  /**
   * This is the last of the 33 int request codes, which cover every value from 1000 through 1032.
   */
  public static final int UPDATEPASSWORDREQUEST = 1032;
  
  /**
   * The three file codes count down from 9999 to 9997. Each lies outside 1000 to 1032, so none
   * equals a request code above.
   */
  public static final int RESERVEFILE = 9999;
  
  public static final int BRANDFILE = 9998;
  
  public static final int COUPONFILE = 9997;
  
  
}
