/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, address, account
 * id, motto, signature, phone and invite code. onViewCreated first wires the views, then loads the
 * user through MediaHelper and asks the server for the invite code. Each row either opens another
 * screen through newIntent or a start helper, or sends a partial RequestHelper.updateUserInfo call
 * and then mirrors the change into UserDao. A new avatar arrives as a ChangeAvatarEvent and is
 * uploaded, recorded on the server, then announced with MessageUserInfoUpdate. mCurrentUser is
 * null until the first load finishes, so handlers that need it check it first.
 */
package com.garlafen.fragments.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.Country;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.AddressSQLHelper;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.CountryStateCityEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.BindMobileDlg;
import com.zenbevel.ichat.ui.dialog.SingleBottomSureDialog;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.datepicker.CustomDatePicker;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.AvatarBean;
import com.garlafen.event.ChangeAvatarEvent;
import com.garlafen.event.MessageUserInfoUpdate;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import utils.AppUtil;

/**
 * Serves as its own click listener: initView hands this instance to every item row, so onClick
 * below gets row taps by view id, while ButterKnife routes the ids listed on onViewClicked there.
 */
public class TBasicPersonInfoFragment extends EasyFragment implements View.OnClickListener {

    @BindView(R.id.civ_phone)
    CommonItemView civPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.sex_man)
    RadioButton sexMan;
    @BindView(R.id.sex_women)
    RadioButton sexWomen;
    @BindView(R.id.sex_select_rl)
    RelativeLayout sexSelectRl;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.civ_nickname)
    CommonItemView civNickname;
    @BindView(R.id.civ_sex)
    CommonItemView civSex;
    @BindView(R.id.civ_born_time)
    CommonItemView civBornTime;
    @BindView(R.id.civ_addr)
    CommonItemView civAddr;
    @BindView(R.id.rl_qr_code)
    RelativeLayout civQrCode;
    @BindView(R.id.civ_motto)
    CommonItemView civMotto;
    @BindView(R.id.civ_positive_energy)
    CommonItemView civPositiveEnergy;
    @BindView(R.id.civ_2U)
    CommonItemView civ2U;
    @BindView(R.id.civ_invite_code)
    CommonItemView civInviteCode;
    @BindView(R.id.civ_user_tag)
    CommonItemView civUserTag;
    @BindView(R.id.image_end)
    ImageView imageEnd;

    /**
     * Avatar file from the latest ChangeAvatarEvent; it is shown at once as a preview and passed
     * to uploadAvatar.
     */
    private File mCurrentFile;

    @BindView(R.id.image_right)
    TNineGridImageView imageRight;
    @BindView(com.zenbevel.base.R.id.ll)
    LinearLayout ll;


    /**
     * Set by the load callback; null until then, which is why the click handlers and the QR case
     * check it before use.
     */
    private User mCurrentUser;
    /**
     * Picker date as yyyy-MM-dd; it starts as today, changes on each pick, and is passed to
     * customDatePicker.show so the picker opens on the last choice.
     */
    private String currentDate;
    private CustomDatePicker customDatePicker;
    /**
     * Static, so every instance shares the type stored by the most recently read arguments; with
     * no arguments it keeps its earlier value, and its default is 0.
     */
    static int infoType;

    /**
     * The context must be a GarlaFenMainActivity; any other context throws ClassCastException.
     */
    public static void start(Context context) {
        ((GarlaFenMainActivity) context).openFragment(GarlaFenTrancode.t_code_basic_info_new, null);
    }


    /**
     * The type is stored under "BasicInfoType" and read back by getBundle; type 0 makes
     * loadInfobyType fetch the user, and no other type loads anything here.
     */
    public static TBasicPersonInfoFragment newInstance(int type) {
        TBasicPersonInfoFragment fragment = new TBasicPersonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BasicInfoType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The order matters: the type must be read before loadInfobyType branches on it, and the
        // picker must exist before a birthday row can be tapped.
        super.initData();
        getBundle();
        initDatePicker();
        loadInfobyType();
        getInviteCode();
    }

    private void loadInfobyType() {
        // Only type 0 loads; with any other type the rows keep their layout defaults.
        if (infoType == 0) {
            load2UInfo();
        }
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            infoType = bundle.getInt("BasicInfoType");
        }
    }


    /**
     * Shows a cancelable progress dialog, and cancelling only dismisses the dialog; then
     * loadUserInfo delivers the user to the callback, which fills every row.
     */
    private void load2UInfo() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        ILoader callback = new ILoader() {

            @Override
            public void onLoad(final User user) {
                // The callback can arrive after the views are unbound; in that case it stops
                // before touching any field, so mCurrentUser stays unchanged as well.
                if (ll == null) {
                    return;
                }
                if (civNickname == null) {
                    return;
                }
                mCurrentUser = user;
                // The login user is replaced only when the loaded record has the logged-in id, so
                // viewing data for another id cannot overwrite it.
                if (user != null && MyApplication.getInstance().getLoginUserId().equals(user.getUserId())) {
                    MyApplication.getInstance().setLoginUser(user);
                }
                AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(), imageRight);
                civNickname.setValueText(user.getNickName());
                // Sex codes: 1 checks the male radio, 0 the female one, and -1 only sets the row
                // text to a third string; any other value leaves the row as it was.
                if (user.getSex() == 1) {
                    // Checking a radio here fires the group's listener; the isInit flag makes that
                    // first change skip the server update.
                    sexMan.setChecked(true);
                    civSex.setValueText(InternationalizationHelper.getString("A01_01_R008"));
                } else if (user.getSex() == 0) {
                    sexWomen.setChecked(true);
                    civSex.setValueText(InternationalizationHelper.getString("A01_01_R009"));
                } else if (user.getSex() == -1) {
                    civSex.setValueText(InternationalizationHelper.getString("A04_01_L67"));
                }
                civBornTime.setValueText(TimeUtils.sk_time_s_long_2_str(mCurrentUser.getBirthday()));

                Country country = SPUtil.getObj(Country.class);
                State state = SPUtil.getObj(State.class);
                City city = SPUtil.getObj(City.class);
                StringBuffer addrSb = new StringBuffer();
                if (user.getCountryId() != 0 && country != null && String.valueOf(user.getCountryId()).equals(country.getId())) {
                    addrSb.append(country.getCname());
                }
                // The row text comes from the address database through getAddressAll, not from the
                // preference objects read just above.
                civAddr.setValueText(getAddressAll(user));
                civ2U.setValueText(user.getAccid());
                civMotto.setValueText(user.getDescription());
                civPositiveEnergy.setValueText(user.getSignature());
                if (!TextUtils.isEmpty(user.getTelephone())) {
                    civPhoto.setValueText(user.getTelephone());
                }
            }
        };
        MediaHelper.loadUserInfo(getCurrentUserId(), callback);
    }

    /**
     * Joins the country, state and city names with no separator; for example names "A", "B", "C"
     * give "ABC", and a part that is not found is skipped, so all three missing gives an empty
     * string.
     */
    private String getAddressAll(User user) {

        Country country = AddressSQLHelper.getInstance(getActivity()).getCountries(String.valueOf(user.getCountryId()));
        // A state is looked up by country id plus province id, and a city by province id plus city
        // id, so a wrong province id loses both state and city.
        State state = AddressSQLHelper.getInstance(getActivity()).getStatesByCountry(String.valueOf(user.getCountryId()), String.valueOf(user.getProvinceId()));
        City city = AddressSQLHelper.getInstance(getActivity()).getCity(String.valueOf(user.getProvinceId()), String.valueOf(user.getCityId()));
        StringBuffer sb = new StringBuffer();
        if (country != null) {
            sb.append(country.getCname());
        }
        if (state != null) {
            sb.append(state.getCname());
        }

        if (city != null) {
            sb.append(city.getCname());
        }
        return sb.toString();

    }


    /**
     * 得到邀请码
     */
    void getInviteCode() {
        // Result code 1 counts as success; the token is shown only if it is non-empty and the row
        // is still bound, and any other code changes nothing on screen.
        RequestHelper.getInviteCode(new IChatCallBack(InviteQRCodeBean.class) {
            @Override
            public void onResponse(ObjectResult result) {
                if (result.getResultCode() == 1) {
                    InviteQRCodeBean qrCodeBean = (InviteQRCodeBean) result.getData();
                    if (qrCodeBean != null && (!TextUtils.isEmpty(qrCodeBean.getToken()))) {
                        if (civInviteCode != null) {
                            civInviteCode.setValueText(qrCodeBean.getToken());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Adding "" turns a null exception message into the text "null" rather than
                // passing null to the toast.
                ToastUtil.showToast(getActivity(), e.getMessage() + "");
            }
        });

    }


    /**
     * 更新用户信息
     */
    private void updateUser(String username, String sex, String birthdayStr, String countryId, String provinceId,
                            String cityId, String district, String docDetail, String description,
                            String avatar, StringCallback callback) {

        // Passes its arguments straight through; callers send "" for every field they do not want
        // to change, as the avatar path below does.
        RequestHelper.updateUserInfo(username, sex,birthdayStr, countryId, provinceId,
                cityId, district,  docDetail, description, avatar, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData: the sex group's listener has to be attached before
        // load2UInfo checks a radio, or isInit would remain true and the user's first real choice
        // would be skipped.
        initView();
        initData();
    }

    private void initDatePicker() {
        // A value in the form yyyy-MM-dd HH:mm split at the space keeps only the yyyy-MM-dd part
        // as the initial selection, while the full string is the picker's upper bound.
        final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        currentDate = now.split(" ")[0];
        customDatePicker = new CustomDatePicker(getCurrentActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // currentDate is set in initDatePicker before the picker can be shown, so this
                // check passes whenever a date is picked.
                if (currentDate != null) {
                    currentDate = time.split(" ")[0];
                    civBornTime.setValueText(currentDate);
                    // The value from TimeUtils.s_str_2_long is divided by 1000 and sent as a
                    // decimal string; for example 86400000 becomes "86400".
                    long birthday = TimeUtils.s_str_2_long(currentDate) / 1000;
                    updateBirthday(birthday + "");
                }
            }
        }, "1850-01-01 00:00", now);
        // Scrolling stops at the ends of the 1850-01-01 to now range instead of wrapping around.
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * 更新生日
     */
    private void updateBirthday(String birthday) {
        // Only the birthday field is filled; the local record is updated only after the server
        // reports success, and on error the row still shows the picked date.
        RequestHelper.updateUserInfo("","",birthday,"","","","","","","",
                new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                UserDao.getInstance().updateBirthday(getCurrentUserId(), birthday);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    /**
     * 更新性别
     */
    private void updateSex(final String sex) {
        // The sex row text changes only after the server accepts the change, and UserDao is
        // updated with the same "1" or "0" code.
        RequestHelper.updateUserInfo("",sex,"","","","","","","","",
                new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                UserDao.getInstance().updateSex(getCurrentUserId(), sex);

                if (sex.equals("1")) {
                    civSex.setValueText(InternationalizationHelper.getString("A01_01_R008"));
                } else if (sex.equals("0")) {
                    civSex.setValueText(InternationalizationHelper.getString("A01_01_R009"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the profile and invite code each time the fragment becomes visible again, so
        // edits made on screens opened from here show up on return.
        if (!hidden) {
            loadInfobyType();
            getInviteCode();
        }
    }

    private void initView() {
        initActionbar();
        // Tapping the avatar area opens the system-avatar screen; a chosen picture comes back to
        // this fragment as a ChangeAvatarEvent.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(GarlaFenTrancode.t_code_system_avatar);
            }
        });
        civNickname.setItemClick(this);
        civBornTime.setItemClick(this);
        civAddr.setItemClick(this);
        civMotto.setItemClick(this);
        civPositiveEnergy.setItemClick(this);
        civ2U.setItemClick(this);

        // The account-id row gets its label here from the string table rather than from the
        // layout.
        civ2U.setLeftText(InternationalizationHelper.getString("A04_03_174"));
        civInviteCode.setItemClick(this);

        // The first checked change after creation, normally the one caused by load2UInfo, only
        // clears isInit; every later change sends "1" for male or "0" for female.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sex_man:
                        sexMan.setChecked(true);
                        if (!isInit) {
                            updateSex("1");

                        }
                        isInit = false;
                        break;
                    case R.id.sex_women:
                        sexWomen.setChecked(true);
                        if (!isInit) {
                            updateSex("0");
                        }
                        isInit = false;
                        break;
                }
            }
        });

        // The edit fields are disabled so each row acts as a button that shows a value; editing
        // happens on other screens or in dialogs.
        civNickname.getEditText().setEnabled(false);
        civBornTime.getEditText().setEnabled(false);
        civAddr.getEditText().setEnabled(false);
        civMotto.getEditText().setEnabled(false);
        civPositiveEnergy.getEditText().setEnabled(false);
        civ2U.getEditText().setEnabled(false);
        civInviteCode.getEditText().setEnabled(false);
    }

    @Override
    protected int inflateLayoutId() {
        // Layout whose ids are bound through the @BindView fields above.
        return R.layout.fragment_basic_info;
    }

    /**
     * True until the sex group has reported its first checked change; read and cleared only in
     * that listener.
     */
    private boolean isInit = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isShowBar) {
        // Builds the title bar only when the base class asks for one; initView also builds it
        // unconditionally.
        if (isShowBar) {
            initActionbar();
        }
    }

    private void initActionbar() {
        //设置actionBar
        loadActionBarThreeView();
        // Uses a three-view action bar with a left image, a title and a right image, with the
        // title taken from the string table.
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_L081"));
    }

    @Override
    protected void notifyRefreshActionBar() {
        Log.v("notifyRefreshActionBar", "TBasicPersonInfoFragment");
        // Rebuilds the title bar; closeEvent calls this after the address flow reaches step 3.
        initActionbar();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Modes 0, 1 and 2 edit the nickname, motto (description) and signature; the signature
            // passes "" instead of null, and nothing opens before the user has loaded.
            case R.id.civ_nickname:
                if (mCurrentUser != null) {
                    TNickNameEditFragment.start(this, 0, mCurrentUser.getNickName());
                }
                break;
            case R.id.civ_motto:
                if (mCurrentUser != null) {
                    TNickNameEditFragment.start(this, 1, mCurrentUser.getDescription());
                }
                break;
            case R.id.civ_positive_energy:
                if (mCurrentUser != null) {
                    TNickNameEditFragment.start(this, 2, mCurrentUser.getSignature() == null ? "" : mCurrentUser.getSignature());
                }
                break;
            case R.id.civ_2U:
                // Copies whatever the account-id row shows, which is empty until the load fills
                // it.
                ClipboardUtil.copy(getActivity(), civ2U.getValueText());
                ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A05_01_L169"));
                break;
            case R.id.civ_invite_code:

                if (!TextUtils.isEmpty(civInviteCode.getValueText())) {


                    // Copying happens only if the account has a bound phone; when it has none,
                    // isBindPhone gets the child fragment manager, which lets it show its own
                    // prompt.
                    if (AppUtil.isBindPhone(getChildFragmentManager())) {
                        ClipboardUtil.copy(getActivity(), civInviteCode.getValueText());
                        ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A05_01_L169"));

                    }
                }
                break;
            case R.id.civ_born_time:
                customDatePicker.show(currentDate);
                break;

            case R.id.civ_addr:
                Bundle bundle = new Bundle();
                // Both branches read the login user's country id, so the country screen opens at
                // the stored country whether or not the profile has loaded.
                int mCountryId = mCurrentUser == null ? MyApplication.getInstance().getLoginUser().getCountryId() : MyApplication.getInstance().getLoginUser().getCountryId();
                bundle.putInt("code", mCountryId);
                newIntent(GarlaFenTrancode.t_code_country, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife handler for the listed ids; of those, only the ids with a case below do
     * anything.
     */
    @OnClick({R.id.civ_nickname, R.id.sex_man, R.id.sex_women, R.id.civ_born_time, R.id.civ_addr, R.id.rl_qr_code, R.id.civ_invite_code, R.id.civ_2U,
            R.id.civ_motto, R.id.civ_positive_energy, R.id.civ_phone, R.id.civ_sex, R.id.civ_user_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_phone:
                // The bind dialog opens only after the user has loaded and has no phone number; a
                // user who already has one can't re-bind from here.
                if (mCurrentUser != null && TextUtils.isEmpty(mCurrentUser.getTelephone())) {
                    BindMobileDlg bindMobileDlg = new BindMobileDlg();
                    bindMobileDlg.show(getChildFragmentManager(), "BindPhoneDialog");
                }
                break;
            case R.id.civ_born_time:
                customDatePicker.show(currentDate);
                break;
            case R.id.civ_user_tag:
                TSelectLikesFragment.start(this);
                break;
            //通过点击布局进入二维码界面
            case R.id.rl_qr_code:
                // Without a loaded user there is no id or name to pass, so the tap is ignored.
                if (mCurrentUser == null) {
                    return;
                }
                if (AppUtil.isBindPhone(getChildFragmentManager())) {
                    // The QR screen reads the keys isgroup, userid, name and avatarurl; isgroup
                    // false marks it as a personal code.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isgroup", false);
                    bundle.putString("userid", mCurrentUser.getUserId());
                    bundle.putString("name", mCurrentUser.getNickName());
                    bundle.putString("avatarurl", mCurrentUser.getAvatarUrl());
                    newIntent(GarlaFenTrancode.t_code_user_qrcode, bundle);
                }
                break;
            case R.id.civ_sex:
                // The option order must match the click mapping below: position 0 is the male
                // string and sends "1", position 1 is the female string and sends "0".
                ArrayList<String> sexList = new ArrayList<>();
                sexList.add(InternationalizationHelper.getString("A01_01_R008"));
                sexList.add(InternationalizationHelper.getString("A01_01_R009"));
                SingleBottomSureDialog singleBottomSureDialog = new SingleBottomSureDialog(sexList, getCurrentContext());
                singleBottomSureDialog.setSingleConfirmDialogInter(new SingleBottomSureDialog.SingleBottomDialogListener() {
                    @Override
                    public void cancel() {
                        singleBottomSureDialog.dismiss();
                    }

                    @Override
                    public void click(String item, int position) {
                        if (position == 0) {
                            updateSex("1");
                        } else if (position == 1) {
                            updateSex("0");
                        }
                    }
                });
                singleBottomSureDialog.show(getChildFragmentManager(), "TBasicPersonInfo");
                break;
            default:
                break;

        }
    }

    /**
     * Runs on the main thread because it updates the avatar view; the preview appears right away
     * from the local file URI, before the upload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final ChangeAvatarEvent message) {

        mCurrentFile = message.getFile();

        AvatarHelper.getInstance().displaySingleAvatarUrl("", mCurrentFile.toURI().toString(), imageRight);

        uploadAvatar(mCurrentFile);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageUserInfoUpdate message) {
        civPhoto.setValueText(MyApplication.getInstance().getLoginUser().getTelephone());

    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File file) {
        // A missing file is dropped silently, with no progress dialog and no message.
        if (!file.exists()) {
            return;
        }
        // Opens a progress dialog only if none is showing, so a dialog already open is reused;
        // every exit path below dismisses it.
        if (!DialogHelper.isShowDialog()) {
            DialogHelper.showMessageProgressDialog(getCurrentActivity(), InternationalizationHelper.getString("A01_01_L034"));
        }
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("from", "avatar");
        // The upload is a multipart post carrying the user id, the access token, the tag "avatar"
        // and the image as file1.
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        try {
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L040"));
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.print(mConfig.AVATAR_UPLOAD_URL);
        client.post(mConfig.AVATAR_UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int resultCode, Header[] headers, byte[] bytes) {
                String resultMsg = "";
                boolean resultResult = false;

                // Only HTTP 200 is parsed; any other status keeps resultResult false, and the HTTP
                // status remains in resultCode for the error branch.
                if (resultCode == 200) {
                    try {
                        String responseDate = new String(bytes);
                        JSONObject resultObject = JSON.parseObject(responseDate);
                        String dataJson = resultObject.getString("data");
                        // From here resultCode holds the body's code, not the HTTP status, so the
                        // -1 check below refers to the server's code.
                        resultCode = resultObject.getInteger("resultCode");
                        resultMsg = resultObject.getString("resultMsg");
                        resultResult = resultObject.getBoolean("resultCode");

                        Gson gson = new Gson();
                        // The original and thumbnail URLs from the response are saved to the local
                        // user record before the profile update uses them.
                        AvatarBean avatarBean = gson.fromJson(dataJson, AvatarBean.class);

                        UserDao.getInstance().updateOUrl(getCurrentUserId(), avatarBean.getOUrl());
                        UserDao.getInstance().updateTUrl(getCurrentUserId(), avatarBean.getTUrl());
                        Log.e(TAG, "onSuccess: " + responseDate);


                    } catch (Exception e) {
                        e.printStackTrace();
                        resultResult = false;
                    }
                }
                if (resultResult) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L039"));

                    // The avatar URL is read back from UserDao after the URL updates above and
                    // sent as the only non-empty field of the profile update.
                    String avatarUrl = UserDao.getInstance().getUserByUserId(getCurrentUserId()).getAvatarUrl();
                    updateUser("", "", "", "","", "", "", "", "", avatarUrl, new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            User user = MyApplication.getInstance().getLoginUser();
                            // When the URL is empty the login user and the view are left alone,
                            // but the dialog is still dismissed.
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                UserDao.getInstance().updateOUrl(getCurrentUserId(), avatarUrl);

                                user.setAvatarUrl(avatarUrl);
                                MyApplication.getInstance().setLoginUser(user);

                                AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), avatarUrl, imageRight);

                                // Tells other listeners, including this fragment's own subscriber,
                                // that the login user has changed.
                                EventBus.getDefault().post(new MessageUserInfoUpdate());
                            }
                            DialogHelper.dismissProgressDialog();
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    });
                } else {
                    DialogHelper.dismissProgressDialog();
                    // A server code of -1 shows the server's message, or a fallback string when
                    // the message is empty; any other failure shows the generic upload-failed
                    // text.
                    if (resultCode == -1) {
                        if (TextUtils.isEmpty(resultMsg)) {
                            // Uses the application context, so this toast still shows if the
                            // fragment has been detached meanwhile.
                            Toast.makeText(MyApplication.getContext(), InternationalizationHelper.getString("A05_01_L114"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApplication.getContext(), resultMsg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L040"));
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures dismiss the dialog and show the same upload-failed text as
                // other failures.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L040"));
            }
        });
    }

    /**
     * step 为 3 时刷新标题栏
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeEvent(final CountryStateCityEvent event) {
        // The address flow posts this event at several steps; only step 3 rebuilds the title bar,
        // and the other steps are ignored.
        if (event.step == 3) {
            notifyRefreshActionBar();
        }
    }
}
