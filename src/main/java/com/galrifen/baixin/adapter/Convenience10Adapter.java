/*
 * Lists plain string names with add and remove buttons, keeping a click count per position in
 * seletecount. getView draws each row from that array and hands the row's views and position to
 * new listeners. Those listeners change the count and update the row directly; no totals or other
 * state are touched. Counts are tied to positions, not to names, and survive Updatachange for
 * positions that still exist.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class Convenience10Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    //列表
    private ArrayList<Map> seleteist;
    //数据
    private ArrayList<String> list;
    //选中时数量
    private int[] seletecount;

    private Context context;

    public Convenience10Adapter(ArrayList<String> list, Context context) {
        super();
        if (list == null)
            this.list = new ArrayList<String>();
        else {
            // With a null list, seletecount stays null. getView is not reached while the list is
            // empty, and Updatachange allocates the array on the first non-empty list.
            this.list = list;
            seletecount = new int[list.size()];
            for (int i = 0; i < seletecount.length; i++) {
                    seletecount[i] = 0;
            }
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * 更新适配器
     * */
    public void Updatachange(ArrayList<String> aList){
        // A null or empty list is ignored and the current rows stay. Otherwise the counts array
        // only grows: Arrays.copyOf keeps existing counts and pads with zeros. For example, counts
        // [0,2,0] with a new list of 5 give [0,2,0,0,0], while a shorter list keeps the longer
        // array.
        if (aList != null && !aList.isEmpty()) {
            this.list = aList;
            if (seletecount == null)
                seletecount = new int[aList.size()];
            else if (seletecount.length < aList.size())
                seletecount = Arrays.copyOf(seletecount, aList.size());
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
            convertView=inflater.inflate(R.layout.convenience_10_item,null);
            mHolder.convenience_10_name = (TextView) convertView.findViewById(R.id.convenience_10_name);
            mHolder.convenience_10_add_btn = (ImageView) convertView.findViewById(R.id.convenience_10_add_btn);
            mHolder.convenience_10_delete_btn = (ImageView) convertView.findViewById(R.id.convenience_10_delete_btn);
            mHolder.convenience_10_show_et = (EditText) convertView.findViewById(R.id.convenience_10_show_et);
            mHolder.convenience_10_pice = (TextView) convertView.findViewById(R.id.convenience_10_pice);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder)convertView.getTag();
        }
        mHolder.convenience_10_name.setText(list.get(position));
        // Rows named 面食 or 叶菜 get no add button or convenience_10_pice view; every other row shows
        // both. The count block below then sets the remove button and count field for every row
        // from seletecount.
        if (list.get(position).equals("面食")||list.get(position).equals("叶菜")){
            mHolder.convenience_10_delete_btn.setVisibility(View.GONE);
            mHolder.convenience_10_show_et.setVisibility(View.GONE);
            mHolder.convenience_10_pice.setVisibility(View.GONE);
            mHolder.convenience_10_add_btn.setVisibility(View.GONE);

        }else {
            mHolder.convenience_10_add_btn.setVisibility(View.VISIBLE);
            mHolder.convenience_10_pice.setVisibility(View.VISIBLE);
        }

        // A positive count reveals the remove button and the field holding the number; zero hides
        // both.
        if (seletecount[position]>0){

            mHolder.convenience_10_delete_btn.setVisibility(View.VISIBLE);
            mHolder.convenience_10_show_et.setVisibility(View.VISIBLE);
            mHolder.convenience_10_show_et.setText(String.valueOf(seletecount[position]));
        }else {
            mHolder.convenience_10_delete_btn.setVisibility(View.GONE);
            mHolder.convenience_10_show_et.setVisibility(View.GONE);
        }

        // Fresh listeners are attached on each bind, capturing this position, because recycled
        // views are reused for other positions.
        mHolder.convenience_10_add_btn.setOnClickListener(new setAddVisibility(mHolder.convenience_10_delete_btn,mHolder.convenience_10_show_et,position,mHolder.convenience_10_show_et));
        mHolder.convenience_10_delete_btn.setOnClickListener(new setDelVisibility(mHolder.convenience_10_delete_btn,mHolder.convenience_10_show_et,position,mHolder.convenience_10_show_et));

        if (seletecount[position]>0)
            mHolder.convenience_10_show_et.setOnClickListener(new setEditClick(mHolder.convenience_10_show_et,position));

        return convertView;
    }

    class ViewHolder{
        TextView convenience_10_name,convenience_10_pice;
        ImageView convenience_10_add_btn,convenience_10_delete_btn;
        EditText convenience_10_show_et;
    }


    /**
     * Add click: shows the remove button and count field, raises the count and writes it into the
     * field. Only seletecount changes; nothing outside the row is refreshed.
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
            ((EditText)view03).setText(String.valueOf(seletecount[position]));
        }
    }
    /**
     * Remove click: lowers the count and hides both controls once it reaches zero, which stops
     * further remove clicks on this row until the next add.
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
            if (seletecount[position]<=0){

                view01.setVisibility(View.GONE);
                view02.setVisibility(View.GONE);
            }
            ((EditText)view03).setText(String.valueOf(seletecount[position]));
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
}
