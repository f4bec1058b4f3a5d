package com.zenbevel.ichat.view;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.util.Constants;
import com.garlafen.view.ninegrid.TNineGridImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ChatContentView extends PullDownListView implements BaseMediaDowloader.MediaLoadSuccessListener {

	private Context mContext;
	private List<ChatMessage> mChatMessages;
	private MessageEventListener mMessageEventListener;
	private ChatTextClickPpWindow mChatPpWindow;

	private ArrayList<String> messageIdList;

	private int msgType;
	private String mToUserId;
	private Rect r;
	private boolean is_group = false;

	private boolean course;

	private Handler mHandler = new Handler();
	private String realTimeTranslation = "";
	private String textAndTranslation = "";
	private boolean ishidetranslatetxt = true;

	abstract class ContentViewHolder {
		ProgressBar progress;
		LinearLayout chat_to_warp_view, chat_from_warp_view;
		TextView imageview_read;
		FrameLayout flStateclick;

		TextView tv_count_down_time;

		TextView tv_time_count_down;
		ImageView failed_img_view;
		TNineGridImageView chat_head_iv;
		TextView nick_name, time_tv;

		View mRootView;

		CheckBox deleteChecBox;
	}

	class SystemViewHolder {
		TextView chat_time_tv;
		TextView chat_content_tv;
		TextView chat_nick_name;
	}

	class TextViewHolder extends ContentViewHolder {
		TextView chat_text;
		ProgressBar chat_download_progressbar;
		ImageView chat_text_img;
		TextView chat_text_lang;
		LinearLayout ll_clang;
		TextView tv_trans_before, tv_trans_after;

		LinearLayout chat_to_me_layout;

		TextView chat_warp_text_yinyong;
		LinearLayout chat_layout_yinyong;
	}

	public interface ExcessFunctionListener {
		void clickPwdRed(String content);
	}

	/**
	 * 消息传输动作的回调接口
	 */
	public interface MessageEventListener {

		// 消息多选
		void onMultiSelect();

		void onReply();

		void onMessageBack(ChatMessage message, int option);

		void onMessageLongClick(ChatMessage message);

		void onMessageClick(ChatMessage message);

		void onNickNameClick(String name);

		void onFriendAvatarClick(View view, String friendId);

		void onMyAvatarClick(View view);

		void onLongClickTranslate(Bundle bundle);

		void LongAvatarClick(ChatMessage bundle);

		void onLongClickQuote(ChatMessage cardBean);

		void onShareWeChatOrQQ(ChatMessage chatMessage);

		void onReplyOrShare();

		void onClickToWeb(String title, String toAddressUrl, String RegisterHtml);

		void onEmptyTouch();

		void onSendAgain(ChatMessage chatMessage);

		// 重新编辑
		void onEditAgin(String disposeContent);

		void onCallListener(int type, ChatMessage chatMessage);
	}

	public class ChatContentAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// getItemViewType must stay within 0..43; ListView recycling keeps one bin per type
			// and fails on a type outside that range.
			return 44;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Fills the translation area of a text or voice bubble. Holders without chat_to_me_layout
		 * are left alone, so every later null check on it is already true. Shown text is
		 * getTextlang(), falling back to getTargetText() when that is empty.
		 */
		private void dealTranslate(TextViewHolder textLeftHolder, ChatMessage cardBean, int position) {
			if (textLeftHolder.chat_to_me_layout == null) {
				return;
			}
			String text = cardBean.getTextlang();
			if (TextUtils.isEmpty(text)) {
				text = cardBean.getTargetText();
			}

			// Type 1 shows the translation whenever text exists, ignoring realTimeTranslation and
			// textAndTranslation.
			if (cardBean.getTranslateType() == 1) {//语音消息的试译
				if (textLeftHolder.chat_to_me_layout != null) {
					if (!TextUtils.isEmpty(text)) {
						if (textLeftHolder.ll_clang != null) {
							if (TextUtils.isEmpty(cardBean.getClang())) {
								textLeftHolder.ll_clang.setVisibility(View.GONE);
							} else {
								// The language row stays hidden when the source language is empty
								// or while ishidetranslatetxt is true.
								if (ishidetranslatetxt) {
									// 隐藏语言
									textLeftHolder.ll_clang.setVisibility(View.GONE);
								} else {
									// 显示语言
									textLeftHolder.ll_clang.setVisibility(View.VISIBLE);
								}
							}
						}
						textLeftHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(cardBean.getClang()));// 转换前语言-
						textLeftHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(cardBean.getLanguageType()));// 转换后语言
						textLeftHolder.chat_text_lang.setText(text);// 转换后文本
						textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
						textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
					} else {
						textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
						textLeftHolder.chat_text_lang.setVisibility(View.GONE);
					}
					// Tapping the translation plays the message's file, with chat_text_img passed
					// along.
					textLeftHolder.chat_to_me_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mediaPlayerStart(cardBean.getFilePath(), position, textLeftHolder.chat_text_img);
						}
					});
				}
			} else {
				// An empty realTimeTranslation or "0" shows only the original text.
				if (TextUtils.isEmpty(realTimeTranslation)) {
					textLeftHolder.chat_text.setVisibility(View.VISIBLE);
					textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
					textLeftHolder.chat_text_lang.setVisibility(View.GONE);
				} else {
					if (realTimeTranslation.equals("0")) {//无翻译
						textLeftHolder.chat_text.setVisibility(View.VISIBLE);
						textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
						textLeftHolder.chat_text_lang.setVisibility(View.GONE);
					} else {
						// An empty textAndTranslation behaves like "0": original and translation
						// are both shown.
						if (TextUtils.isEmpty(textAndTranslation)) {
							textLeftHolder.chat_text.setVisibility(View.VISIBLE);
							textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
							textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
						} else if (textAndTranslation.equals("0")) {//同时显示
							textLeftHolder.chat_text.setVisibility(View.VISIBLE);
							textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
							textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
						} else {//显示译文
							// Translation only: the original is hidden only when translated text
							// exists, so a bubble is never left blank.
							if (!TextUtils.isEmpty(text)) {
								textLeftHolder.chat_text.setVisibility(View.GONE);
							} else {
								textLeftHolder.chat_text.setVisibility(View.VISIBLE);
							}
							textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
							textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
						}
					}
				}
				if (textLeftHolder.chat_to_me_layout != null) {
					if (!TextUtils.isEmpty(text)) {
						if (textLeftHolder.ll_clang != null) {
							if (TextUtils.isEmpty(cardBean.getClang())) {
								textLeftHolder.ll_clang.setVisibility(View.GONE);
							} else {
								if (ishidetranslatetxt) {
									// 隐藏语言
									textLeftHolder.ll_clang.setVisibility(View.GONE);
								} else {
									// 显示语言
									textLeftHolder.ll_clang.setVisibility(View.VISIBLE);
								}
							}
						}
						textLeftHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(cardBean.getClang()));// 转换前语言-
						textLeftHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(cardBean.getLanguageType()));// 转换后语言
						textLeftHolder.chat_text_lang.setText(text);// 转换后文本
						textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
						textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
					} else {
						textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
						textLeftHolder.chat_text_lang.setVisibility(View.GONE);
					}
					textLeftHolder.chat_to_me_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mediaPlayerStart(cardBean.getFilePath(), position, textLeftHolder.chat_text_img);
						}
					});
				}
			}
		}

		private void setLongClickInterface(final ChatMessage chatMessage, View view, final int position) {
			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					chatLongClick(chatMessage, view, position);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
		}

		/**
		 * 长按聊天item，弹出气泡框
		 */
		public void chatLongClick(ChatMessage message, View v, final int longPosition) {
			// While a long click is already being handled, further long presses are ignored.
			if (MyApplication.getInstance().isLongClicked)
				return;
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(40);
			msgType = message.getType();
			mChatPpWindow = new ChatTextClickPpWindow(mContext,
					new ClickListener(message, longPosition), message, mToUserId, course, is_group);
			// Measuring with 0 (UNSPECIFIED) gives the popup's height before it is shown, which
			// the placement below needs.
			mChatPpWindow.getContentView().measure(0, 0);
			int height = mChatPpWindow.getContentView().getMeasuredHeight() ;
			int[] location = new int[2];
			v.getLocationInWindow(location);

			if (r == null) {
				r = new Rect();
			}
			// A freshly created r is empty, so this is 0 unless r was filled earlier.
			int statusBarHeight = r.height();

			// Bottom of the pressed view plus popup height. For example, view top 900, popup 120
			// and view 80 give 1100.
			int double_click = location[1] + height + v.getMeasuredHeight();
			// 根据气泡在窗口中的位置决定向下或向上弹出

			if (message.isMySend()) {
				if (double_click < statusBarHeight) {
					// Sent messages are right-aligned: xoff = viewWidth - popupWidth lines up the
					// right edges. Drops 10px below the view.
					mChatPpWindow.showAsDropDown(v, -(mChatPpWindow.getWidth()) + v.getWidth(), 10);
					mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_long_click));
					mChatPpWindow.setLocation(true);
				} else {
					// Shown above instead: popup 120 and view 80 give yoff -(120) - 10 - 80 =
					// -210.
					mChatPpWindow.showAsDropDown(v, -(mChatPpWindow.getWidth()) + v.getWidth(), (-height)-10-v.getMeasuredHeight());
					mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_right_down));
					mChatPpWindow.setLocation(false);
				}
			} else {
				if (double_click < statusBarHeight) {
					mChatPpWindow.showAsDropDown(v, 0, 10);
					mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_left_up));
					mChatPpWindow.setLocation(true);
				} else {
					mChatPpWindow.showAsDropDown(v, 0, (-height)-10-v.getMeasuredHeight());
					mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_left_down));
					mChatPpWindow.setLocation(false);
				}
			}
		}

		class MyTask extends TimerTask {

			@Override
			public void run() {
				// This runs on the Timer thread, so it only posts indexes to the main-looper
				// handler below and never touches views.
				if (mChatMessages.isEmpty()) {
					return;
				}

				int l = mChatMessages.size();
				for (int i = 0; i < l; i++) {

					ChatMessage chatMessage = mChatMessages.get(i);
					// Only received burn-after-read messages with readDelTime of 30 or less are
					// refreshed, once per tick.
					if (chatMessage.getIsReadDel() == 1) {
						if (!chatMessage.isMySend()) {
							// 收到的阅读后即焚消息
							if (chatMessage.getReadDelTime() <= 30) {
								Message message = mHandler.obtainMessage(1);
								message.arg1 = i;
								mHandler.sendMessage(message);

							}
						}
					}
				}
			}
		}

		/**
		 * Shadows the outer mHandler; MyTask resolves to this main-looper one.
		 */
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					notifyItemChanged(msg.arg1, "update-time");
				}
			}

		};


		/**
		 * The string argument is ignored; only the position is broadcast, for a receiver to act
		 * on.
		 */
		private void notifyItemChanged(int msg, String update_time) {
			Intent intent = new Intent(Constants.CHAT_MESSAGE_COUNTDOWN_ACTION);
			intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, msg);
			mContext.sendBroadcast(intent);
		}

		class InViteViewHolder {
			@BindView(R.id.tv_invite)
			TextView tvInvite;
			@BindView(R.id.tv_name)
			TextView tvName;
			@BindView(R.id.tv_join)
			TextView tvJoin;

			InViteViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		/**
		 * 系统文字类消息内容
		 *
		 * @param chatMessage
		 */
		private void setBackMessage(SystemViewHolder systemTimeViewHolder, final ChatMessage chatMessage) {
			// Without LinkMovementMethod, the ClickableSpan never receives taps.
			systemTimeViewHolder.chat_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
			// Three spaces separate the content from the link text. With content "abc", the span
			// starts at index 6.
			String systemContent = chatMessage.getContent() + "   ";
			String AppText = InternationalizationHelper.getString("A02_03_L36");
			String text = systemContent + AppText;
			int linkcolor = mContext.getResources().getColor(R.color.t_color_4CB7A5);
			SpannableString span = new SpannableString(text);
			// Both spans begin after the content, so only the appended text is colored and
			// clickable.
			span.setSpan(new ForegroundColorSpan(linkcolor), systemContent.length(), span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan theclickspan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					String contentOriginal = chatMessage.getTexthostlang();
					if (mMessageEventListener != null) {
						mMessageEventListener.onEditAgin(contentOriginal);
					}

				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);// 设置超链接去掉下划线
				}
			};
			span.setSpan(theclickspan, systemContent.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			systemTimeViewHolder.chat_content_tv.setText(span);
		}

		/**
		 * 检测更新本条消息ui
		 */
		public void partialNotifyDataSet(ChatMessage chatMessage,
		                                 ChatContentView view) {
			view.getImageUrlPostion();
			String packetId = chatMessage.getPacketId();
			// messageIdList must stay index-aligned with mChatMessages; a packet id not in it
			// means nothing to update.
			int position = messageIdList.indexOf(packetId);
			if (position < 0) {
				return;
			}
			//取得消息，更新状态
			ChatMessage message = mChatMessages.get(position);
			message.setMessageState(chatMessage.getMessageState());
			//计算需要更新的Item是否在可见区域
			int first = getFirstVisiblePosition();
			int last = getLastVisiblePosition();
			// Data index i is treated as list position i+1, and getChildAt takes the offset from
			// the first visible row. Index 4 with first visible 3 gives child 2.
			position++;
			if (position >= first && position - 1 <= last) {
				View convertView = getChildAt(position - first);
				if (convertView == null) {
					return;
				}

				// System rows hold a SystemViewHolder, which is not a ContentViewHolder, so the
				// cast below would throw.
				if (convertView.getTag(R.id.tag_key_list_item_view) instanceof SystemViewHolder) {
					return;
				}
				ContentViewHolder holder = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
				if (holder == null)
					return;
				// fillMessageState gets the data index again, not the list position.
				fillMessageState(position - 1, chatMessage, holder);
			}
		}

		public void miChatNotify(ChatMessage chatMessage,
		                                 ChatContentView view) {
			view.getImageUrlPostion();
			String packetId = chatMessage.getPacketId();
			int position = messageIdList.indexOf(packetId);
			if (position < 0) {
				return;
			}
			//计算需要更新的Item是否在可见区域
			int first = getFirstVisiblePosition();
			int last = getLastVisiblePosition();
			position++;
			if (position >= first && position - 1 <= last) {
				View convertView = getChildAt(position - first);
				if (convertView == null) {
					return;
				}
				if (convertView.getTag(R.id.tag_key_list_item_view) instanceof SystemViewHolder) {
					return;
				}
				ContentViewHolder holder = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
				if (holder == null)
					return;
				// Countdown only for received burn-after-read type 1 messages. A readDelTime of 12
				// shows "18s".
				if (chatMessage.getType() == 1 && chatMessage.getIsReadDel() == 1 && !chatMessage.isMySend()) {
					if (holder.tv_time_count_down != null) {
						holder.tv_time_count_down.setText(30 - chatMessage.getReadDelTime() + "s");
					}
				}
			}
		}
	}

}
