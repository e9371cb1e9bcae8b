/*
 * Runs a post as a chain of requests driven by topicId and uploadIndex. publish sends the text
 * fields, and each successful reply in httpFinish either records the new topic id or moves to the
 * next photo, until uploadNext finds none left. publishing stops a second tap from starting
 * another chain while one is running. Photos arrive through PhotoReceiver, registered for the
 * whole life of the activity, and PhotoAdapter shows photoPaths as thumbnails. setFaceView and
 * selectFace build the emoji pages and edit the content text with them.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.face_expression.ChatEmojiEntity;
import com.galrifen.baixin.face_expression.FaceAdapter;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.face_expression.ViewPagerAdapter;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.StringUtil;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻里发帖：在选中的板块（NeighborhoodActivity.classCategory）下写标题、内容（可加表情）和图片。
 * 先发表帖子（topic/PublishTopic.do，返回帖子 id），再把图片逐张上传到 uploadFile.do（RecordID 为帖子 id），
 * 完成后广播 NEIGHBORHOOD_POST 让邻里首页刷新。
 * 图片由相册页 NeighborhoodPostLocalHostPictureGridviewActivity 用广播 NEIGHBORHOOD_PHOTO 送回（extra IMAGE_PATHS）。
 */
public class NeighborhoodPostActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key shared with the album page, which fills it with the chosen paths.
	 */
	public static final String IMAGE_PATHS = "imagePaths";
	/**
	 * Upper bound on photoPaths, checked before opening the album, when adding received paths, and
	 * on the album page.
	 */
	public static final int MAX_PHOTO = 9;

	private EditText etTitle, etContent;
	private View faceView;
	private GridView photoGridView;
	private PhotoAdapter photoAdapter;
	/**
	 * Local file paths in the order they were received; they are uploaded in this order.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private PhotoReceiver photoReceiver;
	private LoginUserEntity loginUserEntity;
	private String cityID;
	private String category;
	private String topicId;// 发表成功后才有：有了就是在上传图片
	/**
	 * Index into photoPaths of the photo being uploaded; it is reset to 0 when the topic id
	 * arrives.
	 */
	private int uploadIndex;
	private boolean publishing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_post);
		cityID = getIntent().getStringExtra("CityID");
		// Read from NeighborhoodActivity's static field once at creation, so that field must be
		// set before this page opens.
		category = NeighborhoodActivity.classCategory;
		setBaiXinTopTitle(category, "发表");
		baixin_right_title_btn.setOnClickListener(this);

		etTitle = (EditText) findViewById(R.id.neighborhood_post_et_title);
		etContent = (EditText) findViewById(R.id.neighborhood_post_et_content);
		faceView = findViewById(R.id.neighborhood_post_expression_choose);
		findViewById(R.id.neighborhood_post_im_expression).setOnClickListener(this);
		findViewById(R.id.neighborhood_post_im_picture).setOnClickListener(this);
		photoGridView = (GridView) findViewById(R.id.neighborhood_post_gridview);
		photoAdapter = new PhotoAdapter();
		photoGridView.setAdapter(photoAdapter);
		setFaceView();

		photoReceiver = new PhotoReceiver();
		// Stays registered until onDestroy, so photos chosen while this page is in the background
		// still reach photoPaths.
		registerReceiver(photoReceiver, new IntentFilter(BaiXinApplication.NEIGHBORHOOD_PHOTO));
	}

	/** 表情：每页一个 7 列的表情网格 */
	private void setFaceView() {
		ArrayList<View> pageViews = new ArrayList<View>();
		for (List<ChatEmojiEntity> page : FaceConversionUtil.getInstace().emojiLists) {
			// Each page has its own final adapter, so a click reads the emoji from the page it
			// came from.
			final FaceAdapter adapter = new FaceAdapter(this, page);
			GridView gridView = new GridView(this);
			gridView.setNumColumns(7);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectFace((ChatEmojiEntity) adapter.getItem(position));
				}
			});
			pageViews.add(gridView);
		}
		((ViewPager) findViewById(R.id.neighborhood_post_expression_contains)).setAdapter(new ViewPagerAdapter(pageViews));
	}

	private void selectFace(ChatEmojiEntity emoji) {
		// The delete entry edits the existing text and inserts nothing.
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = etContent.getSelectionStart();
			String text = etContent.getText().toString();
			if (selection > 0) {
				// 光标前是一个 [表情] 就整个删掉
				if (text.charAt(selection - 1) == ']' && text.lastIndexOf('[', selection - 1) >= 0) {
					etContent.getText().delete(text.lastIndexOf('[', selection - 1), selection);
				} else {
					etContent.getText().delete(selection - 1, selection);
				}
			}
		} else if (!StringUtil.isBlank(emoji.getCharacter())) {
			// The face code is inserted as a span showing its image; entries with a blank code
			// insert nothing.
			SpannableString face = FaceConversionUtil.getInstace().addFace(this, emoji.getId(), emoji.getCharacter());
			etContent.getText().insert(etContent.getSelectionStart(), face);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_post_im_expression:
			faceView.setVisibility(faceView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.neighborhood_post_im_picture:
			// Only the current count is checked here; the album page and PhotoReceiver apply the
			// same cap to what comes back.
			if (photoPaths.size() >= MAX_PHOTO) {
				toast("最多只能选择" + MAX_PHOTO + "张图片");
			} else {
				startActivity(new Intent(this, NeighborhoodPostLocalHostPictureActivity.class));
			}
			break;
		case R.id.baixin_right_title_btn:
			publish();
			break;
		default:
			break;
		}
	}

	/** 发表帖子 */
	private void publish() {
		loginUserEntity = BaiXinApplication.loginUserEntity;
		// When fragmentFlag is set or no user is logged in, it opens the login page and sends
		// nothing.
		if (BaiXinApplication.fragmentFlag || loginUserEntity == null) {
			startActivity(new Intent(this, MessageLoginActivity.class));
			return;
		}
		// 没有百信号的先设置百信号
		if (StringUtil.isBlank(loginUserEntity.getName())) {
			toast("请先设置百信号");
			startActivity(new Intent(this, NeighborhoodPostSetBaixinCodeActivity.class));
			return;
		}
		if (StringUtil.isBlank(etTitle.getText().toString())) {
			toast("请输入标题");
			return;
		}
		if (StringUtil.isBlank(etContent.getText().toString())) {
			toast("请输入内容");
			return;
		}
		// Taps are ignored while a publish or its uploads are running; every end of the chain
		// resets this flag.
		if (publishing) {
			return;
		}
		publishing = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", loginUserEntity.getId());
		params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
		params.addBodyParameter("CityID", cityID);
		params.addBodyParameter("CommunityID", loginUserEntity.getCommunityid());
		params.addBodyParameter("Category", category);
		params.addBodyParameter("Title", etTitle.getText().toString());
		params.addBodyParameter("Content", etContent.getText().toString());
		// A null topicId tells httpFinish that the next reply answers the publish request, not an
		// upload.
		topicId = null;
		getResult(GlobalConsts.BAIXIN_BASE_URL_TOPIC, "PublishTopic.do", params);
	}

	/** 上传第 uploadIndex 张图片，全部传完就结束 */
	private void uploadNext() {
		// With no photos, this finishes right after the publish reply.
		if (uploadIndex >= photoPaths.size()) {
			finishPost();
			return;
		}
		RequestParams params = new RequestParams();
		// Each photo is linked to the post through its topic id.
		params.addBodyParameter("RecordID", topicId);
		params.addBodyParameter("UserID", loginUserEntity.getId());
		// The file part is named with GlobalConsts.UPLOAD_PHOTO_URL, the same constant used as the
		// request address.
		params.addBodyParameter(GlobalConsts.UPLOAD_PHOTO_URL, new File(photoPaths.get(uploadIndex)));
		getResult(GlobalConsts.UPLOAD_PHOTO_URL, "", params);
	}

	private void finishPost() {
		publishing = false;
		toast("发表成功");
		sendBroadcast(new Intent(BaiXinApplication.NEIGHBORHOOD_POST));
		finish();
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		String status;
		JSONObject datas;
		try {
			datas = (JSONObject) new JSONTokener(resulestr).nextValue();
			status = datas.getString("status");
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that is not JSON with a status ends the chain, whichever step it answered.
			publishing = false;
			toast("提交失败");
			return;
		}
		// Example with two photos: the publish reply sets topicId and index 0, the next reply
		// gives index 1, the next gives 2, and uploadNext then finishes.
		if (status.equals("10000")) {
			if (topicId == null) {
				topicId = datas.optString("data");
				uploadIndex = 0;
			} else {
				uploadIndex++;
			}
			uploadNext();
			return;
		}
		publishing = false;
		// Once the topic exists, the page closes and the broadcast still goes out, so the post is
		// listed even with photos missing; the remaining photos are not retried.
		if (topicId != null) {
			// 帖子已发表，只是图片没传完
			toast("图片上传失败");
			sendBroadcast(new Intent(BaiXinApplication.NEIGHBORHOOD_POST));
			finish();
		} else if (status.equals("10001")) {
			toast("非法访问（TokenID不存在）");
		} else if (status.equals("10002")) {
			toast("设备异常（TokenID与上次不一致）");
		} else {
			toast("提交失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(photoReceiver);
	}

	/** 相册页选好的图片 */
	private class PhotoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<String> paths = intent.getStringArrayListExtra(IMAGE_PATHS);
			if (paths == null) {
				return;
			}
			for (String path : paths) {
				// Duplicates are skipped and adding stops at MAX_PHOTO: with 7 chosen and 4 new
				// paths received, only the first 2 are added.
				if (photoPaths.size() < MAX_PHOTO && !photoPaths.contains(path)) {
					photoPaths.add(path);
				}
			}
			photoAdapter.notifyDataSetChanged();
		}
	}

	/** 已选图片的缩略图 */
	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NeighborhoodPostActivity.this).inflate(R.layout.neighborhood_post_gridview_item, parent, false);
			}
			ImageView imPicture = (ImageView) convertView.findViewById(R.id.neighborhood_post_gridview_item_im);
			ImageLoader.getInstance().displayImage("file://" + photoPaths.get(position), imPicture);
			return convertView;
		}
	}
}
