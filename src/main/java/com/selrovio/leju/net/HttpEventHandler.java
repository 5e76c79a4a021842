/*
 * Turns the outcome of one HTTP request into an Android Message posted to the caller's Handler.
 * The request layer calls action with a transport status and the raw body. A transport failure
 * becomes NET_CONNECTION_FAIL carrying a string resource id. A successful transport sends the body
 * to parseResponse, which picks one parser by the event code fixed at construction. Each parser
 * reads the JSON status and info fields, builds bean objects into a result map whose keys differ
 * by event (result, status, flag, acc, list, message), and posts it as NET_CONNECTION_SUCCESS or
 * posts NET_PARSE_ERROR; every posted Message carries the event code in arg2.
 */
package com.selrovio.leju.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrovio.leju.bean.Addr;
import com.selrovio.leju.bean.Assess;
import com.selrovio.leju.bean.Banner;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.BusinessOrder;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.GetAddr;
import com.selrovio.leju.bean.Goods;
import com.selrovio.leju.bean.GoodsKind;
import com.selrovio.leju.bean.MerchantGoods;
import com.selrovio.leju.bean.Order;
import com.selrovio.leju.bean.PhoneNumber;
import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.bean.Quan;
import com.selrovio.leju.bean.ReplyMessage;
import com.selrovio.leju.bean.Update;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.dbhandler.BannerDBHandler;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求处理类 返回码 0:失败 1：成功
 */
public class HttpEventHandler implements HttpRequestListener {
	/**
	 * Poll limit for the login wait branch. mRequestCount is incremented before it is compared
	 * with this value, so with 5 the branch reissues the request on counts 1 to 4 and gives up on
	 * the fifth wait reply.
	 */
	public static final int REQUEST_COMMON_COUNT_LIMIT = 5;
	/**
	 * Poll limit for the push-message wait branch. With 2, the first wait reply gives count 1 and
	 * a repeat request, and the second gives count 2 and a failure result, so there is at most one
	 * repeat.
	 */
	public static final int REQUEST_PUSH_MSG_COUNT_LIMIT = 2;
	public static final String REQUEST_WAIT = "wait";
	/**
	 * Event code chosen by the caller. parseResponse dispatches on it and every posted Message
	 * returns it in arg2. An event code with no matching case in parseResponse leads to no Message
	 * at all.
	 */
	private int mEvent = -1;
	/**
	 * Receiver of every result. When it is null, all three handle methods skip posting, so a
	 * parsed result or an error is dropped without any sign.
	 */
	private Handler mHandler;
	/**
	 * Request parameters kept so a wait branch can add queuenum and reissue the same request. It
	 * may be null; the wait branches create a map in that case before adding to it.
	 */
	private Map<String, Object> mParam;

	/**
	 * 本地处理事件 -- 成功
	 */
	public static final int NET_CONNECTION_SUCCESS = 1001;
	/**
	 * 本地处理事件 -- http请求失败
	 */
	public static final int NET_CONNECTION_FAIL = 1002;
	/**
	 * 本地处理事件 -- 解析失败
	 */
	public static final int NET_PARSE_ERROR = 1003;

	/**
	 * One instance serves one request. The event code decides the parser, and the same object is
	 * handed back to ConnectionManager on a repeat request, so mRequestCount carries over between
	 * polls of that request.
	 */
	public HttpEventHandler(int aEvent, Map<String, Object> aParam,
	                        Handler aHandler) {
		super();
		this.mEvent = aEvent;
		this.mParam = aParam;
		this.mHandler = aHandler;
	}

	/**
	 * 通信状态码
	 */
	public static final int REQUEST_FAIL = 0;
	/**
	 * Compared with the numeric status field of replies and also stored in result maps as the
	 * success marker. handleParseError puts it in arg1 as well, because the transport itself
	 * succeeded when a parse fails.
	 */
	public static final int REQUEST_SUCC = 1;
	/**
	 * Event codes pick the parser in parseResponse and come back in arg2. The values are not
	 * contiguous, and each must stay unique because they are used as switch case labels.
	 */
	public static final int EVENT_GETSCODE = 6;
	public static final int EVENT_REGISTER = 5;
	public static final int EVENT_LOGIN = 4;
	public static final int EVENT_CHECK_VERSION = 3;
	public static final int EVENT_BUSINESS_YUE = 30;
	public static final int EVENT_HOMEPAGE_IMAGE_LIST = 7;
	public static final int EVENT_VILLAGE_LIST = 11;
	public static final int EVENT_BUSINESS_LIST = 10;
	public static final int EVENT_PUSH_MESSAGE = 12;
	public static final int EVENT_VILLAGEPHONE_LIST = 26;
	public static final int EVENT_WRTIE_FORUM = 25;
	public static final int EVENT_SEND_ORDER = 31;
	public static final int EVENT_QIANG_LIST = 32;
	public static final int EVENT_FORUM_LIST = 13;
	public static final int EVENT_MESSAGE_LIST = 16;
	public static final int EVENT_REPLY_MESSAGE = 17;
	public static final int EVENT_FORUM_ZAN = 27;
	public static final int EVENT_SEND_ADDR = 28;
	public static final int EVENT_ADDR_LIST = 8;
	public static final int EVENT_BUSINESS_DETAIL = 18;
	public static final int EVENT_BUSINESS_APPLY = 33;
	public static final int EVENT_QUAN_LIST = 35;
	public static final int EVENT_GET_QUAN = 37;
	public static final int EVENT_AREA_LIST = 29;
	public static final int EVENT_ORDER_MANAGER = 38;
	public static final int EVENT_FORUM_DETAIL = 14;
	public static final int EVENT_GOODS_LIST = 20;
	public static final int EVENT_GOODS_KIND = 39;
	public static final int EVENT_GOODS_DETAIL = 21;
	public static final int EVENT_MY_FROUM = 40;
	public static final int EVENT_MY_ORDER = 41;
	public static final int EVENT_QIANG_ORDER = 34;
	public static final int EVENT_GETQUAN_LIST = 36;
	public static final int EVENT_BUSINESS_ASSESS_LIST = 43;
	public static final int EVENT_FORGOT_PASS = 44;
	public static final int EVENT_GET_ABOUT = 45;
	public static final int EVENT_USER_FEEDBACK = 46;
	public static final int EVENT_MODIFY_PWD = 47;
	public static final int EVENT_MERCHANT_GOODS = 48;
	public static final int EVENT_UPOFF_GOODS = 49;
	public static final int EVENT_BUSINESS_ORDER = 50;
	public static final int EVENT_CONFIRM_BUSINESS_ORDER = 51;
	public static final int EVENT_CHANGE_MSG = 52;
	public static final int EVENT_PAY_ORDER = 53;
	public static final int EVENT_BUSINESS_LOC = 54;

	/**
	 * Count of wait replies seen by this instance. Only the login and push-message wait branches
	 * increment it, and nothing resets it, so reusing an instance for a new request starts from
	 * the old count.
	 */
	private int mRequestCount = 0;

	/**
	 * Entry point from the request layer. Only REQUEST_SUCC reaches the parsers. The four named
	 * transport failures each map to their own string resource, and any other status falls back to
	 * the generic network error text; all of these go through handleError with the raw status kept
	 * in arg1.
	 */
	@Override
	public void action(int status, Object response) {
		if (status == REQUEST_SUCC) {
			// JSONException must be caught before Exception because it is a subclass. A JSON
			// failure, or anything else such as a non-String response or a NumberFormatException
			// from a numeric field, becomes NET_PARSE_ERROR.
			try {
				parseResponse(response);
			} catch (JSONException e) {
				e.printStackTrace();
				handleParseError();
			} catch (Exception e) {
				e.printStackTrace();
				handleParseError();
			}
		} else if (status == ACTION_APN_NOTEXIST) {
			handleError(status, R.string.http_net_not_exist);
		} else if (status == ACTION_REQUEST_TIMEOUT) {
			handleError(status, R.string.http_net_timeout);
		} else if (status == ACTION_STREM_EXCEPTION) {
			handleError(status, R.string.http_net_exception);
		} else if (status == ACTION_NETWORK_ERROR) {
			handleError(status, R.string.http_net_error);
		} else {
			// 未知错误
			handleError(status, R.string.http_net_error);
		}
	}

	/**
	 * Casts the response to String, so a body of any other type throws ClassCastException, which
	 * action reports as NET_PARSE_ERROR. Exactly one parser runs per call; the default case posts
	 * nothing, leaving the Handler without a reply for that request.
	 */
	private void parseResponse(Object response) throws JSONException {
		String aResultJson = (String) response;
		switch (mEvent) {
			case EVENT_CHANGE_MSG:
				parseChangeUserMsg(aResultJson);
				break;
			case EVENT_ORDER_MANAGER:
				parseOrderManger(aResultJson);
				break;
			case EVENT_GETQUAN_LIST:
				parseGetQuanList(aResultJson);
				break;
			case EVENT_MY_FROUM:
				parseMyForumList(aResultJson);
				break;
			case EVENT_GOODS_KIND:
				parseGoodsKind(aResultJson);
				break;
			case EVENT_MY_ORDER:
				parseMyOrderList(aResultJson);
				break;
			case EVENT_GET_QUAN:
				parseGetQuan(aResultJson);
				break;
			case EVENT_QUAN_LIST:
				parseQuanList(aResultJson);
				break;
			case EVENT_FORGOT_PASS:
				parseForgetPass(aResultJson);
				break;
			case EVENT_GOODS_LIST:
				parseGoodsList(aResultJson);
				break;
			case EVENT_GOODS_DETAIL:
				parseGoodsDetail(aResultJson);
				break;
			case EVENT_CHECK_VERSION:
				parseCheckVersion(aResultJson);
				break;
			case EVENT_LOGIN:
				parseUserLogin(aResultJson);
				break;
			case EVENT_BUSINESS_DETAIL:
				parseBusinessDetail(aResultJson);
				break;
			case EVENT_REGISTER:
				parseRegister(aResultJson);
				break;
			case EVENT_GETSCODE:
				parseGetScode(aResultJson);
				break;
			case EVENT_VILLAGE_LIST:
				parseVillageList(aResultJson);
				break;
			case EVENT_HOMEPAGE_IMAGE_LIST:
				parseGetHomepageImageList(aResultJson);
				break;
			case EVENT_BUSINESS_LIST:
				parseBusinessList(aResultJson);
				break;
			case EVENT_PUSH_MESSAGE:
				parsePushMessage(aResultJson);
				break;
			case EVENT_VILLAGEPHONE_LIST:
				parseVillagePhoneList(aResultJson);
				break;
			case EVENT_WRTIE_FORUM:
				parseWriteForum(aResultJson);
				break;
			case EVENT_SEND_ORDER:
				parseSendOrder(aResultJson);
				break;
			case EVENT_QIANG_LIST:
				parseQiangList(aResultJson);
				break;
			case EVENT_FORUM_LIST:
				parseForumList(aResultJson);
				break;
			case EVENT_MESSAGE_LIST:
				parseMessageList(aResultJson);
				break;
			case EVENT_REPLY_MESSAGE:
				parseReplyMessage(aResultJson);
				break;
			case EVENT_FORUM_ZAN:
				parseForumZan(aResultJson);
				break;
			case EVENT_SEND_ADDR:
				parseSendAddr(aResultJson);
				break;
			case EVENT_ADDR_LIST:
				parseAddrList(aResultJson);
				break;
			case EVENT_BUSINESS_YUE:
				parseBusinessYue(aResultJson);
				break;
			case EVENT_BUSINESS_APPLY:
				parseBusinessApply(aResultJson);
				break;
			case EVENT_AREA_LIST:
				parseAreaList(aResultJson);
				break;
			case EVENT_FORUM_DETAIL:
				parseForumDetail(aResultJson);
				break;
			case EVENT_QIANG_ORDER:
				parseQiangOrder(aResultJson);
				break;
			case EVENT_BUSINESS_ASSESS_LIST:
				parseBusinessAssessList(aResultJson);
				break;
			case EVENT_GET_ABOUT:
				parseAppAbout(aResultJson);
				break;
			case EVENT_USER_FEEDBACK:
				parseUserFeedback(aResultJson);
				break;
			case EVENT_MODIFY_PWD:
				parseModifyPwdResult(aResultJson);
				break;
			case EVENT_MERCHANT_GOODS:
				parseMerchantGoods(aResultJson);
				break;
			case EVENT_UPOFF_GOODS:
				parseUpOffGoodsResult(aResultJson);
				break;
			case EVENT_BUSINESS_ORDER:
				parseBusinessOrders(aResultJson);
				break;
			case EVENT_CONFIRM_BUSINESS_ORDER:
				parseConfirmBusinessOrders(aResultJson);
				break;
			case EVENT_PAY_ORDER:
				parsePayOrder(aResultJson);
				break;
			case EVENT_BUSINESS_LOC:
				parseBusinessLOC(aResultJson);
				break;
			default:
				break;
		}
	}

	/**
	 * 通信错误处理
	 *
	 * @param status 通信错误返回码
	 * @param aTipId 错误描述
	 */
	private void handleError(int status, int aTipId) {
		// arg1 keeps the transport status, such as a timeout code, and obj holds the string
		// resource id of the tip text, so the receiver can tell network failures apart by arg1 and
		// show the text from obj.
		if (mHandler != null) {
			Message aMsg = new Message();
			aMsg.what = NET_CONNECTION_FAIL;
			aMsg.arg1 = status;
			aMsg.arg2 = mEvent;
			aMsg.obj = aTipId;
			mHandler.sendMessage(aMsg);
		}
	}

	/**
	 * 解析错误处理
	 */
	private void handleParseError() {
		// Used both for thrown parse exceptions and for server statuses a parser does not accept.
		// The receiver cannot tell these two cases apart, because obj always holds the same
		// parse-error string id and arg1 is always REQUEST_SUCC.
		if (mHandler != null) {
			Message aMsg = new Message();
			aMsg.what = NET_PARSE_ERROR;
			aMsg.arg1 = REQUEST_SUCC;
			aMsg.arg2 = mEvent;
			aMsg.obj = com.selrovio.lezhai.R.string.http_net_parse_error;
			mHandler.sendMessage(aMsg);
		}
	}

	/**
	 * 通信成功处理
	 *
	 * @param aContent 返回容器
	 */
	private void handleSuccess(Object aContent) {
		// obj carries the parser's result map as built. Each parser creates a fresh map per call
		// and does not use it after posting, so the receiver may keep it.
		if (mHandler != null) {
			Message aMsg = new Message();
			aMsg.what = NET_CONNECTION_SUCCESS;
			aMsg.arg1 = REQUEST_SUCC;
			aMsg.arg2 = mEvent;
			aMsg.obj = aContent;
			mHandler.sendMessage(aMsg);
		}
	}

	/**
	 * 检测版本解析
	 *
	 * @param aResultJson 要解析的json
	 * @throws org.json.JSONException json异常
	 */
	private void parseCheckVersion(String aResultJson) throws JSONException {
		// The result key here is result. On success content holds an Update; otherwise the map
		// holds only result = REQUEST_FAIL and is still posted as NET_CONNECTION_SUCCESS, so the
		// receiver must check result before reading content.
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (REQUEST_SUCC == aStatus) {
			aResultMap.put("result", REQUEST_SUCC);
			Update aUpdate = new Update();
			// versionNo arrives as a string and is parsed here. A non-numeric value throws
			// NumberFormatException, which action turns into NET_PARSE_ERROR.
			aUpdate.setVersionCode(Integer.parseInt(aJsonObj
					.getString("versionNo")));
			aUpdate.setVersionName(aJsonObj.getString("versionName"));
			aUpdate.setDownloadUrl(aJsonObj.getString("downloadUrl"));
			aResultMap.put("content", aUpdate);
		} else if (REQUEST_WAIT.equals(aStatus)) {
			aResultMap.put("result", REQUEST_FAIL);
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Success puts status = 1 and the info text under message. Any other status yields only status
	 * = 0 with no message, still posted as a success Message.
	 */
	private void parsePayOrder(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (REQUEST_SUCC == aStatus) {
			aResultMap.put("status", REQUEST_SUCC);
			String aInfo = aJsonObj.getString("info");
			aResultMap.put("message", aInfo);

		} else if (REQUEST_WAIT.equals(aStatus)) {
			aResultMap.put("status", REQUEST_FAIL);
		} else {
			aResultMap.put("status", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Reads info as text first. The exact text 数据为空 (data empty) becomes an empty Business list
	 * with flag succ, before the status is looked at. Otherwise info must parse as a JSON array,
	 * and that parse runs before the status check, so a failure reply whose info is a plain
	 * message throws and ends as NET_PARSE_ERROR, as does a non-success status with array info.
	 */
	private void parseBusinessList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		String infor = aJsonObj.getString("info");
		if (infor != null && infor.equals("数据为空")) {
			List<Business> aResultList = new ArrayList<Business>();
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else {
			// When info holds an array, getString returns its JSON text, which is parsed again
			// here into a JSONArray.
			JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
			if (aStatus == REQUEST_SUCC) {
				List<Business> aResultList = new ArrayList<Business>();
				// Each element is fetched again for every field. A missing key in any one element
				// throws and discards the whole list, not just that entry.
				for (int i = 0; i < jsonArray.length(); i++) {
					Business aNotice = new Business();
					aNotice.setId(jsonArray.getJSONObject(i).getString("shop_id"));
					aNotice.setName(jsonArray.getJSONObject(i).getString("shop_name"));
					aNotice.setUrlLogo(jsonArray.getJSONObject(i).getString("photo"));
					aNotice.setAdds(jsonArray.getJSONObject(i).getString("addr"));
					aNotice.setContent(jsonArray.getJSONObject(i).getString("details"));
					aNotice.setTags(jsonArray.getJSONObject(i).getString("tags"));
					aNotice.setCateId(jsonArray.getJSONObject(i)
							.getString("cate_id"));
					aNotice.setHxid(jsonArray.getJSONObject(i)
							.getString("easemob_username"));
					aNotice.setRating(jsonArray.getJSONObject(i).getString("score"));
					aNotice.setPrice(jsonArray.getJSONObject(i).getString("price"));
					// Unlike parseBusinessLOC, this parser also requires lat and lng on every
					// entry, kept as text; an entry lacking either fails the whole reply.
					aNotice.setLat(jsonArray.getJSONObject(i).getString("lat"));
					aNotice.setLng(jsonArray.getJSONObject(i).getString("lng"));
					aResultList.add(aNotice);
				}
				aResultMap.put("flag", "succ");
				aResultMap.put("message", aResultList);
				handleSuccess(aResultMap);
			} else {
				handleParseError();
			}
		}
	}

	/**
	 * Same flow, empty-data text and keys (flag, message) as parseBusinessList, but lat and lng
	 * are not read, so entries without coordinates are accepted and the beans leave those fields
	 * unset.
	 */
	private void parseBusinessLOC(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		String infor = aJsonObj.getString("info");
		if (infor != null && infor.equals("数据为空")) {
			List<Business> aResultList = new ArrayList<Business>();
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else {
			JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
			if (aStatus == REQUEST_SUCC) {
				List<Business> aResultList = new ArrayList<Business>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Business aNotice = new Business();
					aNotice.setId(jsonArray.getJSONObject(i).getString("shop_id"));
					aNotice.setName(jsonArray.getJSONObject(i).getString("shop_name"));
					aNotice.setUrlLogo(jsonArray.getJSONObject(i).getString("photo"));
					aNotice.setAdds(jsonArray.getJSONObject(i).getString("addr"));
					aNotice.setContent(jsonArray.getJSONObject(i).getString("details"));
					aNotice.setTags(jsonArray.getJSONObject(i).getString("tags"));
					aNotice.setCateId(jsonArray.getJSONObject(i).getString("cate_id"));
					aNotice.setHxid(jsonArray.getJSONObject(i).getString("easemob_username"));
					aNotice.setRating(jsonArray.getJSONObject(i).getString("score"));
					aNotice.setPrice(jsonArray.getJSONObject(i).getString("price"));
					aResultList.add(aNotice);
				}
				aResultMap.put("flag", "succ");
				aResultMap.put("message", aResultList);
				handleSuccess(aResultMap);
			} else {
				handleParseError();
			}
		}
	}

	/**
	 * Here info is a JSON object whose values are categories, not an array. Top-level categories
	 * go to list and child categories to subList, a map from parent id to its children. The raw
	 * body is logged first.
	 */
	private void parseGoodsKind(String aResultJson) throws JSONException {
		Log.i("Log.i", "Register---------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (aStatus == REQUEST_SUCC) {
			JSONObject infoObject = aJsonObj.getJSONObject("info");
			List<GoodsKind> aResultList = new ArrayList<GoodsKind>();
			Iterator<String> iterator = infoObject.keys();
			HashMap<String, List<GoodsKind>> map;
			map = new HashMap<String, List<GoodsKind>>();
			// The loop runs length() times and advances the key iterator once per pass, so each
			// key is visited once, in the order keys() yields them.
			for (int i = 0; i < infoObject.length(); i++) {
				try {
					// The cast throws ClassCastException if a value is not an object. The inner
					// catch covers only JSONException, so that case escapes to action and fails
					// the whole reply.
					JSONObject kindObject = (JSONObject) infoObject.get(iterator.next());
					GoodsKind aNotice = new GoodsKind();
					aNotice.setId(kindObject.getString("cate_id"));
					aNotice.setName(kindObject.getString("cate_name"));
					aNotice.setParent_id(kindObject.getString("parent_id"));
					aNotice.setImageUrl(kindObject.getString("thumbpic_small"));

					// 顶级分类进列表，子分类按父id分组
					if (aNotice.getParent_id().equals("0")) {
						aResultList.add(aNotice);
					} else {
						// Worked example: entries with cate_id 3 and parent_id 0, then cate_id 7
						// and parent_id 3, give list [3] and subList {3: [7]}. A second child of 3
						// is appended to the same inner list, which is created on first use.
						List<GoodsKind> subKinds = map.get(aNotice.getParent_id());
						if (subKinds == null) {
							subKinds = new ArrayList<GoodsKind>();
							map.put(aNotice.getParent_id(), subKinds);
						}
						subKinds.add(aNotice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// status, list and subList are set on every success, even when every entry was
			// skipped, giving empty collections rather than missing keys.
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			aResultMap.put("subList", map);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * info is parsed as an array before the status is checked, so any reply whose info is not an
	 * array ends as NET_PARSE_ERROR whatever its status. Each element becomes an Addr holding only
	 * business_id and business_name.
	 */
	private void parseAreaList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Addr> aResultList = new ArrayList<Addr>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Addr aNotice = new Addr();
				aNotice.setId(jsonArray.getJSONObject(i).getString("business_id"));
				aNotice.setName(jsonArray.getJSONObject(i).getString("business_name"));
				aResultList.add(aNotice);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same shape as parseAreaList, with keys status and list, but builds GetAddr entries. Each
	 * element must carry all six fields, or the whole reply fails.
	 */
	private void parseAddrList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<GetAddr> aResultList = new ArrayList<GetAddr>();
			for (int i = 0; i < jsonArray.length(); i++) {
				GetAddr aNotice = new GetAddr();
				aNotice.setId(jsonArray.getJSONObject(i).getString("addr_id"));
				aNotice.setName(jsonArray.getJSONObject(i).getString("name"));
				aNotice.setAreaid(jsonArray.getJSONObject(i).getString("area_id"));
				aNotice.setBussid(jsonArray.getJSONObject(i).getString("business_id"));
				aNotice.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
				aNotice.setAddr(jsonArray.getJSONObject(i).getString("addr"));
				aResultList.add(aNotice);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * info is a single object here and is read only on success. Failure posts result =
	 * REQUEST_FAIL with no business entry, still as a success Message.
	 */
	private void parseBusinessDetail(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (aStatus == REQUEST_SUCC) {
			JSONObject object = aJsonObj.getJSONObject("info");
			aResultMap.put("result", REQUEST_SUCC);
			Business aNotice = new Business();
			aNotice.setId(object.getString("shop_id"));
			aNotice.setName(object.getString("shop_name"));
			aNotice.setUrlPhoto(object.getString("photo"));
			aNotice.setUrlLogo(object.getString("logo"));
			aNotice.setContent(object.getString("details"));
			aNotice.setPhone(object.getString("tel"));
			aNotice.setAdds(object.getString("addr"));
			aNotice.setLat(object.getString("lat"));
			aNotice.setLng(object.getString("lng"));
			aNotice.setContact(object.getString("contact"));
			aNotice.setIfsong(object.getString("is_pei"));
			// A score that reads as the text null is replaced by the default rating 5.0; any other
			// text is stored as given.
			if (object.getString("score").equals("null")
					|| object.getString("score") == null) {
				aNotice.setRating("5.0");
			} else {
				aNotice.setRating(object.getString("score"));
			}
			aNotice.setHaoping(object.getString("haoping"));
			aNotice.setCount(object.getString("score_num"));
			aResultMap.put("business", aNotice);
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Three outcomes: status 1 gives a Qiang list under message with flag succ; status 0 posts
	 * only message2 holding the info text and no flag; any other status is a parse error. The
	 * array parse of info comes before the status check, so the status 0 path needs info that
	 * parses as an array.
	 */
	private void parseQiangList(String aResultJson) throws JSONException {
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONObject aObject = new JSONObject(aResultJson);
		int aStatus = aObject.getInt("status");
		JSONArray jsonArray = new JSONArray(aObject.getString("info"));

		if (aStatus == REQUEST_SUCC) {
			List<Qiang> aResultList = new ArrayList<Qiang>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Qiang aNotice = new Qiang();
				aNotice.setPhone(jsonArray.getJSONObject(i).getString("account"));
				aNotice.setId(jsonArray.getJSONObject(i).getString("id"));
				aNotice.setUser_id(jsonArray.getJSONObject(i).getString(
						"user_id"));
				aNotice.setContent(jsonArray.getJSONObject(i).getString(
						"content"));
				aNotice.setStatus(jsonArray.getJSONObject(i).getString("status"));
				aNotice.setShop_id(jsonArray.getJSONObject(i).getString(
						"shop_id"));
				aNotice.setPanic_time(jsonArray.getJSONObject(i).getString(
						"panic_time"));
				aNotice.setIcon(jsonArray.getJSONObject(i).getString("face"));
				// An empty video field marks the entry with ifvoice 0 and leaves the download
				// address unset. Any other value sets ifvoice 1 and stores that value as the
				// download address.
				if (jsonArray.getJSONObject(i).getString("video").equals("")
						|| jsonArray.getJSONObject(i).getString("video") == null) {
					aNotice.setIfvoice(0);
				} else {
					aNotice.setIfvoice(1);
					aNotice.setDownload(jsonArray.getJSONObject(i).getString(
							"video"));
				}
				// pubdate must be a value getLong can read; otherwise the exception fails the
				// whole list.
				aNotice.setPubdate(jsonArray.getJSONObject(i)
						.getLong("pubdate"));
				aResultList.add(aNotice);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			String message2 = aObject.getString("info");
			aResultMap.put("message2", message2);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Builds a short Goods list with id, title, photo, price and shop id under message, with flag
	 * succ; details are read only by parseGoodsDetail. A non-success status, or info that is not
	 * an array, gives NET_PARSE_ERROR.
	 */
	private void parseGoodsList(String aResultJson) throws JSONException {
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONObject aObject = new JSONObject(aResultJson);
		int aStatus = aObject.getInt("status");
		JSONArray jsonArray = new JSONArray(aObject.getString("info"));

		if (aStatus == REQUEST_SUCC) {
			List<Goods> aResultList = new ArrayList<Goods>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Goods aNotice = new Goods();
				aNotice.setId(jsonArray.getJSONObject(i).getString("goods_id"));
				aNotice.setTitle(jsonArray.getJSONObject(i).getString("title"));
				aNotice.setPhotoURL(jsonArray.getJSONObject(i).getString(
						"photo"));
				aNotice.setPrice(jsonArray.getJSONObject(i).getString("price"));
				aNotice.setShopid(jsonArray.getJSONObject(i).getString(
						"shop_id"));
				aResultList.add(aNotice);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Reads info as one object only on success and returns it under goods, with the same fields as
	 * parseGoodsList plus details. Failure still posts a success Message with result =
	 * REQUEST_FAIL.
	 */
	private void parseGoodsDetail(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (aStatus == REQUEST_SUCC) {
			aResultMap.put("result", REQUEST_SUCC);
			JSONObject object = aJsonObj.getJSONObject("info");
			Goods aNotice = new Goods();
			aNotice.setId(object.getString("goods_id"));
			aNotice.setPrice(object.getString("price"));
			aNotice.setPhotoURL(object.getString("photo"));
			aNotice.setTitle(object.getString("title"));
			aNotice.setDetail(object.getString("details"));
			aNotice.setShopid(object.getString("shop_id"));
			aResultMap.put("goods", aNotice);
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Result key result, with the Village list under message. The array parse of info precedes the
	 * status check, so a failure reply with non-array info ends as NET_PARSE_ERROR rather than
	 * result = REQUEST_FAIL.
	 */
	private void parseVillageList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (REQUEST_SUCC == aStatus) {
			aResultMap.put("result", REQUEST_SUCC);
			List<Village> aResultList = new ArrayList<Village>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Village aNotice = new Village();
				aNotice.setId(jsonArray.getJSONObject(i).getString("community_id"));
				aNotice.setName(jsonArray.getJSONObject(i).getString("name"));
				aNotice.setAdds(jsonArray.getJSONObject(i).getString("addr"));
				String lng = jsonArray.getJSONObject(i).getString("lng");
				if (lng != null) {
					// lng and lat come as strings and are parsed to double. A non-numeric value
					// throws NumberFormatException, which action turns into NET_PARSE_ERROR.
					aNotice.setLng(Double.parseDouble(lng));
				}
				// Handled the same way as lng: set only when getString returned a value, and
				// parsed to a double.
				String lat = jsonArray.getJSONObject(i).getString("lat");
				if (lat != null) {
					aNotice.setLat(Double.parseDouble(lat));
				}
				aResultList.add(aNotice);
			}
			aResultMap.put("message", aResultList);

		} else if (REQUEST_WAIT.equals(aStatus)) {
			aResultMap.put("result", REQUEST_FAIL);
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Status is read as text and compared with 1. info is parsed as an array only after that
	 * check, so a failure reply with a plain-text info still posts result = REQUEST_FAIL instead
	 * of a parse error.
	 */
	private void parseVillagePhoneList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		String aStatus = aJsonObj.getString("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (aStatus.equals("1")) {
			JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
			aResultMap.put("result", REQUEST_SUCC);
			List<PhoneNumber> aResultList = new ArrayList<PhoneNumber>();
			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneNumber aNotice = new PhoneNumber();
				aNotice.setId(jsonArray.getJSONObject(i).getString("phone_id"));
				aNotice.setName(jsonArray.getJSONObject(i).getString("name"));
				aNotice.setPhonenum(jsonArray.getJSONObject(i).getString(
						"phone"));
				aResultList.add(aNotice);
			}
			aResultMap.put("message", aResultList);
		} else if (REQUEST_WAIT.equals(aStatus)) {
			aResultMap.put("result", REQUEST_FAIL);
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Success puts result, flag succ and a Forum under forummsg. It carries no post id or counts,
	 * only title, body, time, author id, image, face and nickname. Failure posts result =
	 * REQUEST_FAIL only.
	 */
	private void parseForumDetail(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (aStatus == REQUEST_SUCC) {
			JSONObject forumjson = aJsonObj.getJSONObject("info");
			Log.i("Log.i", "forummsg----------------" + aStatus);
			aResultMap.put("result", REQUEST_SUCC);
			Forum aForum = new Forum();
			aForum.setTitle(forumjson.getString("title"));
			aForum.setContent(forumjson.getString("details"));
			// create_time must be readable by getLong, otherwise the reply becomes
			// NET_PARSE_ERROR.
			aForum.setTime(forumjson.getLong("create_time"));
			aForum.setUserid(forumjson.getString("user_id"));
			aForum.setImage(forumjson.getString("img"));
			aForum.setFace(forumjson.getString("face"));
			aForum.setNickname(forumjson.getString("nickname"));
			aResultMap.put("forummsg", aForum);
			aResultMap.put("flag", "succ");
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * 用户登陆解析
	 *
	 * @param aResultJson 要解析的json
	 * @throws org.json.JSONException json异常
	 */
	private void parseUserLogin(String aResultJson) throws JSONException {
		// Success puts acc = REQUEST_SUCC and a User under user. A plain failure puts acc =
		// REQUEST_FAIL with the server's info text under info. The wait branch below uses the key
		// result instead, so the receiver sees different keys per outcome.
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (REQUEST_SUCC == aStatus) {
			aResultMap.put("acc", REQUEST_SUCC);
			JSONObject jsonObject = aJsonObj.getJSONObject("info");
			User aUser = new User();
			aUser.setId(jsonObject.getString("user_id"));
			// communityid is read with getInt and turned into text, so a numeric 12 becomes "12",
			// while a value getInt cannot read throws and the login reply becomes NET_PARSE_ERROR.
			String id = new StringBuilder(String.valueOf(jsonObject
					.getInt("communityid"))).toString();
			aUser.setCommunityid(id);
			aUser.setNickname(jsonObject.getString("nickname"));
			aUser.setToken(jsonObject.getString("token"));
			aUser.setShopid(jsonObject.getString("shop_id"));
			aUser.setIconURL(jsonObject.getString("face"));
			aUser.setHxId(jsonObject.getString("easemob_username"));
			aUser.setHxPassword(jsonObject.getString("easemob_password"));
			aResultMap.put("user", aUser);
		} else if ("wrong".equals(aStatus)) {
			aResultMap.put("result", "wrong");
		} else if (REQUEST_WAIT.equals(aStatus)) {
			// The count rises before the check: with the limit 5, counts 1 to 4 reissue the login
			// and the fifth posts result = REQUEST_FAIL.
			mRequestCount++;
			if (mRequestCount < REQUEST_COMMON_COUNT_LIMIT) {
				String aQueueNum = aJsonObj.getString("queuenum");
				if (mParam == null) {
					mParam = new HashMap<String, Object>();
				}
				// queuenum from the reply is added to the saved parameters so the repeated request
				// carries it.
				mParam.put("queuenum", aQueueNum);
				try {
					// The 3000 ms pause blocks whatever thread called action until the repeat
					// request is sent.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Passing this as the listener makes the reply to the repeat request come back
				// into the same instance, keeping mRequestCount. The return skips handleSuccess,
				// so no Message is posted for this poll.
				ConnectionManager.getManager().loginRequest(mParam, mHandler,
						this);
				return;
			} else {
				// 达到轮询次数，退出
				aResultMap.put("result", REQUEST_FAIL);
			}
		} else {
			String aInfo = aJsonObj.getString("info");
			aResultMap.put("acc", REQUEST_FAIL);
			aResultMap.put("info", aInfo);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * 用户注册解析
	 *
	 * @param aResultJson 要解析的json
	 * @throws org.json.JSONException json异常
	 */
	private void parseRegister(String aResultJson) throws JSONException {
		// Status 1 and status 0 both post a success Message with status and the info text under
		// message, so the receiver reads status to tell them apart. Any other status is a parse
		// error.
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same status 1 or status 0 contract as parseRegister, with the info text under message.
	 */
	private void parseChangeUserMsg(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same contract as parseRegister: status 1 or 0 with the info text, anything else
	 * NET_PARSE_ERROR.
	 */
	private void parseForgetPass(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Status 1 posts only status = 1 and never reads info, so a success reply need not carry it.
	 * Status 0 adds the info text as message; other statuses are parse errors.
	 */
	private void parseQiangOrder(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Logs the raw body, then follows the parseRegister contract.
	 */
	private void parseBusinessApply(String aResultJson) throws JSONException {
		Log.i("Log.i", "Apply---------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Handles status 1 and 0 like parseRegister but has no other branch, so any other status posts
	 * no Message and the caller gets no reply for this request.
	 */
	private void parseBusinessYue(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		}
	}

	/**
	 * Logs the raw body, then follows the parseRegister contract.
	 */
	private void parseSendOrder(String aResultJson) throws JSONException {
		Log.i("Log.i", "---------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same contract as parseRegister: status 1 or 0 with the info text under message, anything
	 * else NET_PARSE_ERROR.
	 */
	private void parseWriteForum(String aResultJson) throws JSONException {

		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Status 1 or 0 posts status and message. Other status values post nothing, as in
	 * parseBusinessYue.
	 */
	private void parseReplyMessage(String aResultJson) throws JSONException {

		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		}
	}

	/**
	 * Status 1 or 0 posts status and message; other status values post nothing, as in
	 * parseBusinessYue.
	 */
	private void parseSendAddr(String aResultJson) throws JSONException {

		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		}
	}

	/**
	 * Logs the raw body. Status 1 or 0 posts status and message; other status values post nothing.
	 */
	private void parseForumZan(String aResultJson) throws JSONException {
		Log.i("Log.i", "---------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		}
	}

	/**
	 * Logs the raw body. Status 1 or 0 posts status and message; other status values post nothing.
	 */
	private void parseGetQuan(String aResultJson) throws JSONException {
		Log.i("Log.i", "---------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		}
	}

	/**
	 * Logs the raw body, then follows the parseRegister contract.
	 */
	private void parseGetScode(String aResultJson) throws JSONException {
		Log.i("Log.i", aResultJson + "--------------------");
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		if (aStatus == 1) {
			aResultMap.put("status", 1);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			aResultMap.put("status", 0);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * 首页广告列表解析
	 *
	 * @param aResultJson 要解析的json
	 * @throws org.json.JSONException json异常
	 */
	public void parseGetHomepageImageList(String aResultJson)
			throws JSONException {
		// Also refreshes the local banner table: it is cleared once the status is 1, then each
		// Banner is inserted as it is built. If a later element fails, the table keeps only the
		// banners inserted so far and the receiver gets NET_PARSE_ERROR instead of the list.
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONObject aJsonObj = new JSONObject(aResultJson);
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Banner> aRetList = new ArrayList<Banner>();
			// Clearing before the loop means a success reply with an empty array leaves the table
			// empty.
			BannerDBHandler.deleteAll();
			for (int i = 0; i < jsonArray.length(); i++) {
				Banner banner = new Banner();
				banner.setId(jsonArray.getJSONObject(i).getString("ad_id"));
				banner.setName(jsonArray.getJSONObject(i).getString("title"));
				// setUploadTime and setLinkType below both take the orderby text.
				banner.setUploadTime(jsonArray.getJSONObject(i).getString(
						"orderby"));
				// photo holds only a relative name, which is appended to the fixed attachments
				// base address to form the full image address; for example, photo a.jpg becomes
				// that base followed by a.jpg.
				banner.setUrl("http://www.shop-portal.example/attachs/"
						+ jsonArray.getJSONObject(i).getString("photo"));
				banner.setLinkType(jsonArray.getJSONObject(i).getString(
						"orderby"));
				banner.setLinkUrl(jsonArray.getJSONObject(i).getString("link_url"));
				aRetList.add(banner);
				// Inserted inside the loop, so the stored rows follow the array order.
				BannerDBHandler.insert(banner);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aRetList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * parse forumlist
	 */
	public void parseForumList(String aResultJson) throws JSONException {
		// Builds Forum entries with counts and the zan marker under message, with flag succ.
		// zan_num is read with getInt while reply_num stays text, so a non-numeric zan_num fails
		// the whole list.
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Forum> aRetList = new ArrayList<Forum>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Forum aForum = new Forum();
				aForum.setId(jsonArray.getJSONObject(i).getString("post_id"));
				aForum.setUserid(jsonArray.getJSONObject(i)
						.getString("user_id"));
				aForum.setContent(jsonArray.getJSONObject(i).getString(
						"details"));
				aForum.setTime(jsonArray.getJSONObject(i).getLong(
						"create_time"));
				aForum.setTitle(jsonArray.getJSONObject(i).getString("title"));
				aForum.setGoodnum(jsonArray.getJSONObject(i).getInt("zan_num"));
				aForum.setMsgnum(jsonArray.getJSONObject(i)
						.getString("reply_num"));
				aForum.setImage(jsonArray.getJSONObject(i).getString("img"));
				aForum.setIszan(jsonArray.getJSONObject(i).getString("zan"));
				aForum.setFace(jsonArray.getJSONObject(i).getString("face"));
				// A null nickname with a non-empty face is shown as 匿名 (anonymous). A null
				// nickname with an empty face goes to the else branch and reads nickname directly.
				if (jsonArray.getJSONObject(i).isNull("nickname")
						&& !jsonArray.getJSONObject(i).getString("face")
						.equals("")) {
					aForum.setNickname("匿名");
				} else {
					aForum.setNickname(jsonArray.getJSONObject(i).getString(
							"nickname"));
				}

				aRetList.add(aForum);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aRetList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * parse forummsglist
	 */
	public void parseMessageList(String aResultJson) throws JSONException {
		// Reply messages go under list, not message, with flag succ. The anonymous rule for
		// nickname matches parseForumList.
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<ReplyMessage> aResultList = new ArrayList<ReplyMessage>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ReplyMessage aMsg = new ReplyMessage();
				aMsg.setId(jsonArray.getJSONObject(i).getString("reply_id"));
				aMsg.setUserid(jsonArray.getJSONObject(i).getString("user_id"));
				aMsg.setContents(jsonArray.getJSONObject(i)
						.getString("contents"));
				aMsg.setTime(jsonArray.getJSONObject(i).getLong("create_time"));
				aMsg.setPostid(jsonArray.getJSONObject(i).getString("post_id"));
				aMsg.setUrlIcon(jsonArray.getJSONObject(i).getString("face"));
				if (jsonArray.getJSONObject(i).isNull("nickname")
						&& !jsonArray.getJSONObject(i).getString("face")
						.equals("")) {
					aMsg.setNickname("匿名");
				} else {
					aMsg.setNickname(jsonArray.getJSONObject(i).getString(
							"nickname"));
				}
				aResultList.add(aMsg);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Status 1 gives Quan entries under list, each with its own status. Status 0 posts the info
	 * text as message; others are parse errors. The info array is parsed first, so the status 0
	 * path runs only when info parses as an array.
	 */
	public void parseQuanList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Quan> aResultList = new ArrayList<Quan>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Quan aMsg = new Quan();
				aMsg.setId(jsonArray.getJSONObject(i).getString("id"));
				aMsg.setName(jsonArray.getJSONObject(i).getString("title"));
				aMsg.setPrice(jsonArray.getJSONObject(i).getString("amount"));
				aMsg.setStatus(jsonArray.getJSONObject(i).getString("status"));
				aMsg.setTime(jsonArray.getJSONObject(i).getString("expire_date"));
				aResultList.add(aMsg);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else if (aStatus == 0) {
			aResultMap.put("status", 0);
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("message", aMessage);
			aResultMap.put("status", 0);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Logs the raw body, then builds Qiang entries under list. validity_time goes into pubdate and
	 * video into voice as given, with no empty check, unlike parseQiangList.
	 */
	public void parseOrderManger(String aResultJson) throws JSONException {
		Log.i("Log.i", "下單------------" + aResultJson);
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Qiang> aResultList = new ArrayList<Qiang>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Qiang aMsg = new Qiang();
				aMsg.setId(jsonArray.getJSONObject(i).getString("id"));
				aMsg.setContent(jsonArray.getJSONObject(i).getString("content"));
				aMsg.setStatus(jsonArray.getJSONObject(i).getString("status"));
				aMsg.setShop_id(jsonArray.getJSONObject(i).getString("shop_id"));
				aMsg.setPubdate(jsonArray.getJSONObject(i).getLong(
						"validity_time"));
				aMsg.setVoice(jsonArray.getJSONObject(i).getString("video"));
				aResultList.add(aMsg);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * The user's own posts, without author fields. reply_num stays text while zan_num must be an
	 * int. Each title is logged as it is added.
	 */
	public void parseMyForumList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Forum> aResultList = new ArrayList<Forum>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Forum aMsg = new Forum();
				aMsg.setId(jsonArray.getJSONObject(i).getString("post_id"));
				aMsg.setContent(jsonArray.getJSONObject(i).getString("details"));
				aMsg.setTitle(jsonArray.getJSONObject(i).getString("title"));
				aMsg.setTime(jsonArray.getJSONObject(i).getLong("create_time"));
				aMsg.setMsgnum(jsonArray.getJSONObject(i).getString("reply_num"));
				aMsg.setGoodnum(jsonArray.getJSONObject(i).getInt("zan_num"));
				aResultList.add(aMsg);
				Log.i("Log.i", "forum------------" + aMsg.getTitle());
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * cost and score are read with getDouble and create_time with getLong. A value that cannot be
	 * read as a number throws, and the whole list becomes NET_PARSE_ERROR.
	 */
	public void parseBusinessAssessList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Assess> aResultList = new ArrayList<Assess>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Assess aMsg = new Assess();
				aMsg.setId(jsonArray.getJSONObject(i).getString("dianping_id"));
				aMsg.setShop_id(jsonArray.getJSONObject(i).getString("shop_id"));
				aMsg.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
				aMsg.setContents(jsonArray.getJSONObject(i).getString("contents"));
				aMsg.setCost(jsonArray.getJSONObject(i).getDouble("cost"));
				aMsg.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
				aMsg.setTime(jsonArray.getJSONObject(i).getLong("create_time"));
				aMsg.setScore(jsonArray.getJSONObject(i).getDouble("score"));
				aResultList.add(aMsg);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * num and status are read with getInt, so the Order beans hold them as numbers while
	 * total_price stays text; a non-numeric value fails the whole list.
	 */
	public void parseMyOrderList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Order> aResultList = new ArrayList<Order>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Order aMsg = new Order();
				aMsg.setId(jsonArray.getJSONObject(i).getString("order_id"));
				aMsg.setGoodsname(jsonArray.getJSONObject(i).getString("title"));
				aMsg.setNum(jsonArray.getJSONObject(i).getInt("num"));
				aMsg.setTime(jsonArray.getJSONObject(i).getLong("create_time"));
				aMsg.setPrice(jsonArray.getJSONObject(i).getString("total_price"));
				aMsg.setShopname(jsonArray.getJSONObject(i).getString("shop_name"));
				aMsg.setStatus(jsonArray.getJSONObject(i).getInt("status"));
				aMsg.setURLPhoto(jsonArray.getJSONObject(i).getString("photo"));
				aResultList.add(aMsg);
			}
			aResultMap.put("status", REQUEST_SUCC);
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Unlike parseQuanList, success posts flag succ instead of status, and a status 0 reply is a
	 * parse error rather than a message.
	 */
	public void parseGetQuanList(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int aStatus = aJsonObj.getInt("status");
		JSONArray jsonArray = new JSONArray(aJsonObj.getString("info"));
		if (aStatus == REQUEST_SUCC) {
			List<Quan> aResultList = new ArrayList<Quan>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Quan aMsg = new Quan();
				aMsg.setId(jsonArray.getJSONObject(i).getString("id"));
				aMsg.setName(jsonArray.getJSONObject(i).getString("title"));
				aMsg.setPrice(jsonArray.getJSONObject(i).getString("amount"));
				// The claim list carries no status, so every coupon from this event is marked valid
				// ("1"); "0" would show it as expired. parseQuanList reads the real status instead.
				aMsg.setStatus("1");
				aMsg.setTime(jsonArray.getJSONObject(i).getString("expire_date"));
				aResultList.add(aMsg);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("list", aResultList);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Logs the raw body. Success posts result and the newid text; any status other than those
	 * handled posts result = REQUEST_FAIL.
	 */
	private void parsePushMessage(String aResultJson) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aResultJson);
		Log.i("connection", "parsePushMessage:" + aResultJson);
		int aStatus = aJsonObj.getInt("status");
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		if (REQUEST_SUCC == aStatus) {
			aResultMap.put("result", REQUEST_SUCC);
			String id = aJsonObj.getString("newid");
			aResultMap.put("newid", id);
			// The result of has is discarded, but getJSONObject still throws if message is missing
			// or not an object, which turns the whole reply into NET_PARSE_ERROR.
			aJsonObj.getJSONObject("message").has("ID");
		} else if (REQUEST_WAIT.equals(aStatus)) {
			// With the limit 2, the first wait reply reissues the push request after 3000 ms and
			// the second posts result = REQUEST_FAIL.
			mRequestCount++;
			if (mRequestCount < REQUEST_PUSH_MSG_COUNT_LIMIT) {
				String aQueueNum = aJsonObj.getString("queuenum");
				if (mParam == null) {
					mParam = new HashMap<String, Object>();
				}
				mParam.put("queuenum", aQueueNum);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// As in parseUserLogin, this instance is passed back as listener and the return
				// skips posting for this poll.
				ConnectionManager.getManager().pushMessageRequest(mParam,
						mHandler, this);
				return;
			} else {
				// 达到轮询次数，退出
				aResultMap.put("result", REQUEST_FAIL);
			}
		} else {
			aResultMap.put("result", REQUEST_FAIL);
		}
		handleSuccess(aResultMap);
	}

	/**
	 * Only status 1 posts a result, with status and info. Any other status, even a server failure
	 * with its own info text, becomes NET_PARSE_ERROR, so that text never reaches the receiver.
	 */
	public void parseUserFeedback(String aRes) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aRes);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int res = aJsonObj.getInt("status");
		if (res == 1) {
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("status", 1);
			aResultMap.put("info", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same single-success contract as parseUserFeedback; the about text arrives under info.
	 */
	public void parseAppAbout(String aRes) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aRes);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int res = aJsonObj.getInt("status");
		if (res == 1) {
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("status", 1);
			aResultMap.put("info", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Same single-success contract as parseUserFeedback: status 1 with info, anything else
	 * NET_PARSE_ERROR.
	 */
	public void parseModifyPwdResult(String aRes) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aRes);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int res = aJsonObj.getInt("status");
		if (res == 1) {
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("status", 1);
			aResultMap.put("info", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * info is read as text before the status check and parsed as an array only on success. A
	 * failure whose info is exactly 暂时没有商品 (no goods for now) posts flag empty with that text as
	 * message; any other failure is NET_PARSE_ERROR.
	 */
	private void parseMerchantGoods(String aResultJson) throws JSONException {
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONObject aObject = new JSONObject(aResultJson);
		int aStatus = aObject.getInt("status");
		String infor = aObject.getString("info");
		if (aStatus == REQUEST_SUCC) {
			JSONArray jsonArray = new JSONArray(infor);
			List<MerchantGoods> aResultList = new ArrayList<MerchantGoods>();
			for (int i = 0; i < jsonArray.length(); i++) {
				MerchantGoods aNotice = new MerchantGoods();
				aNotice.setId(jsonArray.getJSONObject(i).getString("goods_id"));
				aNotice.setTitle(jsonArray.getJSONObject(i).getString("title"));
				aNotice.setCateid(jsonArray.getJSONObject(i).getString(
						"cate_id"));
				aNotice.setShopcateid(jsonArray.getJSONObject(i).getString(
						"shopcate_id"));
				aNotice.setAreaid(jsonArray.getJSONObject(i)
						.getString("area_id"));
				aNotice.setShopid(jsonArray.getJSONObject(i)
						.getString("shop_id"));
				aNotice.setPhotoURL(jsonArray.getJSONObject(i).getString(
						"photo"));
				aNotice.setPrice(jsonArray.getJSONObject(i).getString("price"));
				// sold_num goes into setNum. All fields are kept as text, including end_date,
				// closed and create_time.
				aNotice.setNum(jsonArray.getJSONObject(i).getString("sold_num"));
				aNotice.setViews(jsonArray.getJSONObject(i).getString("views"));
				aNotice.setInstruction(jsonArray.getJSONObject(i).getString(
						"instructions"));
				aNotice.setDetail(jsonArray.getJSONObject(i).getString(
						"details"));
				aNotice.setEndDate(jsonArray.getJSONObject(i).getString(
						"end_date"));
				aNotice.setClosed(jsonArray.getJSONObject(i).getString(
						"closed"));
				aNotice.setShare(jsonArray.getJSONObject(i).getString("share"));
				aNotice.setCreateTime(jsonArray.getJSONObject(i).getString(
						"create_time"));
				aResultList.add(aNotice);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else {
			// Exact comparison: other wording or extra spaces fall through to the parse error.
			if (infor.equals("暂时没有商品")) {
				aResultMap.put("flag", "empty");
				aResultMap.put("message", infor);
				handleSuccess(aResultMap);
			} else {
				handleParseError();
			}
		}
	}

	/**
	 * Same single-success contract as parseUserFeedback: status 1 with info, anything else
	 * NET_PARSE_ERROR.
	 */
	public void parseUpOffGoodsResult(String aRes) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aRes);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int res = aJsonObj.getInt("status");
		if (res == 1) {
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("status", 1);
			aResultMap.put("info", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

	/**
	 * Logs the raw body, then follows the empty-list convention of parseMerchantGoods, keyed on
	 * the text 暂时没有列表 (no list for now). All BusinessOrder fields, including num and create_time,
	 * are stored as text.
	 */
	private void parseBusinessOrders(String aResultJson) throws JSONException {
		Log.i("Log.i", "訂單------------" + aResultJson);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		JSONObject aObject = new JSONObject(aResultJson);
		int aStatus = aObject.getInt("status");
		String infor = aObject.getString("info");
		if (aStatus == REQUEST_SUCC) {
			JSONArray jsonArray = new JSONArray(infor);
			List<BusinessOrder> aResultList = new ArrayList<BusinessOrder>();
			for (int i = 0; i < jsonArray.length(); i++) {
				BusinessOrder aNotice = new BusinessOrder();
				aNotice.setOrderId(jsonArray.getJSONObject(i).getString(
						"order_id"));
				aNotice.setGoodsId(jsonArray.getJSONObject(i).getString(
						"goods_id"));
				aNotice.setTotalPrice(jsonArray.getJSONObject(i).getString(
						"total_price"));
				aNotice.setCreateTime(jsonArray.getJSONObject(i).getString(
						"create_time"));
				aNotice.setStatus(jsonArray.getJSONObject(i)
						.getString("status"));
				aNotice.setNum(jsonArray.getJSONObject(i).getString("num"));
				aNotice.setTitle(jsonArray.getJSONObject(i).getString("title"));
				aNotice.setPhotoUrl(jsonArray.getJSONObject(i).getString(
						"photo"));
				aNotice.setPrice(jsonArray.getJSONObject(i).getString("price"));
				aResultList.add(aNotice);
			}
			aResultMap.put("flag", "succ");
			aResultMap.put("message", aResultList);
			handleSuccess(aResultMap);
		} else {
			if (infor.equals("暂时没有列表")) {
				aResultMap.put("flag", "empty");
				aResultMap.put("message", infor);
				handleSuccess(aResultMap);
			} else {
				handleParseError();
			}
		}
	}

	/**
	 * Same single-success contract as parseUserFeedback: status 1 with info, anything else
	 * NET_PARSE_ERROR.
	 */
	public void parseConfirmBusinessOrders(String aRes) throws JSONException {
		JSONObject aJsonObj = new JSONObject(aRes);
		Map<String, Object> aResultMap = new HashMap<String, Object>();
		int res = aJsonObj.getInt("status");
		if (res == 1) {
			String aMessage = aJsonObj.getString("info");
			aResultMap.put("status", 1);
			aResultMap.put("info", aMessage);
			handleSuccess(aResultMap);
		} else {
			handleParseError();
		}
	}

}
