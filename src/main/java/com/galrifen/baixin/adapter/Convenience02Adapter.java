/*
 * Shows community search results, each row with a name, an address and a distance string formatted
 * by PersonalUtils.setDistance. Updatachange replaces the rows, treating null as an empty result,
 * and refreshes the list. getCommunityEntityList returns the same list object the adapter reads
 * from, so changes made through it appear only after the next notifyDataSetChanged.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.utils.PersonalUtils;

import java.util.ArrayList;

public class Convenience02Adapter extends BaseAdapter {

    /**
     * Rows to display; never null, because both the constructor and Updatachange substitute an
     * empty list.
     */
    private ArrayList<CommunityEntity> CommunityEntityList;
    private Context context;
    private LayoutInflater inflater;

    public Convenience02Adapter(ArrayList<CommunityEntity> CommunityEntityList,
                                Context context) {

        if (CommunityEntityList == null) {

            this.CommunityEntityList = new ArrayList<CommunityEntity>();

        } else {
            this.CommunityEntityList = CommunityEntityList;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Null input is treated as an empty list, so an empty search result clears the previous rows.
     */
    public void Updatachange(ArrayList<CommunityEntity> CommunityEntityList) {

        if (CommunityEntityList == null) {

            CommunityEntityList = new ArrayList<CommunityEntity>();

        }
        this.CommunityEntityList = CommunityEntityList;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int arg0) {

        // The position is used as the id, so ids are not stable across Updatachange calls.
        return arg0;
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers can read the rows exactly as
     * displayed.
     */
    public ArrayList<CommunityEntity> getCommunityEntityList() {
        return CommunityEntityList;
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
    public View getView(final int position, View view, ViewGroup arg2) {

        final ViewHolder viewHolder;
        // The ViewHolder travels in the row's tag, so the three views are looked up only when a
        // row is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater
                    .inflate(R.layout.convenience02_community_item, null);
            viewHolder.cityname_tv = (TextView) view
                    .findViewById(R.id.cityname_tv);
            viewHolder.cityaddress_tv = (TextView) view
                    .findViewById(R.id.cityaddress_tv);
            viewHolder.cityDistance_tv = (TextView) view
                    .findViewById(R.id.search_cityaddress_distance_tv);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        viewHolder.cityname_tv.setText(CommunityEntityList.get(position)
                .getName());
        viewHolder.cityaddress_tv.setText(CommunityEntityList.get(position)
                .getAddress());

        // The raw distance from the entity is turned into display text by
        // PersonalUtils.setDistance.
        viewHolder.cityDistance_tv.setText(PersonalUtils.setDistance(CommunityEntityList.get(position)
                        .getDistance())
        );


        return view;
    }

    /**
     * The three text views of one row, cached at inflation.
     */
    class ViewHolder {

        TextView cityname_tv, cityaddress_tv, cityDistance_tv;
    }

}
