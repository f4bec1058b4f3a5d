/*
 * Shows a business card in one of three modes chosen from intent extras: the logged-in user's own
 * card, another user's card fetched by user id, or a card fetched by card id. onCreate reads the
 * extras, and initView binds labels and listeners and then starts the matching requests, whose
 * callbacks fill one shared set of text views. The callbacks set the fields mUser, mFriend and
 * mCardId, which the click listener later reads to open QR, circle, map or chat screens and to
 * collect or uncollect the card. The collect button's text and tag are set by sendIsCollect or
 * getCardInfo, and the tag decides whether a click collects or cancels. Edits come back through
 * onActivityResult: request code 1001 reloads from the server and 1002 fills the views from the
 * returned card.
 */
package com.zenbevel.ichat.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.QRcodeActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BaiduMapActivity;
import com.zenbevel.ichat.ui.circle.BusinessCircleActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 名片详情
 */
public class BusinessCardDetailActivity extends BaseActivity {
	/**
	 * Logged-in user id, captured once in onCreate; updateFriendInfo compares against it so the
	 * user's own profile is never written into the friend table.
	 */
	private String mLoginUserId;
	/**
	 * User whose QR code, circle and location the click handlers open. It is set in initView for
	 * own-card mode, by loadMyInfoFromDb on the card-id path, or by loadOthersInfoFromNet. Every
	 * handler that reads it returns early while it is null.
	 */
	private User mUser;
	/**
	 * Local friend record of the shown user, set only by updateFriendInfo; the message click does
	 * nothing while it is null.
	 */
	private Friend mFriend;
	/**
	 * Starts as the "cardid" extra and is overwritten by getCardById and sendIsCollect.
	 * getCardInfo sends it as "id", and the collect and cancel requests send it as "cardId".
	 */
	private String mCardId;
	private TextView userNameView;
	private TextView jobContentView;
	private TextView locationtext, codetext, friendtext, msgtext;

	private TextView cardinfo;

	private TextView phoneTitleView, callTitleView, emailTitleView,
			addressTitleView, companyNameTitleView;
	private TextView phoneContentView, callContentView, emailContentView,
			addressContentView, companyNameContentView;

	private TextView netAddressTitleView, netAddressContentView;

	/**
	 * Hidden until a card load decides its state; a tag of "1" or "2" marks the card as already
	 * collected.
	 */
	private Button colloctbtn;
	private boolean isCardDetail = false;
	/**
	 * From the "myself" extra; when true the own card is loaded, the edit entry is shown, and the
	 * QR, circle and location checks pass.
	 */
	private boolean isMySelf = false;
	/**
	 * From the "carduserid" extra; when it is empty, the card is looked up by card id instead of
	 * by user id.
	 */
	private String mUserId;
	/**
	 * Read in initView; only the value 1 hides fourLayout.
	 */
	private int show_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesscarddetail);
		ButterKnife.bind(this);

		// The extras must be read before initView, because initView chooses the load path and the
		// title-bar actions from them.
		isCardDetail = getIntent().getBooleanExtra("isdetail", false);
		isMySelf = getIntent().getBooleanExtra("myself", false);
		mUserId = getIntent().getStringExtra("carduserid");
		mCardId = getIntent().getStringExtra("cardid");
		mLoginUserId = MyApplication.getInstance().getLoginUserId();
		initView();
	}

	/**
	 * Label and value for the card's accid; the value is filled by the card callbacks.
	 */
	private TextView idTitleView, idContentView;
	/**
	 * ButterKnife.bind in onCreate fills these two views before initView sets their text.
	 */
	@BindView(R.id.industry_title_view)
	TextView industryTitleView;
	@BindView(R.id.industry_text_view)
	TextView industryTextView;

	private void initView() {
		// A custom title bar from the layout replaces the action bar, so its back icon is wired to
		// finish by hand.
		getSupportActionBar().hide();
		SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
		findViewById(R.id.iv_title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		TextView mTextView = (TextView) findViewById(R.id.tv_title_center);
		mTextView.setTextColor(SkinUtils.getTitleColor());
		mTextView.setText(InternationalizationHelper
				.getString("CARD_CARD"));

		// Only own-card mode gets the edit entry, whose result comes back as request 1002. mUser
		// is taken from the logged-in user here, so the location, QR and circle clicks work
		// without a profile fetch.
		if (isMySelf) {
			TextView mTextRight = (TextView) findViewById(R.id.tv_title_right);
			mTextRight.setTextColor(SkinUtils.getTitleColor());
			mTextRight.setText(InternationalizationHelper
					.getString("CARD_CARDEDIT"));
			mTextRight.setOnClickListener(onClick);
			mUser = MyApplication.getInstance().getLoginUser();

		}

		userNameView = (TextView) findViewById(R.id.user_name_view);
		jobContentView = (TextView) findViewById(R.id.job_content_view);

		locationtext = (TextView) findViewById(R.id.locationtext);
		codetext = (TextView) findViewById(R.id.codetext);
		friendtext = (TextView) findViewById(R.id.friendtext);
		msgtext = (TextView) findViewById(R.id.msgtext);
		cardinfo = (TextView) findViewById(R.id.cardinfo);

		phoneTitleView = (TextView) findViewById(R.id.phonetext);
		callTitleView = (TextView) findViewById(R.id.calltext);
		emailTitleView = (TextView) findViewById(R.id.emailtext);
		addressTitleView = (TextView) findViewById(R.id.addresstext);
		colloctbtn = (Button) findViewById(R.id.next_step_btn);
		fourLayout = (LinearLayout) findViewById(R.id.four_icon_layout);

		idTitleView = (TextView) findviewById(R.id.toyou_text);
		netAddressTitleView = (TextView) findviewById(R.id.net_address_text);
		companyNameTitleView = (TextView) findviewById(R.id.company_name);

		idContentView = (TextView) findViewById(R.id.toyouContentView);
		phoneContentView = (TextView) findViewById(R.id.phoneContentView);
		callContentView = (TextView) findViewById(R.id.calltextContenView);
		emailContentView = (TextView) findViewById(R.id.emailtextContenView);
		addressContentView = (TextView) findViewById(R.id.addressContenView);
		netAddressContentView = (TextView) findViewById(R.id.net_address_ContenView);
		companyNameContentView = (TextView) findViewById(R.id.company_name_ContenView);

		// Defaults to 0 when the extra is absent; for example, show_code 1 hides the layout, while
		// 0 or 2 keeps it visible.
		show_code = getIntent().getIntExtra("show_code", 0);
		if (show_code == 1) {

			fourLayout.setVisibility(View.GONE);
		}

		locationtext.setText(InternationalizationHelper
				.getString("JXUserInfoVC_Loation"));
		codetext.setText(InternationalizationHelper
				.getString("JXQR_QRImage"));
		friendtext.setText(InternationalizationHelper
				.getString("CIRCLE_OF_FRIEND"));
		msgtext.setText(InternationalizationHelper
				.getString("JXUserInfoVC_SendMseeage"));
		cardinfo.setText(InternationalizationHelper
				.getString("CARD_CARDINFO"));

		// Each title gets a trailing space so the label and its value text do not run together.
		idTitleView.setText(InternationalizationHelper
				.getString("JX_id_no") + " ");
		phoneTitleView.setText(InternationalizationHelper
				.getString("JX_business_mobile_phone") + " ");
		callTitleView.setText(InternationalizationHelper
				.getString("JX_business_call") + " ");
		emailTitleView.setText(InternationalizationHelper
				.getString("JX_business_email") + " ");
		companyNameTitleView.setText(InternationalizationHelper
				.getString("JX_business_company") + " ");
		netAddressTitleView.setText(InternationalizationHelper
				.getString("JX_business_net_address") + " ");
		addressTitleView.setText(InternationalizationHelper
				.getString("JX_business__address") + " ");

		industryTitleView.setText(InternationalizationHelper.getString("industry") + ": ");

		colloctbtn.setText(InternationalizationHelper
				.getString("CARD_CARDCOLLECT"));
		// Stays hidden until getCardInfo or sendIsCollect makes it visible; getMyCard never shows
		// it, so own-card mode has no collect button.
		colloctbtn.setVisibility(View.GONE);

		colloctbtn.setOnClickListener(onClick);
		findViewById(R.id.locationlayout).setOnClickListener(onClick);
		findViewById(R.id.codelayout).setOnClickListener(onClick);
		findViewById(R.id.friendlayout).setOnClickListener(onClick);
		findViewById(R.id.msglayout).setOnClickListener(onClick);
		// Own card → getMyCard. Empty mUserId → fetch by mCardId, and mUser becomes the logged-in
		// user. Otherwise → fetch the card and the user profile by mUserId.
		if (isMySelf) {
			getMyCard();
		} else {
			if (TextUtils.isEmpty(mUserId))
				getCardInfo();
			else {
				getCardById(mUserId);
			}
			// Repeats the same empty check to choose where mUser comes from; for example, a
			// "carduserid" of "" or null runs getCardInfo and loadMyInfoFromDb.
			if (TextUtils.isEmpty(mUserId))
				loadMyInfoFromDb();
			else
				loadOthersInfoFromNet();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
			switch (requestCode) {
			// Returned from the create-card screen that getMyCard opens when the user has no card,
			// so the card is fetched again.
			case 1001:
				getMyCard();
				break;
			case 1002:
				// The edited card arrives in the "MY_CARD" extra and is shown directly without a
				// request. The userNameView tag and mCardId are left unchanged.
				BusinessCard card = (BusinessCard) data.getExtras().get(
						"MY_CARD");
				userNameView.setText(card.getName());
				// The separator is used only when both parts are present: department "Sales" with
				// title "Manager" shows "Sales|Manager", while "Sales" with an empty title shows
				// "Sales".
				if (TextUtils.isEmpty(card.getDepartment())
						|| TextUtils.isEmpty(card.getTitle())) {
					jobContentView.setText(card.getDepartment()
							+ card.getTitle());
				} else {
					jobContentView.setText(card.getDepartment() + "|"
							+ card.getTitle());
				}
				phoneContentView.setText(card.getTelCell());
				callContentView.setText(card.getTelWork());
				emailContentView.setText(card.getEmail());
				String string = card.getCompany();

				companyNameContentView.setText(string);
				// The header shows the company name, or the localized "Unfilled_Company" text when
				// the company is empty.
				if (!TextUtils.isEmpty(string)) {
					cardinfo.setText(string);
				} else {
					cardinfo.setText(InternationalizationHelper
							.getString("Unfilled_Company"));
				}
				addressContentView.setText(card.getAddr());
				netAddressContentView.setText(card.getWebsite());
				industryTextView.setText(card.getBusiness());
				break;
			default:
				break;
			}
	}

	/**
	 * One listener serves the title edit entry, the four icon entries and the collect button, and
	 * dispatches on the view id.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// This listener is attached only in own-card mode, and the edit result returns as
			// request 1002.
			case R.id.tv_title_right:
				Intent modify = new Intent(BusinessCardDetailActivity.this,
						MyCardActivity.class);
				startActivityForResult(modify, 1002);
				break;
			case R.id.codelayout:
				if (mUser == null) {
					return;
				}
				// Allowed in own-card mode, or when the shown user is not the logged-in user.
				// Viewing the logged-in user outside own-card mode shows a notice instead.
				if (isMySelf
						|| !MyApplication.getInstance().getLoginUserId()
						.equals(mUser.getUserId())) {
					Intent intent = new Intent(getApplicationContext(),
							QRcodeActivity.class);
					intent.putExtra("isgroup", false);
					intent.putExtra("userid", mUser.getUserId());
					intent.putExtra("name", mUser.getNickName());
					startActivity(intent);
				} else {
					ToastUtil.showToast(BusinessCardDetailActivity.this,
							InternationalizationHelper
									.getString("JX_please_show_imnotice"));
					return;
				}

				break;
			case R.id.friendlayout:
				if (mUser == null) {
					return;
				}
				if (isMySelf
						|| !MyApplication.getInstance().getLoginUserId()
								.equals(mUser.getUserId())) {
					Intent intent1 = new Intent(
							BusinessCardDetailActivity.this,
							BusinessCircleActivity.class);
					intent1.putExtra("circle_type", 1);
					// Passes the "carduserid" extra rather than mUser's id, together with mUser's
					// nickname.
					intent1.putExtra("userId", mUserId);
					intent1.putExtra("nickName", mUser.getNickName());
					Log.e("circle", mUserId + "-----" + mUser.getNickName());
					startActivity(intent1);
				} else {
					ToastUtil.showToast(BusinessCardDetailActivity.this,
							InternationalizationHelper
									.getString("JX_please_show_imnotice"));
					return;
				}

				break;
			case R.id.locationlayout:
				if (mUser == null) {
					return;
				}
				// The same rule as the QR entry, written as its negation.
				if (!isMySelf && MyApplication.getInstance().getLoginUserId()
						.equals(mUser.getUserId())) {
					ToastUtil.showToast(BusinessCardDetailActivity.this,
							InternationalizationHelper
									.getString("JX_please_show_imnotice"));
					return;
				}
				{
					double latitude = 0;
					double longitude = 0;
					// The coordinates come from the user's login log and stay 0 when there is no
					// log.
					if (mUser != null && mUser.getLoginLog() != null) {
						latitude = mUser.getLoginLog().getLatitude();
						longitude = mUser.getLoginLog().getLongitude();
					}

					// Either coordinate at 0 counts as an unshared position; for example, latitude
					// 0 with longitude 120.5 still shows the toast.
					if (latitude == 0 || longitude == 0) {
						ToastUtil.showToast(mContext,
								InternationalizationHelper
										.getString("JX_this_friend_not_open_position"));
						return;
					}
					Intent intent2 = new Intent(mContext, BaiduMapActivity.class);
					intent2.putExtra("userName", mUser.getNickName());
					intent2.putExtra("latitude", latitude);
					intent2.putExtra("longitude", longitude);
					startActivity(intent2);
				}

				break;
			case R.id.msglayout:
				if (mUser == null) {
					return;
				}
				// No chat entry is offered for the user's own card.
				if (isMySelf) {
					return;
				}
				if (MyApplication.getInstance().getLoginUserId()
						.equals(mUser.getUserId())) {
					ToastUtil.showToast(BusinessCardDetailActivity.this,
							InternationalizationHelper
									.getString("JX_please_show_imnotice"));
					return;
				}
				// mFriend exists only when updateFriendInfo found the user in the local friend
				// table, so a chat can open only with a stored friend.
				if (mFriend == null) {
					return;
				}
				// The message UI refresh and unread-count reset broadcasts are sent before the
				// chat screen opens.
				MsgBroadcast.broadcastMsgUiUpdate(BusinessCardDetailActivity.this);
				MsgBroadcast.broadcastMsgNumReset(BusinessCardDetailActivity.this);

				Intent intent3 = new Intent(mContext, ChatActivity.class);
				intent3.putExtra("friend", mFriend);
				startActivity(intent3);
				break;
			case R.id.next_step_btn:
				// "1"、"2" 取消收藏，其他 收藏
				String state = (String) v.getTag();
				if ("1".equals(state)) {
					sendCancelCard();
				} else if ("2".equals(state)) {
					sendCancelCard();
				} else {
					sendCollectCard();
				}
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout fourLayout;

	/**
	 * Loads another user's card by user id, fills the views, then chains sendIsCollect with the
	 * card's ids to set up the collect button.
	 */
	private void getCardById(String userId) {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		// Cancelling only dismisses the dialog; the request keeps running and its callback still
		// fills the views.
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", userId);
		HttpUtils.post().url(mConfig.CARD_GETBYUSERID).params(params).build()
				.execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
					@Override
					public void onResponse(ObjectResult<BusinessCard> result) {
						DialogHelper.dismissProgressDialog();
						BusinessCard card = result.getData();
						if (card == null) {
							return;
						}
						emailContentView.setText(card.getEmail());
						phoneContentView.setText(card.getTelCell());
						callContentView.setText(card.getTelWork());
						userNameView.setText(card.getName());
						// The tag holds the card's own id; sendDeleteCard sends this tag as "id".
						userNameView.setTag(card.getId());
						if (TextUtils.isEmpty(card.getDepartment())
								|| TextUtils.isEmpty(card.getTitle())) {
							jobContentView.setText(card.getDepartment()
									+ card.getTitle());
						} else {
							jobContentView.setText(card.getDepartment() + "|"
									+ card.getTitle());
						}

						String string = card.getCompany();

						companyNameContentView.setText(string);
						if (!TextUtils.isEmpty(string)) {
							cardinfo.setText(string);
						} else {
							cardinfo.setText(InternationalizationHelper
									.getString("Unfilled_Company"));
						}

						addressContentView.setText(card.getAddr());
						netAddressContentView.setText(card.getWebsite());
						industryTextView.setText(card.getBusiness());

						// When the response has no cardId, the card's id is used instead; for
						// example, a null cardId with id "c9" makes mCardId "c9".
						mCardId = card.getCardId();
						if (mCardId == null) {
							mCardId = card.getId();
						}

						idContentView
								.setText(TextUtils.isEmpty(card.getAccid()) ? ""
										: card.getAccid());
						// sendIsCollect shows no dialog of its own. Its callback dismisses the
						// dialog again and makes the collect button visible.
						sendIsCollect(card.getUserId(), card.getId());

					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	// 获取自己的名片，没有则进入生成名片页面
	private void getMyCard() {
		// Fetches the logged-in user's card through the same user-id endpoint as getCardById, but
		// does not check collect state.
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", MyApplication.getInstance().getLoginUserId());
		HttpUtils.post().url(mConfig.CARD_GETBYUSERID).params(params).build()
				.execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
					@Override
					public void onResponse(ObjectResult<BusinessCard> result) {
						DialogHelper.dismissProgressDialog();
						BusinessCard card = result.getData();
						// When there is no card, the create screen opens with code 1001, and
						// onActivityResult reloads only if that screen returns a data intent.
						if (card == null) {
							Intent modify = new Intent(
									BusinessCardDetailActivity.this,
									MyCardActivity.class);
							startActivityForResult(modify, 1001);

							return;
						}
						emailContentView.setText(card.getEmail());
						phoneContentView.setText(card.getTelCell());
						callContentView.setText(card.getTelWork());
						userNameView.setText(card.getName());
						userNameView.setTag(card.getId());
						String string = card.getCompany();

						companyNameContentView.setText(string);
						if (!TextUtils.isEmpty(string)) {
							cardinfo.setText(string);
						} else {
							cardinfo.setText(InternationalizationHelper
									.getString("Unfilled_Company"));
						}
						if (TextUtils.isEmpty(card.getDepartment())
								|| TextUtils.isEmpty(card.getTitle())) {
							jobContentView.setText(card.getDepartment()
									+ card.getTitle());
						} else {
							jobContentView.setText(card.getDepartment() + "|"
									+ card.getTitle());
						}

						addressContentView.setText(card.getAddr());
						netAddressContentView.setText(card.getWebsite());
						industryTextView.setText(card.getBusiness());

						// The id line shows the logged-in user's accid rather than a value from
						// the card.
						String mLoginId = MyApplication.getInstance()
								.getLoginUser().getAccid();

						idContentView.setText(mLoginId);

					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	/**
	 * Uses the logged-in user held by the application instance as the shown user; no request is
	 * made.
	 */
	private void loadMyInfoFromDb() {
		mUser = MyApplication.getInstance().getLoginUser();
	}

	/**
	 * Fetches the shown user's profile with a GET request and no progress dialog, then retitles
	 * the screen with the nickname and syncs the local friend record.
	 */
	private void loadOthersInfoFromNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", mUserId);
		HttpUtils.get().url(mConfig.USER_GET_URL).params(params).build()
				.execute(new IChatCallBack<User>(User.class) {

					@Override
					public void onResponse(ObjectResult<User> result) {
						// mUser is assigned before the null check, so a failed lookup leaves it
						// null and the click handlers return early.
						mUser = result.getData();
						if (result.getData() != null) {
							TextView mTextView = (TextView) findViewById(R.id.tv_title_center);
							mTextView.setTextColor(SkinUtils.getTitleColor());
							mTextView.setText(mUser.getNickName());
							updateFriendInfo(mUser);
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showErrorNet(mContext);
					}
				});
	}

	/**
	 * Loads a card by mCardId, used when no user id was given. On success it shows the collect
	 * button as a cancel action tagged "2".
	 */
	private void getCardInfo() {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("id", mCardId);
		HttpUtils.post().url(mConfig.CARD_GET).params(params).build()
				.execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
					@Override
					public void onResponse(ObjectResult<BusinessCard> result) {

						BusinessCard card = result.getData();
						// On this path mUser is either still null or the logged-in user from
						// loadMyInfoFromDb, and the dialog is dismissed before returning.
						if (card == null) {
							// 无法获取名片
							DialogHelper.dismissProgressDialog();
							updateFriendInfo(mUser);
							return;
						}
						colloctbtn.setVisibility(View.VISIBLE);
						emailContentView.setText(card.getEmail());
						phoneContentView.setText(card.getTelCell());
						callContentView.setText(card.getTelWork());
						userNameView.setText(card.getName());
						// Unlike getCardById, the tag here is the requested mCardId.
						userNameView.setTag(mCardId);
						String string = card.getCompany();
						companyNameContentView.setText(string);
						if (!TextUtils.isEmpty(string)) {
							cardinfo.setText(string);
						} else {
							cardinfo.setText(InternationalizationHelper
									.getString("Unfilled_Company"));
						}
						addressContentView.setText(card.getAddr());
						idContentView
								.setText(TextUtils.isEmpty(card.getAccid()) ? ""
										: card.getAccid());
						if (TextUtils.isEmpty(card.getDepartment())
								|| TextUtils.isEmpty(card.getTitle())) {
							jobContentView.setText(card.getDepartment()
									+ card.getTitle());
						} else {
							jobContentView.setText(card.getDepartment() + "|"
									+ card.getTitle());
						}
						netAddressContentView.setText(card.getWebsite());
						industryTextView.setText(card.getBusiness());

						DialogHelper.dismissProgressDialog();
						colloctbtn.setVisibility(View.VISIBLE);

						// The card-id path treats the card as already collected, so a click on the
						// button cancels.
						colloctbtn.setTag("2");
						colloctbtn.setText(InternationalizationHelper
								.getString("CARD_CARDCANCEL"));
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	/**
	 * Finds the local friend record for mUserId and keeps its names in step with the fetched
	 * profile; the result becomes mFriend.
	 */
	private void updateFriendInfo(User user) {
		if (user == null) {
			return;
		}
		// The logged-in user is skipped, so no friend record is read or written for the user's own
		// profile.
		if (user.getUserId().equals(mLoginUserId)) {
			return;
		}
		// The lookup uses the "carduserid" extra, not user.getUserId().
		mFriend = FriendDao.getInstance().getFriend(
				MyApplication.getInstance().getLoginUserId(), mUserId);
		// Example: a stored remark "Bob" with a fetched nickname "Robert" sets both the remark
		// name and the nickname to "Robert" and saves the record; a matching name saves nothing.
		if (mFriend != null && !user.getNickName().equals(mFriend.getRemarkName())) {
			mFriend.setRemarkName(user.getNickName());
			mFriend.setNickName(user.getNickName());
			FriendDao.getInstance().createOrUpdateFriend(mFriend);
		}
	}

	/**
	 * Adds the card in mCardId to the logged-in user's collection, and closes the screen only on
	 * success.
	 */
	private void sendCollectCard() {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});

		String id = (String) userNameView.getTag();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", MyApplication.getInstance().getLoginUserId());
		// mCardId is the value set by getCardById, sendIsCollect or the "cardid" extra, depending
		// on the load path.
		params.put("cardId", mCardId);
		HttpUtils.post().url(mConfig.CARD_ADDUSER).params(params).build()
				.execute(new IChatCallBack<Void>(Void.class) {
					@Override
					public void onResponse(ObjectResult<Void> result) {
						DialogHelper.dismissProgressDialog();
						finish();
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	/**
	 * Same parameters as sendCollectCard, sent to the remove endpoint; the screen closes only on
	 * success.
	 */
	private void sendCancelCard() {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});

		String id = (String) userNameView.getTag();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", MyApplication.getInstance().getLoginUserId());
		params.put("cardId", mCardId);
		HttpUtils.post().url(mConfig.CARD_REMOVEUSER).params(params).build()
				.execute(new IChatCallBack<Void>(Void.class) {
					@Override
					public void onResponse(ObjectResult<Void> result) {
						DialogHelper.dismissProgressDialog();
						finish();

					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	/**
	 * Deletes the card whose id is stored in the userNameView tag, and closes the screen on
	 * success.
	 */
	private void sendDeleteCard() {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(
				BusinessCardDetailActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgressDialog();
					}
				});

		String id = (String) userNameView.getTag();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		// The tag is card.getId() when set by getCardById or getMyCard, and mCardId when set by
		// getCardInfo.
		params.put("id", id);
		HttpUtils.post().url(mConfig.CARD_DELETE).params(params).build()
				.execute(new IChatCallBack<Void>(Void.class) {
					@Override
					public void onResponse(ObjectResult<Void> result) {
						DialogHelper.dismissProgressDialog();
						finish();

					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}

	/**
	 * Asks whether the logged-in user has collected the card, then shows the collect button with
	 * matching text. It dismisses the progress dialog left open by getCardById.
	 */
	private void sendIsCollect(String userId, String cardId) {
		if (!MyApplication.getInstance().isNetworkActive()) {
			ToastUtil.showToast(this,
					InternationalizationHelper.getString("JX_NetWorkError"));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(
				"access_token",
				UserSp.getInstance(MyApplication.getContext())
						.getAccessToken(
								MyApplication.getInstance().mAccessToken));
		params.put("userId", MyApplication.getInstance().getLoginUserId());
		params.put("cardId", cardId);
		HttpUtils.post().url(mConfig.CARD_GETUSERCARD).params(params).build()
				.execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
					@Override
					public void onResponse(ObjectResult<BusinessCard> result) {
						DialogHelper.dismissProgressDialog();
						colloctbtn.setVisibility(View.VISIBLE);
						BusinessCard card = result.getData();
						if (card != null) {
							// When the response carries a card, its cardId replaces mCardId for
							// later collect or cancel requests.
							mCardId = card.getCardId();
						}
						// 1:已收藏，其他:显示收藏
						int state = result.getResultCode();
						// Result code 1 sets the cancel text and tag "1". Any other code shows the
						// collect text and leaves the tag unchanged, which is still null on the
						// getCardById path, so a click collects.
						if (state == 1) {
							colloctbtn
									.setText(InternationalizationHelper
											.getString("CARD_CARDCANCEL"));
							colloctbtn.setTag(result.getResultCode() + "");
						} else {
							colloctbtn.setText(InternationalizationHelper
									.getString("CARD_CARDCOLLECT"));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(BusinessCardDetailActivity.this);
					}
				});
	}
}
