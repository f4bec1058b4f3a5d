/*
 * Shows an existing business card in editable form, checks the entered fields and posts them to
 * the server, then returns RESULT_OK to the caller. onCreate binds views and calls initView, which
 * localizes every label and hint and fills the fields from the BusinessCard in the "userinfo"
 * extra; initCardInfo reads that card without a null check, so the extra must be present. A single
 * click listener either validates and submits the card, or loads industries for the picker window.
 * The industry list is cached in MyApplication's industryArrayList, which is filled once from a
 * background query delivered through handler.
 */
package com.zenbevel.ichat.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.SelectIndustryWindow;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class IdentifyCardActivity extends BaseActivity {

    private ClearEditText nametext, titletext, departtext, emailtext, phonetext, calltext, companytext, addresstext, netAddressEdit; // 手动编辑名片信息的各个输入框
    private TextView namelabel, titlelabel, departlabel, emaillabel, phonelabel, calllabel, companylabel, addresslabel, netAddressView; // 各个输入的标签
    private Button stepbtn; // 下一步按钮
    private TextView toyouContentView; // 2u账号显示
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class, not by
     * findViewById, so these fields are null until that call has run.
     */
    @BindView(R.id.industry_text_view)
    TextView industryTextView;
    @BindView(R.id.industry_edit)
    TextView industryEditView; // 所属行业
    private SelectIndustryWindow selectIndustryWindow;

    /**
     * Name of the industry last picked in the window, in the language chosen there; it is also
     * written into industryEditView, whose text is what submission reads.
     */
    private String industryStr; // 选中行业字符串
    /**
     * List most recently used for the picker, taken either from the application cache or from the
     * background query result.
     */
    private List<Industry> resultList;


    @BindView(R.id.rootLinear)
    LinearLayout rootLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        // Must run before initView, which sets text on industryTextView and industryEditView and
        // attaches a listener to the latter.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // 隐藏ActionBar，使用自定义的顶部布局
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        // The back arrow closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setTextColor(SkinUtils.getTitleColor());
        // The title and all hints and labels below are looked up by key at runtime, so any text
        // placed in the layout for these views is replaced.
        tv_title_center.setText(InternationalizationHelper.getString("A04_01_L003"));

        nametext = (ClearEditText) findViewById(R.id.name_edit);
        titletext = (ClearEditText) findViewById(R.id.title_edit);
        departtext = (ClearEditText) findViewById(R.id.depart_edit);
        emailtext = (ClearEditText) findViewById(R.id.email_edit);
        phonetext = (ClearEditText) findViewById(R.id.phone_edit);
        calltext = (ClearEditText) findViewById(R.id.call_edit);
        companytext = (ClearEditText) findViewById(R.id.company_edit);
        addresstext = (ClearEditText) findViewById(R.id.address_edit);
        stepbtn = (Button) findViewById(R.id.next_step_btn);

        // The account id shown here is read-only; tapping it only shows a toast and changes
        // nothing on the card.
        toyouContentView = (TextView) findviewById(R.id.content_2u);
        toyouContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(IdentifyCardActivity.this, InternationalizationHelper.getString("A05_01_L123"));
            }
        });

        nametext.setHint(InternationalizationHelper.getString("A01_01_H014"));
        titletext.setHint(InternationalizationHelper.getString("A03_02_L033"));
        departtext.setHint(InternationalizationHelper.getString("A03_02_L069"));
        emailtext.setHint(InternationalizationHelper.getString("A03_02_L036"));
        phonetext.setHint(InternationalizationHelper.getString("A01_02_H001"));
        calltext.setHint(InternationalizationHelper.getString("A03_02_L038"));
        companytext.setHint(InternationalizationHelper.getString("A03_02_L040"));
        addresstext.setHint(InternationalizationHelper.getString("A03_02_L042"));
        industryTextView.setText(InternationalizationHelper.getString("A03_02_L015"));
        industryEditView.setHint(InternationalizationHelper.getString("A03_02_L045"));



        namelabel = (TextView) findViewById(R.id.name_text);
        titlelabel = (TextView) findViewById(R.id.title_text);
        departlabel = (TextView) findViewById(R.id.depart_text);
        emaillabel = (TextView) findViewById(R.id.email_text);
        phonelabel = (TextView) findViewById(R.id.phone_text);
        calllabel = (TextView) findViewById(R.id.call_text);
        companylabel = (TextView) findViewById(R.id.company_text);
        addresslabel = (TextView) findViewById(R.id.address_text);

        namelabel.setText(InternationalizationHelper.getString("A01_01_H004"));
        titlelabel.setText(InternationalizationHelper.getString("A03_02_L032"));
        departlabel.setText(InternationalizationHelper.getString("A03_02_L034"));
        emaillabel.setText(InternationalizationHelper.getString("A01_01_H006"));
        phonelabel.setText(InternationalizationHelper.getString("A01_01_H001"));
        calllabel.setText(InternationalizationHelper.getString("A03_02_L044"));
        companylabel.setText(InternationalizationHelper.getString("A03_02_L061"));
        addresslabel.setText(InternationalizationHelper.getString("A03_02_L041"));
        stepbtn.setText(InternationalizationHelper.getString("A04_01_L006"));

        // Looked up with the inherited findviewById helper; the website value is sent with the
        // card but is not checked in the submit step.
        netAddressEdit = (ClearEditText) findviewById(R.id.net_address_edit);
        netAddressView = (TextView) findviewById(R.id.net_address_text);
        netAddressEdit.setHint(InternationalizationHelper.getString("A03_02_L071"));
        netAddressView.setText(InternationalizationHelper.getString("A03_02_L070"));

        // One listener serves both the submit button and the industry field and dispatches on the
        // view id.
        stepbtn.setOnClickListener(onClick);
        industryEditView.setOnClickListener(onClick);
        // 获取传入的名片
        BusinessCard card = (BusinessCard) getIntent().getSerializableExtra("userinfo");
        // 展示名片信息
        initCardInfo(card);
    }

    // 初始化名片信息展示
    private void initCardInfo(BusinessCard card) {
        // The two tags set here carry state to submit time: the name field's tag chooses
        // modifyData or updateData in onClick, and the title field's tag holds the card id that
        // modifyData sends as "id".
        nametext.setText(card.getName());
        nametext.setTag("1");
        titletext.setText(card.getTitle());
        titletext.setTag(card.getId());
        departtext.setText(card.getDepartment());
        emailtext.setText(card.getEmail());
        phonetext.setText(card.getTelCell());
        calltext.setText(card.getTelWork());
        companytext.setText(card.getCompany());
        addresstext.setText(card.getAddr());
        // An empty or null account id is shown as "-", e.g. accid "" shows "-" and accid "u123"
        // shows "u123".
        toyouContentView.setText(TextUtils.isEmpty(card.getAccid()) ? "-" : card.getAccid());
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Fields are checked in screen order, and the first failure sets an inline error
                // on that field and returns; with a valid name, an empty title and a bad email,
                // only the title shows an error. Website and industry are sent as they are, even
                // when empty.
                case R.id.next_step_btn:
                    String name = nametext.getText().toString();
                    String title = titletext.getText().toString();
                    String depart = departtext.getText().toString();
                    String email = emailtext.getText().toString();
                    String phoneCall = phonetext.getText().toString();
                    String call = calltext.getText().toString();
                    String company = companytext.getText().toString();
                    String address = addresstext.getText().toString();
                    String netAddress = netAddressEdit.getText().toString();

                    if (TextUtils.isEmpty(name)){
                        nametext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A01_01_H014")));
                        return;
                    }
                    // A non-empty name must also pass StringUtils.checkStringLength; company gets
                    // the same check further down.
                    if (!StringUtils.checkStringLength(name)){
                        nametext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A01_01_L036")));
                        return;
                    }

                    if (TextUtils.isEmpty(title)){
                        titletext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L033")));
                        return;
                    }
                    if (TextUtils.isEmpty(depart)){
                        departtext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L069")));
                        return;
                    }
                    if (TextUtils.isEmpty(email)){
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L036")));
                        return;
                    }
                    // The format check runs only after the empty check, so an empty email shows
                    // the missing-field hint rather than the format error.
                    if (!StringUtils.isEmail(email)) {
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A01_01_L044")));
                        return;
                    }
                    if (TextUtils.isEmpty(phoneCall)){
                        phonetext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A01_02_H001")));
                        return;
                    }
                    if (TextUtils.isEmpty(call)){
                        calltext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L038")));
                        return;
                    }
                    if (TextUtils.isEmpty(company)){
                        companytext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L040")));
                        return;
                    }
                    if (!StringUtils.checkStringLength(company)){
                        companytext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A01_01_L037")));
                        return;
                    }
                    if (TextUtils.isEmpty(address)){
                        addresstext.setError(StringUtils.editTextHtmlErrorTip(IdentifyCardActivity.this, InternationalizationHelper.getString("A03_02_L042")));
                        return;
                    }

                    // 标记为"1"时修改已有名片，否则新建名片
                    if ("1".equals((String) nametext.getTag())) {
                        // Industry comes from the displayed text of industryEditView, so an
                        // industry never picked is sent as an empty string, since a hint is not
                        // part of getText.
                        modifyData(name, title, company, depart, email, phoneCall, call, address, netAddress, industryEditView.getText().toString());
                    } else {
                        updateData(name, title, company, depart, email, phoneCall, call, address, netAddress, industryEditView.getText().toString());
                    }
                    break;
                case R.id.industry_edit:
                    // The loading dialog is opened before the branch, and each path closes it: the
                    // cached path right away, the query path in handler once results arrive.
                    AppleLoadingDialog.showDialogNoMessage(IdentifyCardActivity.this);
                    // An empty cache starts a database query off the main thread and posts the
                    // result to handler, which runs on the main thread because it was created
                    // there and may therefore touch views. A query that returns nothing leaves the
                    // cache empty, so the next tap queries again.
                    if (MyApplication.getInstance().industryArrayList.size() == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<Industry> industryList = InternationalizationHelper.queryIndustry();
                                Message message = new Message();
                                message.obj = industryList;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        AppleLoadingDialog.dismissDialog();
                        resultList = MyApplication.getInstance().industryArrayList;
                        initSelectIndustryWindow();
                    }
                    break;
            }
        }
    };



    /**
     * Builds a new picker window on each call, replacing the previous reference; its listener
     * writes the chosen industry's name into industryEditView.
     */
    private void initSelectIndustryWindow() {
        selectIndustryWindow = new SelectIndustryWindow(this, new SelectIndustryWindow.SelectIndustryListener() {
            @Override
            public void selected(Object object) {
                Industry industry = (Industry) object;
                // The persisted language decides which name is shown. "zh" and "tw" use the local
                // name, and "en" uses the English name. Any other language uses the local name, as
                // the picker list shows it.
                if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")){
                    industryStr = industry.getName();
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")){
                    industryStr = industry.getName();
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")){
                    industryStr = industry.getEnName();
                } else {
                    industryStr = industry.getName();
                }
                industryEditView.setText(industryStr);
            }
        });
    }

    /**
     * Receives the industry list from the background query, closes the loading dialog, and builds
     * the picker on the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppleLoadingDialog.dismissDialog();
            resultList = (ArrayList<Industry>)(msg.obj);
            // Filling the shared cache here lets the cached branch in onClick reuse the list on
            // later taps instead of querying again.
            MyApplication.getInstance().industryArrayList.addAll(resultList);
            initSelectIndustryWindow();
        }
    };

    /**
     * Sends the edited card to CARD_MODIFY, identified by the id held in the title field's tag; on
     * a response the dialog closes and the activity finishes with RESULT_OK and an empty intent.
     * With no active network it only shows a toast and sends nothing.
     */
    private void modifyData(final String name, final String title, final String company, final String department, final String email,
                            final String teleCall, final String telWork, final String address, final String netAddress, final String industry) {
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(IdentifyCardActivity.this, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        // 创建ProgressDialog
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(IdentifyCardActivity.this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        String cardId = (String) titletext.getTag();
        HashMap<String, String> params = new HashMap<>();
        // The token is read through UserSp, with the application's mAccessToken passed in; userId
        // and createUserId are both set to the logged-in user's id.
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("createUserId", MyApplication.getInstance().getLoginUserId());
        params.put("name", name);
        params.put("title", title);
        params.put("company", company);
        params.put("department", department);
        params.put("email", email);
        params.put("telCell", teleCall);
        params.put("telWork", telWork);
        params.put("addr", address);
        params.put("id", cardId);
        params.put("website", netAddress);
        params.put("business", industry);
        HttpUtils.post().url(mConfig.CARD_MODIFY)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class){
            @Override
            public void onResponse(ObjectResult<Void> objectResult) {
                // Both callbacks close the progress dialog first, so it goes away whatever the
                // outcome.
                DialogHelper.dismissProgressDialog();

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the screen stays open with the entered values, so the user
                // can submit again.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(IdentifyCardActivity.this);
            }
        });
    }

    /**
     * Creates a new card through CARD_CREATEBYUSERID with the same parameters as modifyData except
     * "id"; on a response it also shows the server's resultMsg before returning RESULT_OK.
     */
    private void updateData(final String name, final String title, final String company, final String department, final String email,
                            final String teleCall, final String telWork, final String address, final String netAddress, final String industry) {
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(IdentifyCardActivity.this, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(IdentifyCardActivity.this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("createUserId", MyApplication.getInstance().getLoginUserId());
        params.put("name", name);
        params.put("title", title);
        params.put("company", company);
        params.put("department", department);
        params.put("email", email);
        params.put("telCell", teleCall);
        params.put("telWork", telWork);
        params.put("addr", address);
        params.put("website", netAddress);
        params.put("business", industry);
        HttpUtils.post().url(mConfig.CARD_CREATEBYUSERID)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class){
            @Override
            public void onResponse(ObjectResult<Void> objectResult) {
                DialogHelper.dismissProgressDialog();
                // The message is read by parsing the text form of objectResult as JSON and taking
                // its resultMsg field.
                JSONObject json = JSON.parseObject(objectResult.toString());
                String res = json.getString("resultMsg");
                ToastUtil.showToast(IdentifyCardActivity.this, res);

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                finish();

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(IdentifyCardActivity.this);
            }
        });
    }

}
