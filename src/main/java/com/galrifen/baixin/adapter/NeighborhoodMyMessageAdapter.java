/*
 * Shows each string of a list as the user name in a comment row, and fills the row's reply and
 * main message lines with fixed HTML text chosen by position. getView reuses row views through a
 * ViewHolder kept as the view's tag. Updatachange swaps in a new backing list and tells the list
 * view to redraw.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;

import java.util.ArrayList;

public class NeighborhoodMyMessageAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * A null list is replaced by an empty one, so getCount and getItem never work on null.
     */
    public NeighborhoodMyMessageAdapter(ArrayList<String> list, Context context) {
        if (list == null) {
            this.list = new ArrayList<String>();
        } else {
            this.list = list;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void Updatachange(ArrayList<String> list2) {

        // A null or empty replacement is ignored and the old rows stay, so this method can never
        // clear the list.
        if (list2 != null && !list2.isEmpty()) {
            this.list = list2;
            notifyDataSetChanged();
        }

    }

    /**
     * The id is just the position, so it is not stable when the list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    class ViewHolder {
        TextView all_message_tv;
        TextView answer_tv;
        TextView main_message_tv;
        ImageView message_add_btn;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a new row inflates and looks up its four views; a reused row takes the holder from
        // its tag, which is why the tag is set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.neighborhood_allcomment_background_item, null);

            viewHolder.all_message_tv = (TextView) convertView.findViewById(R.id.message_user_name);
            viewHolder.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
            viewHolder.main_message_tv = (TextView) convertView.findViewById(R.id.main_message_tv);
            viewHolder.message_add_btn = (ImageView) convertView.findViewById(R.id.message_add_btn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This runs for new and reused rows alike, so the add button is hidden on every row.
        viewHolder.message_add_btn.setVisibility(View.GONE);


        viewHolder.all_message_tv.setText(list.get(position));
        // Sample reply text shown for the demo entries
        if (position == 1) {
            viewHolder.answer_tv.setText(Html.fromHtml("回复" + "<font color=" + "blue" + ">NANA-小白兔" + "：</font>" + "这些菜一看就知道是你的最爱。"));
            viewHolder.main_message_tv.setText(Html.fromHtml("回复" + "NANA-小白兔" + "的评论：" + "回复" + "<font color=" + "blue" + ">小橙子" + "：</font>" + "我喜欢这样的菜，色香味俱全。"));
        } else {
            viewHolder.answer_tv.setText(Html.fromHtml("我本来还想点赞，发现..."));
            viewHolder.main_message_tv.setText(Html.fromHtml("评论北极星的帖子：" + "今天随便拍了一个..."));
        }


        return convertView;
    }

}
