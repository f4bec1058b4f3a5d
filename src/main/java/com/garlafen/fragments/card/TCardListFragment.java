/*
 * Shows the user's favorite cards in a pull-to-refresh slide list, lets a search box filter them
 * locally, deletes a card from its slide-out delete button and opens a card's detail page on tap.
 * Two lists share the data: allList holds everything from the last load, and mcardlist is the
 * adapter's list holding only the rows on screen. getCardList reloads both lists on resume, on
 * either pull direction and on a CreatCardGroup event. onActivityResult runs a chain of camera or
 * gallery, then crop, tracked by request codes 1, 2 and 3, plus a separate scan result under code
 * 128.
 */
package com.garlafen.fragments.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideListView;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.TCardBean;
import com.garlafen.event.CreatCardGroup;
import com.garlafen.fragments.card.adapter.CardListAdapter;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.camera.CameraActivity;

public class TCardListFragment extends EasyFragment {


    /**
     * File of the current picture; the crop branches set it to the crop output, and code 3 resets
     * it from path.
     */
    private File mCurrentFile;
    /**
     * First the camera capture target, then pointed at the crop output just before a crop starts;
     * code 3 refuses to continue while it is null.
     */
    private Uri mNewPhotoUri;
    /**
     * Value returned by the crop helpers, read back when the crop reports as request code 3.
     */
    private String path;
    /**
     * Request code for the CameraActivity scan; it must differ from 1, 2 and 3, or
     * onActivityResult would take the wrong branch.
     */
    private static final int REQUEST_CODE_BUSINESSCARD = 128;
    @BindView(R.id.tv_card_group)
    TextView tvCardGroup;

    @BindView(R.id.list_card)
    PullToRefreshSlideListView cardListView;
    private CardListAdapter cardListAdapter;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.tv_card_analysis)
    TextView tvCardAnalysis;

    /**
     * Set to 0 on pull down and raised by one on each pull up.
     */
    private int mPageIndex;

    /**
     * The adapter's own data list, so adapter positions and ids index into it; it is cleared and
     * refilled in place rather than replaced.
     */
    private List<TCardBean> mcardlist;
    /**
     * Full result of the last load; the search filter reads from it, so a delete must also remove
     * the card here, or clearing the search would bring it back.
     */
    private List<TCardBean> allList;
    private CardInternet cardInternet;
    private ApiHelper apiHelper;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the lists, adapter and listeners first, because onResume, which runs after this,
        // calls getCardList, and getCardList uses all of them.
        initView();
        notifyRefreshActionBar();
    }

    private void initView() {
        cardInternet = new CardInternet();
        apiHelper = new ApiHelper(getCurrentActivity());
        mcardlist = new ArrayList<>();
        allList = new ArrayList<>();
        cardListAdapter = new CardListAdapter(getCurrentContext());
        cardListAdapter.setDataList(mcardlist);
        cardListAdapter.setItemClickListener(new AdapterOnItemClickListener() {

            @Override
            public void onItemViewClickListener(int position, int viewId) {
                if (viewId == R.id.delete_tv) {
                    // The card is captured before the request, so the callback works by id and not
                    // by a position that may no longer match.
                    final TCardBean card = mcardlist.get(position);
                    apiHelper.cardDelete(card.getId(), new RequestResult() {
                        @Override
                        public void onSuccess(Object result) {
                            showToast(InternationalizationHelper.getString("A05_01_L006"));
                            // The loop keeps the last matching index, so only one entry with this
                            // id is removed even if several match.
                            int removeIndex = -1;
                            for (int i = 0; i < allList.size(); i++) {
                                //账号一样时   删掉allList对应的对象
                                if(allList.get(i).getId().equals(card.getId())){
                                    removeIndex = i;
                                }
                            }
                            if (removeIndex >= 0) {
                                allList.remove(removeIndex);
                            }
                            // The shown list is also searched by id, since a reload may have
                            // replaced it while the request was running.
                            removeIndex = -1;
                            for (int i = 0; i < mcardlist.size(); i++) {
                                if (mcardlist.get(i).getId().equals(card.getId())) {
                                    removeIndex = i;
                                }
                            }
                            if (removeIndex >= 0) {
                                mcardlist.remove(removeIndex);
                            }
                            // Called after both removals so the list redraws once.
                            cardListAdapter.notifyDataSetChanged();
                        }

                        // On failure nothing changes and the card stays listed.
                        @Override
                        public void onError(String reason) {
                        }
                    });
                }
            }
        });
        cardListView.setAdapter(cardListAdapter);
        cardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Pull down starts again from page 0 and empties both lists before reloading.
                mPageIndex = 0;
                mcardlist.clear();
                allList.clear();
                getCardList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Pull up reloads through the same getCardList call, which clears both lists
                // before the request.
                mPageIndex += 1;
                getCardList(false);
            }
        });
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row id is used as an index into mcardlist. A card with source type 1 sends
                // its cardUserId with type 1; any other card sends its own id with type 2.
                bundle.putSerializable("userCardId", mcardlist.get((int) id).getSourceType() == 1 ? mcardlist.get((int) id).getCardUserId() : mcardlist.get((int) id).getId());
                bundle.putInt("type", mcardlist.get((int) id).getSourceType() == 1 ? 1 : 2);
                newIntent(GarlaFenTrancode.t_code_card_detail, bundle);

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores every loaded card. Otherwise each card is kept when its
                // name, title, company or accid contains the query, ignoring case. The else-if
                // chain adds a card only once, so "ab" matching both name "Abel" and company
                // "Abco" still gives one row.
                String value = s.toString();
                mcardlist.clear();
                if (TextUtils.isEmpty(value)) {
                    mcardlist.addAll(allList);
                    cardListAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < allList.size(); i++) {
                        TCardBean bean = allList.get(i);
                        if (bean.getName().toLowerCase().contains(value.toLowerCase())) {
                            mcardlist.add(bean);
                        } else if (bean.getTitle().toLowerCase().contains(value.toLowerCase())) {
                            mcardlist.add(bean);
                        } else if (bean.getCompany().toLowerCase().contains(value.toLowerCase())) {
                            mcardlist.add(bean);
                        } else if (bean.getAccid().toLowerCase().contains(value.toLowerCase())) {
                            mcardlist.add(bean);
                        }
                    }
                    // Hands the adapter the same filtered list instance to redraw.
                    cardListAdapter.setDataList(mcardlist);
                }

            }
        });


    }


    @Override
    protected void notifyRefreshActionBar() {
        // Reloading the action bar only delegates to initData.
        initData();
    }

    private void initSdk() {
        // Sets up the OCR SDK for bank card recognition in manual detect mode; OcrSDKKit must be
        // initialised this way before it is used.
        OcrModeType modeType = OcrModeType.OCR_DETECT_MANUAL;
        OcrType ocrType = OcrType.BankCardOCR;

        OcrSDKConfig config = OcrSDKConfig.newBuilder("SecretPamera.secretId", "SecretPamera.secretKey", null)
                .ocrType(ocrType)
                .setModeType(modeType)
                .build();

        OcrSDKKit.getInstance().initWithConfig(getCurrentContext(), config);
    }

    private void toOcrScanBusinessCard() {
        // The scan writes to pic.jpg in the app files directory, and the code-128 branch of
        // onActivityResult reads that same path back.
        File cardFile = new File(getCurrentActivity().getFilesDir(), "pic.jpg");
        CameraActivity.start(this, cardFile.getAbsolutePath(), "general", REQUEST_CODE_BUSINESSCARD);
    }

    @OnClick({R.id.tv_card_group, R.id.tv_card_analysis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_group:
                newIntent(GarlaFenTrancode.t_code_card_group_setting);
                break;
            case R.id.tv_card_analysis:
                newIntent(GarlaFenTrancode.t_code_card_network_analysis);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CreatCardGroup message) {
        getCardList(false);
    }

    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, so returning from the detail or group pages
        // shows fresh data.
        super.onResume();
        LogUtils.log().i("生命周期onResume");
        getCardList(false);

    }

    /**
     * 获取名片列表
     */
    private void getCardList(boolean visibility) {
        // Both lists are emptied and the adapter told at once, so old rows are not shown while the
        // request runs. The request asks for "favorites", and the given visibility is passed
        // through.
        mcardlist.clear();
        allList.clear();
        cardListAdapter.notifyDataSetChanged();
        apiHelper.getCards(visibility, "favorites", 0, 0, "0", "", 0, 0, new RequestResult<List<TCardBean>>() {

            @Override
            public void onSuccess(List<TCardBean> result) {
                // Skips every UI update when the bound list view is null.
                if (null != cardListView) {
                    // Cleared again because another load started in the meantime may already have
                    // filled the lists; without this the rows would repeat.
                    mcardlist.clear();
                    allList.clear();
                    mcardlist.addAll(result);
                    allList.addAll(result);
                    cardListAdapter.notifyDataSetChanged();
                    // The count shows the number of cards loaded, for example 12 for a 12-card
                    // response.
                    tvCardNum.setText(String.format(InternationalizationHelper.getString("A03_02_L123"), mcardlist.size()));
                    cardListView.onRefreshComplete();
                }

            }

            @Override
            public void onError(String reason) {
                if (null != cardListView) {
                    // Ends the pull indicator on failure too, so the refresh spinner does not stay
                    // open.
                    cardListView.onRefreshComplete();
                }
            }
        });

    }


    private void takePhoto() {
        // The first Uri is where the camera should save. It is then replaced by a file Uri built
        // from the path captureImage returns, and the capture result comes back as request code 1.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
        mNewPhotoUri = Uri.fromFile(new File(CameraUtil.captureImage(this, mNewPhotoUri, 1)));
    }

    /**
     * 选择照片回调，接收data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 (camera) and 2 (gallery) both start a crop that reports back as 3.
        if (requestCode == REQUEST_CODE_BUSINESSCARD && resultCode == Activity.RESULT_OK) {
            // Reads the picture from the same pic.jpg path that toOcrScanBusinessCard gave
            // CameraActivity.
            File cardFile = new File(getCurrentActivity().getFilesDir(), "pic.jpg");
            String base64 = FileUtil.fileToBase64(cardFile);
            // The toast shows the file length and its Base64 text joined by "|||".
            showToast(cardFile.length() + "|||" + base64);
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri == null) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                    return;
                }
                // The capture Uri is kept as the crop source before mNewPhotoUri is pointed at a
                // new output file for the crop.
                Uri uri = mNewPhotoUri;
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
                mCurrentFile = new File(mNewPhotoUri.getPath());
                // The crop reports back as code 3, where path is read.
                path = CameraUtil.cropImageRandom(this, uri, mNewPhotoUri, 3);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // A gallery result must carry a content Uri in data; without one only the error
                // toast is shown.
                if (data == null || data.getData() == null) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                    return;
                }
                // Resolves the picked content Uri to a file path, then wraps it as a file Uri for
                // the crop helper.
                String realPathFromUri = FileUtil.getRealPathFromUriAboveApi29(getCurrentActivity(), data.getData());
                Uri uri = Uri.fromFile(new File(realPathFromUri));
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
                mCurrentFile = new File(mNewPhotoUri.getPath());
                // Same steps as the camera branch, but through cropImage instead of
                // cropImageRandom.
                path = CameraUtil.cropImage(this, uri, mNewPhotoUri, 3);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // Both values are set by branch 1 or 2 before the crop starts; if either is
                // missing only the error toast is shown.
                if (mNewPhotoUri == null || path == null) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L037"));
                    return;
                }
                // The crop output path becomes the current file.
                mCurrentFile = new File(path);

            }

        } else {
            // Any other request code is only logged.
            LogUtils.log().i(requestCode + "");
        }
    }


    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        // Once camera permission is granted, the capture starts at once.
        takePhoto();
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_cardlist;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {

    }
}
