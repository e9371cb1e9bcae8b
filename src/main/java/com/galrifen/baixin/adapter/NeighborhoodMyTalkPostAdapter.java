/*
 * Binds a list of forum post entities to row views showing title, author, community, a relative
 * time, reply and praise counts, badges and up to three photo thumbnails, and wires actions to
 * each row. Tapping the avatar opens a private chat, the reply button opens a detail screen with
 * the post's fields as extras, and the praise button posts to Praise.do. For praise, the click
 * stores a new Handler in the shared handler field, getResult captures it and sends an
 * asynchronous POST, and parsetPraiseJosn parses the reply on a background thread and messages
 * that handler. The handler then toggles the row's praise flag and count and refreshes the list.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodMyTalkDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NeighborhoodMyTalkPostAdapter extends BaseAdapter {

	/**
	 * Keeps the caller's list by reference when non-empty, so praise updates made here change the
	 * caller's entities too.
	 */
	private ArrayList<NeighborhoodHotPostEntity> list;
	private Context context;
	private String recordID;
	/**
	 * Created once here and reused by every inItLoginShowDialog call, each of which replaces its
	 * content view.
	 */
	private CustomDialog customDialog;
	/**
	 * Replaced on each praise click; getResult copies the current value, so a request reports to
	 * the handler that existed when it was sent.
	 */
	private Handler handler;
	/**
	 * Holds the body of the most recent successful praise response.
	 */
	public String resulestr;
	/**
	 * Rebuilt on every getView call and only read within that same call.
	 */
	ArrayList<String> arrPictureStr;

	public NeighborhoodMyTalkPostAdapter(Context context,
			ArrayList<NeighborhoodHotPostEntity> list) {
		// An empty list is not kept; the adapter uses its own new list, so later additions to the
		// caller's empty list are never shown.
		if (list.size() > 0) {
			this.list = list;
		} else {
			this.list = new ArrayList<NeighborhoodHotPostEntity>();
		}
		this.context = context;
		customDialog = new CustomDialog(context);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Skips null because android.database.Observable rejects a null observer with
		// IllegalArgumentException.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id; the praise handler relies on getItemId(i) returning i.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		recordID = list.get(i).getId(); // 当前帖子id
		ViewHolder vh;
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (view == null) {
			vh = new ViewHolder();
			LayoutInflater lif = LayoutInflater.from(context);
			view = lif.inflate(R.layout.neighborhood_post_item, null);
			vh.tvTitle = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_title);
			vh.tvNickname = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_nickname);
			vh.tvCommunityname = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_communityname);
			vh.tvCreateTime = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_time);
			vh.tvContent = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_content);
			vh.tvReplaynumber = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			vh.tvPraisenumber = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_praisenumber);
			vh.imUserPicture = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_photo);
			vh.imMarvellous = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_marvellous);
			vh.imHot = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_hot);
			vh.imPicture = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_picture);
			vh.imPraise = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_praise);
			vh.imPictureGridView = (NoScrollGridView) view
					.findViewById(R.id.neighborhood_post_detail_picture_gridview);
			vh.btnReplay = (Button) view
					.findViewById(R.id.neighborhood_post_item_btn_replay);
			vh.btnPrise = (Button) view
					.findViewById(R.id.neighborhood_post_item_btn_praise);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Final copies so the click listener below can capture them.
		final String userID = list.get(i).getUserid();// 对面userID
		final String nickname = list.get(i).getNickname();

		// ---头像点击事件
		vh.imUserPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When fragmentFlag is true the tap opens MessageLoginActivity instead of a chat.
				if (BaiXinApplication.fragmentFlag == false) {
					// Tapping one's own avatar does nothing.
					if (!userID.equals(BaiXinApplication.loginUserEntity
							.getId())) {
						Intent intent = new Intent();
						intent.putExtra("ReceiveUserID", userID); // 别人的用户ID
						intent.putExtra("ReceiveUserNickName", nickname); // 别人的用户nickname
						intent.putExtra("ReceiveUserName", list.get(i)
								.getName()); // 别人的用户名
						intent.putExtra("MsgGroupID", ""); // 没有消息组id，传空值
						intent.setClass(context,
								NeighborhoodPrivatelyTalkActivity.class);
						context.startActivity(intent);
					}
				} else if (BaiXinApplication.fragmentFlag == true) {
					Intent intent = new Intent();
					intent.setClass(context, MessageLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		vh.btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With fragmentFlag true the reply button does nothing.
				if (BaiXinApplication.fragmentFlag == false) {
					Intent intent = new Intent();
					intent.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT",
							"DETAILED_SHOW");
					intent.putExtra("ItemIndex", i + "");
					intent.putExtra("ItemId", list.get(i).getId());
					intent.putExtra("ItemUserId", list.get(i).getUserid());
					intent.putExtra("ItemTitle", list.get(i).getTitle());
					intent.putExtra("ItemNickName", list.get(i).getNickname());
					intent.putExtra("ItemCommunityname", list.get(i)
							.getCommunity());
					intent.putExtra("ItemCreateTime", list.get(i)
							.getCreatedate());
					intent.putExtra("ItemContent", list.get(i).getContent());
					intent.putExtra("ItemReplaynumber", list.get(i)
							.getCommentnum());
					intent.putExtra("ItemPraisenumber", list.get(i)
							.getPraisenum());
					// The avatar field holds a path that is appended to the server base.
					String imageUrl = "http://203.0.113.10:8080/BaiXin"
							+ list.get(i).getAvatar();
					intent.putExtra("ItemUserPicture", imageUrl);

					intent.putExtra("ItemMarvellous", list.get(i).getIselite());
					intent.putExtra("ItemHot", list.get(i).getIshot());
					intent.putExtra("ItemIsPraise", list.get(i).getIspraise());
					intent.putExtra("ItemMarvellous", list.get(i).getIselite());
					intent.putExtra("ItemHot", list.get(i).getIshot());
					intent.putExtra("ItemIsPraise", list.get(i).getIspraise());
					// Unlike the grid below, every photo URL is passed, not just the first three;
					// a null photo list sends a null extra.
					ArrayList<String> arrStr = new ArrayList<String>();
					if (list.get(i).getPhotolist() != null) {
						for (int j = 0; j < list.get(i).getPhotolist().size(); j++) {
							arrStr.add(((ExchangelistPhotolistEntity) list.get(i)
									.getPhotolist().get(j)).getUrl());
						}
					} else {
						arrStr = null;
					}
					intent.putStringArrayListExtra("ItemPicture", arrStr);
					intent.setClass(context,
							NeighborhoodMyTalkDetailedActivity.class);
					context.startActivity(intent);
				}

			}
		});

		vh.btnPrise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaiXinApplication.fragmentFlag == false) {
					// Built on the click's thread, the main thread, so handleMessage runs there
					// and may touch the list and call notifyDataSetChanged.
					handler = new Handler() {
						public void handleMessage(Message msg) {
							// arg1 0 means the server accepted the praise; 5 comes from a failed
							// request, a 10005 status or a parse error.
							if (msg.arg1 == 0) {
								String isPraise = list.get(i).getIspraise();
								String praiseNumber = list.get(i)
										.getPraisenum();
								int point = (int) getItemId(i);

								// Any value other than "0" counts as praised, so the tap undoes
								// it: isPraise "1" with praisenum "7" becomes "0" and "6"; from
								// "0" it becomes "1" and "8". praisenum must parse as an int or
								// NumberFormatException is thrown.
								if (!isPraise.equals("0")) {
									isPraise = "0";
									list.get(point)
											.setPraisenum(
													Integer.parseInt(praiseNumber) - 1
															+ "");
									LittleUtils.toast(context, "取消赞成功");
								} else {
									isPraise = "1";
									list.get(point)
											.setPraisenum(
													Integer.parseInt(praiseNumber) + 1
															+ "");
									LittleUtils.toast(context, "赞成功");
								}
								list.get(point).setIspraise(
										isPraise);
								// Rebinding the rows redraws the praise icon and count from the
								// updated entity.
								NeighborhoodMyTalkPostAdapter.this
										.notifyDataSetChanged();
							} else if (msg.arg1 == 5) {
								LittleUtils.toast(context, "提交失败");
							}
						}
					};
					try {
						RequestParams params = new RequestParams();
						params.addBodyParameter("UserID",
								BaiXinApplication.loginUserEntity.getId());
						params.addBodyParameter("RecordID", list.get(i).getId());
						params.addBodyParameter("Category", "0"); // 0表示 赞论坛内容
						params.addBodyParameter("TokenID",
								BaiXinApplication.loginUserEntity.getTokenid());

						getResult(
								"http://203.0.113.10:8080/BaiXin/mapi/public/",
								"Praise.do", params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// With fragmentFlag true, a login prompt is shown instead of sending a
					// request.
					inItLoginShowDialog();
				}

			}
		});

		vh.tvTitle.setText(list.get(i).getTitle());
		String nickNameStr;
		// Name fallback: nickname, else account name, else a fixed default label.
		if (StringUtil.isBlank(list.get(i).getNickname())
				&& StringUtil.isBlank(list.get(i).getName())) {
			nickNameStr = "百信用户";
		} else if (StringUtil.isBlank(list.get(i).getNickname())) {
			nickNameStr = list.get(i).getName();
		} else {
			nickNameStr = list.get(i).getNickname();
		}
		vh.tvNickname.setText(nickNameStr);
		vh.tvCommunityname.setText(list.get(i).getCommunity());
		String curDate = list.get(i).getCreatedate();
		String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
		if (DateUtil.isToday(curDate)) {
			// Takes characters 11–15 of the creation string, the HH:mm part of a "yyyy-MM-dd
			// HH:mm…" value; a shorter string throws StringIndexOutOfBoundsException.
			vh.tvCreateTime.setText(list.get(i).getCreatedate().substring(11, 16));// 时分
		} else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
			vh.tvCreateTime.setText("昨天");
		} else if (DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1))
				|| curDateNYR.equals(DateUtil.WeekN(1))) {
			try {
				vh.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i).getCreatedate()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			// Characters 5–9 give the MM-dd part of the creation string.
			vh.tvCreateTime.setText(list.get(i).getCreatedate().substring(5, 10));// 某月某天
		}
		vh.tvReplaynumber.setText(list.get(i).getCommentnum());
		vh.tvPraisenumber.setText(list.get(i).getPraisenum());
		// 表情文字转图片
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, list.get(i).getContent());
		vh.tvContent.setText(spannableString);
		{
			// 给当前人物头像指定一个即时的头像信息
			String imageUrl = "http://203.0.113.10:8080/BaiXin"
					+ list.get(i).getAvatar();
			if (imageUrl != null && !imageUrl.equals("")) {
				Picasso.with(context).load(imageUrl)
						.placeholder(R.drawable.baixin_user_photo_df)
						.into(vh.imUserPicture);
			} else {
				Picasso.with(context).load("null")
						.placeholder(R.drawable.baixin_user_photo_df)
						.error(R.drawable.baixin_user_photo_df);
			}
		}
		if (list.get(i).getIselite().equals("1")) {
			vh.imMarvellous.setVisibility(View.VISIBLE);
		} else {
			vh.imMarvellous.setVisibility(View.GONE);
		}
		if (list.get(i).getIshot().equals("1")) {
			vh.imHot.setVisibility(View.VISIBLE);
		} else {
			vh.imHot.setVisibility(View.GONE);
		}

		// Same rule as the praise handler: anything but "0" shows the praised icon.
		if (!list.get(i).getIspraise().equals("0")) {
			vh.imPraise
					.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		} else {
			vh.imPraise
					.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}

		// 显示图片（最多3张）
		arrPictureStr = new ArrayList<String>();
		if (list.get(i).getPhotolist() != null && list.get(i).getPhotolist().size() > 0) {
			// Caps the thumbnails at three: five photos yield three URLs, two photos yield two.
			for (int j = 0; j < ((list.get(i).getPhotolist().size() >= 3)? 3:list.get(i).getPhotolist().size()); j++) {
				arrPictureStr.add(((ExchangelistPhotolistEntity) list.get(i).getPhotolist().get(j)).getUrl());
			}
		} else {
			arrPictureStr = null;
		}

		if (arrPictureStr != null) {
			final String[] urlStrings = arrPictureStr.toArray(new String[arrPictureStr.size()]);
			vh.imPictureGridView.setVisibility(View.VISIBLE);
			// A fresh grid adapter per bind; clicks pass the capped array, so the viewer opens
			// with at most three images.
			vh.imPictureGridView.setAdapter(new MyGridViewSingleAdapter(urlStrings, context));
			vh.imPictureGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							imageBrower(position, urlStrings);
						}
					});
		} else {
			vh.imPictureGridView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 */
	private void imageBrower(int position, String[] urls) {
		// The viewer receives the URL array and the tapped index as extras.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/*
	 * 显示dialog
	 */
	public void inItLoginShowDialog() {
		// The layout is inflated anew on each call; its OK button only dismisses the dialog, which
		// cannot be cancelled by tapping outside.
		View view = LayoutInflater.from(context).inflate(
				R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	// 赞  getResult
	public String getResult(String path, String fileName, RequestParams params) {
		// A new HttpUtils per request; its callbacks arrive after this method has returned.
		HttpUtils utils = new HttpUtils();
		final String[] result = {""};
		// Captured now so a later click that replaces handler does not redirect this request's
		// result.
		final Handler reqHandler = handler;
		utils.send(HttpRequest.HttpMethod.POST,
				path + fileName,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						// Progress is only logged.
						if (isUploading) {
							Log.e("upload=10==", current + "/" + total);
						} else {
							Log.e("reply=11==", current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = responseInfo.result + "";
						NeighborhoodMyTalkPostAdapter.this.resulestr = responseInfo.result + "";
						// Parsing is handed to a background thread, which reports back through the
						// captured handler.
						parsetPraiseJosn(resulestr, reqHandler);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// obtainMessage(0, 5, 0) sets what 0 and arg1 5, the failure code the
						// praise handler checks.
						reqHandler.sendMessage(reqHandler.obtainMessage(0, 5, 0));


					}
				});
		// Because send is asynchronous, this returns resulestr as it stands at return time, before
		// this request's onSuccess runs.
		return resulestr;
	}

	// 解析结果  Json
	private void parsetPraiseJosn(final String result, final Handler handler) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Status "10000" sends arg1 0 and "10005" sends arg1 5; any other status sends
					// no message. A missing status or msg key throws, which sends arg1 5.
					String status = datas.getString("status");
					datas.getString("msg");

					if (status.equals("10000")) {
						message.arg1 = 0; // 提交成功
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, 5, 0));
				}
			};
		}.start();
	}

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvNickname;
		TextView tvCommunityname;
		TextView tvCreateTime;
		TextView tvContent;
		TextView tvReplaynumber;
		TextView tvPraisenumber;
		ImageView imUserPicture;
		ImageView imMarvellous;
		ImageView imHot;
		ImageView imPicture;
		ImageView imPraise;
		NoScrollGridView imPictureGridView;
		Button btnReplay;
		Button btnPrise;
	}
}
