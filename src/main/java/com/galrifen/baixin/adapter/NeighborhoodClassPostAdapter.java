/*
 * Supplies the rows of a list of neighborhood posts: getView inflates or recycles a row, fills in
 * title, author, relative time, counts, emoji content, avatar and up to three photo thumbnails,
 * and wires taps to open the detail screen, toggle a like, start a private chat or browse images.
 * Whenever BaiXinApplication.fragmentFlag is true, those taps (image browsing aside) open the
 * login screen instead. A like tap stores a fresh Handler in the handler field, then getResult
 * posts the request and passes the reply to parsetPraiseJosn. Its worker thread parses the status
 * and messages that Handler, which flips the post's like flag and count in the list and calls
 * notifyDataSetChanged so getView redraws the row.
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
import com.galrifen.baixin.activity.neighborhood.NeighborhoodDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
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

public class NeighborhoodClassPostAdapter extends BaseAdapter {
	/**
	 * Non-empty lists are kept by reference, so like toggles written here also change the caller's
	 * list.
	 */
	private ArrayList<NeighborhoodHotPostEntity> list;
	private Context context;
	private LoginUserEntity loginUserEntity;
	private String recordID;
	/**
	 * Replaced on every like tap; getResult copies the current value so each request's callbacks
	 * keep the handler made for that tap.
	 */
	private Handler handler;
	/**
	 * Holds the last response body, written by onSuccess on the HTTP callback.
	 */
	public String resulestr;
	private CustomDialog customDialog;
	LayoutInflater inflater;
	NeighborhoodHotPostEntity entity;

	/**
	 * An empty list is swapped for a new one, so items the caller adds to its own empty list later
	 * are not seen by this adapter.
	 */
	public NeighborhoodClassPostAdapter(Context context, ArrayList<NeighborhoodHotPostEntity> list) {
		if (list.size() > 0) {
			this.list = list;
		} else {
			this.list = new ArrayList<NeighborhoodHotPostEntity>();
		}
		this.context = context;
		this.loginUserEntity = new LoginUserEntity();
		this.customDialog = new CustomDialog(context);
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored and never reaches the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (list.size() > 0 ? list.size() : 0);
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself; the like handler uses getItemId(i) as a list index and
		// depends on this.
		return i;
	}
	
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		list.get(i).getUserid();
		list.get(i).getNickname();
		recordID = list.get(i).getId();
		ViewHolder viewHolder = null;
		// A new row is built only when there is nothing to recycle; the holder caches the view
		// lookups in the row's tag for later reuse.
		if (view==null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.neighborhood_post_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_title);
			viewHolder.tvNickname = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_nickname);
			viewHolder.tvCommunityname = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_communityname);
			viewHolder.tvCreateTime = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_time);
			viewHolder.tvContent = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_content);
			viewHolder.tvReplaynumber = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			viewHolder.tvPraisenumber = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_praisenumber);
			viewHolder.imUserPicture = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_photo);
			viewHolder.imMarvellous = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_marvellous);
			viewHolder.imHot = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_hot);
			viewHolder.imPicture = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_picture);
			viewHolder.imPraise = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_praise);
			viewHolder.imPictureGridView = (NoScrollGridView) view.findViewById(R.id.neighborhood_post_detail_picture_gridview);
			viewHolder.btnReplay = (Button) view.findViewById(R.id.neighborhood_post_item_btn_replay);
			viewHolder.btnPrise = (Button) view.findViewById(R.id.neighborhood_post_item_btn_praise);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		//评论
		viewHolder.btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaiXinApplication.fragmentFlag) {
					Intent intentDetail = new Intent();
					intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_SHOW");
					intentDetail.putExtra("ItemList", "ListClassArray");
					// The index is sent as a string, for example position 4 becomes "4".
					intentDetail.putExtra("ItemIndex", i+"");
					intentDetail.putExtra("ItemId", list.get(i).getId());
					intentDetail.putExtra("ItemUserId", list.get(i).getUserid());
					intentDetail.putExtra("ItemTitle", list.get(i).getTitle());
					intentDetail.putExtra("ItemNickName", list.get(i).getNickname());
					intentDetail.putExtra("ItemCommunityname", list.get(i).getCommunity());
					intentDetail.putExtra("ItemCreateTime", list.get(i).getCreatedate());
					intentDetail.putExtra("ItemContent", list.get(i).getContent());
					intentDetail.putExtra("ItemReplaynumber", list.get(i).getCommentnum());
					intentDetail.putExtra("ItemPraisenumber", list.get(i).getPraisenum());
					// The stored avatar value is a path appended to the server base, the same way
					// as the avatar loaded into the row below.
					String strUserPhoto = "http://203.0.113.57:8080/BaiXin" + list.get(i).getAvatar();
					intentDetail.putExtra("ItemUserPicture", strUserPhoto);
					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
					// The detail screen gets every photo URL, not just the three shown in the row,
					// or a null extra when the post has no photo list.
					ArrayList<String> arrStr = new ArrayList<String>();
					if (list.get(i).getPhotolist()!=null) {
						for (int j=0;j<list.get(i).getPhotolist().size();j++) {
							arrStr.add(list.get(i).getPhotolist().get(j).getUrl());
						}
					}else {
						arrStr = null;
					}
					intentDetail.putStringArrayListExtra("ItemPicture", arrStr);
					intentDetail.setClass(context, NeighborhoodDetailedActivity.class);
					context.startActivity(intentDetail);
				}else {
					Intent intent = new Intent();
					intent.setClass(context, MessageLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		//赞
		viewHolder.btnPrise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaiXinApplication.fragmentFlag) {
					// Created inside the click, on the thread that handles clicks, so
					// handleMessage runs there and may touch the list and call
					// notifyDataSetChanged.
					handler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							// arg1 0 means the server accepted the toggle; arg1 5 is sent both for
							// status 10005 and for network or parse failures.
							if (msg.arg1 == 0) {
								String str = list.get(i).getIspraise();
								String strPraisenum = list.get(i).getPraisenum();
								int point = (int) getItemId(i);
								// Any like flag other than "0" counts as liked; for example flag
								// "1" with count "5" becomes flag "0" and count "4", and flag "0"
								// with count "5" becomes flag "1" and count "6".
								if (!str.equals("0")) {
									str = "0";
									list.get(point).setPraisenum((Integer.parseInt(strPraisenum)-1)+"");
									LittleUtils.toast(context, "取消赞成功");
								}else {
									str = "1";
									list.get(point).setPraisenum((Integer.parseInt(strPraisenum)+1)+"");
									LittleUtils.toast(context, "赞成功");
								}
								list.get(point).setIspraise(str);
								// Redraws the list so the new count and like icon appear.
								notifyDataSetChanged();
							} else if (msg.arg1 == 5) {
								LittleUtils.toast(context, "提交失败");
							}
						}
					};
					// A missing logged-in user or a request that cannot be built is only logged,
					// and no message reaches the handler.
					try {
						RequestParams params = new RequestParams();
						params.addBodyParameter("UserID", BaiXinApplication.loginUserEntity.getId());
						params.addBodyParameter("RecordID", list.get(i).getId());
						// Category and TokenID go with every like request along with the user and
						// post ids.
						params.addBodyParameter("Category", "0");
						params.addBodyParameter("TokenID", BaiXinApplication.loginUserEntity.getTokenid());
						getResult("http://203.0.113.57:8080/BaiXin/mapi/public/", "Praise.do", params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					Intent intent = new Intent();
					intent.setClass(context, MessageLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		viewHolder.imUserPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaiXinApplication.fragmentFlag) {
					// Tapping the avatar of one's own post does nothing; only other authors open a
					// private chat, with an empty group id.
					if (!list.get(i).getUserid().equals(BaiXinApplication.loginUserEntity.getId())) {
						Intent intentPrivate = new Intent();
						intentPrivate.putExtra("ReceiveUserID", list.get(i).getUserid());
						intentPrivate.putExtra("ReceiveUserNickName", list.get(i).getNickname());
						intentPrivate.putExtra("ReceiveUserName", list.get(i).getName());
						intentPrivate.putExtra("MsgGroupID", "");
						intentPrivate.setClass(context, NeighborhoodPrivatelyTalkActivity.class);
						context.startActivity(intentPrivate);
					}
				}else {
					Intent intentPrivateLogin = new Intent();
					intentPrivateLogin.setClass(context, MessageLoginActivity.class);
					context.startActivity(intentPrivateLogin);
				}
			}
		});
		
		viewHolder.tvTitle.setText(list.get(i).getTitle());
		//获取昵称
		String nickNameStr = null;
		// Name shown falls back from nickname to name, then to a fixed default label when both are
		// blank.
		if (StringUtil.isBlank(list.get(i).getNickname())&&StringUtil.isBlank(list.get(i).getName())) {
			nickNameStr = "百信用户";
		}else {
			if (StringUtil.isBlank(list.get(i).getNickname())) {
				nickNameStr = list.get(i).getName();
			} else {
				nickNameStr = list.get(i).getNickname();
			}
		}
		viewHolder.tvNickname.setText(nickNameStr);
		viewHolder.tvCommunityname.setText(list.get(i).getCommunity());
		String curDate = list.get(i).getCreatedate();
		String curDateNYR = DateUtil.dateFormatstr(curDate,
				"yyyy-MM-dd");
		// 判断时间是几天内
		if (DateUtil.isToday(curDate)) {
			// For a timestamp laid out as yyyy-MM-dd HH:mm..., characters 11 to 16 are the hour
			// and minute; older dates outside the current week fall through to characters 5 to 10,
			// the month and day.
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(11, 16));
		} else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
			viewHolder.tvCreateTime.setText("昨天");
		}
		// 判断是否是这周的时间
		else if (DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1))
				|| curDateNYR.equals(DateUtil.WeekN(1))) {
			// Dates on or after the week start that DateUtil.WeekN(1) returns show a weekday name;
			// if that conversion throws, the time text keeps whatever the recycled row last
			// showed.
			try {
				viewHolder.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i).getCreatedate()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			// 将yyyy-MM-dd 转化为月日
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate()
					.substring(5, 10));
		}
		viewHolder.tvReplaynumber.setText(list.get(i).getCommentnum());
		viewHolder.tvPraisenumber.setText(list.get(i).getPraisenum());
		
		// 获取表情SpannableString
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, list.get(i).getContent());
		// Emoji codes in the content are replaced with images by FaceConversionUtil before
		// display.
		viewHolder.tvContent.setText(spannableString);
		String url = "http://203.0.113.57:8080/BaiXin" + list.get(i).getAvatar();
		// Picasso's into() replaces any earlier request for this image view, so a recycled row
		// does not end up with another post's avatar.
		if (list.get(i).getAvatar()!=null&&!list.get(i).getAvatar().equals("")) {
			Picasso.with(context).load(url)
			.placeholder(R.drawable.baixin_user_photo_df)
			.into(viewHolder.imUserPicture);
		}else {
			// With no avatar path, the placeholder and error drawable make the default user
			// picture appear when the load fails.
			Picasso.with(context).load("null")
			.placeholder(R.drawable.baixin_user_photo_df)
			.error(R.drawable.baixin_user_photo_df).into(viewHolder.imUserPicture);
		}
		
		// Like icon follows the same rule as the toggle: any flag other than "0" shows the liked
		// icon.
		if (!list.get(i).getIspraise().equals("0")) {
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		}else{
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		
		//加精
		if (list.get(i).getIselite().equals("1")) {
			viewHolder.imMarvellous.setVisibility(View.VISIBLE);
		}else {
			viewHolder.imMarvellous.setVisibility(View.GONE);
		}
		//加热
		if (list.get(i).getIshot().equals("1")) {
			viewHolder.imHot.setVisibility(View.VISIBLE);
		}else {
			viewHolder.imHot.setVisibility(View.GONE);
		}
		
		ArrayList<String> arrPictureStr = new ArrayList<String>();
		int num = 0;
		// At most three thumbnails are shown; for example five photos give num 3 and two photos
		// give num 2.
		if (list.get(i).getPhotolist()!=null&&list.get(i).getPhotolist().size()>0) {
			if (list.get(i).getPhotolist().size()>=3) {
				num = 3;
			} else {
				num = list.get(i).getPhotolist().size();
			}
			for (int j=0;j<num;j++) {
				arrPictureStr.add(list.get(i).getPhotolist().get(j).getUrl());
			}
		}else {
			arrPictureStr = null;
		}
		
		if (arrPictureStr!=null) {
			// Copied into a final array so the item click listener can pass it to the image
			// viewer.
			final String[] urls = arrPictureStr.toArray(new String[arrPictureStr.size()]);
			viewHolder.imPictureGridView.setVisibility(View.VISIBLE);
			viewHolder.imPictureGridView.setAdapter(new MyGridViewSingleAdapter(urls,context));
			viewHolder.imPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					imageBrower(position, urls);
				}
			});
		}else {
			// Rows without photos hide the grid, so a recycled row does not keep the previous
			// post's thumbnails.
			viewHolder.imPictureGridView.setVisibility(View.GONE);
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
		// The viewer gets all URLs shown in the grid plus the tapped position to open at.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * Shows a centered dialog with an OK button that closes it; outside taps do not dismiss it.
	 */
	public void inItLoginShowDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
	}
	
	/**
	 * The request is sent asynchronously; results go to the handler through onSuccess or
	 * onFailure, not through the returned value.
	 */
	public String getResult(String mapiServerAddress, String requestAPI,RequestParams params) {
		HttpUtils http = new HttpUtils();
		// A one-element array so the anonymous callback can write the result into a local.
		final String result[] = { "" };
		// Captured now because the handler field may be replaced by a later tap before this
		// request's callback runs.
		final Handler target = handler;
		http.send(HttpRequest.HttpMethod.POST, mapiServerAddress + requestAPI,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							// Progress is only logged, in current/total form.
							Log.e("upload=10==", current + "/" + total);
						} else {
							Log.e("reply=11==", current + "/" + total);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = "" + responseInfo.result;
						resulestr = "" + responseInfo.result;
						// Parsing is passed off to a worker thread together with the handler
						// captured for this request.
						parsetPraiseJosn(resulestr, target);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						if (target != null) {
							// obtainMessage(0, 5, 0) sets what to 0 and arg1 to 5, which the like
							// handler treats as a failed submit.
							target.obtainMessage(0, 5, 0).sendToTarget();
						}
					}
				});
		return resulestr;
	}

	private void parsetPraiseJosn(final String result, final Handler target) {
		// JSON parsing runs off the callback thread; results are sent back only through the target
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					// The body must parse to a JSON object with status and msg entries, or
					// getString throws and the catch reports failure.
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// Status 10000 maps to arg1 0 and status 10005 to arg1 5; any other status
					// sends no message and leaves the row unchanged.
					if (status.equals("10000")) {
						message.arg1 = 0;
						target.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						target.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed replies are reported as a failed submit, the same as a network
					// failure.
					if (target != null) {
						target.obtainMessage(0, 5, 0).sendToTarget();
					}
				}
			}
		}.start();
	}
	
	
	/**
	 * Holds one row's child views so getView finds them once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvNickname;
		TextView tvCommunityname;
		TextView tvCreateTime;
		TextView tvContent;
		TextView tvPraisenumber;
		TextView tvReplaynumber;
		ImageView imUserPicture;
		ImageView imMarvellous; //“精华” 小图标
		ImageView imHot; //“热门” 小图标
		ImageView imPicture ;
		ImageView imPraise; //赞的图标
		NoScrollGridView imPictureGridView;
		Button btnReplay; //回复按钮
		Button btnPrise; //赞按钮
	}
	
}
