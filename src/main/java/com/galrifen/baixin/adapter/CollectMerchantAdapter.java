/*
 * Binds a user's collected merchants into list rows with a picture, name, address, average price,
 * a fixed distance label and a five-star rating. The picture address is the server base followed
 * by each entity's path, loaded through Universal Image Loader. The rating string is turned into
 * filled and empty stars by setStar, which depends on the stars being passed in left-to-right
 * order. changedata replaces the rows and refreshes the list.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CollectMerchantAdapter extends BaseAdapter {

    /**
     * Rows to display; a null constructor argument becomes an empty list.
     */
    private ArrayList<MerchantinfoEntity> entityArrayList;
    private Context context;

    public CollectMerchantAdapter(
            ArrayList<MerchantinfoEntity> entityArrayList, Context context) {
        super();
        if (entityArrayList == null) {
            this.entityArrayList = new ArrayList<MerchantinfoEntity>();
        } else {
            this.entityArrayList = entityArrayList;
        }
        this.context = context;
    }

    /**
     * Goes through setEntityArrayList and then notifies; a caller that uses setEntityArrayList
     * directly must call notifyDataSetChanged itself for the list to redraw.
     */
    public void changedata(ArrayList<MerchantinfoEntity> merchantinfoEntityList) {
        this.setEntityArrayList(merchantinfoEntityList);
        notifyDataSetChanged();
    }

    public void setEntityArrayList(ArrayList<MerchantinfoEntity> entityArrayList) {
        this.entityArrayList = entityArrayList;
    }

    @Override
    public int getCount() {
        return entityArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {

        return entityArrayList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        final ViewHolder viewHolder;
        // A recycled row brings its ViewHolder through the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.individual_center_collection_shop_item, null);
            viewHolder.collection_shop_im_shoppic = (ImageView) view
                    .findViewById(R.id.collection_shop_im_shoppic);
            viewHolder.collection_shop_tv_shopname = (TextView) view
                    .findViewById(R.id.collection_shop_tv_shopname);
            viewHolder.collection_shop_tv_shopaddress = (TextView) view
                    .findViewById(R.id.collection_shop_tv_shopaddress);
            viewHolder.collection_shop_tv_average_price = (TextView) view
                    .findViewById(R.id.collection_shop_tv_average_price);
            viewHolder.collection_shop_tv_shoptype = (TextView) view
                    .findViewById(R.id.collection_shop_tv_shoptype);
            viewHolder.collection_shop_tv_distance = (TextView) view
                    .findViewById(R.id.collection_shop_tv_distance);
            viewHolder.collection_shop_star01 = (ImageView) view
                    .findViewById(R.id.collection_shop_star01);
            viewHolder.collection_shop_star02 = (ImageView) view
                    .findViewById(R.id.collection_shop_star02);
            viewHolder.collection_shop_star03 = (ImageView) view
                    .findViewById(R.id.collection_shop_star03);
            viewHolder.collection_shop_star04 = (ImageView) view
                    .findViewById(R.id.collection_shop_star04);
            viewHolder.collection_shop_star05 = (ImageView) view
                    .findViewById(R.id.collection_shop_star05);
            viewHolder.content_ll = (LinearLayout) view
                    .findViewById(R.id.content_ll);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The server base is prefixed to whatever path the entity holds, so the entity's url is
        // expected to be a path under that base.
        String aa = "http://203.0.113.10:8080/BaiXin" + entityArrayList.get(position).getUrl();
        if (aa != null && !aa.equals("")) {
            // Universal Image Loader must already have been initialised with a configuration, as
            // the library requires before displayImage.
            ImageLoader.getInstance().displayImage(aa, viewHolder.collection_shop_im_shoppic);
        } else {
            Picasso.with(context).load("null")
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher);
        }


        viewHolder.collection_shop_tv_shopname.setText(entityArrayList.get(position).getMerchantname());
        viewHolder.collection_shop_tv_shopaddress.setText(entityArrayList.get(position).getAddress());
        viewHolder.collection_shop_tv_average_price.setText(entityArrayList.get(position).getPercapita());
        // The distance shown is a constant label, not a value taken from the entity.
        viewHolder.collection_shop_tv_distance.setText("1000m");

        viewHolder.content_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // The order of this list decides which stars fill: setStar fills from index 0, so star01
        // is the leftmost filled star.
        ArrayList<ImageView> list = new ArrayList<ImageView>();
        list.add(viewHolder.collection_shop_star01);
        list.add(viewHolder.collection_shop_star02);
        list.add(viewHolder.collection_shop_star03);
        list.add(viewHolder.collection_shop_star04);
        list.add(viewHolder.collection_shop_star05);
        // The merchant's rating string must parse as an integer for setStar.
        setStar(entityArrayList.get(position).getMerchantstartype(), list);




        return view;
    }

    /**
     * count must be a decimal string from 0 to 5. For example, "3" fills stars one to three.
     * Non-numeric text throws NumberFormatException, and a value above 5 runs past the five-item
     * list. Stars beyond count are set back to the layout's empty star.
     */
    public void setStar(String count, ArrayList<ImageView> list) {
        int filled = Integer.parseInt(count);
        for (int i = filled; i < list.size(); i++) {
            list.get(i).setImageResource(R.drawable.content_star2x);
        }
        for (int i = 0; i < filled; i++) {
            list.get(i).setImageResource(R.drawable.convenience_03_body01_06);
        }
    }

    /**
     * Cached child views for one row, set up once at inflation and reused through the row's tag.
     */
    class ViewHolder {
        ImageView collection_shop_im_shoppic, collection_shop_star01,
                collection_shop_star02, collection_shop_star03,
                collection_shop_star04, collection_shop_star05;
        TextView collection_shop_tv_shopname, collection_shop_tv_shopaddress,
                collection_shop_tv_average_price, collection_shop_tv_shoptype,
                collection_shop_tv_distance;

        LinearLayout content_ll;

    }

}
