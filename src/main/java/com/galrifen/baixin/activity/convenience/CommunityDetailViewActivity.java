/*
 * Shows one community item passed in the launching Intent under "dataCommentityData": its name,
 * its description and an auto-scrolling image carousel built from the item's photo URLs, with a
 * "current/total" counter text. onCreate looks up the views in setview and then fills them in
 * initData. The ViewFlow, its CircleFlowIndicator and the counter TextView are linked to each
 * other in initData, and the counts given to each come from the same photo total. Both the top
 * image and the back button leave the screen.
 */
package com.galrifen.baixin.activity.convenience;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.DetailImageAdapter;
import com.galrifen.baixin.entity.CommunityDetailPhotoListEntity;
import com.galrifen.baixin.entity.DataCommEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.views.autoshow.CircleFlowIndicator;
import com.galrifen.baixin.views.autoshow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailViewActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView textView1, index_and_size, details_content;
	private ImageView imageView1;
	private ViewFlow detail_viewflow_detail;// 活动详情ViewFlow
	private CircleFlowIndicator detail_viewflowindic;// 滚动条及索引
	public DataCommEntity dataCommentityData;
	/**
	 * Stays null unless the item has at least one photo; initData's choice of carousel branch
	 * depends on that.
	 */
	private ArrayList<String> urllist;
	private FrameLayout framelayout;// 头部滚动
	private Button neighborhood_post_detail_btn_back;// 返回

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_detail_view);
		// Must run before initData, because initData writes into the view fields that setview
		// assigns; in the other order those fields would still be null.
		setview();
		initData();
	}

	private void initData() {
		DataCommEntity serializableExtra = (DataCommEntity) getIntent()
				.getSerializableExtra("dataCommentityData");
		dataCommentityData = (DataCommEntity) getIntent().getExtras()
				.getSerializable("dataCommentityData");
		// dataCommentityData is dereferenced without a check, so the launching Intent must carry a
		// DataCommEntity under this key.
		textView1.setText(dataCommentityData.getName());
		details_content.setText(dataCommentityData.getDescription());
		if (dataCommentityData.getPhotolist() != null
				&& dataCommentityData.getPhotolist().size() > 0) {
			// The counter starts at the first photo, e.g. three photos give "1/3".
			index_and_size.setText("1" + "/"
					+ dataCommentityData.getPhotolist().size());
			List<CommunityDetailPhotoListEntity> photolist = dataCommentityData
					.getPhotolist();
			urllist = new ArrayList<String>();
			// Only the URL of each photo is kept, in list order, which becomes the carousel order.
			for (CommunityDetailPhotoListEntity cdpe : photolist) {
				urllist.add(cdpe.getUrl());
			}
		}

		// With N photos, the side buffer, child count and indicator count are all set to N, so
		// three photos give three of each.
		if (urllist != null && urllist.size() > 0) {
			framelayout.setVisibility(View.VISIBLE);
			detail_viewflow_detail.setAdapter(new DetailImageAdapter(
					CommunityDetailViewActivity.this, urllist));
			detail_viewflow_detail.setmSideBuffer(urllist.size());
			detail_viewflow_detail.setChilds(urllist.size());
			detail_viewflowindic.setVisibility(View.VISIBLE);
			detail_viewflowindic.setViewFlow(detail_viewflow_detail);
			detail_viewflowindic.setCount(urllist.size());
			detail_viewflow_detail.setFlowIndicator(detail_viewflowindic);
			detail_viewflow_detail.setTimeSpan(4500);
			detail_viewflow_detail.setSelection(3000);
			// The counter is written again and handed to the ViewFlow through setTexteView, after
			// the indicator is wired.
			index_and_size.setText("1" + "/" + urllist.size());
			detail_viewflow_detail.setTexteView(index_and_size);
		} else {
			framelayout.setVisibility(View.VISIBLE);
			detail_viewflow_detail.setAdapter(new DetailImageAdapter(
					CommunityDetailViewActivity.this, urllist));
			detail_viewflow_detail.setmSideBuffer(1);
			detail_viewflow_detail.setChilds(1);
			detail_viewflowindic.setVisibility(View.VISIBLE);
			detail_viewflowindic.setViewFlow(detail_viewflow_detail);
			detail_viewflowindic.setCount(1);
			detail_viewflow_detail.setFlowIndicator(detail_viewflowindic);
			detail_viewflow_detail.setTimeSpan(4500);
			detail_viewflow_detail.setTexteView(index_and_size);
			index_and_size.setText("1" + "/" + 1);
		}
	}

	private void setview() {
		imageView1 = (ImageView) findViewById(R.id.imageView2);
		imageView1.setOnClickListener(this);
		textView1 = (TextView) findViewById(R.id.textView2);
		index_and_size = (TextView) findViewById(R.id.index_and_size);
		details_content = (TextView) findViewById(R.id.details_content);
		detail_viewflow_detail = (ViewFlow) findViewById(R.id.detail_viewflow_detail);
		detail_viewflowindic = (CircleFlowIndicator) findViewById(R.id.detail_viewflowindic);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		neighborhood_post_detail_btn_back = (Button) findViewById(R.id.neighborhood_post_detail_btn_back);
		neighborhood_post_detail_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The top image and the back button take the same back path.
		case R.id.imageView2:
			onBackPressed();
			break;
		default:
			break;
		case R.id.neighborhood_post_detail_btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
