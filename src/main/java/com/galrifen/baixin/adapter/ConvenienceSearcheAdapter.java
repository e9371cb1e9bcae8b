/*
 * Shows merchant search results as rows with the merchant name, a formatted distance and the
 * address, and opens the merchant detail screen when a row is tapped. getView builds each row and
 * caches its three text views in a ViewHolder kept in the view's tag. The constructor and
 * Updatachange hold the caller's list by reference. Click handlers look the merchant up in that
 * field by position when the tap happens, so replacing the list also changes what an existing row
 * opens.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantDetailActivity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.PersonalUtils;

import java.util.ArrayList;

public class ConvenienceSearcheAdapter extends BaseAdapter {

    private ArrayList<MerchantinfoEntity> CommunityEntityList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced on every row tap by a fresh object that carries only the tapped merchant's type,
     * which is sent as the second extra.
     */
    private MerchantEntity merchantEntity;

    public ConvenienceSearcheAdapter(ArrayList<MerchantinfoEntity> communityEntityList, Context context) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        if (communityEntityList == null) {
            this.CommunityEntityList = new ArrayList<MerchantinfoEntity>();
        } else {
            this.CommunityEntityList = communityEntityList;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void Updatachange(ArrayList<MerchantinfoEntity> communityEntityList) {
        // A null or empty list is ignored and the earlier rows stay on screen, so this method
        // cannot clear the adapter.
        if (null != communityEntityList && !communityEntityList.isEmpty()) {
            this.CommunityEntityList = communityEntityList;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position.
        return arg0;
    }

    @Override
    public int getCount() {
        return CommunityEntityList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return CommunityEntityList.get(arg0);
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A first-time row is inflated and its holder is stored in the tag; a recycled row reuses
        // the holder and skips findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.convenience_main_search_item1, null);

            viewHolder.search_merchantname_tv = (TextView) convertView.findViewById(R.id.search_merchantname_tv);
            viewHolder.search_merchantname_tv1 = (TextView) convertView.findViewById(R.id.search_merchantname_tv1);
            viewHolder.search_merchantname_tv2 = (TextView) convertView.findViewById(R.id.search_merchantname_tv2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.search_merchantname_tv.setText(CommunityEntityList.get(position).getMerchantname());
        viewHolder.search_merchantname_tv1.setText(PersonalUtils.setDistance(CommunityEntityList.get(position).getDistance()));
        viewHolder.search_merchantname_tv2.setText(CommunityEntityList.get(position).getAddress());

        // The listener is set again on every bind, replacing the one from the row's earlier
        // position, so a tap always opens the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConvenienceMerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                // The entity and the type-only MerchantEntity go under fixed string keys; renaming
                // a key changes what the receiving screen finds under it.
                bundle.putSerializable("MerchantinfoEntity", CommunityEntityList.get(position));
                merchantEntity = new MerchantEntity();
                merchantEntity.setMerchanttype(CommunityEntityList.get(position).getType());
                bundle.putSerializable("merchantEntity", merchantEntity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView
                search_merchantname_tv, search_merchantname_tv1
                , search_merchantname_tv2;
    }

}
