/*
 * Fills a preset row of ImageViews from a list of picture entities and opens a full-screen pager
 * when one is tapped. showImgListView first gathers every raw path into an array. It then treats
 * each picture in one of two ways. A picture with a path loads the server-prefixed URL with
 * Universal Image Loader and gets a tap handler that passes the array and its own index to
 * imageBrower. A picture with an empty path has its handler cleared, any pending load cancelled,
 * and the launcher icon shown through Picasso. commentPhotoList must hold at least as many views
 * as photoList has entries, or get(j) throws.
 */
package com.galrifen.baixin.views.mylistview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.entity.GoodsPictruesEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImgListView {
	private Context context;

	public ImgListView(Context context) {
		this.context = context;
	}

	public void showImgListView(final ArrayList<GoodsPictruesEntity> photoList,ArrayList<ImageView>commentPhotoList){
		if(photoList!=null){
			 // These are the raw paths without the server prefix, so the pager receives unprefixed
			 // paths; the indexes match photoList, so a tap on view j opens entry j.
			 final String[] urls=new String[photoList.size()];
			 for (int i = 0; i < photoList.size(); i++) {
				 urls[i]=photoList.get(i).getUrl(); 
				}
			 
			for (int j = 0; j < photoList.size(); j++) {
				final int index = j;
				commentPhotoList.get(index).setVisibility(View.VISIBLE);
				GoodsPictruesEntity goodsCommentPhoto = photoList.get(j);
				String url = "http://203.0.113.10:8080/BaiXin"+ goodsCommentPhoto.getUrl();
				if (!goodsCommentPhoto.getUrl().equals("")) {
					commentPhotoList.get(j).setVisibility(View.VISIBLE);
					commentPhotoList.get(j).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									imageBrower(index, urls);
								}
							});
					ImageLoader.getInstance().displayImage(url, commentPhotoList.get(j));
				} else {
					commentPhotoList.get(j).setOnClickListener(null);
					// Cancelling the pending load stops an earlier request for this view from
					// replacing the placeholder later.
					ImageLoader.getInstance().cancelDisplayTask(commentPhotoList.get(j));
					// Placeholder and error image are both the launcher icon, so the view ends up
					// with it whether or not loading "null" succeeds.
					Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(commentPhotoList.get(j));
				}

			}	 
		
		}
	
	}
	
	/**
	 * Starts ImagePagerActivity with the path array under "image_urls" and the starting index
	 * under "image_index".
	 */
	public void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
