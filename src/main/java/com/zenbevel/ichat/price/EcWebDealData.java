/*
 * Answers calls that H5 pages running in the app's EcWebView make into native code.
 * onWebPriceCallBack is the entry point: it switches on the ordinal of the incoming EcPriceMode
 * and routes each request to page navigation, local value lookups (getLocal), photo picking, data
 * clearing, payments, sharing, EventBus window events or, through Trigger, login, logout and
 * Bluetooth lock commands. Results go back to the page in two ways: loadPriceExcCallBack answers
 * the request itself, and loadPriceExcEventCallBack raises a named event carrying a JSON string.
 * loadResource is a separate hook that serves cached images and media as WebResourceResponse
 * objects and hands .apk links to the system. Every member is static; Trigger also stores the
 * calling web view in BluetoothUtils.ecWebView.
 */
package com.zenbevel.ichat.price;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.ClearData;
import com.briribex.common.conn.JsonTools;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.share.ShareBean;
import com.briribex.common.share.ShareUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.briribex.data.bean.KxChatModelBean;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.briribex.org.widget.webview.utils.EcWebConfig;
import com.briribex.org.widget.webview.utils.EcWebViewMode;
import com.zenbevel.base.utils.GsonUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.CommonEvent;
import com.zenbevel.ichat.bean.BluetoothBean;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.event.NotifyVideoData;
import com.zenbevel.ichat.event.OpenWindowEvent;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.model.HttpModel;
import com.zenbevel.ichat.pay.AliayPay;
import com.zenbevel.ichat.pay.PaypalUtils;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.dail.DialActivity;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.zenbevel.ichat.util.BluetoothUtils;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ZJUtil;
import com.zenbevel.ichat.volley.Result;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.utils.LogUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * webview返回来的数据处理,可根据业务需求自己处理，如跳页面，本地存取数据，JS交互操作等
 */

public class EcWebDealData {

    /**
     * Static holders for a web view and an activity. Each static method below takes parameters
     * with these same names, which shadow the fields inside those methods.
     */
    private static EcWebView mEcWebView;
    private static BaseActivity baseActivity;

    /**
     * Returns true for every JS dialog request. It never calls confirm or cancel on result, and it
     * does not read mode, url or message.
     */
    public static boolean onJsShowDialog(final BaseActivity baseActivity, final EcWebViewMode mode, WebView view, String url, String message, final JsResult result) {
        return true;
    }

    /**
     * Native side of a page call. It returns a String only for the mode whose ordinal is 1, where
     * the value comes from getLocal; every other path returns null and reports back through
     * callbacks on the web view instead. params holds the page's arguments as Objects; most
     * branches cast them to String, so a non-String value under an expected key throws
     * ClassCastException.
     */
    public static Object onWebPriceCallBack(final BaseActivity baseActivity, final EcWebView mEcWebView, EcPriceMode mode, int priceType, String endCall, final Map<String, Object> params) {
        LogUtils.log().i("onWebPriceCallBack" + mode + "——" + endCall);
        // 按模式的序号分发
        int modeIndex = mode.ordinal();
        // The cases are ordinals, not constant names, so each branch is bound to the declaration
        // order of EcPriceMode. Inserting or reordering constants in that enum silently sends
        // calls to different branches. Modes without a case fall to default and return null
        // without any callback.
        switch (modeIndex) {
            case 31: {// 替换当前页面地址
                String replaceUrl = (String) params.get("url");
                mEcWebView.replaceUrl(StringUtil.joinLocalUrl(ConfigUtil.newInstance(baseActivity).getLinkUrlHeadByType("weblocal"), replaceUrl));
            }
            break;
            case 7:
                // Only the endCall value "openGPS" does anything for this mode. endCall must be
                // non-null here because equals is called on it.
                if (endCall.equals("openGPS")) {
                    dealLocation(mEcWebView);
                }
                break;
            case 5: {
                // The view is closed only after the soft keyboard has been hidden, inside the hide
                // callback. params "data" is forwarded to closeUrlView with callback enabled, so a
                // previous WebBaseActivity receives a "resume" event carrying that data.
                mEcWebView.hideKeyBoard(new EcWebView.EcWebHideSoftCall() {
                    @Override
                    public void onEcWebHideSoftChanged() {
                        EcWebDealData.closeUrlView(baseActivity, (String) params.get("data"), true);
                    }
                });
            }
            break;
            case 6: {
                // inputMode "1" switches the new page into rich-editor mode; any other value,
                // including null, turns it off. The same raw inputMode string is also forwarded as
                // the request type, and placeHolder becomes the editor hint.
                EcWebDealData.openWeb(baseActivity, mEcWebView, (String) params.get("url"), "1".equals((String) params.get("inputMode")) ? true : false, (String) params.get("inputMode"), (String) params.get("placeHolder"),
                        (String) params.get("adjustPan"));
            }
            break;
            case 16:
                // Trigger handles its own replies and ends, unless it returns early, with a
                // generic success callback to the page.
                EcWebDealData.Trigger(baseActivity, mEcWebView, mode, endCall, params);
                break;
            case 1: {
                String strRet = "";
                // Calls getLocal once for each parameter value but keeps only the last result.
                // With one key this returns that key's value. With several keys the answer depends
                // on the map's iteration order. With an empty map the result is "". Each value
                // must be a non-null String key.
                for (Map.Entry<String, Object> et : params.entrySet()) {
                    strRet = EcWebDealData.getLocal(baseActivity, (String) params.get(et.getKey()));
                }
                return strRet;
            }
            case 10: {
                if ("getPhoto".equals(endCall) ) {
                    // totalcount arrives as a String and is parsed here. A missing or non-numeric
                    // value throws before the picker opens. The chosen photos do not come back
                    // through this method; they arrive later as an activity result with request
                    // code 100.
                    int totalCount = Integer.valueOf((String)params.get("totalcount"));
                    selectPhotos(baseActivity,totalCount,"media");
                }
            }
            break;
            case 17:
                // type defaults to 0 when the key is missing or not numeric; the exception is
                // swallowed. With 0, clearDataFunction clears nothing but still reports success to
                // the page.
                int type = 0;
                try {
                    type = Integer.valueOf(params.get("type").toString());
                } catch (Exception ex) {

                }
                clearDataFunction(mEcWebView, mode, baseActivity, type);
                break;
            case 18:
                // These two modes need no native work and are acknowledged at once with code 0.
                mEcWebView.loadPriceExcCallBack(mode, 0, "success", "");
                break;
            case 19:
                mEcWebView.loadPriceExcCallBack(mode, 0, "success", "");
                break;
            case 20:
                // Reads the user id and member id from the page, then acknowledges with code 0
                // without passing either value anywhere.
                String audience = (String) params.get("userid");
                String conversion = (String) params.get("netease_mmbid");
                mEcWebView.loadPriceExcCallBack(mode, 0, "sueecsss", "");
                break;
            case 21: {
                // Only parses the type value. A missing or non-numeric type throws out of this
                // method; otherwise the mode does nothing further and sends no callback.
                Integer.valueOf(params.get("type").toString());
            }
            break;
            case 22:
                // Payment dispatch on the numeric type: 1 fetches an order and pays through
                // AliayPay, 3 hands the order map to PaypalUtils. Any other type does nothing. A
                // missing type throws NullPointerException before the switch.
                int voiptype = Integer.valueOf(params.get("type").toString());
                switch (voiptype) {
                    case 1: {// 支付宝支付
                        Map<String, String> map = new HashMap<>();
                        if (params != null && params.size() > 0) {
                            // params "data" is a JSON object string; thd_orderid must be present
                            // in it, or calling toString on the missing value throws. A non-empty
                            // order id is posted as outtradeno to MALL_GETORDER to obtain the
                            // payment order info.
                            Map<Object, Object> objectMap = JsonTools.getBeanMapObject(params.get("data").toString());
                            String thd_orderid = objectMap.get("thd_orderid").toString();
                            if (!TextUtils.isEmpty(thd_orderid)) {
                                map.put("outtradeno", thd_orderid);
                                HttpUtils
                                        .post()
                                        .url(MyApplication.getInstance().getConfig().MALL_GETORDER)
                                        .params(map)
                                        .build()
                                        .execute(new IChatCallBack<String>(String.class) {

                                            @Override
                                            public void onResponse(ObjectResult<String> result) {
                                                // The resultCode is read by parsing
                                                // result.toString() as JSON, so that string form
                                                // must be JSON with a resultCode field. Only
                                                // resultCode "1" with non-empty data continues.
                                                // Other codes end here with no callback to the page.
                                                String resultStr = result.toString();
                                                String callBack = JSON.parseObject(resultStr).getString("resultCode");
                                                if ("1".equals(callBack)) {
                                                    String data = result.getData();
                                                    if (!TextUtils.isEmpty(data)) {
                                                        // The data payload is itself JSON; its orderinfo
                                                        // field is passed as-is to payV2. The AliayPay
                                                        // instance gets the web view, so it can report the
                                                        // payment outcome to the page.
                                                        String orderinfo = JSON.parseObject(data).getString("orderinfo");
                                                        AliayPay aliayPay = new AliayPay(baseActivity, mEcWebView);
                                                        aliayPay.payV2(orderinfo);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e) {
                                                // A network failure is reported to the page as code
                                                // -1 with an error map whose returncode is "-1" and
                                                // whose returnmsg holds a fixed message.
                                                Map<String, String> errorMap = new HashMap<>();
                                                errorMap.put("returncode", "-1");
                                                errorMap.put("returnmsg", "调用支付宝时出错");
                                                mEcWebView.loadPriceExcCallBack(mode, -1, "error", errorMap);
                                            }
                                        });
                            }
                        }
                    }
                    break;
                    case 3: {//  paypal 支付
                        // Payment by PaypalUtils is started only when the data JSON parses to a
                        // non-empty map. After this branch, control runs into default, which only
                        // breaks.
                        Map<Object, Object> objectMap = JsonTools.getBeanMapObject(params.get("data").toString());
                        if (objectMap != null && objectMap.size() > 0) {
                            PaypalUtils.getInstance(baseActivity).toPay(baseActivity, objectMap);
                        }
                    }
                    default:
                        break;
                }
                break;
            case 23: {
                String photoUrl = (String) params.get("photos");
                String index = (String) params.get("index");

                List<String> photos;
                // photos may be a JSON array of strings or a plain comma-separated list.
                // JsonTools.getStringList returning null triggers the split fallback. For example,
                // "a.jpg,b.jpg" with index "1" opens the preview on b.jpg. An empty photos value
                // skips the preview and sends no callback.
                if (!StringUtil.isEmpty(photoUrl)) {
                    photos = JsonTools.getStringList(photoUrl);
                    if (photos == null) {
                        String[] split = photoUrl.split("\\,");
                        photos = Arrays.asList(split);
                    }
                    // MultiImagePreviewActivity.start takes an ArrayList, and Arrays.asList
                    // returns a fixed-size List of another type, so the items are copied into a
                    // fresh ArrayList.
                    ArrayList<String> photoList = new ArrayList<>();
                    for (String photo : photos) {
                        photoList.add(photo);
                    }
                    // An empty index starts the preview at 0. A non-numeric index throws
                    // NumberFormatException before the preview opens or success is reported.
                    MultiImagePreviewActivity.start(baseActivity, photoList, StringUtil.isEmpty(index) ? 0 : Integer.parseInt(index));

                    mEcWebView.loadPriceExcCallBack(mode, 0, "success", "");
                }

            }
            break;
            case 25:

                // type selects the action, and equals is called on it, so a missing type throws
                // NullPointerException. Most branches post an OpenWindowEvent named after the
                // type, with params "data" as content, for subscribers on the EventBus to open the
                // matching screen. Unknown types do nothing and send no callback.
                String shareType = (String) params.get("type");
                if (shareType.equals("shareapps")) {
                    String shareJson = (String) params.get("data");
                    // A share payload that does not parse to ShareData leaves the switch at once.
                    // Only the SHARE_MALL and SHARE_NEWS app types post the event; any other
                    // apptype is dropped.
                    ShareData shareData = GsonUtil.gsonToBean(shareJson, ShareData.class);
                    if (shareData == null) break;
                    OpenWindowEvent event = new OpenWindowEvent("shareapps");
                    event.setShareData(shareData);
                    String apptype = shareData.getApptype();
                    if (FragmentConstant.SHARE_MALL.equals(apptype)) {
                        EventBus.getDefault().post(event);
                    } else if (FragmentConstant.SHARE_NEWS.equals(apptype)) {
                        EventBus.getDefault().post(event);
                    }
                } else if (shareType.equals("notificationVideoOver")) {
                    String res = shareType;
                    LogUtils.log().i(res);
                    EventBus.getDefault().post(new NotifyVideoData());
                } else if (shareType.equals("scancode")) {
                    OpenWindowEvent event = new OpenWindowEvent("scancode");
                    EventBus.getDefault().post(event);
                } else if ("scanQrcode".equals(shareType)) {
                    EventBus.getDefault().post(new OpenWindowEvent("scanQrcode"));
                } else if (shareType.equals("showMyQrCode")) {
                    EventBus.getDefault().post(new OpenWindowEvent("showMyQrCode"));
                } else if ("callFriend".equals(shareType)) {
                    String data = (String) params.get("data");
                    try {
                        // The event carries only the accid from the data JSON. Malformed JSON or a
                        // missing accid prints the stack trace and posts nothing.
                        JSONObject jsonObject = new JSONObject(data);
                        String accid = jsonObject.getString("accid");
                        OpenWindowEvent callFriend = new OpenWindowEvent("callFriend");
                        callFriend.setContent(accid);
                        EventBus.getDefault().post(callFriend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("call2u".equals(shareType)) {
                    String data = (String) params.get("data");
                    // phone stays "" when the JSON is malformed or lacks phone, and DialActivity
                    // is still started, with an empty target_no in that case.
                    String phone = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        phone = jsonObject.getString("phone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(baseActivity, DialActivity.class);
                    intent.putExtra("target_no", phone);
                    baseActivity.startActivity(intent);
                } else if ("openchat".equals(shareType)) {
                    // The following branches forward the raw data string unchanged as event
                    // content; parsing it is left to whoever handles the event.
                    String data = (String) params.get("data");
                    OpenWindowEvent openchat = new OpenWindowEvent("openchat");
                    openchat.setContent(data);
                    EventBus.getDefault().post(openchat);
                } else if ("openContact".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openchat = new OpenWindowEvent("openContact");
                    openchat.setContent(data);
                    EventBus.getDefault().post(openchat);
                } else if ("openAddressBook".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openchat = new OpenWindowEvent("openAddressBook");
                    openchat.setContent(data);
                    EventBus.getDefault().post(openchat);
                } else if ("openTeam".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openchat = new OpenWindowEvent("openTeam");
                    openchat.setContent(data);
                    EventBus.getDefault().post(openchat);
                } else if ("open2UApps".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openchat = new OpenWindowEvent("open2UApps");
                    openchat.setContent(data);
                    EventBus.getDefault().post(openchat);
                } else if ("openUserInfo".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openUserInfo = new OpenWindowEvent("openUserInfo");
                    openUserInfo.setContent(data);
                    EventBus.getDefault().post(openUserInfo);
                } else if ("openAddMoment".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent openAddMoment = new OpenWindowEvent("openAddMoment");
                    openAddMoment.setContent(data);
                    EventBus.getDefault().post(openAddMoment);
                } else if ("a2u".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent event = new OpenWindowEvent("a2u");
                    event.setContent(data);
                    EventBus.getDefault().post(event);
                } else if ("nearperson".equals(shareType)) {
                    OpenWindowEvent event = new OpenWindowEvent("nearperson");
                    EventBus.getDefault().post(event);
                } else if ("share2u".equals(shareType)) {
                    String data = (String) params.get("data");
                    OpenWindowEvent event = new OpenWindowEvent("share2u");
                    event.setContent(data);
                    EventBus.getDefault().post(event);
                } else if (shareType.equals("openIncentiveVideo")) {
                    // These branches act directly instead of posting an event. installqb opens the
                    // download page through installQB.
                    ZJUtil.showIncentiveVideo(baseActivity);
                } else if (shareType.equals("installqb")) {
                    installQB(baseActivity);
                } else if (shareType.equals("shake")) {
                    EventBus.getDefault().post(new OpenWindowEvent("shake"));
                } else if (shareType.equals("openInsertScreen")) {
                    EventBus.getDefault().post(new OpenWindowEvent("openInsertScreen"));
                } else if (shareType.equals("openapp")) {
                    Map<String, String> paramsMap = new HashMap<>();
                    // These two reads happen before the try block, so if getLoginUser returns null
                    // the exception leaves the method instead of becoming an error callback.
                    paramsMap.put("country", MyApplication.getInstance().getLoginUser().getAreaCode());
                    paramsMap.put("username", MyApplication.getInstance().getLoginUser().getTelephone());
                    String country;
                    String username;
                    try {
                        country = paramsMap.get("country");
                        username = paramsMap.get("username");
                        String valTime = System.currentTimeMillis() + "";
                        String channel = "U2U";
                        // The area code is normalised to start with a plus sign, for example "86"
                        // becomes "+86". A null area code throws here and is reported by the
                        // generic catch below.
                        if (!country.startsWith("+")) {
                            country = "+" + country;
                        }
                        // The map is rebuilt so that it holds exactly country, username, channel
                        // and targetTime when the signature is computed. Adding keys before
                        // signing would change what is signed. The signature is then added as
                        // targetSign, and all five entries become extras on the implicit intent.
                        paramsMap.clear();
                        paramsMap.put("country", country);
                        paramsMap.put("username", username);
                        paramsMap.put("channel", channel);
                        paramsMap.put("targetTime", valTime);
                        String sign = UUCoinSignUtil.signToMd5(paramsMap);
                        paramsMap.put("targetSign", sign);
                        Intent intent = new Intent();
                        intent.setAction("net.action.2u.MAIN");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Set<String> keySet = paramsMap.keySet();
                        for (String key : keySet) {
                            intent.putExtra(key, paramsMap.get(key));
                        }
                        // No success callback is sent when the activity starts; the page hears
                        // back from this branch only on failure.
                        baseActivity.startActivity(intent);

                    } catch (ActivityNotFoundException anfe) {
                        // No app handles the action: the page gets code -1 and the download page
                        // is opened. The break inside the catch leaves the whole switch.
                        mEcWebView.loadPriceExcCallBack(mode, -1, "没有对应客户端", "");
                        installQB(baseActivity);
                        break;
                    } catch (Exception exp) {
                        mEcWebView.loadPriceExcCallBack(mode, -1, "程序异常" + exp.getMessage(), "");
                        break;
                    }
                }
                break;
            case 28:
                String url = (String) params.get("url");
                // Success is reported before the new local page loads into the same view. An empty
                // url does nothing and sends no callback.
                if (!StringUtil.isEmpty(url)) {
                    mEcWebView.loadPriceExcCallBack(mode, 0, "success", "");
                    mEcWebView.loadUrl(StringUtil.joinLocalUrl(ConfigUtil.newInstance(baseActivity).getLinkUrlHeadByType("weblocal"), url));
                }
                break;
            case 27:

                // type chooses the target: 1, 2 and 3 go to ShareUtil with server settings from
                // ConfigUtil, 4 only builds a KxChatModelBean list, and 5 opens the system
                // chooser. A missing type throws NullPointerException. The page receives no
                // callback from this mode.
                int socialtype = Integer.valueOf(params.get("type").toString());
                String actionurl = (String) params.get("actionurl");
                String thumbimgurl = (String) params.get("thumbimg");
                String title = (String) params.get("title");
                String description = (String) params.get("descript");
                ShareBean bean = new ShareBean();
                bean.setActionurl(actionurl);
                bean.setThumbimgurl(thumbimgurl);
                // Every share bean gets the about_2u drawable id and scene 0; only type 1 replaces
                // the scene with the page's value.
                bean.setThumbimgid(R.drawable.about_2u);
                bean.setTitle(title);
                bean.setDescription(description);
                bean.setScene(0);
                if (socialtype == 1) {//微信

                    // scene is required only for type 1; if it is missing there, parsing throws
                    // before anything is shared.
                    int scene = Integer.valueOf(params.get("scene").toString());

                    bean.setScene(scene);
                    bean.setServer(ConfigUtil.newInstance(baseActivity).getShareByType("weixin"));
                    ShareUtil.ShareWeiXinUrl(baseActivity, bean);

                } else if (socialtype == 2) {//微博
                    bean.setServer(ConfigUtil.newInstance(baseActivity).getShareByType("weibo"));
                    ShareUtil.ShareSinaWeiboUrl(baseActivity, bean);
                } else if (socialtype == 3) {//QQ
                    bean.setServer(ConfigUtil.newInstance(baseActivity).getShareByType("qq"));
                    ShareUtil.ShareTencentQQUrl(baseActivity, bean);
                } else if (socialtype == 4) {//2U
                    KxChatModelBean kxbean = new KxChatModelBean();
                    kxbean.setActionurl(bean.getActionurl());
                    kxbean.setDescription(bean.getDescription());
                    kxbean.setThumbimg(bean.getThumbimgurl());
                    kxbean.setTitle(bean.getTitle());
                    List<KxChatModelBean> list = new ArrayList<>();
                    list.add(kxbean);
                    String s = list.toString();
                } else if (socialtype == 5) {//系统分享
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // A non-empty action url is shared as plain text; otherwise a non-empty
                    // thumbnail url is shared as a JPEG stream. If both are empty, the chooser
                    // still opens, with an intent that has neither type nor extra.
                    if (!StringUtil.isEmpty(bean.getActionurl())) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, bean.getActionurl());

                    } else if (!StringUtil.isEmpty(bean.getThumbimgurl())) {
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bean.getThumbimgurl()));
                    }
                    baseActivity.startActivity(Intent.createChooser(intent, "分享"));
                }

                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Per-friend record for the getFriends reply. fastjson serialises it through its getters, so
     * the JSON keys are accid, userId, nickname, firstLetter and avatar; renaming a getter renames
     * the key the page sees.
     */
    public static class Transfer {
        private String accid;

        private String userId;
        private String nickname;
        private String firstLetter;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * 获取定位信息 回调给前台的H5
     *
     * @param mEcWebView
     */
    private static void dealLocation(EcWebView mEcWebView) {
        // The helper's coordinates and city are read right after requestLocation returns, so the
        // reply carries whatever values the helper holds at that moment. The page receives them as
        // a "GPSLocation" event, and every value is sent as a string, for example
        // {"returncode":"0","curLng":"121.5","curLat":"31.2","city":...}.
        MyApplication.getInstance().getLocationHelper().requestLocation();
        double curLat = MyApplication.getInstance().getLocationHelper().getLatitude();
        double curLng = MyApplication.getInstance().getLocationHelper().getLongitude();
        String city = MyApplication.getInstance().getLocationHelper().getCityName();
        com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
        extraData.put("returncode", "0");
        extraData.put("curLng", String.valueOf(curLng));
        extraData.put("curLat", String.valueOf(curLat));
        extraData.put("city", city);
        mEcWebView.loadPriceExcEventCallBack("GPSLocation", extraData.toJSONString());
    }


    //打开新的网页页面
    public static boolean openWeb(BaseActivity baseActivity, EcWebView mEcWebView, String url, boolean bCallRichEditor, String requestType,
                                  String richEditorHint, String adjustPan) {
        // Always opens a separate OpenWebActivity with an empty title; mEcWebView is not read. The
        // argument order differs from this method's own parameters: richEditorHint is passed
        // before requestType. The return value is always false.
        OpenWebActivity.start(baseActivity, "", url, bCallRichEditor, richEditorHint, requestType, adjustPan);
        return false;
    }

    //自己处理资源，如本地缓存
    public static Object loadResource(EcWebView mEcWebView, String strUrl) {
        // Only http URLs are examined; everything else returns null. The checks run in order:
        // image endings, then .php or isAjax anywhere after the first character (returns ""), then
        // media markers, then .apk endings. So "x.php?f=a.mp4" returns "" before the media check.
        // "a.png?v=1" is not treated as an image because endsWith fails.
        if (StringUtil.isHttpUrl(strUrl)) {
            if (strUrl.endsWith(".png") || strUrl.endsWith(".jpg") || strUrl.endsWith(".jpeg") || strUrl.endsWith(".bmp")) {
                // 处理 图片等资源
                return onCacheImage(strUrl);
            } else if (strUrl.indexOf(".php") > 0 || strUrl.indexOf("isAjax") > 0) {
                return "";
            } else if (strUrl.indexOf(".mp4") > 0 || strUrl.indexOf(".mp3") > 0 || strUrl.indexOf(".avi") > 0) {
                //处理视频，声音等资源
                return onCacheMultMedia(strUrl);
            } else if (strUrl.endsWith(".apk")) {
                //访问apk url则交给系统打开下载
                Intent into = new Intent();
                // NEW_TASK lets startActivity work even when the view's context is not an
                // Activity. An .apk URL is handed to the system viewer, and the method still
                // returns null.
                into.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                into.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(strUrl);
                into.setData(uri);
                mEcWebView.getContext().startActivity(into);
            }
        }
        return null;
    }

    /**
     * Serves an image from the local cache keyed by the MD5 of the full URL. On a cache hit, the
     * file stream is returned with MIME "image/" plus the text after the last dot, for example
     * "image/jpg" for "a.jpg". On a miss, an asynchronous download to the download path is started
     * and null is returned, so this load uses the network and a later request for the same URL can
     * hit the cache.
     */
    private static WebResourceResponse onCacheImage(String strUrl) {
        try {
            String indexStr = strUrl.substring(strUrl.lastIndexOf(".") + 1);
            Context context = MyApplication.getInstance().getApplicationContext();
            String md5Url = MD5Util.MD5(strUrl);
            String strDownloadPath = StorageUtil.getDownloadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
            String strFilePath = StorageUtil.getReadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
            if (!StringUtil.isEmpty(strFilePath)) {
                // A read path that is non-empty but points to an unreadable file makes
                // FileInputStream throw. The catch below prints the stack trace and the method
                // returns null.
                return new WebResourceResponse("image/" + indexStr, "utf-8", new FileInputStream(strFilePath));
            } else {
                AsyncImageLoaderLocal imgLoad = new AsyncImageLoaderLocal(context, strUrl, strDownloadPath);
                //异步加载图片，然后再进行下次刷新
                imgLoad.loadDrawable(null, new AsyncImageLoaderLocal.ImageCallback() {
                    @Override
                    public void imageLoaded(ImageView imageView, String imageUrl) {
                        String strLocalPath = "";
                        if (StringUtil.isEmpty(imageUrl)) {
                            strLocalPath = StorageUtil.getReadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
                        }
                        return;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //缓存数据
    private static WebResourceResponse onCacheMultMedia(String strUrl) {
        try {
            String indexStr = strUrl.substring(strUrl.lastIndexOf(".") + 1);
            Context context = ApplicationBase.getInstance().getApplicationContext();
            String strMime = ConfigUtil.newInstance(context).getLinkUrlHeadByType(indexStr);
            if (StringUtil.isEmpty(strMime)) {
                strMime = "video/" + indexStr;
            }
            String md5Url = MD5Util.MD5(strUrl);
            String strDownloadPath = StorageUtil.getDownloadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
            String strFilePath = StorageUtil.getReadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
            if (!StringUtil.isEmpty(strFilePath)) {
                return new WebResourceResponse(strMime, "utf-8", new FileInputStream(strFilePath));
            } else {
                // AsyncImageLoaderLocal is reused here as a generic downloader into the media
                // download path; the callback result is not used to answer this request.
                AsyncImageLoaderLocal imgLoad = new AsyncImageLoaderLocal(context, strUrl, strDownloadPath);
                //异步下载资源，然后再进行下次刷新
                imgLoad.loadDrawable(null, new AsyncImageLoaderLocal.ImageCallback() {
                    @Override
                    public void imageLoaded(ImageView imageView, String imageUrl) {
                        String strLocalPath = "";
                        if (StringUtil.isEmpty(imageUrl)) {
                            strLocalPath = StorageUtil.getReadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
                        }
                        return;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //清除数据的实现
    public static void clearDataFunction(EcWebView mEcWebView, EcPriceMode mode, Context context, int type) {
        // 1 clears the internal cache and 2 clears application data; any other value clears
        // nothing.
        switch (type) {
            case 1:
                //清除缓存
                ClearData.cleanInternalCache(context);
                break;
            case 2:
                //清除所有应用数据
                ClearData.cleanApplicationData(context);
                break;
            default:
                break;
        }
        // Success is reported after whatever clearing ran, including when nothing was cleared. The
        // mode passed in is the one echoed back to the page.
        mEcWebView.loadPriceExcCallBack(mode, 0, "sueecsss", "");
    }

    /**
     * 接收回调信息
     *
     * @param eventType
     * @param strData
     */
    private static void onTriggerJsOn(final EcWebView mEcWebView, final String eventType, final String strData) {
        if (mEcWebView != null) {

            mEcWebView.loadPriceExcEventCallBack(eventType, strData);

        }
    }

    public static void closeUrlView(BaseActivity baseActivity, String dataParams, final boolean boolIsCallBack) {
        // Wraps the data as {data:<JSON string>} with an unquoted key. For example, "abc" becomes
        // {data:"abc"}, null or empty becomes {data:""}, and JSON text such as {"a":1} is embedded
        // as an escaped string.
        final String strData = String.format("{data:%s}", JSON.toJSONString(StringUtil.isEmpty(dataParams) ? "" : dataParams));
        baseActivity.hideSoftInput();

        // Inside the main activity, web pages are fragments: every stacked TOpenWebFragment is
        // closed and no resume event is sent, even when boolIsCallBack is true.
        if (baseActivity instanceof GarlaFenMainActivity) {//如果是主页面则关闭Fragment页面
            GarlaFenMainActivity mainActivity = (GarlaFenMainActivity) baseActivity;
            closeWebFragment(mainActivity);
            return;
        }

        // Outside the main activity, EcActivityManager pops an activity. If the activity handed to
        // the callback is a WebBaseActivity and callbacks are wanted, its web view receives a
        // "resume" event carrying strData.
        EcActivityManager.getInstance().popActivity(null, new EcActivityManager.EcActivityManagerCallback() {
            @Override
            public void onPopCallback(Activity activity) {
                if (!boolIsCallBack) return;
                if (activity instanceof WebBaseActivity) {
                    WebBaseActivity webBaseActivity = (WebBaseActivity) activity;
                    onTriggerJsOn(webBaseActivity.getEcWebView(), "resume", strData);
                }
            }
        });
    }

    /**
     * Keeps closing while the current fragment is a TOpenWebFragment and stops at the first
     * fragment of another type. The recursion ends only because closeFragment makes a different
     * fragment current.
     */
    private static void closeWebFragment(GarlaFenMainActivity mainActivity) {
        if (mainActivity.getCurrentFragment() instanceof TOpenWebFragment) {
            mainActivity.closeFragment();
            closeWebFragment(mainActivity);
        }
    }

    public static String getLocal(Activity activity, String strKey) {
        // strKey must be non-null. Keys starting with "db_" go to getDataByDB. The rest are
        // matched by exact name or by prefix in the order below, and any key that matches none of
        // them returns "".
        if (strKey.startsWith("db_")) {
            return getDataByDB(strKey);
        }
        if (strKey.equals("weixin_installed")) {
            return "0";
        } else if (strKey.equals("weibo_installed")) {
            return "0";
        } else if (strKey.equals("get_channelid")) {
            return ConfigUtil.newInstance(MyApplication.getInstance().getBaseContext()).getChannle().getChannleid();
        } else if (strKey.equals("app_version")) {
            return ApplicationBase.getVersionName(MyApplication.getInstance().getBaseContext());
        } else if (strKey.startsWith("image_code")) {
            // substring(10) drops the ten-character "image_code" prefix. The remainder, with a
            // fixed suffix appended, is hashed with MD5, and the last ten characters of the digest
            // plus ".jpg" form the file name. The same input always gives the same name. An empty
            // digest yields "".
            String url = strKey.substring(10) + "9439kdklskeialsdfsd";
            url = MD5Util.MD5(url);
            if (!StringUtil.isEmpty(url)) {
                url = url.substring(url.length() - 10) + ".jpg";
            } else {
                url = "";
            }
            return url;
        } else if (strKey.equals("appLanguage")) {
            return LocaleHelper.getLanguage(activity);
        } else if (strKey.equals("access_token")) {
            // Both token keys return the same stored access token, with "" as the fallback.
            return UserSp.getInstance(activity).getAccessToken("");
        } else if ("mall_access_token".equals(strKey)) {
            return UserSp.getInstance(activity).getAccessToken("");
        } else if ("md5accid".equals(strKey)) {
            // 返回给H5的数据， accid 经过md5 加密
            String accid = MyApplication.getInstance().getLoginUser().getAccid();
            return MD5Util.MD5(accid);
        } else if ("getFriends".equals(strKey)) {
            //获取通讯录
            List<Friend> friends = FriendDao.getInstance().getAllFriendsForBusiness(MyApplication.getInstance().getLoginUserId());

            List<Transfer> mList = new ArrayList<>();
            for (int i = 0; i < friends.size(); i++) {
                String strFirstPinyChare = PingYinUtil.getPingYin(friends.get(i).getShowName());
                if (!TextUtils.isEmpty(strFirstPinyChare)) {// 取拼音的首字母
                    String firstPinyin = Character.toString(strFirstPinyChare.charAt(0));
                    friends.get(i).setFirstLetter(firstPinyin);

                } else {
                    friends.get(i).setFirstLetter("#");
                }
                Transfer transfer = new Transfer();
                transfer.setAccid(friends.get(i).getAccid());
                transfer.setUserId(friends.get(i).getUserId());
                transfer.setFirstLetter(friends.get(i).getFirstLetter());
                transfer.setNickname(friends.get(i).getNickName());
                transfer.setAvatar(friends.get(i).getAvatarUrl());
                mList.add(transfer);
            }
            String format = String.format("{\"list\": %s}", JSON.toJSONString(mList));

            return format;
        } else if ("ipcode".equals(strKey)) {
            // An empty IP country code falls back to "AU".
            String currIPCode = MyApplication.getInstance().getCurrIPCode();
            if (TextUtils.isEmpty(currIPCode)) {
                currIPCode = "AU";
            }
            return currIPCode;
        } else if ("myAvatar".equals(strKey)) {
            //返回自己的头像
            if (MyApplication.getInstance().getLoginUser() == null || MyApplication.getInstance().getLoginUser().getAvatarUrl() == null) {
                return "";
            } else {
                return MyApplication.getInstance().getLoginUser().getAvatarUrl();
            }
        } else if ("avatarurlthumb".equals(strKey)) {
            return MyApplication.getInstance().getConfig().AVATAR_THUMB_PREFIX;
        } else if ("needback".equals(strKey)) {
            // 判断当前子页面是否能返回子页面
            return "" + MyApplication.getInstance().getNeedBack();
        } else if ("darkmode".equals(strKey)) {// 统一返回0
            return "0";
        } else if (strKey.startsWith("checkfriend_")) {// 判断是否是好友 checkfriend_accid
            // The accid is everything after the first underscore, so "checkfriend_abc_1" looks up
            // "abc_1". Only a stored friend with status 2 gives "1"; a missing friend or any other
            // status gives "0".
            String accid = strKey.substring(strKey.indexOf("_") + 1);
            String userId = MyApplication.getInstance().getLoginUserId();
            Friend friend = FriendDao.getInstance().getFriend(userId, accid);
            if (friend == null) {
                return "0";
            } else {
                if (friend.getStatus() == 2) {
                    return "1";
                } else {
                    return "0";
                }
            }
        } else if ("apiurl".equals(strKey)) {
            return MyApplication.getInstance().getConfig().apiUrl;
        } else if ("location".equals(strKey)) {
            //returns the longitude and latitude
            String Longitude = "" + MyApplication.getInstance().getLocationHelper().getLongitude();
            String latitude = "" + MyApplication.getInstance().getLocationHelper().getLatitude();
            return "{lng:" + Longitude + ",lat:" + latitude + "}";
        } else if ("asset_circle1".equals(strKey)) {
            String numberID = MyApplication.getInstance().getAsset_circle1();


            return numberID;
        } else if ("appfontsize".equals(strKey)) {
            return "" + TFontSizeUtil.getFontSize();
        }
        return "";
    }


    public static String getDataByDB(String strKey) {
        // Removes the "db_" prefix and takes the data key up to the first underscore. For example,
        // "db_catalog_12" gives data key "catalog" and tagetCall "12". Without an underscore,
        // splitVal is -1, so "db_catalog" leaves tagetCall as the whole "catalog". Every path
        // returns "".
        strKey = strKey.substring(3);
        String tagetCall = "";
        String strDataKey = strKey;
        int splitVal = strKey.indexOf("_");
        if (splitVal > 0) {
            strDataKey = strKey.substring(0, splitVal);
        }
        if (strDataKey.equals("catalog")) {
            tagetCall = strKey.substring(splitVal + 1);
        } else if (strDataKey.equals("board") || strDataKey.equals("hotsearchword") || strDataKey.equals("brand")) {

        } else if (strDataKey.equals("mobinfo")) {

        }
        return "";
    }

    /**
     * Dispatches page commands by endCall name. Bluetooth commands first check that the adapter is
     * enabled. When it is not, the page receives the event named endCall plus "Recv" with
     * returncode -1, a toast is shown, and the method returns without the final success callback.
     * Every other path ends with the success callback at the bottom, which is sent before any
     * asynchronous work finishes.
     */
    public static void Trigger(final BaseActivity baseActivity, final EcWebView mEcWebView, EcPriceMode mode, String endCall, Map<String, Object> params) {

        // BluetoothUtils.getInstance() is called, and then the static ecWebView is pointed at this
        // view, replacing any view set by an earlier call.
        BluetoothUtils.getInstance();
        BluetoothUtils.ecWebView = mEcWebView;

        if (endCall.equals("login")) {//调用登录操作
            // The stored member id becomes a push alias of type "userid" through PushAgent. An
            // empty id skips registration, and the alias callback only prints to standard output.
            String userid = EcWebConfig.get(mEcWebView.getContext(), "lst_mmbid");
            if (!StringUtil.isEmpty(userid)) {
                PushAgent pushAgent = PushAgent.getInstance(baseActivity);
                pushAgent.addAlias(userid, "userid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        System.out.println("=======================================");
                        System.out.println("==                                   ==");
                        System.out.println("==                                   ==");
                        System.out.println("==                                   ==");
                        System.out.println("          addAlias: " + userid + "         ");
                        System.out.println("==                                   ==");
                        System.out.println("==                                   ==");
                        System.out.println("==                                   ==");
                        System.out.println("=======================================");
                    }
                });
            }

        } else if (endCall.equals("logout")) {//调用退出登录操作，重新启动应用
            // Logout restarts the app: the package's launch intent is started with CLEAR_TOP and
            // the current activity finishes.
            Intent i = baseActivity.getPackageManager()
                    .getLaunchIntentForPackage(
                            baseActivity.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            baseActivity.startActivity(i);
            baseActivity.finish();
        } else if (endCall.equals("changeheadimage")) {//上传头像

        } else if (endCall.equals("recordaudio")) {//打开语音
        } else if (endCall.equals("livevideo")) { // 打开视频
        } else if (endCall.equals("livegift")) {

        } else if (endCall.equals("adjustPan")) { // 调整键盘
            // Only a WebBaseActivity can adjust its window; other activities ignore this command.
            if (baseActivity instanceof WebBaseActivity) {
                ((WebBaseActivity) baseActivity).setFitsSystemWindows();
            }
        } else if (endCall.equals("scanningBluetooth")) { // 扫描蓝牙
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("scanningBluetoothRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            // curMac is cleared before scanning starts.
            BluetoothUtils.getInstance().curMac = "";
            BluetoothUtils.getInstance().startScanBluetooth();
        } else if (endCall.endsWith("stopScanBluetooth")) { // 取消扫描蓝牙
            BluetoothUtils.getInstance().stopScanBluetooth();
        } else if (endCall.equals("connectBluetooth")) {// 判断当前的蓝牙是否已经连接
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("connectBluetoothRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");
            String deviceMac = (String) params.get("deviceMac");
            // curMac receives the deviceName value, and that same name is used to check the
            // connection.
            BluetoothUtils.getInstance().curMac = deviceName;
            BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
        } else if (endCall.equals("firstSetting")) { // 首次设定初始化秘钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("firstSettingRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            // A missing keyNumber throws NullPointerException here.
            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);
            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(-1); // 首先设定秘钥方法调用
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                // Integer.valueOf acts as a numeric check: a decoded key number that is not an
                // integer throws NumberFormatException before the bean is stored or any connection
                // is made.
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("getVersion")) { //  获取版本信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("getVersionRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");
            // Version and electricity requests need no key material: the bean carries only its
            // type and the device name, and no empty check applies.
            BluetoothBean bean = new BluetoothBean();
            bean.setType(-2); //版本信息获取
            bean.setDeviceName(deviceName);
            BluetoothUtils.getInstance().setBluebean(bean);
            BluetoothUtils.getInstance().startBluetoothDisconnect();
            BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
        } else if (endCall.equals("openUnlockRecord")) { // 判断当前的秘钥是不是具有管理者权限（0普通用户，1为管理员）
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("openUnlockRecordRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称
            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);
            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(0); //是否是管理员
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }

        } else if (endCall.equals("createKey")) { // 添加秘钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("createKeyRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String newvirtualkey = (String) params.get("newvirtualkey");    //新的虚拟秘钥字符串
            String neworiginalkey = (String) params.get("neworiginalkey");  //新的原始秘钥字符串
            String newKeyNumber = (String) params.get("newKeyNumber");      //新的虚拟秘钥编号
            String newKeyType = (String) params.get("newKeyType");          //新的虚拟秘钥类型
            String startTime = (String) params.get("startTime");            //秘钥开始的时间
            String endTime = (String) params.get("endTime");                //秘钥结束的时间
            String password = (String) params.get("password");              //秘钥密码
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            // Three Base64 fields are decoded here. keyNumber, newKeyNumber and newKeyType must
            // all be present, or getBytes throws NullPointerException. The new virtual and
            // original keys, times and password are passed through undecoded.
            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            byte[] numberNew = Base64.decode(newKeyNumber.getBytes(), Base64.DEFAULT);
            String snewKeyNumber = new String(numberNew);

            byte[] keyTypeNew = Base64.decode(newKeyType.getBytes(), Base64.DEFAULT);
            String snewKeyType = new String(keyTypeNew);


            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(1); //添加秘钥
            bean.setNewvirtualkey(newvirtualkey);
            bean.setNeworiginalkey(neworiginalkey);
            bean.setNewKeyNumber(snewKeyNumber);
            bean.setNewKeyType(snewKeyType);
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            bean.setPassword(password);
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("deleteKey")) { // 删除秘钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("deleteKeyRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String delKeyNumber = (String) params.get("delKeyNumber");      //删除秘钥的编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            // The number of the key to delete is Base64-decoded like keyNumber, and it must be
            // present as well.
            byte[] delKeyNumber1 = Base64.decode(delKeyNumber.getBytes(), Base64.DEFAULT);
            String delKeyNumber2 = new String(delKeyNumber1);

            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(2); //删除秘钥
            bean.setDelkeynumber(delKeyNumber2);
            bean.setDeviceName(deviceName);

            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("updateKey")) { // 更新秘钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("updateKeyRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String newvirtualkey = (String) params.get("newvirtualkey");    //新的虚拟秘钥字符串
            String neworiginalkey = (String) params.get("neworiginalkey");  //新的原始秘钥字符串
            String newKeyNumber = (String) params.get("newKeyNumber");      //新的虚拟秘钥编号
            String newKeyType = (String) params.get("newKeyType");          //新的虚拟秘钥类型
            String startTime = (String) params.get("startTime");            //秘钥开始的时间
            String endTime = (String) params.get("endTime");                //秘钥结束的时间
            String password = (String) params.get("password");              //秘钥密码
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            // Update uses the same fields and decoding as key creation; only the type code 3
            // differs.
            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            byte[] numberNew = Base64.decode(newKeyNumber.getBytes(), Base64.DEFAULT);
            String snewKeyNumber = new String(numberNew);

            byte[] keyTypeNew = Base64.decode(newKeyType.getBytes(), Base64.DEFAULT);
            String snewKeyType = new String(keyTypeNew);


            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(3); //更新秘钥
            bean.setNewvirtualkey(newvirtualkey);
            bean.setNeworiginalkey(neworiginalkey);
            bean.setNewKeyNumber(snewKeyNumber);
            bean.setNewKeyType(snewKeyType);
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            bean.setPassword(password);
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("openUnlock")) { // 开锁
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("openUnlockRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(4); //开锁
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("getElectricity")) { // 获取蓝牙设备电量
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("getElectricityRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称
            BluetoothBean bean = new BluetoothBean();
            bean.setType(-3);
            bean.setDeviceName(deviceName);
            BluetoothUtils.getInstance().setBluebean(bean);
            BluetoothUtils.getInstance().startBluetoothDisconnect();
            BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
        } else if (endCall.equals("factorySetting")) { // 恢复出厂设置
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("factorySettingRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(5); //恢复出厂设置
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("addFingerprint")) { // 添加指纹信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("addFingerprintRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String fingerIndex = (String) params.get("fingerIndex");        //指纹编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(6); //添加指纹信息
            // fingerIndex, and deleteIndex below, are passed as raw strings, with no decoding or
            // numeric check.
            bean.setFingerIndex(fingerIndex);
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("deleteFingerprint")) { // 删除指纹信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("deleteFingerprintRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String virtualkey = (String) params.get("virtualkey");          //虚拟秘钥字符串
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            String keyNumber = (String) params.get("keyNumber");            //秘钥编号
            String fingerIndex = (String) params.get("fingerIndex");        //指纹编号
            String deleteIndex = (String) params.get("deleteIndex");        //删除指纹所对应的编号
            String deviceName = (String) params.get("deviceName");          //蓝牙设备名称

            byte[] number = Base64.decode(keyNumber.getBytes(), Base64.DEFAULT);
            String sKeyNumber = new String(number);

            BluetoothBean bean = new BluetoothBean();
            bean.setCurTime(curTime);
            bean.setKeyNumber(sKeyNumber);
            bean.setOriginalkey(originalkey);
            bean.setVirtualkey(virtualkey);
            bean.setType(7); //删除指纹编号
            bean.setFingerIndex(fingerIndex);
            bean.setDeleteIndex(deleteIndex);
            bean.setDeviceName(deviceName);
            if (!StringUtil.isEmpty(sKeyNumber)) {
                Integer code = Integer.valueOf(sKeyNumber);
                BluetoothUtils.getInstance().setBluebean(bean);
                BluetoothUtils.getInstance().startBluetoothDisconnect();
                BluetoothUtils.getInstance().startBluetoothIsConnection(deviceName);
            }
        } else if (endCall.equals("dynamicCipher")) { // 动态密码
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("dynamicCipherRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String originalkey = (String) params.get("originalkey");        //原始秘钥字符串
            String curTime = (String) params.get("curTime");                //当前的日期
            // Unlike the other lock commands, the dynamic password is computed locally from the
            // original key bytes and the minute value derived from curTime, with no device
            // connection. It is returned as a dynamicCipherRecv event with returncode 0. The
            // Bluetooth check still applies.
            byte[] stringToByte = BluetoothUtils.getInstance().getStringToByte(originalkey);
            BluetoothUtils.getInstance();
            byte[] miniuteTime = BluetoothUtils.getMinute(curTime);
            String startDynamicPassword = BluetoothUtils.getInstance().startDynamicPassword(stringToByte, miniuteTime);
            com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
            extraData.put("returncode", 0);
            extraData.put("password", startDynamicPassword);
            mEcWebView.loadPriceExcEventCallBack("dynamicCipherRecv", extraData.toJSONString());
        } else if (endCall.equals("startScanBluetooth")) { // 扫描当前蓝牙设备
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("startScanBluetoothRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
        } else if (endCall.equals("selectedBluetooth")) { // 选择当前的蓝牙设备
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("selectedBluetoothRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            // Past the Bluetooth check, this branch and the similar ones below only read their
            // parameters, so the page receives just the generic success callback at the end.
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称

        } else if (endCall.equals("createDoorKey")) {// 创建蓝牙秘钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("createDoorKeyRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String userType = (String) params.get("userType");            //授权用户类型
            String startTime = (String) params.get("startTime");            //授权有效期的起始日期
            String endTime = (String) params.get("endTime");            //授权有效期的结束日期

        } else if (endCall.equals("openDoor")) {// 无密码开锁
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("openDoorRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("unOpenDoor")) {// 带密码开锁
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("unOpenDoorRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("syncDeviceTime")) {// 校准设备时间
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("syncDeviceTimeRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("changeLanguage")) {// 切换设备语言
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("changeLanguageRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String language = (String) params.get("language");            //设备语言

        } else if (endCall.equals("changeDeviceName")) { // 修改设备名称
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("changeDeviceNameRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String name = (String) params.get("name");            //设备名称

        } else if (endCall.equals("dynamicPassword")) { // 获取后台的密钥
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("dynamicPasswordRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String passwrod = (String) params.get("passwrod");                //密码
            // authTime is ten minutes ahead of now in milliseconds: 10 * 60 * 1000 = 600000 added
            // to the current time.
            String authTime = String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000);

        } else if (endCall.equals("deviceVersion")) {// 获取设备版本信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("deviceVersionRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("currentPower")) {// 获取当前设备的电量信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("currentPowerRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("setPassword")) {// 设置密码
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("setPasswordRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String password = (String) params.get("password");        //部分密码位数

        } else if (endCall.equals("setFingerprint")) {// 设置指纹升级模式
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("setFingerprintRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("getLockLog")) {// 获取门锁日志
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("getLockLogRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String startIndex = (String) params.get("startIndex");            //起始索引

        } else if (endCall.equals("resetDevice")) {// 恢复出厂设置
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("resetDeviceRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号

        } else if (endCall.equals("deleteDeviceKey")) { // 批量删除密钥信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("deleteDeviceKeyRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String keyIndex = (String) params.get("keyIndex");           //蓝牙所对应的索引
            // An empty keyIndex is reported as returncode -1 on the Recv event without a toast,
            // and the method returns. A non-empty, non-numeric value throws NumberFormatException
            // from parseInt.
            if (StringUtil.isEmpty(keyIndex)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("deleteDeviceKeyRecv", extraData.toJSONString());
                return;
            }
            Integer index = Integer.parseInt(keyIndex);


        } else if (endCall.equals("queryKeyNumber")) {// 获取门锁秘钥信息
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("queryKeyNumberRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            String keyIndex = (String) params.get("keyIndex");           //起始索引
            if (StringUtil.isEmpty(keyIndex)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                mEcWebView.loadPriceExcEventCallBack("queryKeyNumberRecv", extraData.toJSONString());
                return;
            }
            Integer index = Integer.parseInt(keyIndex);

        } else if (endCall.equals("deleteKeyByType")) {// 根据类型删除门密码信息
            // keyType is read before the Bluetooth check so that both failure events can echo it
            // back as usertype, possibly null.
            String usertype = (String) params.get("keyType");        //用户类型
            if (!isOpenBluetooth(baseActivity)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                extraData.put("usertype", usertype);
                mEcWebView.loadPriceExcEventCallBack("deleteKeyByTypeRecv", extraData.toJSONString());
                ToastUtil.showToast(baseActivity, InternationalizationHelper.getString("A05_01_L149"));
                return;
            }
            String deviceName = (String) params.get("deviceName");        //蓝牙设备名称
            String deviceCode = (String) params.get("deviceCode");            //设备编号
            if (StringUtil.isEmpty(usertype)) {
                com.alibaba.fastjson.JSONObject extraData = new com.alibaba.fastjson.JSONObject();
                extraData.put("returncode", -1);
                extraData.put("usertype", usertype);
                mEcWebView.loadPriceExcEventCallBack("deleteKeyByTypeRecv", extraData.toJSONString());
                return;
            }

            Integer type = Integer.parseInt(usertype);
        } else if (endCall.equals("refreshFriends")) {
            // The whole params map is posted on the EventBus so that subscribers can reload the
            // friend list.
            EventBus.getDefault().post(new CommonEvent("refreshFriends", params));
        } else if (endCall.equals("uploadIdCardImage")) {
            // image_path_list must be a List of Strings, and from is sent with the current user
            // id. The progress dialog opened here is dismissed on every outcome of the upload:
            // success, error and failure.
            baseActivity.showProgressDialogWithCancel();
            List<String> images = (List<String>) params.get("image_path_list");
            Map<String, String> map = new HashMap<>();
            map.put("userId", MyApplication.getInstance().getLoginUserId());
            map.put("from", (String) params.get("from"));
            new HttpModel<UploadFileResult>() {
            }.setParams(map).httpUploadFile(images, new IDealCallback() {
                @Override
                public void onSuccess(Object s) {
                    baseActivity.dismissDialog();
                    UploadFileResult bean = (UploadFileResult) s;
                    if (Result.defaultParser(baseActivity, bean, true)) {
                        // A partial upload, for example 2 of 3 files, shows the failure toast but
                        // still returns the URLs of the images that did upload.
                        if (bean.getSuccessCount() != bean.getTotalCount()) {
                            ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_01_L068"));
                        }
                        UploadFileResult.Data data = bean.getData();
                        if (data != null) {
                            // The single-image and multi-image paths produce the same list of
                            // original URLs, delivered with code 0. An empty or null image list
                            // sends nothing to the page.
                            if (data.getImages() != null && data.getImages().size() == 1) {
                                String imgUrl = ((UploadFileResult.Sources) data.getImages().get(0)).getOriginalUrl();
                                List<String> list = new ArrayList<>();
                                list.add(imgUrl);
                                mEcWebView.loadPriceExcCallBackGetPhoto(0, list);
                            } else if (data.getImages() != null && data.getImages().size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < data.getImages().size(); i++) {
                                    String imgUrl = ((UploadFileResult.Sources) data.getImages().get(i)).getOriginalUrl();
                                    list.add(imgUrl);
                                }
                                mEcWebView.loadPriceExcCallBackGetPhoto(0, list);
                            }
                        } else {
                            ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_01_L068"));
                        }
                    } else {
                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_01_L068"));
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    baseActivity.dismissDialog();
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_01_L068"));
                }

                @Override
                public void onFailed(Object exception) {
                    baseActivity.dismissDialog();
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_01_L068"));
                }
            });
        }
        // Sent for every endCall that did not return early, including unknown names and commands
        // whose asynchronous work, such as the upload above, is still running. The page therefore
        // gets this acknowledgement first and any real result later.
        mEcWebView.loadPriceExcCallBack(mode, 0, "sucess", "");
    }


    /**
     * Opens the multi-select picker with the camera option, at most totalcount photos and nothing
     * preselected, using request code 100. In the main activity the request goes through the
     * current fragment, so the result is delivered to that fragment rather than to the activity.
     */
    private static void selectPhotos(BaseActivity baseActivity,int totalcount,String fromType) {
        ArrayList<String> list = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(baseActivity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(totalcount); // 最多选择照片数量
        intent.setSelectedPaths(list); // 已选中的照片地址， 用于回显选中状态
        intent.setFromType(fromType);
        if (!(baseActivity instanceof GarlaFenMainActivity)) {
            baseActivity.startActivityForResult(intent, 100);
            return;
        }
        GarlaFenMainActivity yChatMainActivity = (GarlaFenMainActivity) baseActivity;
        yChatMainActivity.getCurrentFragment().startActivityForResult(intent, 100);
    }

    private static boolean isOpenBluetooth(Activity activity) {
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager or adapter, as on a device without Bluetooth, counts as
        // switched off.
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled(); //蓝牙是否已开启

    }


    /**
     * Parses strData as an int, falling back to nDef. The literal text "null", a Java null
     * (parseInt throws) and non-numeric text all return nDef. For example, "42" returns 42, and
     * "4.2" returns nDef.
     */
    public static int backInt(String strData, int nDef) {
        try {
            if (("null").equals(strData)) {
                return nDef;
            }
            nDef = Integer.parseInt(strData);
        } catch (Exception ex) {

        }
        return nDef;
    }

    /**
     * Opens the fixed download page with ACTION_VIEW. It is used by the installqb share type and
     * when the openapp intent finds no handler.
     */
    private static void installQB(Activity activity) {
        //打开下载页面
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://download.example/appDownload.html");
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
