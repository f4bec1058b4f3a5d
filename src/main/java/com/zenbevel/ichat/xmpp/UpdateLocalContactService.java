/*
 * Matches the user's phone contacts against the server's registered users and publishes a
 * reordered list. A message 256 on MyHandler supplies the contact list and starts
 * queryRegisteredContacts. That method posts the numbers in numList in batches of 100 and calls
 * itself from each successful response until every batch is sent. filterRegisteredUser then marks
 * registered and friend entries, posts the list over EventBus and saves it through PhoneBookDao on
 * a new thread, passing MyHandler along. The fields carry the batch cursor and the results between
 * these asynchronous steps.
 */
package com.zenbevel.ichat.xmpp;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventLocalContactEvent;
import com.zenbevel.ichat.bean.ContactQueryBean;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.PhoneBookDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class UpdateLocalContactService extends IntentService {
    private MyHandler myHandler;
    private List<String> numList;
    /**
     * sectionNum is the number of 100-number batches, set in MyHandler; index counts batches from
     * 1, and startIndex/endIndex bound the current batch inclusively.
     */
    private int sectionNum = 0;
    private int remainNum = 0;
    private int index = 1;
    private AppConfig appConfig;
    private List<ContactQueryBean> queryResultList;
    private List<ContactsInfo> localContactList;
    private String mLoginUserId;
    int startIndex = 0;
    int endIndex = 99;
    /**
     * showContactList ends up as the published list; tempContactList collects the registered
     * entries at its front.
     */
    private List<ContactsInfo> showContactList = new ArrayList<>();
    private List<ContactsInfo> tempContactList = new ArrayList<>();
    private int type;


    public UpdateLocalContactService() {
        super("UpdateLocalContactService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        numList = new ArrayList<>();
        // Created in onCreate, so this Handler is bound to the looper of the thread running
        // onCreate, not to the worker thread of onHandleIntent.
        myHandler = new MyHandler();
        localContactList = new ArrayList<>();
        appConfig = MyApplication.getInstance().getConfig();
        queryResultList = new ArrayList<>();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent gives type 0; type is only carried through into the posted
        // MessageEventLocalContactEvent.
        type = intent == null ? 0 : intent.getIntExtra("type", 0);
        getLocalContacts();
    }


    private void getLocalContacts() {
    }

    private void queryRegisteredContacts() {
        // With no numbers there is nothing to query, so the dialog is dismissed and a toast shown
        // instead of a request.
        if (numList.size() == 0) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(this, InternationalizationHelper.getString("A02_01_L174"));
        } else {
            // Sends numList[startIndex..endIndex] as one comma-separated string; for 250 numbers
            // the batches are 0–99, 100–199, then 200–249.
            String mobileNum = appendStringWithComma(numList, startIndex, endIndex);
            HashMap<String, String> params = new HashMap<>();
            params.put("telephone", mobileNum);
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            HttpUtils.post()
                    .url(appConfig.CONTACT_LIST)
                    .params(params)
                    .build()
                    .execute(new IChatListCallBack<ContactQueryBean>(ContactQueryBean.class) {
                        @Override
                        public void onResponse(ArrayResult<ContactQueryBean> response) {
                            if (response.getResultCode() == 1) {
                                List<ContactQueryBean> beanList = new ArrayList<>();
                                beanList.addAll(response.getData());
                                for (ContactQueryBean bean : beanList) {
                                    // Null entries in the response are skipped and never reach
                                    // queryResultList.
                                    if (bean == null) {
                                    } else {
                                        queryResultList.add(bean);
                                    }
                                }
                                // index starts at 1 for the first batch; with sectionNum 3, the
                                // third success makes it 4 and ends the chain.
                                index++;
                                if (index <= sectionNum) {
                                    startIndex += 100;
                                    endIndex += 100;
                                    // Clamps the last batch: with 250 numbers, endIndex 299
                                    // becomes 249.
                                    if (endIndex >= numList.size()) {
                                        endIndex = numList.size() - 1;
                                    }
                                    // The next batch is requested only from this response, so
                                    // batches go out one at a time and results accumulate in batch
                                    // order.
                                    queryRegisteredContacts();
                                } else {
                                    DialogHelper.dismissProgressDialog();
                                    filterRegisteredUser();
                                }
                            } else {
                                // A result code other than 1 stops the chain here, and no
                                // filtering runs.
                                ToastUtil.showToast(MyApplication.getContext(), response.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A05_01_L067"));
                        }
                    });
        }

    }

    private void filterRegisteredUser() {
        // Starts from every local contact; each registered one is removed as it is found, so what
        // remains is the unregistered tail.
        showContactList.addAll(localContactList);
        int j = 0;
        int position = 0;
        for (ContactQueryBean bean : queryResultList) {
            // Matches on either phone field; positions come from numList but index
            // localContactList, so both lists must be index-aligned.
            if (numList.contains(bean.getPhone()) || numList.contains(bean.getTelephone())) {
                if (numList.contains(bean.getPhone())) {
                    position = numList.indexOf(bean.getPhone());
                } else if (numList.contains(bean.getTelephone())) {
                    position = numList.indexOf(bean.getTelephone());
                }
                localContactList.get(position).setRegisterFlag(1); // 已注册
                localContactList.get(position).setContactId("" + bean.getUserId());
                localContactList.get(position).setBusiness(bean.getBusiness());
                // Inserting at j keeps registered entries at the front in query-result order; j
                // ends as their count.
                tempContactList.add(j, localContactList.get(position));
                showContactList.remove(localContactList.get(position));
                j++;
            }
        }
        // Unregistered contacts follow the registered ones in their original order.
        tempContactList.addAll(showContactList);
        showContactList.clear();
        List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
        for (Friend f : friends) {
            for (ContactQueryBean bean : queryResultList) {
                if (f.getTelephone() != null) {
                    // tempContactList holds the same objects as localContactList, so friend flags
                    // set here show in the published list.
                    if (bean.getPhone().equals(f.getTelephone()) || bean.getTelephone().equals(f.getTelephone())) {
                        int pos = numList.contains(bean.getPhone()) ? numList.indexOf(bean.getPhone()) : numList.indexOf(bean.getTelephone());
                        // indexOf gives -1 when neither number is in numList, so such matches are
                        // skipped.
                        if (pos >= 0) {
                            localContactList.get(pos).setIsFriend(1); // 是否是好友
                            localContactList.get(pos).setContactId(f.getUserId());
                        }

                    }
                }
            }

        }
        showContactList.addAll(tempContactList);
        // Stores j, the number of registered entries at the head of the list.
        LocaleHelper.putHeadIndex(this, j);
        // 通过 EventBus 发送联系人列表
        EventBus.getDefault().post(new MessageEventLocalContactEvent(showContactList, type));

        // 将获取的数据传入数据库
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The database write runs on its own thread after the event has already been
                // posted.
                PhoneBookDao.getInstance().updateContactList(myHandler, showContactList);
            }
        }.start();
    }


    /**
     * Joins list[start..end] inclusive with commas, stopping early at the list's end; for [a,b,c]
     * with 0..99 it gives "a,b,c". start is read without a bounds check, so it must be a valid
     * index.
     */
    public static String appendStringWithComma(List<String> list, int start, int end) {
        String result = "";
        for (int i = start; i <= end; i++) {
            if (i == start) {
                result += list.get(start);
            } else {
                if (i >= list.size()) {
                    break;
                }
                result += ",";
                result += list.get(i);

            }
        }
        return result;
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, before the switch.
            DialogHelper.dismissProgressDialog();
            switch (msg.what) {
                case 256:
                    List<ContactsInfo> contactsInfoList = (List<ContactsInfo>) msg.obj;
                    if (contactsInfoList == null || contactsInfoList.size() == 0) {
                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_01_L174"));
                    } else {
                        localContactList.addAll(contactsInfoList);
                        int contactSize = localContactList.size();
                        // Rounds up: 250 contacts give 2 full sections plus a remainder of 50, so
                        // sectionNum becomes 3.
                        sectionNum = contactSize / 100; // 总共分为几段
                        remainNum = contactSize % 100; // 剩下一段余数不够100的
                        if (remainNum != 0) {
                            sectionNum = sectionNum + 1;
                        }
                        queryRegisteredContacts();
                    }
                    break;
                case 512:
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A05_01_L140"));
                    break;
            }
        }
    }


}
