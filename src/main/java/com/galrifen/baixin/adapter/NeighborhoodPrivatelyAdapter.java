/*
 * Binds private-message entries to list rows. Each row shows the other party's display name, the
 * hour and minute of sending, the message text with expressions converted by FaceConversionUtil,
 * and the other party's avatar. getView works out who the other party is by comparing the entry's
 * sender and receiver ids with the logged-in user's id from BaiXinApplication. The name shown is
 * the nickname, or the real name if there is no nickname, or the fixed label 百信用户 if both are
 * blank. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NeighborhoodPrivatelyAdapter extends BaseAdapter {

    private List<NeighborhoodPrivatelyEntity> list;// 数据源
    private Context context;
    /**
     * getView sets the display name and avatar address for the row being bound, but only when the
     * logged-in user is the sender or the receiver of that entry.
     */
    private String nickNameStr;
    private String url;
    /**
     * list must not be null. The list is kept by reference, empty or not, so later changes to it
     * show after notifyDataSetChanged.
     */
    public NeighborhoodPrivatelyAdapter(Context context, List<NeighborhoodPrivatelyEntity> list) {
        this.list = list;
        this.context = context;
    }
    /**
     * Null observers are ignored, so unregistering null does nothing instead of reaching the base
     * class.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() { //获取数据集的大小
        // The count comes straight from the shared list, so an empty list gives zero rows.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) { //获取数据集里的某项数据
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {//获取数据集里的某项数据ID
        // The row position doubles as the id, so an id moves to another entry when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four child views are looked up once. A recycled row brings
        // its holder back through the tag, so findViewById runs only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.neighborhood_privately_item, null);
            //然后初始化布局中的控件
            holder.tvNickname =  convertView.findViewById(R.id.neighborhood_privately_item_tv_title);
            holder.tvTime=convertView.findViewById(R.id.neighborhood_privately_item_tv_time);
            holder.tvContent=convertView.findViewById(R.id.neighborhood_privately_item_tv_content);
            holder.imUserPicture=convertView.findViewById(R.id.neighborhood_privately_item_im_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //数据源绑定到控件
            if(list.get(position).getSendUser().equals(BaiXinApplication.loginUserEntity.getId())){
                if ((StringUtil.isBlank(list.get(position).getReceiveNickname()))&&(StringUtil.isBlank(list.get(position).getReceiveName()))) {
                    nickNameStr= "百信用户";
                } else {
                    if (StringUtil.isBlank(list.get(position).getReceiveNickname())) {
                        nickNameStr=list.get(position).getReceiveName();
                    } else {
                        nickNameStr=list.get(position).getReceiveNickname();
                    }
                }
                // The avatar address is the server prefix followed by the other party's stored
                // photo path.
                url="http://203.0.113.10:8080/app"+list.get(position).getReceiveUserPhoto();
            }else if(list.get(position).getReceiveUser().equals(BaiXinApplication.loginUserEntity.getId())) {
                if ((StringUtil.isBlank(list.get(position).getSendNickname()))&&(StringUtil.isBlank(list.get(position).getSendName()))) {
                    nickNameStr= "百信用户";
                } else {
                    if (StringUtil.isBlank(list.get(position).getSendNickname())) {
                        nickNameStr=list.get(position).getSendName();
                    } else {
                        nickNameStr=list.get(position).getSendNickname();
                    }
                }
                url="http://203.0.113.10:8080/app"+list.get(position).getSendUserPhoto();
            }
            holder.tvNickname.setText(nickNameStr);
            // Takes characters 11 to 15 of the friendly send time, which is HH:mm when the text
            // follows the yyyy-MM-dd HH:mm layout. Shorter text throws
            // StringIndexOutOfBoundsException.
            holder.tvTime.setText(list.get(position).getSendTime_Friendly().substring(11,16));
        //这里是显示用下面方法转变表情为字符串
            SpannableString spannableString= FaceConversionUtil. getInstace().getExpressionString(context,list.get(position).getContent());

            // The span from FaceConversionUtil is set as the content, so expression codes in the
            // text are shown through the spans it built.
            holder.tvContent.setText(spannableString);
            if (url != null && !url.equals("")) {
                // Picasso loads the avatar into the row's image view and shows the default user
                // photo while loading.
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.baixin_user_photo_df)
                        .into( holder.imUserPicture);
            } else {
                Picasso.with(context).load("null")
                        .placeholder(R.drawable.baixin_user_photo_df).error(R.drawable.baixin_user_photo_df);
            }

        return convertView;
    }

    //这只是一个中间的容器
    class ViewHolder {
        /**
         * The cached child views of one row, stored in that row's tag so recycled rows skip the
         * lookups.
         */
        TextView tvNickname;
        TextView  tvTime,tvContent;
        ImageView imUserPicture  ;                                                         }

}
