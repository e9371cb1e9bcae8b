/*
 * Binds the replies to a neighborhood post to list rows, each showing the avatar, nickname,
 * content with expressions, and a relative time label. Tapping an avatar opens a private chat with
 * that replier, or opens the login screen when BaiXinApplication.fragmentFlag is true. Tapping
 * your own avatar does nothing. The time label comes from the reply date through DateUtil: the
 * time of day for today, 昨天 for yesterday, a weekday within the recent week, and otherwise the
 * month and day.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.NeighborhoodReplayEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NeighborhoodReplayAdapter extends BaseAdapter {

    private List<NeighborhoodReplayEntity> list;// 数据源
    private Context context;

    public NeighborhoodReplayAdapter(Context context, List<NeighborhoodReplayEntity> list) {
        // An empty incoming list is replaced by a new private list, so entries later added to the
        // caller's empty list are not seen here. A non-empty list is kept by reference. A null
        // list throws on size().
        if (list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<NeighborhoodReplayEntity>();
        }
        this.context = context;
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored, so unregistering null never reaches the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() { //获取数据集的大小
        return list.size();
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
        // A new row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.neighborhood_replay_item, null);
            //然后初始化布局中的控件
            holder.imPhoto =  convertView.findViewById(R.id.neighborhood_replay_item_im_photo);
            holder.tvContent=convertView.findViewById(R.id.neighborhood_replay_item_tv_content);
            holder.tvTime=convertView.findViewById(R.id.neighborhood_replay_item_tv_time);
            holder.tvNickName=convertView.findViewById(R.id.neighborhood_replay_item_tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled image view acts on the position
        // the anonymous class captured for this bind, not on a stale one.
        holder.imPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When fragmentFlag is false the tap can open a chat. When it is true the user is
                // sent to MessageLoginActivity instead.
                if(BaiXinApplication.fragmentFlag==false) {
                    // Comparing the replier id with the logged-in id stops a user from opening a
                    // chat with themself. getReplyuserid() must not return null.
                    if(list.get(position).getReplyuserid().equals(BaiXinApplication.loginUserEntity.getId())){
                      //是自己的话，不要跳转了

                    }else {
                        Intent intentPrivate = new Intent();
                        // These are the extras the chat screen receives: the replier's id,
                        // nickname and real name, plus an empty group id.
                        intentPrivate.putExtra("ReceiveUserID", list.get(position).getReplyuserid());
                        intentPrivate.putExtra("ReceiveUserNickName", list.get(position).getReplyuser());
                        intentPrivate.putExtra("ReceiveUserName", list.get(position).getName());
                        intentPrivate.putExtra("MsgGroupID", "");
                        intentPrivate.setClass(context, NeighborhoodPrivatelyTalkActivity.class);
                        context.startActivity(intentPrivate);
                    }
                }else{
                    Intent intentPrivate = new Intent();
                    intentPrivate.setClass(context, MessageLoginActivity.class);
                    context.startActivity(intentPrivate);
                }
            }
        });

        //数据源绑定到控件
            String url="http://203.0.113.10:8080/app"+list.get(position).getReplyavatar();
            // Only an empty avatar path skips the built address. Picasso then loads the string
            // "null", which fails and falls back to the error drawable, the default user photo.
            if (!"".equals(list.get(position).getReplyavatar())) {
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.baixin_user_photo_df)
                        .into( holder.imPhoto);
            } else {
                Picasso.with(context).load("null")
                        .placeholder(R.drawable.baixin_user_photo_df).error(R.drawable.baixin_user_photo_df).into(holder.imPhoto);
            }
            //这里是显示用下面方法转变表情为字符串
            SpannableString spannableString= FaceConversionUtil. getInstace().getExpressionString(context,list.get(position).getContent());
            holder.tvContent.setText(spannableString);
        String curDate = list.get(position).getReplydate();
        // The date part of the reply time, used for the yesterday and weekday comparisons with
        // DateUtil's day strings.
        String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
        // The checks run in order, so today takes priority over yesterday, and yesterday over the
        // weekday and month-day cases.
        if (DateUtil.isToday(curDate)) {
            //今天显示
            holder.tvTime.setText(list.get(position).getReplydate().substring(11,16));
        } else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
            //昨天显示
            holder.tvTime.setText("昨天");
        } else if (DateUtil.compareDate1Max(curDateNYR,
                DateUtil.WeekN(1)) || curDateNYR.equals(DateUtil.WeekN(1))) {
            //显示星期
            try {
                // If dayForWeek throws, the error is only printed, and the time label keeps
                // whatever text the recycled row showed last.
                holder.tvTime.setText(DateUtil.dayForWeek(list.get(position).getReplydate()));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            //显示月日
            holder.tvTime.setText(list.get(position).getReplydate().substring(5,10));
        }
        String nickNameStr;
        // The replier's nickname comes first, then the real name. If both are blank, the default
        // label 百信用户 is shown.
        if ((StringUtil.isBlank(list.get(position).getReplyuser()))&&(StringUtil.isBlank(list.get(position).getName()))) {
            nickNameStr= "百信用户";
        } else {
            if (StringUtil.isBlank(list.get(position).getReplyuser())) {
                nickNameStr=list.get(position).getName();
            } else {
                nickNameStr=list.get(position).getReplyuser();
            }
        }
        holder.tvNickName.setText(nickNameStr);
        return convertView;
    }

    //这只是一个中间的容器
    class ViewHolder {
        /**
         * The cached child views of one reply row, stored in the row's tag for reuse.
         */
        ImageView imPhoto;
        TextView tvContent,tvTime,tvNickName;
                                                               }

}
