/*
 * Holds the server endpoint addresses as string constants, each built by appending a path to one
 * base address. Being compile-time constants, they are inlined into the classes that use them, so
 * changing the base address means recompiling those classes.
 */
package com.selrovio.leju.net;

public interface Urls {

	/**
	 * Every endpoint below is this string plus a path with no leading slash, so the trailing slash
	 * here is what separates host from path.
	 */
	public static final String REQUSET_ADDRS = "http://www.shop-server.example/";
	public static final String HTTP_ADDRS = REQUSET_ADDRS;
	
	/**
	 * Uses a lowercase passport segment, unlike URL_LOGIN; the path strings are kept exactly as
	 * written.
	 */
	public static final String URL_REGISTER = HTTP_ADDRS+"App/passport/liuregister";
	public static final String URL_LOGIN = HTTP_ADDRS+"App/Passport/login";
	public static final String URL_HOME_IMAGE_LIST = HTTP_ADDRS+"App/Ad/index";
	/**
	 * Equals the bare base address, with no path appended.
	 */
	public static final String URL_CHECK_VERSION = HTTP_ADDRS;
	
	public static final String URL_ABOUT = HTTP_ADDRS+"App/Public/about";
	
	public static final String URL_MODIFY_PASS = HTTP_ADDRS+"App/User/password";
	public static final String URL_VILLAGE_LIST = HTTP_ADDRS+"App/Community/community";
	public static final String URL_GOODS_LIST = HTTP_ADDRS+"App/Data/goods";
	public static final String URL_ADDR_LIST = HTTP_ADDRS+"App/User/liuuseraddr";
	public static final String URL_FORUM_ADDR = HTTP_ADDRS+"App/User/adduseraddr";
	public static final String URL_PAY_ORDER = HTTP_ADDRS+"App/User/addOrder";
	public static final String URL_MY_ORDER = HTTP_ADDRS+"App/User/orderlist";
	
	/**
	 * The forum endpoints that follow share the App/Bbs path.
	 */
	public static final String URL_FORUM_LIST = HTTP_ADDRS+"App/Bbs/bbslist";
	
	public static final String URL_FORUM_ZAN = HTTP_ADDRS+"App/Bbs/zan";
	
	public static final String URL_FORUM_DETAIL = HTTP_ADDRS+"App/Bbs/detal";
	
	public static final String URL_UPLOAD_IMAGE = HTTP_ADDRS+"App/Upload/upload_img";
	
	public static final String URL_WRITE_FORUM = HTTP_ADDRS+"App/Bbs/add";
	
	public static final String URL_CHANGE_MSG = HTTP_ADDRS+"App/User/editUserInfo";
	public static final String URL_SEND_ORDER = HTTP_ADDRS+"App/User/publishPanicOrder";
	public static final String URL_QIANG_LIST = HTTP_ADDRS+"App/User/panicList";
	
	public static final String URL_QIANG_ORDER = HTTP_ADDRS+"App/User/panicOrder";
	
	public static final String URL_ORDER_MANAGER_LIST = HTTP_ADDRS+"App/User/userpanicList";
	public static final String URL_QUAN_LIST = HTTP_ADDRS+"App/User/security_list";
	public static final String URL_GET_QUAN = HTTP_ADDRS+"App/User/get_security";
	public static final String URL_GETQUAN_LIST = HTTP_ADDRS+"App/User/get_security_list";
	/**
	 * Like URL_CHECK_VERSION, this is the bare base address with no path.
	 */
	public static final String URL_PUSH_MESSAGE = HTTP_ADDRS;
	public static final String URL_MESSAGE_LIST = HTTP_ADDRS+"App/Reply/index";
	public static final String URL_REPLY_MESSAGE = HTTP_ADDRS+"App/Reply/addreply";
	public static final String URL_BUSINESS_LIST = HTTP_ADDRS+"App/Data/shop";
	public static final String URL_BUSINESS_LOC = HTTP_ADDRS+"App/Data/shop_list";
	public static final String URL_BUSINESS_DETAIL = HTTP_ADDRS+"App/Data/shopdetail";
	public static final String URL_BUSINESS_YUE = HTTP_ADDRS+"App/User/shopyuyue";
	
	public static final String URL_BUSINESS_ASSESS_LIST = HTTP_ADDRS+"App/User/dianping";
	/**
	 * Shop-side endpoints for order lists, order confirmation and goods updates sit under
	 * App/Shop.
	 */
	public static final String URL_BUSINESS_ORDER = HTTP_ADDRS+"App/Shop/ordershoplist";
	
	public static final String URL_CONFIRM_BUSINESS_ORDER = HTTP_ADDRS+"App/Shop/setorder";
	
	public static final String URL_UPOFF_GOODS = HTTP_ADDRS+"App/Shop/setshopgoods";
	
	public static final String URL_FEEDBACK = HTTP_ADDRS+"App/Public/feedback";
	/**
	 * SMS code request; like URL_REGISTER, it uses the lowercase passport segment.
	 */
	public static final String URL_GETSCODE = HTTP_ADDRS+"App/passport/liusendsms";
	/**
	 * Two distinct paths, liufindpassword and findpassword, both sit under App/Passport.
	 */
	public static final String URL_FORGET_PASS = HTTP_ADDRS+"App/Passport/liufindpassword";
	public static final String URL_FOGETPASS = HTTP_ADDRS+"App/Passport/findpassword";
	public static final String URL_GOODS_DETAIL = HTTP_ADDRS+"App/Data/detail";
	
	public static final String URL_FORUM_PHONE = HTTP_ADDRS+"App/Community/phone_book";
	public static final String URL_GOODS_KIND = HTTP_ADDRS+"App/Data/shopcate";
	
	public static final String URL_BUSINESS_APPLY = HTTP_ADDRS+"App/Shop/shop_apply";
	public static final String URL_AREA_LIST = HTTP_ADDRS+"App/Community/business";
	public static final String URL_MY_FORUM = HTTP_ADDRS+"App/User/userbbs";
	
	public static final String URL_MERCHANT_GOODS = HTTP_ADDRS+"App/Shop/shopgoods";
    
}
