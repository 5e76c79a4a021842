/*
 * Routes each front-end network request through one lazily created manager. Each overridden
 * two-argument method wraps the caller's parameter map and android Handler in an HttpEventHandler
 * tagged with that request's event id. It then hands off to the inherited overload that takes the
 * listener, so code holding a BaseConnectionManager reference gets this wrapping without building
 * listeners itself. registerRequest is the one path that skips the inherited overload: it builds
 * an HttpRequest against a fixed URL and submits it to the shared thread pool directly. getManager
 * is the only way to obtain an instance, and it assigns the pool on every call, so the pool field
 * has been assigned before any request method runs.
 */
package com.selrovio.leju.manager;

import android.content.Context;
import android.os.Handler;

import com.selrovio.leju.ination.AppContext;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.net.HttpRequest;
import com.selrovio.leju.net.HttpRequestListener;
import com.selrovio.leju.net.ThreadPoolWrap;

import java.util.Map;

/**
 * 前台与网络数据交换管理对象
 */
public class ConnectionManager extends BaseConnectionManager {
	/**
	 * Marked volatile so the unlocked first check in getManager never sees a reference to an
	 * instance whose construction is not yet visible as finished to that thread.
	 */
	private static volatile ConnectionManager mManager;

	/**
	 * Lock that guards creation of the instance; used only inside getManager.
	 */
	private static Object synObject = new Object();

	/**
	 * Shared task pool; in this class only registerRequest uses it.
	 */
	private static ThreadPoolWrap pool = null;

	/** 用于与后台通讯 */
	public static ConnectionManager getManager() {
		// Runs on every call, before and outside the lock, so the field always holds whatever
		// ThreadPoolWrap.getThreadPool returned most recently.
		pool = ThreadPoolWrap.getThreadPool();
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops a thread that waited on the lock from building a second instance.
		if (null == mManager) {
			synchronized (synObject) {
				if (null == mManager) {
					// AppContext.APP_CONTEXT is read only here, on first creation; later calls
					// reuse the instance without reading it again.
					mManager = new ConnectionManager(AppContext.APP_CONTEXT);
				}
			}
		}
		return mManager;
	}

	/**
	 * Private so that instances come only from getManager, which keeps one shared instance and
	 * assigns the pool.
	 */
	private ConnectionManager(Context context) {
		super(context);
	}
	/**版本更新*/
	@Override
	public void checkVersionRequest(Map<String, Object> params,
			Handler eventHanlder) {
		// Every request method here follows the same two steps. It wraps the caller's params and
		// Handler in an HttpEventHandler tagged with its EVENT_ id, then passes all three to the
		// base class's three-argument overload of the same name. Each method uses a different id
		// and no two share one, so give any new request an EVENT_ id not already used here.
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_CHECK_VERSION, params, eventHanlder);
		// Resolves to the three-argument overload by argument count; dropping the listener
		// argument would call this method again and recurse until the stack overflows.
		checkVersionRequest(params, eventHanlder, listener);
	}
	/**写论坛*/
	@Override
	public void writeForumRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_WRTIE_FORUM, params, eventHanlder);
		writeForumRequest(params, eventHanlder, listener);
	}
	/**修改用户头像和昵称*/
	@Override
	public void changeUserMsgRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_CHANGE_MSG, params, eventHanlder);
		changeUserMsgRequest(params, eventHanlder, listener);
	}
	/**申请成为商家*/
	@Override
	public void BusinessApplyRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_APPLY, params, eventHanlder);
		BusinessApplyRequest(params, eventHanlder, listener);
	}
	
	/**填写邀请码*/
	@Override
	public void BusinessAccessListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_ASSESS_LIST, params, eventHanlder);
		// The only id this method attaches is EVENT_BUSINESS_ASSESS_LIST, so any code that tells
		// requests apart by id must look for that one here.
		BusinessAccessListRequest(params, eventHanlder, listener);
	}
	
	/**商家详情*/
	@Override
	public void BusinessDetailRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_DETAIL, params, eventHanlder);
		BusinessDetailRequest(params, eventHanlder, listener);
	}
	
	/**商品列表*/
	@Override
	public void GoodsListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GOODS_LIST, params, eventHanlder);
		// Shares its doc label with MerchantGoodsRequest further down but carries EVENT_GOODS_LIST
		// rather than EVENT_MERCHANT_GOODS, so the two requests stay distinguishable by id.
		GoodsListRequest(params, eventHanlder, listener);
	}
	
	/**商品详情*/
	@Override
	public void GoodsDetailRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GOODS_DETAIL, params, eventHanlder);
		GoodsDetailRequest(params, eventHanlder, listener);
	}
	
	/**领取红包*/
	@Override
	public void GetQuanRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GET_QUAN, params, eventHanlder);
		// EVENT_GET_QUAN, EVENT_GETQUAN_LIST and EVENT_QUAN_LIST are three separate ids, for
		// claiming a red packet, listing a merchant's packets and listing the user's own; keep
		// each method paired with its own id.
		GetQuanRequest(params, eventHanlder, listener);
	}
	
	/**领取商家红包列表*/
	@Override
	public void GetQuanListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GETQUAN_LIST, params, eventHanlder);
		GetQuanListRequest(params, eventHanlder, listener);
	}
	
	/**我的红包*/
	@Override
	public void QuanListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_QUAN_LIST, params, eventHanlder);
		QuanListRequest(params, eventHanlder, listener);
	}
	
	/**抢购列表*/
	@Override
	public void QiangListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_QIANG_LIST, params, eventHanlder);
		QiangListRequest(params, eventHanlder, listener);
	}
	
	/**立即抢购生成单*/
	@Override
	public void QiangOrderRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_QIANG_ORDER, params, eventHanlder);
		// Placing a flash-sale order uses EVENT_QIANG_ORDER, separate from EVENT_QIANG_LIST above,
		// so a screen that lists items and then orders can tell the two requests apart by id.
		QiangOrderRequest(params, eventHanlder, listener);
	}
	
	/**地区列表*/
	@Override
	public void AreaListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_AREA_LIST, params, eventHanlder);
		AreaListRequest(params, eventHanlder, listener);
	}
	
	/**商家余额*/
	@Override
	public void BusinessYUERequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_YUE, params, eventHanlder);
		BusinessYUERequest(params, eventHanlder, listener);
	}
	
	/**商户发送地址*/
	@Override
	public void SendAddrRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_SEND_ADDR, params, eventHanlder);
		SendAddrRequest(params, eventHanlder, listener);
	}
	
	/**用户地址列表*/
	@Override
	public void AddrListRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_ADDR_LIST, params, eventHanlder);
		AddrListRequest(params, eventHanlder, listener);
	}
	
	/**支付订单*/
	@Override
	public void PayOrderRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_PAY_ORDER, params, eventHanlder);
		PayOrderRequest(params, eventHanlder, listener);
	}
	/**登陆*/
	@Override
	public void loginRequest(Map<String, Object> params, Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_LOGIN, params, eventHanlder);
		loginRequest(params, eventHanlder, listener);
	}
	/**忘记密码*/
	@Override
	public void ForgetPassRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_FORGOT_PASS, params, eventHanlder);
		// Resetting a forgotten password uses EVENT_FORGOT_PASS, while changing a known password
		// further down uses EVENT_MODIFY_PWD.
		ForgetPassRequest(params, eventHanlder, listener);
	}
	/**注册*/
	@Override
	public void registerRequest(Map<String, Object> params,
			Handler eventHanlder) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_REGISTER, params, eventHanlder);
		// Unlike the other methods, registration builds the HttpRequest here from the inherited
		// mContext, a fixed URL, the caller's params and the listener, instead of passing the
		// listener to an inherited overload; changing the endpoint means editing this string.
		HttpRequest request = new HttpRequest(mContext,
				"http://www.shop-service.example/App/passport/liuregister", params, listener);
		pool.executeTask(request);
	}
	/**获取验证码*/
	@Override
	public void getScodeRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GETSCODE, params, eventHandler);
		getScodeRequest(params, eventHandler, listener);
	}
	
	/**商户列表*/
	@Override
	public void BusinessListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_LIST, params, eventHandler);
		// EVENT_BUSINESS_LIST here and EVENT_BUSINESS_LOC in the next method keep the general and
		// same-city merchant lists apart.
		BusinessListRequest(params, eventHandler, listener);
	}
	
	/**同城商户列表*/
	@Override
	public void BusinessLOCListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_LOC, params, eventHandler);
		BusinessLOCListRequest(params, eventHandler, listener);
	}
	
	/**论坛列表*/
	@Override
	public void ForumListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_FORUM_LIST, params, eventHandler);
		ForumListRequest(params, eventHandler, listener);
	}
	

	
	/**消息列表*/
	@Override
	public void MessageListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_MESSAGE_LIST, params, eventHandler);
		MessageListRequest(params, eventHandler, listener);
	}
	

	/**回复留言*/
	@Override
	public void ReplyMessageRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_REPLY_MESSAGE, params, eventHandler);
		ReplyMessageRequest(params, eventHandler, listener);
	}
	

	/**论坛帖赞*/
	@Override
	public void ForumZanRequest(Map<String, Object> params, Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_FORUM_ZAN, params, eventHandler);
		// Liking a post has its own id, EVENT_FORUM_ZAN, separate from the list, detail and
		// EVENT_MY_FROUM ids of the other forum requests.
		ForumZanRequest(params, eventHandler, listener);
	}
	

	/**论坛详情*/
	@Override
	public void ForumDetailRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_FORUM_DETAIL, params, eventHandler);
		ForumDetailRequest(params, eventHandler, listener);
	}
	
	/**小区列表*/
	@Override
	public void VillageListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_VILLAGE_LIST, params, eventHandler);
		VillageListRequest(params, eventHandler, listener);
	}
	
	/**小区电话通讯录*/
	@Override
	public void VillagePhoneListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_VILLAGEPHONE_LIST, params, eventHandler);
		VillagePhoneListRequest(params, eventHandler, listener);
	}
	
	/**推送消息*/
	@Override
	public void pushMessageRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_PUSH_MESSAGE, params, eventHandler);
		pushMessageRequest(params, eventHandler, listener);
	}
	

	/**首页轮播图*/
	@Override
	public void getHomepageImageListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_HOMEPAGE_IMAGE_LIST, params, eventHandler);
		getHomepageImageListRequest(params, eventHandler, listener);
	}
	
	/**商家送货订单*/
	@Override
	public void SendOrderRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_SEND_ORDER, params, eventHandler);
		SendOrderRequest(params, eventHandler, listener);
	}

	
	/**订单管理列表*/
	@Override
	public void OrderManagerListRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_ORDER_MANAGER, params, eventHandler);
		OrderManagerListRequest(params, eventHandler, listener);
	}
	

	/**商户品别栏目*/
	@Override
	public void GoodsKindRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GOODS_KIND, params, eventHandler);
		GoodsKindRequest(params, eventHandler, listener);
	}
	
	/**我的订单列表*/
	@Override
	public void MyOrderRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_MY_ORDER, params, eventHandler);
		MyOrderRequest(params, eventHandler, listener);
	}
	
	/**我的帖子*/
	@Override
	public void MyForumRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_MY_FROUM, params, eventHandler);
		MyForumRequest(params, eventHandler, listener);
	}
	/**关于*/
	@Override
	public void AppAboutRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_GET_ABOUT, params, eventHandler);
		AppAboutRequest(params, eventHandler, listener);
	}
	
	/**用户反馈*/
	@Override
	public void UserFeedbackRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_USER_FEEDBACK, params, eventHandler);
		UserFeedbackRequest(params, eventHandler, listener);
	}
	
	/**修改密码*/
	@Override
	public void ModifyPasswordRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_MODIFY_PWD, params, eventHandler);
		ModifyPasswordRequest(params, eventHandler, listener);
	}
	
	/**商品列表*/
	@Override
	public void MerchantGoodsRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_MERCHANT_GOODS, params, eventHandler);
		// Counterpart of GoodsListRequest with the same doc label; only the event id and the
		// inherited overload it calls set the two apart.
		MerchantGoodsRequest(params, eventHandler, listener);
	}
	
	/**商品上下架*/
	@Override
	public void UpOffGoodsRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_UPOFF_GOODS, params, eventHandler);
		UpOffGoodsRequest(params, eventHandler, listener);
	}
	
	/**商品订单*/
	@Override
	public void BusinessOrderRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_BUSINESS_ORDER, params, eventHandler);
		BusinessOrderRequest(params, eventHandler, listener);
	}
	
	/**确认商品订单*/
	@Override
	public void ConfirmBusinessOrderRequest(Map<String, Object> params,
			Handler eventHandler) {
		HttpRequestListener listener = new HttpEventHandler(
				HttpEventHandler.EVENT_CONFIRM_BUSINESS_ORDER, params, eventHandler);
		// Confirming uses EVENT_CONFIRM_BUSINESS_ORDER, separate from the EVENT_BUSINESS_ORDER of
		// the order list above, so code that issues both can tell which one an id refers to.
		ConfirmBusinessOrderRequest(params, eventHandler, listener);
	}
}
