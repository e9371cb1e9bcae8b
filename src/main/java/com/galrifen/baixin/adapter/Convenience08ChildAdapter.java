/*
 * Shows one category's goods as list rows, each with add and remove buttons that change a per-row
 * quantity and keep a shared order list in step. The caller passes in orderform_list and the two
 * footer TextViews. Add and remove clicks put entities into or take them out of that list and
 * change each entity's own count. They then call saveselectCount and showsumprice to refresh the
 * footer quantity and total. getView overwrites seletecount from orderform_list on every bind, so
 * the order list is what survives a call to Updatachange.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Convenience08ChildAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    //数据
    private ArrayList<GoodsDetailsEntity> list;
    //选中时数量
    private int[] seletecount;

    /**
     * Shared with the caller and changed in place by the click listeners. Entries are the same
     * entity objects as in list and are matched by cateringid. Their getCount values feed the
     * footer totals.
     */
    private ArrayList<GoodsDetailsEntity> orderform_list;

    private Context context;

    /**
     * Footer views owned by the caller: saveselectCount writes the total quantity into
     * goods_count, and showsumprice writes the price total into goods_price.
     */
    private TextView goods_count,goods_price;


    public Convenience08ChildAdapter(ArrayList<GoodsDetailsEntity> list, Context context,ArrayList<GoodsDetailsEntity> orderform_list,int[] seletecount,TextView goods_count,TextView goods_price){
        super();
        if (list == null)
            this.list = new ArrayList<GoodsDetailsEntity>();
        else {
            this.list = list;
            // A non-null list replaces the passed-in array with a new zeroed one of the list's
            // length, so the caller's array is kept only when list is null.
            seletecount = new int[list.size()];
            for (int i = 0; i < seletecount.length; i++) {
                    seletecount[i] = 0;
            }
        }

        //底部（计数器）
        this.goods_count=goods_count;
        this.goods_price=goods_price;
        this.seletecount = seletecount;
        this.orderform_list=orderform_list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * 更新适配器
     */
    public void Updatachange(ArrayList<GoodsDetailsEntity> aList){
        // A null or empty list swaps in an empty list. seletecount is sized anew to a given
        // list, and its counts are restored from orderform_list when rows bind.
        if (aList != null && !aList.isEmpty()) {
            this.list = aList;
            seletecount = new int[aList.size()];
            notifyDataSetChanged();
        } else {
            this.list = new ArrayList<GoodsDetailsEntity>();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder=null;
        if(convertView==null){
            mHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.convenience08_childitem,null);
            mHolder.convenience_08_name = (TextView)convertView.findViewById(R.id.convenience_08_name);
            mHolder.convenience_08_unit = (TextView)convertView.findViewById(R.id.convenience_08_unit);
            mHolder.release_second_item_tv= (TextView)convertView.findViewById(R.id.release_second_item_tv);
            mHolder.liker_count = (TextView)convertView.findViewById(R.id.liker_count);
            mHolder.menu_cell_basket_label = (TextView) convertView.findViewById(R.id.menu_cell_basket_label);
            mHolder.convenience08_ll = (LinearLayout)convertView.findViewById(R.id.convenience08_ll);
            mHolder.convenience_10_delete_btn = (ImageView)convertView.findViewById(R.id.convenience_10_delete_btn);
            mHolder.convenience_10_show_et = (EditText)convertView.findViewById(R.id.convenience_10_show_et);
            mHolder.convenience_10_add_btn = (ImageView)convertView.findViewById(R.id.convenience_10_add_btn);
            mHolder.convenience08_child_bitmap = (ImageView) convertView.findViewById(R.id.convenience08_child_bitmap);

            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder)convertView.getTag();
        }
        mHolder.convenience_08_name.setText(list.get(position).getCateringname());
        mHolder.convenience_08_unit.setText("/"+list.get(position).getUnit());
        mHolder.release_second_item_tv.setText("￥" + list.get(position).getPrice());
        mHolder.liker_count.setText(list.get(position).getLikeperson()+"人购买");
        String count = list.get(position).getKeyword();
        // A null or empty keyword clears the label.
        if (count != null && !count.equals("")) {
            mHolder.menu_cell_basket_label.setText(count);
        } else {
            mHolder.menu_cell_basket_label.setText("");
        }
        // The entity's url is appended to a fixed server prefix, and the full string is handed to
        // the ImageLoader singleton for this row's image view.
        String childbitmap = "http://203.0.113.10:8080/BaiXin"+list.get(position).getUrl();
        if (childbitmap != null && !childbitmap.equals("")){
            ImageLoader.getInstance().displayImage(childbitmap, mHolder.convenience08_child_bitmap);
        }else
            Picasso.with(context)
                .load("null")
                .placeholder(R.drawable.convenience_08_body_childlist01)
                .error(R.drawable.convenience_08_body_childlist01);


        // Visibility comes from the stored count first. The loop below then forces the controls
        // visible and overwrites the count for any entity already in orderform_list. For example,
        // if that list holds the same cateringid with count 3, the row shows 3 and
        // seletecount[position] becomes 3 even if it read 0.
        if (seletecount[position]>0){

            mHolder.convenience_10_delete_btn.setVisibility(View.VISIBLE);
            mHolder.convenience_10_show_et.setVisibility(View.VISIBLE);
            mHolder.convenience_10_show_et.setText(String.valueOf(seletecount[position]));
        }else {
            mHolder.convenience_10_delete_btn.setVisibility(View.GONE);
            mHolder.convenience_10_show_et.setVisibility(View.GONE);
        }

        //更新界面，显示所选中的订单
        for (int i=0;i<orderform_list.size();i++){

            if (list.get(position).getCateringid().equals(orderform_list.get(i).getCateringid())) {

                    mHolder.convenience_10_delete_btn.setVisibility(View.VISIBLE);
                    mHolder.convenience_10_show_et.setVisibility(View.VISIBLE);
                    mHolder.convenience_10_show_et.setText(String.valueOf(orderform_list.get(i).getCount()));
                    seletecount[position] = orderform_list.get(i).getCount();
            }
        }

        // New listeners are attached on every bind because recycled row views move between
        // positions; each one captures the current position and this row's views.
        mHolder.convenience_10_add_btn.setOnClickListener(new setAddVisibility(mHolder.convenience_10_delete_btn,mHolder.convenience_10_show_et,position,mHolder.convenience_10_show_et));
        mHolder.convenience_10_delete_btn.setOnClickListener(new setDelVisibility(mHolder.convenience_10_delete_btn,mHolder.convenience_10_show_et,position,mHolder.convenience_10_show_et));

        if (seletecount[position]>0)
            mHolder.convenience_10_show_et.setOnClickListener(new setEditClick(mHolder.convenience_10_show_et,position));

        return convertView;
    }

    class ViewHolder{
        TextView convenience_08_name,convenience_08_unit,release_second_item_tv,liker_count,menu_cell_basket_label;
        LinearLayout convenience08_ll;
        ImageView convenience_10_delete_btn,convenience_10_add_btn,convenience08_child_bitmap;
        EditText convenience_10_show_et;
    }


    /**
     * Add click: raises the row's count by one. Going from 0 to 1 sets the entity's count to 1 and
     * appends it to orderform_list; later clicks bump the entity's own count, so
     * seletecount[position] and the entity count move together. For example, three clicks from
     * zero leave both at 3 with a single entry in orderform_list.
     */
    public class setAddVisibility implements View.OnClickListener {

        private View view01;
        private View view02;
        private View view03;
        private int position;
        public setAddVisibility(View view01,View view02,int position,View view03){
            this.view01=view01;
            this.view02=view02;
            this.view03=view03;
            this.position=position;
        }
        @Override
        public void onClick(View view) {
            view01.setVisibility(View.VISIBLE);
            view02.setVisibility(View.VISIBLE);

            seletecount[position]++;
            if (seletecount[position]==1) {

                list.get(position).setCount(1);
                orderform_list.add(list.get(position));

            } else {
                int count =list.get(position).getCount();
                list.get(position).setCount(++count);
            }

            ((EditText)view03).setText(String.valueOf(seletecount[position]));
            saveselectCount();
            showsumprice();
        }
    }

    /**
     * Remove click: lowers the row's count by one. Reaching 0 removes the entity from
     * orderform_list by cateringid; otherwise the entity's count drops by one too. At zero or
     * below, the remove button and count field are hidden, so this listener cannot fire again for
     * the row until an add click.
     */
    public class setDelVisibility implements View.OnClickListener {

        private View view01;
        private View view02;
        private View view03;
        private int position;
        public setDelVisibility(View view01,View view02,int position,View view03){
            this.view01=view01;
            this.view02=view02;
            this.view03=view03;
            this.position=position;
        }
        @Override
        public void onClick(View view) {
            seletecount[position]--;
            if (seletecount[position]==0) {
                for (int i=0;i<orderform_list.size();i++) {
                    if (orderform_list.get(i).getCateringid().equals(list.get(position).getCateringid()))
                        orderform_list.remove(i);
                }
            } else {
                int count =list.get(position).getCount();
                list.get(position).setCount(--count);

            }
            if (seletecount[position]<=0){

                view01.setVisibility(View.GONE);
                view02.setVisibility(View.GONE);
            }
            ((EditText)view03).setText(String.valueOf(seletecount[position]));

            saveselectCount();
            showsumprice();
        }
    }

    public class setEditClick implements View.OnClickListener {

        private View view01;
        private int position;
        public setEditClick(View view01,int position){
            this.view01=view01;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
        }
    }


    /*
    获取选择的个数
     */
    public void saveselectCount(){
        // Sums getCount over orderform_list rather than seletecount, so the badge reflects the
        // whole order list, including entities whose rows are no longer in list after
        // Updatachange.
        int sumcount=0;
        for (int i=0;i<orderform_list.size();i++){

            sumcount+=orderform_list.get(i).getCount();
        }
       // A zero total makes the badge INVISIBLE, which keeps its layout space, instead of GONE.
       if (sumcount==0)
           goods_count.setVisibility(View.INVISIBLE);
        else
           goods_count.setVisibility(View.VISIBLE);
        goods_count.setText(String.valueOf(sumcount));

    }
    /*
    获取选择的总价格
     */
    public void showsumprice(){
        BigDecimal b1;
        BigDecimal b2;
        BigDecimal bresult;
        // Each line's price string is parsed as a float and multiplied by its count as a
        // BigDecimal. The product is added to the running sum, which turns back into a float after
        // each step. For example, 2.5 x 3 and 1.2 x 2 give 7.5 and then 9.9, shown as 共9.9元; an
        // empty list shows 共0.0元. A null or non-numeric price makes Float.parseFloat throw.
        float sumprice=0.0f;
        for (int i=0;i<orderform_list.size();i++){
            BigDecimal b = new BigDecimal(String.valueOf(sumprice));
            b1= new BigDecimal(String.valueOf(Float.parseFloat(orderform_list.get(i).getPrice())));
            b2= new BigDecimal(String.valueOf(orderform_list.get(i).getCount()));
            bresult = b1.multiply(b2);
            BigDecimal bf= new BigDecimal(String.valueOf(bresult.floatValue()));
            sumprice=b.add(bf).floatValue();
        }
        goods_price.setText("共"+sumprice+"元");

    }
}
