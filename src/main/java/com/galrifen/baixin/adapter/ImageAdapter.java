/*
 * Feeds a looping image strip of advertisements. It reports a huge item count and wraps each
 * position onto the ad list with modulo. Each image is loaded with Universal Image Loader from the
 * server prefix plus the ad's relative url. A tap depends on the inTypes mode fixed at
 * construction: Image opens an image browser over all the ad urls at the tapped index, and
 * Advertisement opens the merchant detail screen for the ad's merchant.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantDetailActivity;
import com.galrifen.baixin.entity.AdvertisementEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.views.mylistview.ImgListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set once in the constructor and read by the click handler's switch on each tap.
     */
    inTypes types;
    private ArrayList<AdvertisementEntity> advertisementEntitiesList;

    public enum inTypes {
        Image, Advertisement
    }

    public ImageAdapter(Context c, ArrayList<AdvertisementEntity> urllist,inTypes inType) {
        // A null list becomes an empty one, which makes getCount report 0 items.
        if (null != urllist) {
            advertisementEntitiesList = urllist;
        } else {
            advertisementEntitiesList = new ArrayList<AdvertisementEntity>();
        }
        types = inType;
        mContext = c;
        mInflater = (LayoutInflater) c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For example, with 3 ads, position 7 shows ad 7 % 3 = 1. An empty list reports no items,
        // so getView is never asked to wrap onto it.
        return advertisementEntitiesList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not an ad; callers that need the ad must wrap the
        // position onto the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the image view is looked up on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        // Rebuilt on every bind from the relative urls without the server prefix, so the image
        // browser gets one entry per ad, in list order.
        final String urls[] = new String[advertisementEntitiesList.size()];
        for (int i = 0; i < advertisementEntitiesList.size(); i++) {
            urls[i] = advertisementEntitiesList.get(i).getUrl();
        }
        // A new browser helper is made on each bind and captured by that row's click listener.
        final ImgListView imgListView = new ImgListView(mContext);
        String url = "http://203.0.113.10:8080/BaiXin" + advertisementEntitiesList.get(position % advertisementEntitiesList.size()).getUrl();
        if (url != null && !url.equals("")) {
            // The tag holds the wrapped index rather than the raw position, so with 4 ads position
            // 10 stores 2 and the click handler can index the list directly.
            imageView.setTag(position % advertisementEntitiesList.size());
            ImageLoader.getInstance().displayImage(url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int indexCount = (Integer) v.getTag();
                    switch (types) {
                        // The browser opens at the wrapped index over the full url array.
                        case Image:
                            imgListView.imageBrower(indexCount, urls);
                            break;
                        // Builds a new MerchantinfoEntity with only the id, type and name copied
                        // from the ad, plus a MerchantEntity with that same type, sent under the
                        // same two keys the search adapter uses.
                        case Advertisement:
                            Intent intent = new Intent(mContext, ConvenienceMerchantDetailActivity.class);
                            Bundle bundle = new Bundle();

                            MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
                            merchantinfoEntity.setMerchantid(advertisementEntitiesList.get(indexCount).getMerchantid());
                            merchantinfoEntity.setType(advertisementEntitiesList.get(indexCount).getMerchanttype());
                            merchantinfoEntity.setMerchantname(advertisementEntitiesList.get(indexCount).getMerchantname());
                            bundle.putSerializable("MerchantinfoEntity", merchantinfoEntity);

                            MerchantEntity merchantEntity = new MerchantEntity();
                            merchantEntity.setMerchanttype(merchantinfoEntity.getType());
                            bundle.putSerializable("merchantEntity", merchantEntity);

                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        default:
                            imgListView.imageBrower(position, urls);
                            break;
                    }
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        return convertView;
    }
}
