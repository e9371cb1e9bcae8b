/*
 * Lists goods as rows with an image, a name, an average price and a struck-through cost price.
 * Both prices start with the currency prefix held in unit. The constructor and Updatachange keep
 * the caller's list by reference. getView caches row views in ViewHolderMerchandise and reads each
 * field from the list by position.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private List<MerchandiseEntity> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Put in front of both prices, so an average price of "12.5" shows as "￥12.5".
     */
    private String unit = "￥";
    private boolean isEdit = false;

    public GoodsListAdapter(List<MerchandiseEntity> list, Context context, boolean isEdit) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        if (list == null) {
            this.list = new ArrayList<MerchandiseEntity>();
        } else {
            this.list = list;
        }
        this.context = context;
        this.isEdit = isEdit;
        inflater = LayoutInflater.from(context);
    }

    public void Updatachange(List<MerchandiseEntity> list) {
        // A null or empty list is ignored and the rows shown before remain.
        if (null != list && !list.isEmpty()) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderMerchandise viewHolder;
        // Views are looked up once at inflation and taken from the tag when a row is recycled.
        if (null == convertView) {
            viewHolder = new ViewHolderMerchandise();
            convertView = inflater.inflate(R.layout.goods_item, null);
            viewHolder.merchandise_bitmap= (ImageView) convertView.findViewById(R.id.merchandise_bitmap);
            viewHolder.merchandise_basketname = (TextView) convertView.findViewById(R.id.merchandise_basketname);
            viewHolder.merchandise_averageprice = (TextView) convertView.findViewById(R.id.merchandise_averageprice);
            viewHolder.merchandise_costprice = (TextView) convertView.findViewById(R.id.merchandise_costprice);
            viewHolder.merchandise_consumecount= (TextView) convertView.findViewById(R.id.merchandise_consumecount);
            viewHolder.merchandise_unit= (TextView) convertView.findViewById(R.id.merchandise_unit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderMerchandise) convertView.getTag();
        }

        // The url is built before the null check; with a null relative url Java concatenation
        // yields the prefix plus "null", but that string is used only in the non-empty branch.
        String url = "http://203.0.113.10:8080/BaiXin" + list.get(position)
                .getUrl();
        if (null != list.get(position)
                .getUrl()&& !"".equals(list.get(position).getUrl())) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.ic_launcher)
                    .into(viewHolder.merchandise_bitmap);
        } else {
            // When there is no url, a load is still issued into the view with the launcher icon as
            // placeholder and error image, so a recycled row does not keep the earlier item's
            // picture.
            Picasso.with(context).load("null")
                    .placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                    .into(viewHolder.merchandise_bitmap);
        }
        viewHolder.merchandise_basketname.setText(list.get(position).getBasketname());
        viewHolder.merchandise_averageprice.setText(unit + list.get(position).getAverageprice());
        // A null cost price becomes "￥null" here, but the check below hides the view in that case.
        viewHolder.merchandise_costprice.setText(unit + list.get(position).getCostprice());
        // Hidden for a null or empty cost price and shown otherwise; both branches are needed for
        // recycled rows.
        if (null == list.get(position).getCostprice()||"".equals(list.get(position).getCostprice())) {
            viewHolder.merchandise_costprice.setVisibility(View.GONE);
        } else {
            viewHolder.merchandise_costprice.setVisibility(View.VISIBLE);
        }
        // setFlags adds strike-through to the existing paint flags.
        viewHolder.merchandise_costprice.getPaint().setFlags(
                viewHolder.merchandise_costprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    /**
     * Caps the count at 5 and sets the selected drawable on the first mercount images only; the
     * others are left as they are. The list needs at least that many images, or get throws
     * IndexOutOfBoundsException, and zero or negative counts change nothing.
     */
    public void setStar(int merchandiseConsumecount,
                        ArrayList<ImageView> merchantstarList) {
        int mercount = merchandiseConsumecount;
        if (mercount > 5) {
            mercount = 5;
        }
        for (int i = 0; i < mercount; i++) {
            merchantstarList.get(i)
                    .setImageResource(R.drawable.first_page_icon_selected);
        }
    }

    /**
     * Passes the current list back through Updatachange, which redraws only when that list is
     * non-empty; select does not affect the result.
     */
    public void setColor(int select) {
        this.Updatachange(list);
    }

    /**
     * Caches the row's view lookups so that getView on a recycled row can skip findViewById.
     */
    public class ViewHolderMerchandise {
        ImageView merchandise_bitmap;
        TextView merchandise_basketname, merchandise_averageprice,
                merchandise_costprice, merchandise_rate, merchandise_distance,
                merchandise_consumecount,merchandise_unit;
        ImageView merchandise_goodstar01, merchandise_goodstar02, merchandise_goodstar03, merchandise_goodstar04, merchandise_goodstar05;
        LinearLayout merchant_goods_edit_ll;
        public CheckBox merchant_goods_edit_checkbox;
    }

}
