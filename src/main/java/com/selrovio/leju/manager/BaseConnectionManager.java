/*
 * Turns each server call into an HttpRequest built from the caller's parameter map, a fixed
 * address and the caller's listener, then queues it on the shared ThreadPoolWrap. Each call has
 * two forms with the same name. The concrete one takes a listener, builds the request and submits
 * it. The abstract one takes only the map and a Handler, and a subclass must implement it. The
 * pool is set in the only constructor, so it is ready before any request method runs. No request
 * method returns a value, so any result has to come back through the listener.
 */
package com.selrovio.leju.manager;

import android.content.Context;
import android.os.Handler;

import com.selrovio.leju.net.HttpRequest;
import com.selrovio.leju.net.HttpRequestListener;
import com.selrovio.leju.net.ThreadPoolWrap;
import com.selrovio.leju.net.Urls;

import java.util.Map;

public abstract class BaseConnectionManager implements Urls {

    /**
     * Passed into every HttpRequest this class builds; it is protected so subclass code can use
     * the same context.
     */
    protected Context mContext;
    /**
     * The request methods read this field directly, not through getThreadPoolWrap, so they depend
     * on the constructor having set it.
     */
    private ThreadPoolWrap pool = null;

    /**
     * As the only constructor, it must be reached through super(context) from any subclass, which
     * is what sets mContext and pool for the request methods.
     */
    protected BaseConnectionManager(Context context) {
        mContext = context;
        pool = ThreadPoolWrap.getThreadPool();
    }

    /**
     * When the field is null, fetches the pool from ThreadPoolWrap.getThreadPool and keeps it, so
     * later calls return the stored field.
     */
    public ThreadPoolWrap getThreadPoolWrap() {
        if (pool == null) {
            pool = ThreadPoolWrap.getThreadPool();
        }
        return pool;
    }

    /**
     * The suppression covers HttpRequest and HttpRequestListener being used without type
     * arguments. The concrete forms take a handler but never read it.
     */
    @SuppressWarnings("rawtypes")
    public void checkVersionRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        // Building and queuing the request is the whole method. para is passed on as given, with
        // no check here for null or for which keys it holds.
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/", para,
                listener);
        // This call targets the service's base address with no path, the same address
        // pushMessageRequest uses.
        pool.executeTask(request);
    }

    /**
     * Its listener-free abstract form is declared with the others at the end of the class.
     */
    @SuppressWarnings("rawtypes")
    public void changeUserMsgRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/editUserInfo", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * The abstract form is declared just above its concrete overload. Java picks between them by
     * argument count, so a call that passes a listener always reaches the concrete form.
     */
    public abstract void AddrListRequest(Map<String, Object> para, Handler handler);

    /**
     * With this form a subclass's two-argument version can forward to it, supplying a listener of
     * its own.
     */
    @SuppressWarnings("rawtypes")
    public void AddrListRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/liuuseraddr", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * Queues the request and returns. Any rules about which keys the map must carry live outside
     * this class.
     */
    @SuppressWarnings("rawtypes")
    public void PayOrderRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/addOrder", para,
                listener);
        pool.executeTask(request);

        
    }

    /**
     * Like AddrListRequest, BusinessDetailRequest, QiangListRequest and BusinessYUERequest, this
     * abstract form sits next to its concrete overload. The rest are grouped at the end of the
     * class.
     */
    public abstract void BusinessAccessListRequest(Map<String, Object> para, Handler handler);

    @SuppressWarnings("rawtypes")
    public void BusinessAccessListRequest(Map<String, Object> para, Handler handler,
                                          HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/dianping", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * SendOrderRequest and QiangOrderRequest have similar names but go to different paths, so
     * choose between them by the path they build.
     */
    @SuppressWarnings("rawtypes")
    public void SendOrderRequest(Map<String, Object> para, Handler handler,
                                 HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/publishPanicOrder", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * A subclass has to implement this form; callers that already hold a listener can use the
     * three-argument form below instead.
     */
    public abstract void BusinessDetailRequest(Map<String, Object> para, Handler handler);

    @SuppressWarnings("rawtypes")
    public void BusinessDetailRequest(Map<String, Object> para, Handler handler,
                                      HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/shopdetail", para,
                listener);
        pool.executeTask(request);
    }

    @SuppressWarnings("rawtypes")
    public void BusinessApplyRequest(Map<String, Object> para, Handler handler,
                                     HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Shop/shop_apply", para,
                listener);
        pool.executeTask(request);
    }

    @SuppressWarnings("rawtypes")
    public void writeForumRequest(Map<String, Object> para, Handler handler,
                                  HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Bbs/add", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * This method stores nothing in AccountManager. It only builds the request and queues it.
     */
    @SuppressWarnings("rawtypes")
    public void loginRequest(Map<String, Object> para, Handler handler,
                             HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Passport/login", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void getHomepageImageListRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Ad/index", para,
                listener);
        pool.executeTask(request);
        
    }

    /**
     * No state links this call to getScodeRequest or to any other request. Any order the server
     * needs between them has to be kept by the caller, since each call is queued on its own.
     */
    @SuppressWarnings("rawtypes")
    public void registerRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/passport/liuregister", para,
                listener);
        pool.executeTask(request);
    }

    @SuppressWarnings("rawtypes")
    public void getScodeRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/passport/liusendsms", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * Note the target path: this one goes under the Passport group, while registerRequest and
     * getScodeRequest use the lowercase passport group.
     */
    @SuppressWarnings("rawtypes")
    public void ForgetPassRequest(Map<String, Object> para, Handler handler,
                                  HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Passport/liufindpassword", para,
                listener);

        pool.executeTask(request);
	}

	/**
	 * Another abstract form declared next to its concrete overload, which follows.
	 */
	public abstract void QiangListRequest(Map<String, Object> para, Handler handler);

    @SuppressWarnings("rawtypes")
    public void QiangListRequest(Map<String, Object> para, Handler handler,
                                 HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/panicList", para,
                listener);
        pool.executeTask(request);
    }

    @SuppressWarnings("rawtypes")
    public void QiangOrderRequest(Map<String, Object> para, Handler handler,
                                  HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/panicOrder", para,
                listener);
        pool.executeTask(request);
        
    }

    /**
     * QuanListRequest, GetQuanListRequest and GetQuanRequest each build a different path, so the
     * names alone do not tell them apart.
     */
    @SuppressWarnings("rawtypes")
    public void QuanListRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/security_list", para,
                listener);
        pool.executeTask(request);

	}

  @SuppressWarnings("rawtypes")
  public void GetQuanListRequest(Map<String, Object> para, Handler handler,
                              HttpRequestListener listener) {
    HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/get_security_list", para,
        listener);
    pool.executeTask(request);

  }

    @SuppressWarnings("rawtypes")
    public void GetQuanRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/get_security", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * BusinessListRequest and BusinessLOCListRequest target different paths under the same Data
     * group. The map passed in is the only other thing that differs between calls.
     */
    @SuppressWarnings("rawtypes")
    public void BusinessListRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/shop", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void BusinessLOCListRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/shop_list", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * GoodsListRequest, GoodsDetailRequest and GoodsKindRequest all follow the same
     * build-and-queue steps. Only the path and what the caller puts in para differ.
     */
    @SuppressWarnings("rawtypes")
    public void GoodsListRequest(Map<String, Object> para,
                                 Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/goods", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void GoodsDetailRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/detail", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * Although the name mentions areas, this request goes to the Community group's business path,
     * next to VillageListRequest and VillagePhoneListRequest.
     */
    @SuppressWarnings("rawtypes")
    public void AreaListRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Community/business", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * The last abstract form declared next to its concrete overload; the rest of the abstract
     * forms come after ConfirmBusinessOrderRequest.
     */
    public abstract void BusinessYUERequest(Map<String, Object> para, Handler handler);

    @SuppressWarnings("rawtypes")
    public void BusinessYUERequest(Map<String, Object> para, Handler handler,
                                   HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/shopyuyue", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * Shares nothing with AddrListRequest beyond the pool and context, so a caller that wants a
     * fresh list after this call has to send AddrListRequest itself.
     */
    @SuppressWarnings("rawtypes")
    public void SendAddrRequest(Map<String, Object> para, Handler handler,
                                HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/adduseraddr", para,
                listener);
        pool.executeTask(request);
        
    }

    @SuppressWarnings("rawtypes")
    public void ForumListRequest(Map<String, Object> para, Handler handler,
            HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Bbs/bbslist", para,
                listener);
        pool.executeTask(request);
        
    }

    /**
     * Not the same as MyOrderRequest or BusinessOrderRequest: each of the three builds a different
     * path.
     */
    @SuppressWarnings("rawtypes")
    public void OrderManagerListRequest(Map<String, Object> para, Handler handler,
            HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/userpanicList",
                para, listener);
        pool.executeTask(request);
        
    }

    @SuppressWarnings("rawtypes")
    public void GoodsKindRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Data/shopcate", para,
                listener);
        pool.executeTask(request);
        
    }

    @SuppressWarnings("rawtypes")
    public void MessageListRequest(Map<String, Object> para, Handler handler,
                                   HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Reply/index", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * Works independently of MessageListRequest; nothing here refreshes the list after a reply is
     * sent.
     */
    @SuppressWarnings("rawtypes")
    public void ReplyMessageRequest(Map<String, Object> para, Handler handler,
                                    HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Reply/addreply", para,
                listener);
        pool.executeTask(request);
        
    }

    /**
     * ForumZanRequest, ForumDetailRequest and ForumListRequest all go to the Bbs group. Only the
     * path and para separate them.
     */
    @SuppressWarnings("rawtypes")
    public void ForumZanRequest(Map<String, Object> para, Handler handler,
            HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Bbs/zan", para,
                listener);
        pool.executeTask(request);
        
    }

    @SuppressWarnings("rawtypes")
    public void ForumDetailRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Bbs/detal", para,
                listener);
        pool.executeTask(request);
        
    }

    @SuppressWarnings("rawtypes")
    public void VillageListRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Community/community", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void VillagePhoneListRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Community/phone_book", para,
                listener);
        pool.executeTask(request);
    }

    /**
     * It builds the same address as checkVersionRequest, so the requests from the two calls differ
     * only in the map and listener they are given.
     */
    @SuppressWarnings("rawtypes")
    public void pushMessageRequest(Map<String, Object> para, Handler handler,
                                   HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/", para,
                listener);
        pool.executeTask(request);

    }
    @SuppressWarnings("rawtypes")
    public void MyOrderRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/orderlist", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * MyForumRequest goes to the User group, while writeForumRequest and the other forum calls go
     * to the Bbs group.
     */
    @SuppressWarnings("rawtypes")
    public void MyForumRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/userbbs", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void AppAboutRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Public/about", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void UserFeedbackRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Public/feedback", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * Independent of ForgetPassRequest, which goes to a different group and path.
     */
    @SuppressWarnings("rawtypes")
    public void ModifyPasswordRequest(Map<String, Object> para,
                                      Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/User/password", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void MerchantGoodsRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Shop/shopgoods", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * UpOffGoodsRequest and MerchantGoodsRequest both use the Shop group. This class does not
     * refresh the goods list after a change; the caller has to ask again.
     */
    @SuppressWarnings("rawtypes")
    public void UpOffGoodsRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Shop/setshopgoods", para,
                listener);
        pool.executeTask(request);

    }

    @SuppressWarnings("rawtypes")
    public void BusinessOrderRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Shop/ordershoplist", para,
                listener);
        pool.executeTask(request);

    }

    /**
     * The last concrete form; everything from here to the end of the class is abstract.
     */
    @SuppressWarnings("rawtypes")
    public void ConfirmBusinessOrderRequest(Map<String, Object> para,
            Handler handler, HttpRequestListener listener) {
        HttpRequest request = new HttpRequest(mContext, "http://www.shop-service.example/App/Shop/setorder",
                para, listener);
        pool.executeTask(request);

    }

    /**
     * The remaining abstract forms are sorted by character code, which puts the lowercase names
     * after the uppercase ones. A concrete subclass must implement all of them, along with the
     * five declared next to their overloads, or it has to stay abstract itself.
     */
    public abstract void AppAboutRequest(Map<String, Object> para, Handler handler);

    public abstract void AreaListRequest(Map<String, Object> para, Handler handler);

    public abstract void BusinessApplyRequest(Map<String, Object> para, Handler handler);

    public abstract void BusinessLOCListRequest(Map<String, Object> para, Handler handler);

    public abstract void BusinessListRequest(Map<String, Object> para, Handler handler);

    public abstract void BusinessOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void ConfirmBusinessOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void ForgetPassRequest(Map<String, Object> para, Handler handler);

    public abstract void ForumDetailRequest(Map<String, Object> para, Handler handler);

    public abstract void ForumListRequest(Map<String, Object> para, Handler handler);

    public abstract void ForumZanRequest(Map<String, Object> para, Handler handler);

    public abstract void GetQuanListRequest(Map<String, Object> para, Handler handler);

    public abstract void GetQuanRequest(Map<String, Object> para, Handler handler);

    public abstract void GoodsDetailRequest(Map<String, Object> para, Handler handler);

    public abstract void GoodsKindRequest(Map<String, Object> para, Handler handler);

    public abstract void GoodsListRequest(Map<String, Object> para, Handler handler);

    public abstract void MerchantGoodsRequest(Map<String, Object> para, Handler handler);

    public abstract void MessageListRequest(Map<String, Object> para, Handler handler);

    public abstract void ModifyPasswordRequest(Map<String, Object> para, Handler handler);

    public abstract void MyForumRequest(Map<String, Object> para, Handler handler);

    public abstract void MyOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void OrderManagerListRequest(Map<String, Object> para, Handler handler);

    /**
     * PayOrderRequest's listener-free form. Its concrete overload is declared near the top of the
     * class.
     */
    public abstract void PayOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void QiangOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void QuanListRequest(Map<String, Object> para, Handler handler);

    public abstract void ReplyMessageRequest(Map<String, Object> para, Handler handler);

    public abstract void SendAddrRequest(Map<String, Object> para, Handler handler);

    public abstract void SendOrderRequest(Map<String, Object> para, Handler handler);

    public abstract void UpOffGoodsRequest(Map<String, Object> para, Handler handler);

    public abstract void UserFeedbackRequest(Map<String, Object> para, Handler handler);

    public abstract void VillageListRequest(Map<String, Object> para, Handler handler);

    public abstract void VillagePhoneListRequest(Map<String, Object> para, Handler handler);

    public abstract void changeUserMsgRequest(Map<String, Object> para, Handler handler);

    /**
     * The subclass chooses how this two-argument form handles the Handler it is given, since this
     * class only declares it.
     */
    public abstract void checkVersionRequest(Map<String, Object> para, Handler handler);

    public abstract void getHomepageImageListRequest(Map<String, Object> para, Handler handler);

    public abstract void getScodeRequest(Map<String, Object> para, Handler handler);

    /**
     * Implementations receive no listener. Any use of the result depends on the subclass building
     * a listener, for example one that posts to the Handler it was given.
     */
    public abstract void loginRequest(Map<String, Object> para, Handler handler);

    public abstract void pushMessageRequest(Map<String, Object> para, Handler handler);

    public abstract void registerRequest(Map<String, Object> para, Handler handler);

    /**
     * Adding another abstract form here makes every concrete subclass fail to compile until it
     * implements that form.
     */
    public abstract void writeForumRequest(Map<String, Object> para, Handler handler);

}
