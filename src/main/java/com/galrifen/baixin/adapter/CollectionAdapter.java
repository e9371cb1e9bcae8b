/*
 * Lists merchants with name, address, formatted distance, a star rating, a takeout label and a
 * payment badge. Each bind first resets every view that varies per row (label text, badge
 * visibility, all five stars) because rows are recycled. Tapping the call area builds a
 * bottom-anchored dialog showing the phone number, whose buttons either dial it or close the
 * dialog. Tapping the go-to area opens BaiduMapActivity with the merchant passed as a serializable
 * extra. The builder field is shared by all rows and always holds the most recently created call
 * dialog, which is the one the dialog buttons dismiss.
 */
package com.galrifen.baixin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.map.BaiduMapActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {

    /**
     * Rows to display; a null constructor argument becomes an empty list.
     */
    private ArrayList<MerchantinfoEntity> CommunityEntityList;
    private Context context;
    /**
     * Most recent call dialog, replaced on every call tap; the dial and cancel buttons dismiss
     * whatever dialog this field holds when they are pressed.
     */
    private AlertDialog builder;
    private LayoutInflater inflater;

    public CollectionAdapter(ArrayList<MerchantinfoEntity> CommunityEntityList, Context context) {

        LittleUtils.print("CollectionAdapter in lun");

        if (CommunityEntityList == null) {
            this.CommunityEntityList = new ArrayList<MerchantinfoEntity>();
        } else {
            this.CommunityEntityList = CommunityEntityList;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Null or empty input is ignored and the old rows stay on screen. For example, a search that
     * returns no merchants leaves the previous results visible.
     */
    public void Updatachange(ArrayList<MerchantinfoEntity> CommunityEntityList) {

        if (CommunityEntityList != null && !CommunityEntityList.isEmpty()) {

            this.CommunityEntityList = CommunityEntityList;
            notifyDataSetChanged();

        }

    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public int getCount() {
        return CommunityEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return CommunityEntityList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup vg) {

        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.convenience_merchantdetails_item1,
                    null);
            viewHolder.merchant_name = (TextView) view
                    .findViewById(R.id.merchant_name);
            viewHolder.merchant_address = (TextView) view
                    .findViewById(R.id.merchant_address);
            viewHolder.pice_tv = (TextView) view.findViewById(R.id.pice_tv);
            viewHolder.merchanttype_tv = (TextView) view
                    .findViewById(R.id.merchanttype_tv);
            viewHolder.cityaddress_tv = (TextView) view
                    .findViewById(R.id.cityaddress_tv);
            viewHolder.location_tv = (TextView) view
                    .findViewById(R.id.location_tv);
            viewHolder.merchant_img_ll = (LinearLayout) view
                    .findViewById(R.id.merchant_img_ll);
            viewHolder.merchant_img = (ImageView) view
                    .findViewById(R.id.merchant_img);
            viewHolder.merchant_star_01 = (ImageView) view
                    .findViewById(R.id.merchant_star_01);
            viewHolder.merchant_star_02 = (ImageView) view
                    .findViewById(R.id.merchant_star_02);
            viewHolder.merchant_star_03 = (ImageView) view
                    .findViewById(R.id.merchant_star_03);
            viewHolder.merchant_star_04 = (ImageView) view
                    .findViewById(R.id.merchant_star_04);
            viewHolder.merchant_star_05 = (ImageView) view
                    .findViewById(R.id.merchant_star_05);
            viewHolder.merchant_goto_ll = (LinearLayout) view
                    .findViewById(R.id.merchant_goto_ll);
            viewHolder.ordering_ll = (LinearLayout) view
                    .findViewById(R.id.ordering_ll);
            viewHolder.call_ll = (LinearLayout) view
                    .findViewById(R.id.call_ll);
            viewHolder.Details_ll = (LinearLayout) view
                    .findViewById(R.id.Details_ll);
            viewHolder.takeout_tv = (TextView) view
                    .findViewById(R.id.takeout_tv);
            viewHolder.takeout_iv = (ImageView) view
                    .findViewById(R.id.takeout_iv);
            viewHolder.baixin_payment = (ImageView) view
                    .findViewById(R.id.baixin_payment);
            // Captures the layout's own takeout text before any row changes it, so rows that are
            // not type "3" can be restored after reuse.
            viewHolder.takeout_default = viewHolder.takeout_tv.getText();


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only type "3" sets the takeout label. For other types the text goes back to what the
        // layout held.
        if (CommunityEntityList.get(position).getType() != null && CommunityEntityList.get(position).getType().equals("3")) {
            viewHolder.takeout_tv.setText("订餐");
        } else {
            viewHolder.takeout_tv.setText(viewHolder.takeout_default);
        }

        // The payment badge shows only when ispayment is exactly "1"; null or any other value
        // hides it.
        if (CommunityEntityList.get(position).getIspayment() != null && CommunityEntityList.get(position).getIspayment().equals("1")) {
            viewHolder.baixin_payment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.baixin_payment.setVisibility(View.GONE);
        }
        // PersonalUtils.setDistance produces the displayed text from the entity's raw distance.
        viewHolder.location_tv.setText(PersonalUtils.setDistance(CommunityEntityList.get(position).getDistance()));
        viewHolder.merchant_name.setText(CommunityEntityList.get(position).getMerchantname());
        viewHolder.merchant_address.setText(CommunityEntityList.get(position).getAddress());


        ArrayList<ImageView> starlist = new ArrayList<ImageView>();
        starlist.add(viewHolder.merchant_star_01);
        starlist.add(viewHolder.merchant_star_02);
        starlist.add(viewHolder.merchant_star_03);
        starlist.add(viewHolder.merchant_star_04);
        starlist.add(viewHolder.merchant_star_05);
        // All five stars are reset to empty first because setStar only fills stars, and a recycled
        // row may still show a higher rating from its previous merchant.
        for (int i = 0; i < starlist.size(); i++) {
            starlist.get(i).setImageResource(R.drawable.content_star2x);
        }
        setStar(CommunityEntityList.get(position).getMerchantstartype(), starlist);

        viewHolder.call_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A new dialog layout is inflated on each tap, so each dialog gets its own buttons
                // wired to this row's position.
                LinearLayout childview = (LinearLayout) inflater.inflate(
                        R.layout.convenience_merchant_call_item, null);

                Button call_btn = (Button) childview.findViewById(R.id.call_btn);
                call_btn.setText(CommunityEntityList.get(position).getMerchanttelphone());
                call_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // ACTION_CALL dials straight away without showing the dialer, which
                        // Android allows only when the app holds the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:"
                                        + CommunityEntityList.get(position).getMerchanttelphone()));
                        context.startActivity(intent);
                        builder.dismiss();
                    }
                });

                Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
                esc_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        builder.dismiss();
                    }
                });

                LinearLayout p_ll = (LinearLayout) childview
                        .findViewById(R.id.p_ll);
                // Makes the panel's background drawable fully opaque; the 0.9 window alpha set
                // below then applies to the whole dialog.
                p_ll.getBackground().setAlpha(255);

                builder = new AlertDialog.Builder(context).setView(
                        childview).setCancelable(true).create();

                // Full-width, slightly transparent dialog anchored at the bottom
                Window window = builder.getWindow();
                // The window attributes are changed after create() and before show(), so the
                // dialog first appears already full-width and at the bottom.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.alpha = 0.9f;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);

                builder.show();

            }
        });

        viewHolder.merchant_goto_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cast requires MerchantinfoEntity to be Serializable, and the map screen must
                // read it under the key communityEntity.
                Intent intent = new Intent(context, BaiduMapActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("communityEntity", (Serializable) CommunityEntityList.get(position));
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Cached child views for one row, plus the original takeout text taken at inflation.
     */
    class ViewHolder {
        TextView merchant_name, merchant_address, pice_tv, merchanttype_tv,
                cityaddress_tv, location_tv, takeout_tv;
        ImageView merchant_img, merchant_star_01, merchant_star_02,
                merchant_star_03, merchant_star_04, merchant_star_05, takeout_iv,baixin_payment;
        LinearLayout merchant_img_ll, merchant_goto_ll, ordering_ll, call_ll,
                Details_ll;
        CharSequence takeout_default;
    }

    /**
     * Parses the rating, caps it at 5 and fills that many stars from the left. For example, "7"
     * fills all five and "2" fills the first two, while a value of 0 or below fills none.
     * Non-numeric text throws NumberFormatException, and stars are never cleared here, so the
     * caller must reset them first.
     */
    public void setStar(String count, ArrayList<ImageView> list) {
        int counttemp = Integer.parseInt(count);
        if (counttemp > 5) {
            counttemp = 5;
        }
        for (int i = 0; i < counttemp; i++) {
            list.get(i).setImageResource(R.drawable.convenience_03_body01_06);
        }
    }

}
