/*
 * Lets the logged-in user fill in and save their business card. initView localizes the labels and
 * hints and hooks up the finish button. It then calls getMyCard, which posts the user id and fills
 * the form from the card the server returns. Two view tags carry state from that load to the save:
 * the name field's tag "1" marks a loaded card, and the title field's tag holds that card's id.
 * The finish handler checks the fields in a fixed order and then calls modifyCard or createCard.
 * modifyCard finishes with RESULT_OK and the edited card on any response; createCard finishes only
 * when the result reports success.
 */
package com.zenbevel.ichat.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.AndroidBug5497Workaround;
import com.zenbevel.ichat.util.HintUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Most views are looked up by id in initView, and only the two industry views are injected by
 * ButterKnife, so every view field is null until onCreate has run.
 */
public class MyCardActivity extends BaseActivity {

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
    private ClearEditText netAddressEdit;
    private TextView netAddressView; // 公司网址
    /**
     * Filled by ButterKnife.bind in onCreate from the view with this id; it stays null before that
     * call.
     */
    @BindView(R.id.industry_text_view)
    TextView industryTextView; // 所属行业
    @BindView(R.id.industry_edit)
    ClearEditText industryEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        // Binding has to come after setContentView, which creates the views it looks up. It also
        // has to come before initView, which sets text and hints on industryTextView and
        // industryEdit.
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        // The action bar is hidden; the layout's own title row, with the back icon and centered
        // title, takes its place.
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView content = (TextView) findViewById(R.id.tv_title_center);
        content.setTextColor(SkinUtils.getTitleColor());
        content.setText(InternationalizationHelper.getString("MYBUSINESSCARD"));

        nametext = (ClearEditText) findViewById(R.id.name_edit);
        titletext = (ClearEditText) findViewById(R.id.title_edit);
        departtext = (ClearEditText) findViewById(R.id.depart_edit);
        emailtext = (ClearEditText) findViewById(R.id.email_edit);
        phonetext = (ClearEditText) findViewById(R.id.phone_edit);
        calltext = (ClearEditText) findViewById(R.id.call_edit);
        companytext = (ClearEditText) findViewById(R.id.company_edit);
        addresstext = (ClearEditText) findViewById(R.id.address_edit);
        stepbtn = (Button) findViewById(R.id.next_step_btn);
        // The finish button takes its background from the current skin, like the back icon and
        // title color above.
        stepbtn.setBackground(SkinUtils.getDrawable());

        namelabel = (TextView) findViewById(R.id.name_text);
        titlelabel = (TextView) findViewById(R.id.title_text);
        departlabel = (TextView) findViewById(R.id.depart_text);
        emaillabel = (TextView) findViewById(R.id.email_text);
        phonelabel = (TextView) findViewById(R.id.phone_text);
        calllabel = (TextView) findViewById(R.id.call_text);
        companylabel = (TextView) findViewById(R.id.company_text);
        addresslabel = (TextView)findViewById(R.id.address_text);

        // The account id is shown as read-only text. None of the save paths read it, and a tap
        // only shows the localized "JX_cannot_edit" toast.
        TextView content_2u = (TextView)findviewById(R.id.content_2u);
        content_2u.setText(MyApplication.getInstance().getLoginUser().getAccid());
        content_2u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(MyCardActivity.this, InternationalizationHelper.getString("JX_cannot_edit"));
            }
        });

        namelabel.setText(InternationalizationHelper.getString("ME_NAME"));
        // These edit hints go through HintUtils.test, while the industry and web address hints
        // below are set from the localized strings directly.
        nametext.setHint(HintUtils.test
                (InternationalizationHelper.getString("JX_InputName")));
        titletext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrzw")));
        addresstext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrgsdz")));
        companytext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrgsmc")));
        calltext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrdhhm")));
        phonetext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrsjh")));
        emailtext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrdzyx")));
        departtext.setHint(HintUtils.test
                (InternationalizationHelper.getString("qsrbm")));

        titlelabel.setText(InternationalizationHelper.getString("ME_POST"));
        departlabel.setText(InternationalizationHelper.getString("ME_DEPARTMENT"));
        emaillabel.setText(InternationalizationHelper.getString("ME_EMAILNAME"));
        phonelabel.setText(InternationalizationHelper.getString("ME_MOBILEPHONE"));
        calllabel.setText(InternationalizationHelper.getString("ME_PHONENUMBER"));
        companylabel.setText(InternationalizationHelper.getString
                ("ME_COMPANYNAME"));
        addresslabel.setText(InternationalizationHelper.getString("ME_COMPANYADDRESS"));

        industryTextView.setText(InternationalizationHelper.getString("industry"));
        industryEdit.setHint(InternationalizationHelper.getString("Please_enter_your_industry"));

        stepbtn.setText(InternationalizationHelper.getString("JX_Finish"));
        netAddressEdit = (ClearEditText) findviewById(R.id.net_address_edit);
        netAddressView = (TextView) findviewById(R.id.net_address_text);
        netAddressEdit.setHint(InternationalizationHelper.getString("JX_input_net_address"));
        netAddressView.setText(InternationalizationHelper.getString("JX_net_address"));

        // The listener is attached before the load starts, so the form can be submitted even when
        // getMyCard returns early or fails. With no card loaded the name tag stays unset and the
        // save becomes a create.
        stepbtn.setOnClickListener(onClick);
        getMyCard();
    }

    /**
     * Loads the current card into the form. Without network it only shows a toast and sends
     * nothing. Cancelling the progress dialog just dismisses it; the request still runs, and a
     * late response still fills the fields.
     */
    private void getMyCard() {
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> source = new HashMap<String, String>();
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        // The same token lookup and "userId" parameter are sent by all three requests in this
        // class.
        source.put("access_token",accessToken);
        source.put("userId",MyApplication.getInstance().getLoginUserId());
        HttpUtils.post().url(mConfig.CARD_GETBYUSERID).params(source).build()
                .execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ObjectResult<BusinessCard> result) {
                        // The dialog is dismissed before the null check, so it closes even when no
                        // card comes back.
                        DialogHelper.dismissProgressDialog();
                        BusinessCard card = result.getData();
                        // With no card data the fields stay empty and the name tag is never set,
                        // so the finish button later goes to createCard.
                        if (card == null) {
                            return;
                        }
                        nametext.setText(card.getName());//姓名
                        // onClick reads this tag: "1" selects modifyCard unless the "values" extra
                        // forces a create.
                        nametext.setTag("1");// 代表更新数据
                        titletext.setText(card.getTitle());//头衔
                        // The card id rides on the title field's tag and is read back by
                        // modifyCard as the "id" parameter. It is set only together with the "1"
                        // tag above.
                        titletext.setTag(card.getId());//保存名片id
                        departtext.setText(card.getDepartment());
                        emailtext.setText(card.getEmail());
                        phonetext.setText(card.getTelCell());
                        calltext.setText(card.getTelWork());
                        companytext.setText(card.getCompany());
                        addresstext.setText(card.getAddr());
                        netAddressEdit.setText(card.getWebsite()); // 公司网址
                        industryEdit.setText(card.getBusiness()); // 所属行业
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(MyCardActivity.this);
                    }
                });
    }

    /**
     * Handles the finish button. Required fields are checked in this order: name, job title,
     * department, email, mobile, office phone, company, address. The first failure puts an error
     * on that field and returns without sending anything. Website and industry are never checked
     * and may go out empty. Example: name "Li" with an empty job title: the name passes both of
     * its checks, the title field gets the "qsrzw" error, and no request is made.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.next_step_btn:
                    final String name = nametext.getText().toString();
                    String jobtitle = titletext.getText().toString();
                    String department = departtext.getText().toString();
                    String email = emailtext.getText().toString();
                    String phone = phonetext.getText().toString();
                    String company = companytext.getText().toString();
                    String office = calltext.getText().toString();
                    String address = addresstext.getText().toString();
                    String website = netAddressEdit.getText().toString(); // 公司网址
                    String industry = industryEdit.getText().toString(); // 所属行业

                    if(TextUtils.isEmpty(name)){
                        nametext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("JX_InputName")));
                        return;
                    }
                    // The length check runs only on a non-empty name; the same
                    // StringUtils.checkStringLength rule is applied to the company below.
                    if(!StringUtils.checkStringLength(name)){
                        nametext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this,InternationalizationHelper.getString("JX_Name Length Incorrect")));
                        return;
                    }

                    if(TextUtils.isEmpty(jobtitle)){
                        titletext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrzw")));
                        return;
                    }

                    if(TextUtils.isEmpty(department)){
                        departtext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrbm")));
                        return;
                    }

                    if(TextUtils.isEmpty(email)){
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrdzyx")));
                        return;
                    }

                    // The format is checked only after the empty check, so an empty email gets the
                    // "qsrdzyx" error rather than the format one.
                    if(!StringUtils.isEmail(email)){
                        emailtext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("JX_check_mail_format")));
                        return;
                    }

                    if(TextUtils.isEmpty(phone)){
                        phonetext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrsjh")));
                        return;
                    }

                    if(TextUtils.isEmpty(office)){
                        calltext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrdhhm")));
                        return;
                    }

                    if(TextUtils.isEmpty(company)){
                        companytext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrgsmc")));
                        return;
                    }

                    if(!StringUtils.checkStringLength(company)){
                        companytext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this,InternationalizationHelper.getString("JX_Company Name Length Incorrect")));
                        return;
                    }
                    // Address is the last required field; once it passes, one of the two requests
                    // is always started.
                    if(TextUtils.isEmpty(address)){
                        addresstext.setError(StringUtils.editTextHtmlErrorTip(MyCardActivity.this, InternationalizationHelper.getString("qsrgsdz")));
                        return;
                    }
                    // Null when no card was loaded, since getMyCard sets the tag only after
                    // receiving a non-null card.
                    String tag = (String)nametext.getTag();
                    // Choosing the path: the "values" extra set to true always creates. Otherwise
                    // tag "1" modifies, and a null tag creates. Example: extra absent and a card
                    // loaded (tag "1") → modifyCard; extra true with the same loaded card →
                    // createCard.
                    if(getIntent().getBooleanExtra("values",false)){
                        createCard(name,jobtitle,company,department,email,phone,office,address,website,industry); // 新建名片
                    }else{
                        if("1".equals(tag)){
                            modifyCard(name, jobtitle, company, department, email, phone, office, address, website, industry); // 保存修改过的名片
                        } else{
                            createCard(name,jobtitle,company,department,email,phone,office,address,website,industry); // 新建名片
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 保存所编辑的数据
     * @param name
     * @param jobtitle
     * @param company
     * @param department
     * @param email
     * @param phone
     * @param office
     * @param addr
     */
    private void modifyCard(final String name, final String jobtitle, final String company, final String department, String email, String phone, String office, String addr,
                            String website, String business) {
        System.out.println("-------------------修改名片--------------------");

        // The network check comes before the progress dialog, so an offline tap shows only the
        // toast and leaves the form as it is.
        if(!MyApplication.getInstance().isNetworkActive()){
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // This is the id stored on the title tag by getMyCard. This path is reached only when the
        // name tag is "1", which is set in the same response as this id.
        String cardId = (String) titletext.getTag();
        Map<String, String> source = new HashMap<String, String>();
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        source.put("access_token",accessToken);
        source.put("userId",MyApplication.getInstance().getLoginUserId());
        // The logged-in user id is sent both as "userId" and as "createUserId".
        source.put("createUserId",MyApplication.getInstance().getLoginUserId());
        source.put("name",name);
        source.put("title",jobtitle);
        source.put("company",company);
        source.put("department",department);
        source.put("email",email);
        source.put("telCell",phone);
        source.put("telWork",office);
        source.put("addr",addr);
        source.put("id",cardId);
        source.put("website", website);
        source.put("business", business);

        // A local copy built from the inputs is handed back to the caller instead of reloading
        // from the server; no id is set on it.
        final BusinessCard card = new BusinessCard();
        card.setName(name);
        card.setTitle(jobtitle);
        card.setDepartment(department);
        card.setEmail(email);
        card.setTelCell(phone);
        card.setTelWork(office);
        card.setCompany(company);
        card.setAddr(addr);
        card.setWebsite(website);
        card.setBusiness(business);


        // onResponse does not inspect the result. It dismisses the dialog, returns the local card
        // under "MY_CARD" with RESULT_OK, and finishes.
        HttpUtils.post().url(mConfig.CARD_MODIFY).params(source).build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MY_CARD", card);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error keeps the screen open with the entered values, so the
                        // user can tap finish again.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(MyCardActivity.this);
                    }
                });

    }

    /**
     * 创建名片信息
     * @param name
     * @param title
     * @param company
     * @param department
     * @param email
     * @param telCell
     * @param telWork
     * @param addr
     */
    private void createCard(String name, String title, String company, String department, String email, String telCell, String telWork, String addr,
                            String website, String business) {
        // Sends the same fields as modifyCard but without "id". When the server takes the card,
        // the caller gets RESULT_OK with no card data.
        System.out.println("-------------------创建名片--------------------");
        // As in modifyCard, an offline tap shows only the toast, before any dialog appears.
        if(!MyApplication.getInstance().isNetworkActive()){
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> source = new HashMap<String, String>();
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        source.put("access_token",accessToken);
        source.put("userId",MyApplication.getInstance().getLoginUserId());
        source.put("createUserId",MyApplication.getInstance().getLoginUserId());
        source.put("name",name);
        source.put("title",title);
        source.put("company",company);
        source.put("department",department);
        source.put("email",email);
        source.put("telCell",telCell);
        source.put("telWork",telWork);
        source.put("addr",addr);
        source.put("website", website);
        source.put("business", business);
        HttpUtils.post().url(mConfig.CARD_CREATEBYUSERID).params(source).build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // The toast text is the "resultMsg" value, read by parsing the result's
                        // string form as JSON. On a refusal the form stays open with its input.
                        String re = JSON.parseObject(result.toString()).getString("resultMsg");
                        ToastUtil.showToast(MyCardActivity.this,re);
                        if (!result.isSuccess()) {
                            return;
                        }
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On error the form is kept as entered and only the network error toast is
                        // shown.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(MyCardActivity.this);
                    }
                });

    }

}
