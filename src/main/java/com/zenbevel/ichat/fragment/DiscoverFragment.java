/*
 * Shows the login user's feed of public posts in a pull-to-refresh list, with a header holding the
 * user's avatar and cover and a banner counting new like/comment notices. requestData pages
 * through the server ten posts at a time, using the last loaded post's id as the cursor, and
 * appends each page to mMessages, the list the adapter also holds. EventBus handlers refresh the
 * banner, reload the feed, or open comment and reply dialogs. After a comment is posted,
 * Shuoshuo_refresh stores the post id and reloads from the first page, and the reply handler then
 * scrolls to that post with showToFirst. onCreateView must run initViews before initDatas and
 * requestData, because those use the header views and the adapter.
 */
package com.zenbevel.ichat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventDongtai;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventSecond;
import com.zenbevel.ichat.adapter.MessageEventThree;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.adapter.PublicMessageAdapter;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.CircleMessageDao;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.NewZanActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.circle.SelectPicPopupWindow;
import com.zenbevel.ichat.ui.circle.range.SendAudioActivity;
import com.zenbevel.ichat.ui.circle.range.SendShuoshuoActivity;
import com.zenbevel.ichat.ui.circle.range.SendVideoActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscoverFragment extends EasyFragment{
	/**
	 * Banner avatar, filled by updateTip with the sender of the last entry returned by
	 * MyZanDao.queryZan.
	 */
	private ImageView gerentouxiang;
	private TextView gerencount;
	private View mHeadView;
	/**
	 * Same list instance the adapter renders; cleared on pull-down and appended page by page, so
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<PublicMessage> mMessages;
	private PullToRefreshListView mListView;
	private static final int REQUEST_CODE_SEND_MSG = 1;
	/**
	 * A reply with exactly this many posts keeps paging open; a shorter reply closes it.
	 */
	private static final int PAGERSIZE = 10;
	private PublicMessageAdapter mAdapter;
	/**
	 * Whether another page may exist; reset to true on every pull-down reload.
	 */
	private boolean more;
	private String mUserId;
	private String mUserName;
	/**
	 * Paging cursor: id of the last post loaded so far, or null to fetch the first page.
	 */
	private String messageId;
	/**
	 * Post to scroll to once the next reply arrives; cleared after one use or on error.
	 */
	private String scrollToMsgId;
	
	/**
	 * Header banner for new notices; hidden when the count is zero or when tapped.
	 */
	private LinearLayout zuixindongtai;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean isVisible) {
		findViewById(R.id.iv_title_left).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.tv_title_center);
		title.setTextColor(SkinUtils.getTitleColor());
		title.setText(InternationalizationHelper.getString("WeiboViewControlle_MyFriend"));
		ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        SkinUtils.setRightIcon(iv_title_right);
		iv_title_right.setOnClickListener(this);
        // Login user's id and nickname, used for the header images and as the author of new
        // comments.
        mUserId = MyApplication.getInstance().getLoginUserId();
        mUserName = MyApplication.getInstance().getLoginUser().getNickName();
        mListView = (PullToRefreshListView) findViewById(R.id.discover_listview);
        more = true;
        // Paired with unregister in onDestroy so the handlers below stop firing after the fragment
        // is gone.
        EventBus.getDefault().register(this);
		initViews();
		initDatas();
		requestData(true);
	}
	
	
	
	private SelectPicPopupWindow menuWindow;
	@Override
	public void onClick(View v){
    	// A fresh popup is built on every title-icon tap, replacing the one stored earlier.
    	menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
		ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		//显示窗口
		/*
		 * 设置窗口显示在指定view的位置，指定view的下面，x,y表示坐标偏移量
		 * 第一个参数:anchor当前窗口的显示位置view，显示在哪个view的下面
		 * 第二、三个参数:坐标偏移量，XOff>0 向右偏移 pxA,XOff<0 向左偏移pxA
		 */	
		int menuWidth = menuWindow.getContentView().getMeasuredWidth();
		int btnWidth = iv_title_right.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// The x offset of twice the screen width pushes the menu as far to the right as the window
		// allows, below the title icon.
		menuWindow.showAsDropDown(iv_title_right, screenWidth*2, 0);
	}
	
	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			menuWindow.dismiss();
			Intent intent = new Intent();
			switch(v.getId())
			{
			case R.id.btn_send_voice:
				intent.setClass(getActivity(), SendAudioActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SEND_MSG);
				break;
			case R.id.btn_send_text:
				intent.setClass(getActivity(), SendShuoshuoActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent, REQUEST_CODE_SEND_MSG);
				break;
			case R.id.btn_send_picture:
				intent.setClass(getActivity(), SendShuoshuoActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, REQUEST_CODE_SEND_MSG);
				break;
			case R.id.btn_send_video:
				intent.setClass(getActivity(), SendVideoActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SEND_MSG);
				break;
			case R.id.new_comment:
				Intent intent1 = new Intent(getActivity(), NewZanActivity.class);
				intent1.putExtra("OpenALL", true);
				startActivity(intent1);
				break;
			default:
				break;
			}		
		}	
	};
	
	
	
	public void initViews() {
		// Inflated with no parent; the list view takes it as a header below.
		mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.space_cover_view, null);
		ImageView mCoverImg = (ImageView) mHeadView.findViewById(R.id.cover_img);
		ImageView mAvatarImg = (ImageView) mHeadView.findViewById(R.id.avatar_img);
		mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AvatarHelper.getInstance().displayAvatar(mUserId, mAvatarImg, true);
		// The user's avatar is also used as the cover image, loaded with the other flag value.
		AvatarHelper.getInstance().displayAvatar(mUserId, mCoverImg, false);
		
		mAvatarImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentInfo(mUserId);
			}
		});
		
		zuixindongtai=(LinearLayout) mHeadView.findViewById(R.id.zuixindongtai);
		gerencount=(TextView) mHeadView.findViewById(R.id.dongtaicount);
		gerentouxiang=(ImageView) mHeadView.findViewById(R.id.gerentouxiang);
		
		zuixindongtai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding is local only; the next updateTip shows the banner again if the count is
				// still non-zero.
				zuixindongtai.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(), NewZanActivity.class);
				intent.putExtra("OpenALL", true);
				startActivity(intent);
			}
		});
		
        // Added as a non-selectable header, so it sits ahead of the adapter rows and shifts their
        // list positions.
        mListView.getRefreshableView().addHeaderView(mHeadView, null, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		

        // Pull-down reloads from the first page; pull-up asks for the next page after the cursor.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(false);
            }
        });
	}
	
	public void initDatas() {
		mMessages = new ArrayList<>();
		// The adapter gets the mMessages reference, so later edits to that list show up after
		// notifyDataSetChanged.
		mAdapter = new PublicMessageAdapter(getActivity(), mMessages);
		mListView.getRefreshableView().setAdapter(mAdapter);
	}
	private void intentInfo(String userId) {
		Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply is handled, and its Intent is read without a null check, so the
		// editors must return one carrying "msg_id".
		if (requestCode == REQUEST_CODE_SEND_MSG && resultCode == Activity.RESULT_OK) {
			String msgId = data.getStringExtra("msg_id");
			// Records the new post locally before the feed reloads from the server.
			CircleMessageDao.getInstance().addMessage(mUserId, msgId);
			requestData(true);
		}
	}

	/**
	 * With pullToRefresh true, resets the cursor, empties the list, reopens paging and refreshes
	 * the banner; with false, continues from the cursor. Example: the first page returns 10 posts,
	 * so more stays true and the cursor is the 10th post's id; the next pull-up returns 4, so more
	 * becomes false; a further pull-up only shows the "no more data" toast.
	 */
	private void requestData(boolean pullToRefresh) {
		if (pullToRefresh) {

			updateTip();
			messageId = null;
			// The list is emptied on screen at once, before the network reply arrives.
			mMessages.clear();
			mAdapter.notifyDataSetChanged();
			more = true;
		}
		
		if (!more) {
			ToastUtil.showToast(getContext(), "没有更多数据了");
			// Still ends the refresh indicator, otherwise the pull spinner would keep showing.
			refreshComplete();
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("pageSize",String.valueOf(PAGERSIZE));
		// Left out for the first page, so the server starts from the newest posts.
		if (messageId != null) {
			params.put("messageId", messageId);
		}
		  

		HttpUtils.get().url(mConfig.MSG_LIST).params(params).build().execute(new IChatListCallBack<PublicMessage>(PublicMessage.class) {
			@Override
			public void onResponse(ArrayResult<PublicMessage> result) {
				List<PublicMessage> messages = result.getData();
				// A null or empty reply ends paging without changing the cursor.
				if (messages != null && messages.size() > 0) {
					mMessages.addAll(messages);
					messageId = messages.get(messages.size() - 1).getMessageId();
					// Example: 10 posts keep more true; 7 posts set it false.
					if (messages.size() == PAGERSIZE) {
						more = true;
					} else {
						more = false;
					}
				} else {
					more = false;
				}
				mAdapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so the target row is in the adapter; only the
				// first page after a comment is searched.
				if (scrollToMsgId != null) {
					showToFirst(scrollToMsgId);
					scrollToMsgId = null;
				}
				refreshComplete();
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastUtil.showErrorNet(getActivity());
				// Cleared so a later, unrelated reload does not jump to this post.
				scrollToMsgId = null;
				refreshComplete();
			}
		});
	}

	private void refreshComplete() {
		// Ends the refresh indicator 360 ms later; postDelayed runs it on the UI thread.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		}, 360);
	}


	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(MessageEventDongtai messageEvent) {
		// Only the "newdongtai" event refreshes the banner; any other value is only logged.
		if (messageEvent.event.equals("newdongtai")){
			Log.e("xuan", "helloEventBus:MessageEventDongtai  newdongtai");
			updateTip();
		}else {
			Log.e("xuan", "helloEventBus:MessageEventDongtai ");
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
		public void helloEventBus(MessageEventshuaxinfaxian messageEvent) {
		Log.e("xuan", "helloEventBus:MessageEventshuaxinfaxian ");
		requestData(true);
		}

	/**
	 * Reads the notice count from MyZanDao. Zero hides the banner and posts
	 * MessageEventHongdian(0); otherwise it shows the avatar of the last queried notice and the
	 * count plus a localized suffix, and posts the count. Example: 3 notices show "3" followed by
	 * the suffix and post MessageEventHongdian(3). It uses zuixindongtai, so initViews must have
	 * run.
	 */
	public void updateTip() {
		int count = MyZanDao.getInstance().getZansize();
		Log.e("hhh",count+"eee");
		if (count==0){
			zuixindongtai.setVisibility(View.GONE);
			EventBus.getDefault().post(new MessageEventHongdian(0));
		}else {
			List<MyZan> myZanlist = MyZanDao.getInstance().queryZan();
			// Assumes queryZan returns at least one entry whenever getZansize is non-zero.
			MyZan myZan = myZanlist.get(myZanlist.size() - 1);
			AvatarHelper.getInstance().displayAvatar(myZan.getFromUserId(), gerentouxiang, true);
			zuixindongtai.setVisibility(View.VISIBLE);
			gerencount.setText(count + InternationalizationHelper.getString("JX_PieceNewMessage"));
			Log.e("dongtai", count + "----");
			EventBus.getDefault().post(new MessageEventHongdian(count));

		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(MessageEventSecond message) {
			// "pinglun" opens a comment dialog for the post whose id arrives in message.id.
			if (message.event.equals("pinglun")) {
				DialogHelper.showLimitSingleInputDialog(getActivity(), InternationalizationHelper.getString("JX_Comment"), InternationalizationHelper.getString("ENTER_PINLUNT"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog passes its EditText as the clicked view.
						String commentContent = ((EditText) v).getText().toString().trim();
						System.out.println("------------pinglun-----------" + commentContent);
						Log.d("gsc", "------------pinglun-----------" + commentContent);
						if (!TextUtils.isEmpty(commentContent)) {
							mComment = new Comment();
							Comment comment = mComment.clone();
							// Falls back to a new Comment if clone returns null.
							if (comment == null) {
								comment = new Comment();
							}
							comment.setBody(commentContent);

							comment.setUserId(mUserId);
							comment.setNickName(mUserName);
							comment.setTime(TimeUtils.sk_time_current_time());
							// Sends by post id, not by list position, through addCommentsecond.
							addCommentsecond(message.id, comment);
						}

					}
				});
			}
	}


	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(MessageEventThree message) {
		// "huifu" replies to an existing comment, copying that comment's author id, nickname and
		// its toBody into the new comment.
		if (message.event.equals("huifu")) {
			//回复某个人
			DialogHelper.showLimitSingleInputDialog(getActivity(), InternationalizationHelper.getString("JX_Reply"), InternationalizationHelper.getString("ENTER_REPLY"),  new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String commentContent = ((EditText) v).getText().toString().trim();
					Log.d("gsc", "------------huifu-----------" + commentContent);
					if (!TextUtils.isEmpty(commentContent)) {
						mComment = new Comment();
						Comment comment = mComment.clone();
						if (comment == null) {
							comment = new Comment();
						}

						comment.setToUserId(message.comment.getUserId());
						comment.setToNickname(message.comment.getNickName());
						comment.setToBody(message.comment.getToBody());
						comment.setBody(commentContent);

						comment.setUserId(mUserId);
						comment.setNickName(mUserName);
						comment.setTime(TimeUtils.sk_time_current_time());
						// Here message.id is treated as an index into mMessages.
						addComment(message.id, comment);

					}

				}
			});
		}
	}

	private Comment mComment;
	/**
	 * position must be a valid index into mMessages. toUserId and toNickname are sent only when
	 * non-empty. On success the server's reply becomes the comment id, the comment is put at the
	 * head of the post's comment list (created if null), and the feed reloads and scrolls back to
	 * the post.
	 */
	private void addComment(int position, final Comment comment) {
		final PublicMessage message = mMessages.get(position);

		Map<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("messageId", message.getMessageId());
		if (!TextUtils.isEmpty(comment.getToUserId())) {
			params.put("toUserId", comment.getToUserId());
		}
		if (!TextUtils.isEmpty(comment.getToNickname())) {
			params.put("toNickname", comment.getToNickname());
		}
		params.put("body", comment.getBody());
		HttpUtils.get().url(mConfig.MSG_COMMENT_ADD)
				.params(params)
				.build()
				.execute(new IChatCallBack<String>(String.class) {
					@Override
					public void onResponse(ObjectResult<String> result) {
						List<Comment> comments = message.getComments();
						if (comments == null) {
							comments = new ArrayList<>();
							message.setComments(comments);
						}
						comment.setCommentId(result.getData());
						comments.add(0, comment);

						Shuoshuo_refresh(message.getMessageId());


					}

					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showErrorNet(getActivity());
					}
				});
	}


	/**
	 * Posts a comment by post id. The reply fields are sent only when comment.isReplaySomeBody()
	 * is true. On success it stores the returned id and reloads the feed, scrolling back to the
	 * post.
	 */
	private void addCommentsecond(final String messageid, final Comment comment) {

		Map<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("messageId", messageid);
		System.out.println("--------------pinglun1---------"+comment.getToBody());
		System.out.println("--------------pinglun2---------"+comment.getBody());
		if (comment.isReplaySomeBody()) {																			// 回复某人
			params.put("toUserId", comment.getToUserId() + "");
			params.put("toNickname", comment.getToNickname());
			params.put("toBody", comment.getToBody());
		}
		params.put("body", comment.getBody());
		HttpUtils.get().url(mConfig.MSG_COMMENT_ADD)
				.params(params)
				.build()
				.execute(new IChatCallBack<String>(String.class) {
					@Override
					public void onResponse(ObjectResult<String> result) {
						comment.setCommentId(result.getData());
						Shuoshuo_refresh(messageid);

					}

					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showErrorNet(getActivity());
					}
				});
	}

	/**
	 * The id is kept until the reload reply arrives, when onResponse passes it to showToFirst.
	 */
	public void Shuoshuo_refresh(String msgId) {
		scrollToMsgId = msgId;
		requestData(true);

	}

	/**
	 * Searches the loaded posts for msgId and selects its row; if it is not found, the list does
	 * not move. The adapter index is shifted by 2 because rows ahead of the adapter items,
	 * mHeadView among them, move the positions. Example: the third post (i = 2) is selected at row
	 * 4.
	 */
	public void showToFirst(String msgId)
	{
		int position = -1;
		int size = mMessages.size();
		for(int i = 0; i< size; i++)
		{
			if(StringUtils.strEquals(msgId, mMessages.get(i).getMessageId()))
			{
				position = i+2;
				break;
			}
		}
		if(position != -1) {
			mListView.getRefreshableView().setSelection(position);
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep calling the handlers of a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected int inflateLayoutId() {
		// Layout inflated by EasyFragment; it must hold discover_listview and the title views used
		// in onCreateView.
		return R.layout.fragment_discover;
	}
}
