/*
 * Shows a form for creating the user's business card, fills its labels and hints with localized
 * strings, checks the required fields when the next-step button is tapped, and posts them to the
 * card-creation endpoint. Tapping the industry field loads the industry list, from a background
 * query the first time and from the application-wide list after that, and builds a picker whose
 * choice is written into the field. The background thread hands its result to the main thread
 * through the handler, which caches it on the application and builds the picker. onCreate must
 * bind the ButterKnife fields before initView, which uses them.
 */
package com.zenbevel.ichat.ui.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.AndroidBug5497Workaround;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.SelectIndustryWindow;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class AddMyCardActivity extends BaseActivity {
    private ClearEditText nametext;
    private ClearEditText titletext;
    private ClearEditText departtext;
    private ClearEditText emailtext;
    private ClearEditText phonetext;
    private ClearEditText calltext;
    private ClearEditText companytext;
    private ClearEditText addresstext;
    private Button stepbtn;
    private TextView namelabel;
    private TextView titlelabel;
    private TextView departlabel;
    private TextView emaillabel;
    private TextView phonelabel;
    private TextView calllabel;
    private TextView companylabel;
    private TextView addresslabel;
    private TextView netAddressView;
    private ClearEditText netAddressEdit;

    /**
     * Name of the last picked industry, set only by the picker listener; the save request reads
     * the industry field's text, not this.
     */
    private String industryStr;

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the generated binding's
     * unbind.
     */
    @BindView(R.id.industry_text_view)
    TextView industryTextView;
    @BindView(R.id.industry_edit)
    TextView industryEditView;
    @BindView(R.id.rootLinear)
    LinearLayout rootLinear;

    private SelectIndustryWindow selectIndustryWindow; //选择行业

    private List<Industry> resultList;//行业列表

    /**
     * Created on the main thread with no Looper argument, so its messages are handled on the main
     * thread; this is where the worker thread's industry query lands. It dismisses the loading
     * dialog shown by the click, appends the result to the application-wide list so later taps
     * skip the query, and builds the picker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppleLoadingDialog.dismissDialog();
            resultList = (ArrayList<Industry>) msg.obj;
            // If the query returns no industries the shared list stays empty, and the next tap on
            // the field runs the query again.
            MyApplication.getInstance().industryArrayList.addAll(resultList);
            initSelectIndustryWindow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up the bound views in it, and both
        // must come before initView, which sets text and listeners on those fields.
        setContentView(R.layout.activity_mycard);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    /**
     * Looks up every form view, sets localized labels and hints, and wires the listeners; it
     * relies on the layout and the ButterKnife fields set up in onCreate.
     */
    private void initView() {
        //去掉系统自带的actionbar
        getSupportActionBar().hide();
        // 顶部标题布局
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        // Going back by the title icon closes the form and discards its input.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView ttext = (TextView) findViewById(R.id.tv_title_center);
        ttext.setTextColor(SkinUtils.getTitleColor());
        ttext.setText(InternationalizationHelper.getString("A04_01_L003"));

        nametext = (ClearEditText) findViewById(R.id.name_edit);
        titletext = (ClearEditText) findViewById(R.id.title_edit);
        departtext = (ClearEditText) findViewById(R.id.depart_edit);
        emailtext = (ClearEditText) findViewById(R.id.email_edit);
        phonetext = (ClearEditText) findViewById(R.id.phone_edit);
        calltext = (ClearEditText) findViewById(R.id.call_edit);
        companytext = (ClearEditText) findViewById(R.id.company_edit);
        addresstext = (ClearEditText) findViewById(R.id.address_edit);
        netAddressEdit = (ClearEditText) findviewById(R.id.net_address_edit);
        stepbtn = (Button) findViewById(R.id.next_step_btn);
        TextView content_2u = (TextView) findviewById(R.id.content_2u);
        // This view's text is cleared; tapping it shows only a localized toast and changes nothing
        // on the form.
        content_2u.setText("");
        content_2u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AddMyCardActivity.this, InternationalizationHelper.getString("A05_01_L123"));
            }
        });

        // Each hint key is reused below as that field's empty-field error, so a field left blank
        // shows its own hint as the error text.
        nametext.setHint(InternationalizationHelper.getString("A01_01_H014"));
        titletext.setHint(InternationalizationHelper.getString("A03_02_L033"));
        departtext.setHint(InternationalizationHelper.getString("A03_02_L069"));
        emailtext.setHint(InternationalizationHelper.getString("A03_02_L036"));
        phonetext.setHint(InternationalizationHelper.getString("A01_02_H001"));
        calltext.setHint(InternationalizationHelper.getString("A03_02_L038"));
        companytext.setHint(InternationalizationHelper.getString("A03_02_L040"));
        addresstext.setHint(InternationalizationHelper.getString("A03_02_L042"));
        netAddressEdit.setHint(InternationalizationHelper.getString("A03_02_L071"));
        industryEditView.setHint(InternationalizationHelper.getString("A03_02_L045"));

        namelabel = (TextView) findViewById(R.id.name_text);
        titlelabel = (TextView) findViewById(R.id.title_text);
        departlabel = (TextView) findViewById(R.id.depart_text);
        emaillabel = (TextView) findViewById(R.id.email_text);
        phonelabel = (TextView) findViewById(R.id.phone_text);
        calllabel = (TextView) findViewById(R.id.call_text);
        companylabel = (TextView) findViewById(R.id.company_text);
        addresslabel = (TextView) findViewById(R.id.address_text);
        netAddressView = (TextView) findviewById(R.id.net_address_text);

        namelabel.setText(InternationalizationHelper.getString("A01_01_H004"));
        titlelabel.setText(InternationalizationHelper.getString("A03_02_L032"));
        departlabel.setText(InternationalizationHelper.getString("A03_02_L034"));
        emaillabel.setText(InternationalizationHelper.getString("A01_01_H006"));
        phonelabel.setText(InternationalizationHelper.getString("A01_01_H001"));
        calllabel.setText(InternationalizationHelper.getString("A03_02_L044"));
        companylabel.setText(InternationalizationHelper.getString("A03_02_L061"));
        addresslabel.setText(InternationalizationHelper.getString("A03_02_L041"));
        netAddressView.setText(InternationalizationHelper.getString("A03_02_L070"));
        industryTextView.setText(InternationalizationHelper.getString("A03_02_L015"));
        stepbtn.setText(InternationalizationHelper.getString("A04_01_L006"));

        // Both views share one listener, which tells them apart by view id.
        stepbtn.setOnClickListener(onClick);
        industryEditView.setOnClickListener(onClick);
    }

    //获取我的名片内容
    private void getMyCard() {
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(AddMyCardActivity.this, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(AddMyCardActivity.this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        RequestHelper.getById(getCurrentUserId(), new IChatListCallBack<BusinessCard>(BusinessCard.class) {
            @Override
            public void onResponse(ArrayResult<BusinessCard> result) {
                Log.e("", result.getData() + "");
                DialogHelper.dismissProgressDialog();
                if (result.getData() != null && result.getData().size() > 0) {
                    BusinessCard businessCard = result.getData().get(0);
                    nametext.setText(businessCard.getName());
                    nametext.setTag("1");
                    titletext.setText(businessCard.getTitle());
                    titletext.setTag(businessCard.getId());
                    departtext.setText(businessCard.getDepartment());
                    emailtext.setText(businessCard.getEmail());
                    phonetext.setText(businessCard.getTelCell());
                    calltext.setText(businessCard.getTelWork());
                    companytext.setText(businessCard.getCompany());
                    addresstext.setText(businessCard.getAddr());
                    netAddressEdit.setText(businessCard.getWebsite());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(AddMyCardActivity.this);
            }
        });
    }

    // 初始化行业选择窗口
    private void initSelectIndustryWindow() {
        // Each call builds a new picker window with a listener that writes the chosen industry's
        // name into industryStr and the industry field.
        selectIndustryWindow = new SelectIndustryWindow(AddMyCardActivity.this, new SelectIndustryWindow.SelectIndustryListener() {
            @Override
            public void selected(Object obj) {
                // The picker hands back a plain Object, which is cast here to Industry.
                Industry industry = (Industry) obj;
                String zh = LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage());
                // The persisted language picks the name: "zh" and "tw" both use getName, and "en"
                // uses getEnName. Any other value uses getName, the name the picker list shows.
                if (zh.equals("zh")) {
                    industryStr = industry.getName();
                } else if (zh.equals("tw")) {
                    industryStr = industry.getName();
                } else if (zh.equals("en")) {
                    industryStr = industry.getEnName();
                } else {
                    industryStr = industry.getName();
                }
                // The field text set here is what the save button later sends as the business
                // value.
                industryEditView.setText(industryStr);
            }
        });
    }


    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.industry_edit: // 获取行业

                    // The loading dialog is shown before either branch; the cached branch
                    // dismisses it at once, and the query branch leaves that to the handler.
                    AppleLoadingDialog.showDialogNoMessage(AddMyCardActivity.this);
                    // An empty shared list means nothing has been loaded yet. For example, the
                    // first tap runs the query on a new thread; once the handler has added the
                    // industries, a second tap finds a non-zero size and builds the picker
                    // straight from the cached list.
                    if (MyApplication.getInstance().industryArrayList.size() == 0) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The query runs on this worker thread so the main thread is not
                                // blocked; the views are touched only after the handler posts the
                                // result back.
                                List<Industry> arrayResult = InternationalizationHelper.queryIndustry();
                                Message msg = new Message();
                                msg.obj = arrayResult;
                                // 将结果返回主线程
                                handler.sendMessage(msg);
                            }
                        });
                        thread.start();
                    } else {
                        AppleLoadingDialog.dismissDialog();
                        // resultList now refers to the shared application list itself rather than
                        // a copy.
                        resultList = MyApplication.getInstance().industryArrayList;
                        initSelectIndustryWindow();
                    }

                    break;
                case R.id.next_step_btn:
                    // All fields are read first, then checked in form order; each failure sets an
                    // error on its own field and returns, so only one error shows and no request
                    // is sent. For example, with a name but an empty title, the title field gets
                    // its hint as the error. The net address and the industry are never checked
                    // and may be sent empty.
                    String name = nametext.getText().toString();  //取本人名字
                    String title = titletext.getText().toString();  //职位
                    String depart = departtext.getText().toString();  //部门
                    String email = emailtext.getText().toString();  //邮件
                    String phone = phonetext.getText().toString();   //手机号
                    String call = calltext.getText().toString(); //办公电话
                    String company = companytext.getText().toString();   //公司
                    String addr = addresstext.getText().toString();   //办公地址
                    String netAddr = netAddressEdit.getText().toString();   //公司专属网址
                    // 制作校验
                    if (TextUtils.isEmpty(name)) {
                        nametext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A01_01_H014")));
                        return;
                    }
                    // A name that passes the empty check can still fail
                    // StringUtils.checkStringLength and then gets a separate length message.
                    if (!StringUtils.checkStringLength(name)) {
                        nametext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A01_01_L036")));
                        return;
                    }
                    if (TextUtils.isEmpty(title)) {
                        titletext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L033")));
                        return;
                    }
                    if (TextUtils.isEmpty(depart)) {
                        departtext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L069")));
                        return;
                    }
                    if (TextUtils.isEmpty(email)) {
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L036")));
                        return;
                    }
                    // The format is checked with StringUtils.isEmail only once the email is
                    // non-empty, and a bad format gets a different message.
                    if (!StringUtils.isEmail(email)) {
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A01_01_L044")));
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        phonetext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A01_02_H001")));
                        return;
                    }
                    if (TextUtils.isEmpty(call)) {
                        calltext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L038")));
                        return;
                    }
                    if (TextUtils.isEmpty(company)) {
                        companytext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L040")));
                        return;
                    }
                    // The company gets the same length check as the name, with its own message
                    // key.
                    if (!StringUtils.checkStringLength(company)) {
                        companytext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A01_01_L037")));
                        return;
                    }
                    if (TextUtils.isEmpty(addr)) {
                        addresstext.setError(StringUtils.editTextHtmlErrorTip(AddMyCardActivity.this, InternationalizationHelper.getString("A03_02_L042")));
                        return;
                    }
                    boolean isEdite = getIntent().getBooleanExtra("values", false);

                    // Arguments follow updateData's parameter order, with company before
                    // department; the industry comes from the field's text, which is empty until a
                    // choice has been made.
                    updateData(name, title, company, depart, email, phone, call, addr, netAddr, industryEditView.getText().toString());

                    break;

            }
        }
    };

    /**
     * Sends the card and closes the screen when the server takes it; a refusal shows the server's
     * message and keeps the form. Cancelling the progress dialog only hides it: the request keeps
     * running, and its response still shows a toast and, on success, finishes the activity.
     */
    private void updateData(final String name, final String title, final String company, final String dept, final String email, final String telCell, final String telWork, final String addr, final String netAddr, final String industry) {
        System.out.println("-------------------创建名片--------------------");
        // With no network the user only gets a toast: no dialog is shown and nothing is sent.
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(AddMyCardActivity.this, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(AddMyCardActivity.this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        // 参数设置
        Map<String, String> params = new HashMap<String, String>();
        // Every request carries the access token and, as createUserId, the logged-in user's id
        // alongside the card fields.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("createUserId", MyApplication.getInstance().getLoginUserId());
        params.put("name", name);
        params.put("title", title);
        params.put("company", company);
        params.put("department", dept);
        params.put("email", email);
        params.put("telCell", telCell);
        params.put("telWork", telWork);
        params.put("addr", addr);
        // Parameter keys are the server's names for the fields: the work phone goes out as
        // telWork, the site as website and the industry as business.
        params.put("website", netAddr);
        params.put("business", industry);
        // The call is a POST to the configured card-creation URL; with Void as the result type,
        // only the response's success flag and its message are used.
        HttpUtils.post().url(mConfig.CARD_CREATEBYUSERID).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // Reads resultMsg by parsing the result's string form as JSON, so that string must
                // be JSON. The message is shown; the activity closes only when the server took the
                // card, and on a refusal the form stays open with its input.
                String resultMsg = JSON.parseObject(result.toString()).getString("resultMsg");
                ToastUtil.showToast(AddMyCardActivity.this, resultMsg);
                if (result.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A transport failure only closes the dialog and shows the network error toast;
                // the form keeps its input for another try.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(AddMyCardActivity.this);
            }
        });

    }

}
