/*
 * Shows a list of pay units in a list view. The constructor stores the list, and getView inflates
 * a new row or reuses an old one, fills in the name, and shows the extra label and image only on
 * the first row. Each row keeps a holder in its tag, so its child views are looked up once and the
 * holder also keeps the entity last bound to it.
 */
package com.galrifen.baixin.adapter.propertyHall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.PayunitEntity;

import java.util.ArrayList;

/**
 *
 * 单元adapter
 *
 */
public class PropertyHallUnitAdapter extends BaseAdapter{

    private ArrayList<PayunitEntity> payunitEntityList = new ArrayList<PayunitEntity>();
    private Context context;
    private LayoutInflater inflater;

    public PropertyHallUnitAdapter(ArrayList<PayunitEntity> payunitEntityList, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (payunitEntityList == null) {
            this.payunitEntityList = new ArrayList<PayunitEntity>();
        } else {
            this.payunitEntityList = payunitEntityList;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return payunitEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return payunitEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is also used as the id, so an id matches the same item only while the list
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        PropertyHallUnitViewHolder viewHolder;
        // A row is inflated only when no old row can be reused; a reused row gets its holder back
        // through getTag.
        if (convertView == null) {
            viewHolder = new PropertyHallUnitViewHolder();
            convertView = inflater.inflate(R.layout.order_shui_dian_mei_customer_layout_item, null);
            viewHolder.customer_uint_img = (ImageView) convertView.findViewById(R.id.customer_uint_img);
            viewHolder.customer_uint_name = (TextView) convertView.findViewById(R.id.customer_uint_name);
            viewHolder.customer_uint_danwei =(TextView) convertView.findViewById(R.id.customer_uint_danwei);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PropertyHallUnitViewHolder) convertView.getTag();
        }
        viewHolder.customer_uint_name.setText(payunitEntityList.get(i).getPaycostunit());
        // The holder keeps the bound entity so code that reads the row's tag can get to it.
        viewHolder.payunitEntity = payunitEntityList.get(i);
        // Both branches set visibility because a reused row may still be in the other state; a row
        // first shown at position 0 and reused at position 3 must hide the label and image again.
        if (i != 0) {
            viewHolder.customer_uint_danwei.setVisibility(View.GONE);
            viewHolder.customer_uint_img.setVisibility(View.GONE);
        } else {
            viewHolder.customer_uint_danwei.setVisibility(View.VISIBLE);
            viewHolder.customer_uint_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class PropertyHallUnitViewHolder{
        public TextView customer_uint_name;
        TextView customer_uint_danwei;
        ImageView customer_uint_img;
        //当前实体类
        public PayunitEntity payunitEntity;
    }
}
