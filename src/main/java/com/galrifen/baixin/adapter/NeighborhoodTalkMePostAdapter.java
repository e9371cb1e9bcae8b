/*
 * Binds a list of neighborhood post entities to list rows, filling each row's title, author name,
 * relative creation time, counts, expression-converted content, avatar, badges and up to three
 * attached thumbnails. Row taps open other screens: the avatar opens a private chat or the login
 * screen, the reply button opens a detail screen with the post's fields as intent extras, and a
 * thumbnail opens a full-screen image pager. The praise button sends a POST through xUtils
 * HttpUtils. The response body is parsed on a background thread, which reports success or failure
 * to a Handler created in the click, and that Handler flips the item's praise flag and count and
 * refreshes the list. When BaiXinApplication.fragmentFlag is true, avatar taps go to login, praise
 * taps show a login prompt dialog, and reply taps do nothing.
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
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodTalkMeDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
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

public class NeighborhoodTalkMePostAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Backing list for every row. The constructor keeps the caller's list only when it already has
	 * items; an empty argument is replaced by a fresh list, so later additions to the caller's
	 * list are not seen here.
	 */
	private ArrayList<NeighborhoodHotPostEntity> list;
	/**
	 * Created once in the constructor and reused by every call to inItLoginShowDialog.
	 */
	private CustomDialog customDialog;

	/**
	 * Rebuilt on each getView call: holds up to three photo URLs of the row being bound, or null
	 * when that row has no photos.
	 */
	ArrayList<String> arrPictureStr;

	/**
	 * Overwritten with the id of whichever row getView bound last, not the row that was tapped.
	 */
	private String recordID;
	private Handler handler;
	/**
	 * Holds the most recent praise response body, written by the HTTP success callback.
	 */
	public String resulestr;

	public NeighborhoodTalkMePostAdapter(Context c,
			ArrayList<NeighborhoodHotPostEntity> list1) {

		// list1 must be non-null, since its size is read directly.
		if (list1.size() > 0)
			this.list = list1;
		else
			this.list = new ArrayList<NeighborhoodHotPostEntity>();
		this.context = c;

		customDialog = new CustomDialog(c);

	}

	// 实现数据集观察者的反注册方法
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup arg2) {
		ViewHolder holder;

		recordID = list.get(i).getId(); // 记录点击条目的id

		// A new row view is inflated and its child lookups are cached in a ViewHolder. A recycled
		// view reuses its holder, and every listener is set again below, so a recycled row never
		// keeps the previous row's click targets.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.neighborhood_post_item, null);

			holder.tvTitle = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_title);
			holder.tvNickname = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_nickname);
			holder.tvCommunityname = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_communityname);
			holder.tvCreateTime = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_time);
			holder.tvContent = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_content);
			holder.tvReplaynumber = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			holder.tvPraisenumber = (TextView) view
					.findViewById(R.id.neighborhood_post_item_tv_praisenumber);

			holder.imUserPicture = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_photo);
			holder.imMarvellous = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_marvellous);
			holder.imHot = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_hot);
			holder.imPicture = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_picture);
			holder.imPraise = (ImageView) view
					.findViewById(R.id.neighborhood_post_item_im_praise);
			holder.imPictureGridView = (NoScrollGridView) view
					.findViewById(R.id.neighborhood_post_detail_picture_gridview);

			holder.btnReplay = (Button) view
					.findViewById(R.id.neighborhood_post_item_btn_replay);
			holder.btnPrise = (Button) view
					.findViewById(R.id.neighborhood_post_item_btn_praise);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Captured at bind time so the avatar listener opens a chat with this row's user.
		final String userID = list.get(i).getUserid();
		final String nickname = list.get(i).getNickname();

		/** 点击用户头像进入私聊界面 */
		holder.imUserPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a false flag lets the tap act; a true flag sends the user to the login
				// screen instead.
				if (!BaiXinApplication.fragmentFlag) {

					// A tap on the logged-in user's own avatar does nothing. A chat with anyone
					// else starts with an empty group id.
					if (!userID.equals(BaiXinApplication.loginUserEntity
							.getId())) {
						Intent intentPrivate = new Intent();
						intentPrivate.putExtra("ReceiveUserID", userID);
						intentPrivate.putExtra("ReceiveUserNickName", nickname);
						intentPrivate.putExtra("ReceiveUserName", list.get(i)
								.getName());
						intentPrivate.putExtra("MsgGroupID", "");
						intentPrivate.setClass(context,
								NeighborhoodPrivatelyTalkActivity.class);
						context.startActivity(intentPrivate);
					}
				} else {
					Intent intentPrivateLogin = new Intent();
					intentPrivateLogin.setClass(context,
							MessageLoginActivity.class);
					context.startActivity(intentPrivateLogin);
				}

			}
		});

		/**
		 * 拦截回复功能
		 */
		holder.btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!BaiXinApplication.fragmentFlag) {

					Intent intentDetail = new Intent();
					intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT",
							"DETAILED_SHOW");
					// The row position is passed as a string; for example, the fifth row sends
					// "4".
					intentDetail.putExtra("ItemIndex", i + "");// 用来记录点击的是第几条目

					intentDetail.putExtra("ItemId", list.get(i).getId());
					intentDetail.putExtra("ItemUserId", list.get(i).getUserid());
					intentDetail.putExtra("ItemTitle", list.get(i).getTitle());
					intentDetail.putExtra("ItemNickName", list.get(i)
							.getNickname());
					intentDetail.putExtra("ItemCommunityname", list.get(i)
							.getCommunity());
					intentDetail.putExtra("ItemCreateTime", list.get(i)
							.getCreatedate());
					intentDetail.putExtra("ItemContent", list.get(i)
							.getContent());
					intentDetail.putExtra("ItemReplaynumber", list.get(i)
							.getCommentnum());
					intentDetail.putExtra("ItemPraisenumber", list.get(i)
							.getPraisenum());

					// The stored avatar value is appended to a fixed server base to form the full
					// image URL. The same rule is used when the row's avatar is loaded below.
					String ItemUserPicture = "http://203.0.113.10:8080/BaiXin"
							+ list.get(i).getAvatar();
					intentDetail.putExtra("ItemUserPicture", ItemUserPicture);

					intentDetail.putExtra("ItemMarvellous", list.get(i)
							.getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i)
							.getIspraise());

					intentDetail.putExtra("ItemMarvellous", list.get(i)
							.getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i)
							.getIspraise());

					// 将附图添加到数组里面
					ArrayList<String> arrStr = new ArrayList<String>();
					// The detail screen gets every photo URL, not only the three shown in the row.
					// A null photolist sends a null extra, while an empty one sends an empty list.
					if (list.get(i).getPhotolist() != null) {

						for (int j = 0; j < list.get(i).getPhotolist().size(); j++) {
							arrStr.add(list.get(i).getPhotolist().get(j)
									.getUrl());
						}
					} else {
						arrStr = null;
					}

					intentDetail.putStringArrayListExtra("ItemPicture", arrStr);

					intentDetail.setClass(context,
							NeighborhoodTalkMeDetailedActivity.class);
					context.startActivity(intentDetail);
				}
			}
		});

		/**
		 * 拦截点赞功能
		 */
		holder.btnPrise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!BaiXinApplication.fragmentFlag) {

					// Created inside the click on the UI thread, so handleMessage runs there even
					// though the parse thread sends the message. arg1 0 means success and 5 means
					// failure.
					final Handler praiseHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (msg.arg1 == 0) {

								// Toggles against the item's current state. For example, ispraise
								// "1" with praisenum "7" becomes "0" and "6", and "0" with "7"
								// becomes "1" and "8". praisenum must parse as an int.
								String isPraise = list.get(i).getIspraise();
								String praiseNumber = list.get(i).getPraisenum();
								// getItemId returns the position itself, so point equals i.
								int point = (int) getItemId(i);
								if (!isPraise.equals("0")) {
									isPraise = "0";
									list.get(point)
											.setPraisenum(
													(Integer.parseInt(
															praiseNumber) - 1)
															+ "");
									LittleUtils.toast(context, "取消赞成功");

								} else {
									isPraise = "1";
									list.get(point)
											.setPraisenum(
													(Integer.parseInt(
															praiseNumber) + 1)
															+ "");
									LittleUtils.toast(context, "赞成功");

								}
								list.get(point).setIspraise(isPraise);
								// 刷新适配器,在主线程中操作
								NeighborhoodTalkMePostAdapter.this
										.notifyDataSetChanged();

							} else if (msg.arg1 == 5) {
								LittleUtils.toast(context, "提交失败");
							}
						}
					};

					try {
						// The request carries the logged-in user's id and token, the post id and
						// category "0". The reply arrives asynchronously through getResult's
						// callbacks, not through this call's return value.
						RequestParams params = new RequestParams();
						params.addBodyParameter("UserID",
								BaiXinApplication.loginUserEntity.getId());
						params.addBodyParameter("RecordID", list.get(i).getId());
						params.addBodyParameter("Category", "0");
						params.addBodyParameter("TokenID",
								BaiXinApplication.loginUserEntity.getTokenid());
				
						getResult("http://203.0.113.10:8080/BaiXin/mapi/public/",
								"Praise.do", params, praiseHandler);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// While the flag is set, no request is sent and only the login prompt appears.
					inItLoginShowDialog();
				}
			}
		});

		holder.tvTitle.setText(list.get(i).getTitle());
		String nickNameStr = null;
		// Display name falls back from nickname to name, then to a fixed default label when both
		// are blank.
		if (StringUtil.isBlank(list.get(i).getNickname())
				&& StringUtil.isBlank(list.get(i).getName())) {
			nickNameStr = "百信用户";
		} else if (StringUtil.isBlank(list.get(i).getNickname())) {
			nickNameStr = list.get(i).getName();
		} else {
			nickNameStr = list.get(i).getNickname();
		}
		holder.tvNickname.setText(nickNameStr);
		holder.tvCommunityname.setText(list.get(i).getCommunity());

		// The substring calls below assume a value laid out as yyyy-MM-dd HH:mm:ss. Characters 11
		// to 16 give the hour and minute, and characters 5 to 10 give month and day, so the value
		// needs at least 16 characters.
		String curDate = list.get(i).getCreatedate();
		String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");

		// 比较时间是否为今天
		if (DateUtil.isToday(curDate)) {

			// 今天的只展示时、分
			holder.tvCreateTime.setText(list.get(i).getCreatedate().substring(
					11, 16));

		} else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
			// Today shows the time of day and yesterday shows a fixed label. The next branch shows
			// a weekday name when compareDate1Max against WeekN(1) is true or the date equals
			// WeekN(1); anything else shows month and day.
			holder.tvCreateTime.setText("昨天");
		} else if (DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1))
				|| curDateNYR.equals(DateUtil.WeekN(1))) {
			// If dayForWeek throws, the text is not set and the view keeps what it last showed.
			try {
				holder.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i)
						.getCreatedate()));
			} catch (Throwable e) {

				e.printStackTrace();
			}
		} else {
			holder.tvCreateTime
					.setText(list.get(i).getCreatedate().substring(5, 10));
		}

		holder.tvReplaynumber.setText(list.get(i).getCommentnum());
		holder.tvPraisenumber.setText(list.get(i).getPraisenum());

		// The raw content is turned into a SpannableString by FaceConversionUtil's expression
		// conversion before it is displayed.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, list.get(i).getContent());
		holder.tvContent.setText(spannableString);

		String userPhoto = "http://203.0.113.10:8080/BaiXin" + list.get(i).getAvatar();
		// A null or empty avatar loads the literal "null" path. Placeholder and error are both the
		// default photo, so the row shows that photo whatever the load does.
		if (list.get(i).getAvatar() == null || list.get(i).getAvatar().equals("")) {
			Picasso.with(context).load("null")
					.placeholder(R.drawable.baixin_user_photo_df)
					.error(R.drawable.baixin_user_photo_df).into(holder.imUserPicture);
		} else {
			Picasso.with(context).load(userPhoto)
					.placeholder(R.drawable.baixin_user_photo_df)
					.into(holder.imUserPicture);
		}

		// Only the exact value "1" shows each badge; any other value hides it. iselite and ishot
		// must be non-null.
		if (list.get(i).getIselite().equals("1")) {
			holder.imMarvellous.setVisibility(View.VISIBLE);
		} else {
			holder.imMarvellous.setVisibility(View.GONE);
		}

		if (list.get(i).getIshot().equals("1")) {
			holder.imHot.setVisibility(View.VISIBLE);
		} else {
			holder.imHot.setVisibility(View.GONE);
		}

		// Any ispraise value other than "0" counts as praised, which matches the toggle rule in
		// the praise handler.
		if (!list.get(i).getIspraise().equals("0")) {
			holder.imPraise
					.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		} else {
			holder.imPraise
					.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}

		// 最多展示三张附图
		arrPictureStr = new ArrayList<String>();
		if (list.get(i).getPhotolist() != null
				&& list.get(i).getPhotolist().size() > 0) {

			int num;

			if(list.get(i).getPhotolist().size()>=3){
				num = 3;
			}else{
				num = list.get(i).getPhotolist().size();
			}

			for (int j = 0; j < num; j++) {
				arrPictureStr.add(list.get(i).getPhotolist().get(j).getUrl());
			}
		} else {
			arrPictureStr = null;
		}

		if (arrPictureStr != null) {

			// This array is final, so the item click listener passes this row's shown URLs to the
			// pager, and the tapped grid position indexes into it.
			final String[] urls = arrPictureStr.toArray(new String[arrPictureStr.size()]);

			holder.imPictureGridView.setVisibility(View.VISIBLE);
			holder.imPictureGridView.setAdapter(new MyGridViewSingleAdapter(
					urls, context));

			holder.imPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, urls);
				}
			});
		} else {
			holder.imPictureGridView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Opens the full-screen pager with all the row's shown URLs, starting at the tapped index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Inflates a fresh layout on each call and sets it on the shared dialog. Taps outside do not
	 * cancel the dialog; only its OK button dismisses it.
	 */
	public void inItLoginShowDialog() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.neighborhood_login_show_dialog,
				null);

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

	/**
	 * Caches a row's child views so findViewById runs only when a row view is first inflated.
	 */
	class ViewHolder {
		ImageView imUserPicture;
		ImageView imPraise;

		TextView tvNickname;
		TextView tvCommunityname;
		TextView tvCreateTime;
		TextView tvPraisenumber;
		TextView tvReplaynumber;
		TextView tvContent;
		TextView tvTitle;
		ImageView imPicture;
		ImageView imHot;
		ImageView imMarvellous;

		NoScrollGridView imPictureGridView;

		Button btnReplay;
		Button btnPrise;

	}

	/** 发送点赞请求 */
	public String getResult(String initUrl, String item, RequestParams params) {
		// Delegates to the four-argument overload, using the adapter's handler field as the
		// target.
		return getResult(initUrl, item, params, handler);
	}

	/**
	 * Posts params to initUrl + item, for example the base path plus "Praise.do". The value
	 * returned is resulestr as it stands when send returns; the new body is stored there later by
	 * onSuccess.
	 */
	private String getResult(String initUrl, String item,
			RequestParams params, final Handler target) {
		HttpUtils http = new HttpUtils();
		final String[] result = { "" };
		http.send(HttpRequest.HttpMethod.POST, initUrl + item, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Only logs progress as current/total, tagged by whether bytes are going
						// up or coming down.
						if (isUploading) {
							Log.e("upload=10==", current + "/" + total);
						} else {
							Log.e("reply=11==", current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stores the body and passes it, with the same target, to the parser
						// thread.
						result[0] = "" + responseInfo.result;
						resulestr = "" + responseInfo.result;
						parsetPraiseJosn(resulestr, target);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast is shown; the target gets no message, so the
						// item's praise state stays the same.
						LittleUtils.toast(context, "提交失败");
					}
				});
		return resulestr;
	}

	/** 解析json数据 */
	private void parsetPraiseJosn(final String result, final Handler target) {
		// JSON parsing runs off the UI thread, and the result goes back only through the target
		// Handler.
		new Thread() {
			@Override
			public void run() {
				Message message;
				try {
					message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Status "10000" sends arg1 0 and "10005" sends arg1 5; any other status sends
					// nothing. The "msg" key must be present, or getString throws into the catch
					// block.
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						target.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						target.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure, such as a body that is not a JSON object or has missing
					// keys, is reported as arg1 5 when a target exists.
					if (target != null) {
						Message failMessage = Message.obtain();
						failMessage.arg1 = 5;
						target.sendMessage(failMessage);
					}
				}

			}

		}.start();

	}

}
