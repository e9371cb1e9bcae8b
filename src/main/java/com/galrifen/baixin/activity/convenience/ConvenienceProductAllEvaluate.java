/*
 * Shows every review of one record, whose id comes from the "RecordID" intent extra, one page at a
 * time. onCreate asks for page 1, and the reply reaches httpFinish. It is parsed on a worker
 * thread into Evaluate objects and handed to a main-thread Handler, which creates the adapter or
 * appends to it. When the list stops scrolling on its last row, the next page is requested. The
 * loading flag blocks overlapping requests, and an empty page sets noMore so no more are sent. A
 * failed page rolls the counters back, so the same page is asked for again on the next scroll.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.entity.Evaluate;
import com.galrifen.baixin.entity.GoodsCommentPhotoListEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 便民类商品所有评价
 *
 */
public class ConvenienceProductAllEvaluate extends BaseActivity implements
		View.OnClickListener {
	private Button neighborhood_post_detail_btn_back;
	private ListView subjectlist;
	/**
	 * Moves forward by cound each time a page is requested and back again when that page fails;
	 * only page is sent to the server.
	 */
	public int startindex = 0;
	public int cound = 6;
	/**
	 * The number of the page last requested, starting at 1; fillData sends it as PageIndex.
	 */
	public int page = 1;
	private AllEvaluateAdapter adapter = null;
	public ArrayList<ImageView> goodReputation;
	public ArrayList<ImageView> commentPhotoList;
	private String RecordIDExtra;
	private ImageView imageView1;
	/**
	 * Set true by fillData before each request and cleared by the handler on success or failure,
	 * so a scroll during a request starts no second one.
	 */
	private boolean loading = false;
	/**
	 * Becomes true once a page parses to an empty list; after that, reaching the bottom never
	 * requests again.
	 */
	private boolean noMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_all_evaluate);
		// setupView must run before fillData, because fillData reads RecordIDExtra, which
		// setupView sets.
		setupView();
		fillData(page);
		setListener();
	}

	private void setListener() {
		imageView1.setOnClickListener(this);
		neighborhood_post_detail_btn_back.setOnClickListener(this);

		subjectlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				// 当不滚动时

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					int position = view.getLastVisiblePosition();
					// The bottom is reached when the last visible position is the final index,
					// e.g. with 6 loaded reviews, position 5.
					int totalcound = adapter.getCount();
					if (position == totalcound - 1 && !loading && !noMore) {
						// Example: after page 1 succeeds, startindex goes from 0 to 6 and page
						// from 1 to 2; the handler undoes both if page 2 fails.
						startindex += cound;
						page++;
						fillData(page);
					}

					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_post_detail_btn_back:
			onBackPressed();
			break;
		case R.id.imageView1:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 填充数据
	 * 
	 * @param pageindex
	 */
	private void fillData(int pageindex) {
		String urlAddress = "http://203.0.113.10:8080/BaiXin/mapi/elife/";
		String methodName = "goodCommentList.do";
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("RecordID", RecordIDExtra);
		requestParams.addBodyParameter("PageIndex", pageindex + "");
		// Set before the request goes out, so scroll events during it are ignored until the
		// handler clears the flag.
		loading = true;
		getResult(urlAddress, methodName, requestParams);
	}

	@Override
	public void httpFinish(String resulestr) {
		// Parsing happens on a separate thread, and its result only reaches the views through
		// handler.
		parsetJson(resulestr);
	}

	private void parsetJson(final String resulestr) {
		new Thread() {
			public void run() {
				try {
					// Used only on success; the catch block obtains a fresh message, so a
					// half-filled one is never sent.
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resulestr);
					// The reply must be a JSON object with a "data" array, and every field read
					// below is required. Any exception discards the whole page, and a message with
					// arg1 of 1 is sent.
					JSONObject datas = (JSONObject) parseter.nextValue();
					JSONArray data = datas.getJSONArray("data");

					List<Evaluate> evaluates = new ArrayList<Evaluate>();
					for (int index = 0; index < data.length(); index++) {
						Evaluate evaluate = new Evaluate();
						// An element that is not an object fails the cast; the catch turns this
						// into the failure message.
						JSONObject loveList = (JSONObject) data.opt(index);
						evaluate.setContent(loveList.getString("content"));// 评论内容
						evaluate.setUserid(loveList.getString("userid"));// 用户ID
						evaluate.setName(loveList.getString("name"));// 用户名字
						evaluate.setUsernickname(loveList
								.getString("usernickname")); // 用户昵称
						evaluate.setStartlevel(loveList.getString("startlevel"));// 星级
						evaluate.setTime(loveList.getString("time"));
						evaluate.setCommentto(loveList.getString("commentto"));
						JSONArray jsonArrayPhoto = loveList
								.getJSONArray("photolist");
						// Each photo entry needs id, name and url, and entries are added in the
						// order received.
						for (int index1 = 0; index1 < jsonArrayPhoto.length(); index1++) {
							JSONObject photoListJson = (JSONObject) jsonArrayPhoto
									.opt(index1);
							GoodsCommentPhotoListEntity goodsCommentPhotoList = new GoodsCommentPhotoListEntity();
							goodsCommentPhotoList.setId(photoListJson
									.getString("id"));
							goodsCommentPhotoList.setName(photoListJson
									.getString("name"));
							goodsCommentPhotoList.setUrl(photoListJson
									.getString("url"));
							evaluate.getPhotoList().add(goodsCommentPhotoList);

						}
						evaluates.add(evaluate);
					}

					// arg1 of 0 with the list in obj marks success; the handler treats any other
					// arg1 as a failure.
					message.arg1 = 0;
					message.obj = evaluates;
					handler.sendMessage(message);

				} catch (Exception e) {
					Message failure = Message.obtain();
					failure.arg1 = 1;
					handler.sendMessage(failure);
				}
			};
		}.start();

	}

	public void setupView() {
		subjectlist = (ListView) findViewById(R.id.subjectlist);
		neighborhood_post_detail_btn_back = (Button) findViewById(R.id.neighborhood_post_detail_btn_back);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		RecordIDExtra = getIntent().getStringExtra("RecordID");
	}

	/**
	 * Created while the activity is constructed, so messages from the parse thread are handled on
	 * the main thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loading = false;
			if (msg.arg1 != 0) {
				// Undoes the increments made by the scroll listener, e.g. page 2 back to 1 and
				// startindex 6 back to 0, so the next scroll asks for page 2 again.
				page--;
				startindex -= cound;
				Toast.makeText(ConvenienceProductAllEvaluate.this, "评价加载失败",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.arg1 == 0) {
				// An empty page is still passed on below, so an empty first page produces an empty
				// adapter instead of none.
				if (((List<Evaluate>) msg.obj).isEmpty()) {
					noMore = true;
				}
				if (adapter == null) {
					// The first page's list becomes the adapter's backing list; later pages are
					// appended to it by addEvaluate.
					adapter = new AllEvaluateAdapter(
							(List<Evaluate>) msg.obj);
					subjectlist.setAdapter(adapter);
				} else {
					adapter.addEvaluate((List<Evaluate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
			}
		};
	};

	/**
	 * Backs the ListView with a growing list of reviews; rows are addressed by position, and the
	 * item id is just that position.
	 */
	private class AllEvaluateAdapter extends BaseAdapter {

		private List<Evaluate> evaluates;

		public AllEvaluateAdapter(List<Evaluate> evaluates) {
			this.evaluates = evaluates;
		}

		public void addEvaluate(List<Evaluate> evaluates) {
			for (Evaluate evaluate : evaluates) {
				this.evaluates.add(evaluate);
			}
		}

		@Override
		public int getCount() {
			return evaluates.size();
		}

		@Override
		public Object getItem(int position) {
			return evaluates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int positon, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so stars and
			// photo slots start from the layout defaults each time.
			View view = View.inflate(ConvenienceProductAllEvaluate.this,
					R.layout.convenience_all_evaluate_item, null);
			ViewHolderEvaluate vh = new ViewHolderEvaluate();
			vh.user_name = (TextView) view.findViewById(R.id.user_name);
			vh.send_time = (TextView) view.findViewById(R.id.send_time);
			vh.comment_content = (TextView) view
					.findViewById(R.id.comment_content);
			vh.ll03 = (LinearLayout) view.findViewById(R.id.ll03);
			vh.star1 = (ImageView) view.findViewById(R.id.star1);
			vh.star2 = (ImageView) view.findViewById(R.id.star2);
			vh.star3 = (ImageView) view.findViewById(R.id.star3);
			vh.star4 = (ImageView) view.findViewById(R.id.star4);
			vh.star5 = (ImageView) view.findViewById(R.id.star5);
			// goodReputation and commentPhotoList are activity fields rebuilt on each getView
			// call, so they only hold the current row's views.
			goodReputation = new ArrayList<ImageView>();
			goodReputation.add(vh.star1);
			goodReputation.add(vh.star2);
			goodReputation.add(vh.star3);
			goodReputation.add(vh.star4);
			goodReputation.add(vh.star5);
			vh.comment_photo_1 = (ImageView) view
					.findViewById(R.id.comment_photo_1);
			vh.comment_photo_2 = (ImageView) view
					.findViewById(R.id.comment_photo_2);
			vh.comment_photo_3 = (ImageView) view
					.findViewById(R.id.comment_photo_3);
			vh.comment_photo_4 = (ImageView) view
					.findViewById(R.id.comment_photo_4);
			vh.comment_photo_5 = (ImageView) view
					.findViewById(R.id.comment_photo_5);
			vh.comment_photo_6 = (ImageView) view
					.findViewById(R.id.comment_photo_6);
			LinearLayout comment_photo_all = (LinearLayout) view
					.findViewById(R.id.comment_photo_all);
			commentPhotoList = new ArrayList<ImageView>();
			commentPhotoList.add(vh.comment_photo_1);
			commentPhotoList.add(vh.comment_photo_2);
			commentPhotoList.add(vh.comment_photo_3);
			commentPhotoList.add(vh.comment_photo_4);
			commentPhotoList.add(vh.comment_photo_5);
			commentPhotoList.add(vh.comment_photo_6);
			final Evaluate evaluate = evaluates.get(positon);
			// An empty nickname falls back to a fixed display name.
			if (!evaluate.getUsernickname().equals("")) {
				vh.user_name.setText(evaluate.getUsernickname());
			} else {
				vh.user_name.setText("百信用户");
			}
			// Shows only the first 10 characters of the time, so the time string must be at least
			// that long.
			vh.send_time.setText(evaluate.getTime().substring(0, 10));
			vh.comment_content.setText(evaluate.getContent());
			// The star level is parsed as an integer and capped at 5, e.g. "3" lights star1 to
			// star3, and 0 or less lights none.
			int startLevel = Integer.valueOf(evaluate.getStartlevel());
			if (startLevel > 5) {
				startLevel = 5;
			}
			for (int i = 0; i < startLevel; i++) {
				ImageView imageView = goodReputation.get(i);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.content_star2x);
				}
			}
			final List<GoodsCommentPhotoListEntity> photoList = evaluate
					.getPhotoList();
			// Holds the raw url of every photo, including those past the sixth, for the image
			// pager opened on a tap.
			final String[] urls = new String[photoList.size()];
			for (int i = 0; i < photoList.size(); i++) {
				urls[i] = photoList.get(i).getUrl();
			}
			for (int i = 0; i < evaluate.getPhotoList().size(); i++) {
				// A final copy of the loop index, so each click listener opens the pager at its
				// own photo.
				final int y = i;
				// There are only six photo slots, so photos at index 6 and later are not shown.
				if (i > 5) {
					break;
				}
				GoodsCommentPhotoListEntity goodsCommentPhoto = evaluate
						.getPhotoList().get(i);
				// The displayed image is loaded from the server base path joined with the photo's
				// relative url.
				String url = "http://203.0.113.10:8080/BaiXin"
						+ goodsCommentPhoto.getUrl();
				if (!goodsCommentPhoto.getUrl().equals("")) {// 有评论图片时
					// Only slots with a non-empty url are made visible and clickable; the others
					// keep their layout visibility.
					commentPhotoList.get(i).setVisibility(View.VISIBLE);
					commentPhotoList.get(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									imageBrower( y, urls);
								}
							});
					ImageLoader.getInstance().displayImage(url,
							commentPhotoList.get(i));
				} else {
					Picasso.with(ConvenienceProductAllEvaluate.this)
							.load("null").placeholder(R.drawable.ic_launcher)
							.error(R.drawable.ic_launcher);
				}
			}
			return view;
		}
	}

	public class ViewHolderEvaluate {
		private TextView user_name;
		private TextView send_time;
		private TextView comment_content;
		private LinearLayout ll03;
		private ImageView star1;
		private ImageView star2;
		private ImageView star3;
		private ImageView star4;
		private ImageView star5;
		private ImageView comment_photo_1;
		private ImageView comment_photo_2;
		private ImageView comment_photo_3;
		private ImageView comment_photo_4;
		private ImageView comment_photo_5;
		private ImageView comment_photo_6;
	}

	/**
	 * 
	 * @param position
	 *            图片位置
	 * @param urls2
	 *            集合
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(ConvenienceProductAllEvaluate.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
