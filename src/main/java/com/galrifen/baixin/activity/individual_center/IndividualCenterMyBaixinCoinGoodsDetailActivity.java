/*
 * Shows one redeemable goods item that the launching Intent passes under "ExchangelistEntity". It
 * loads the item's first photo with Picasso and fills in its name, coin cost and content. The back
 * button closes the screen, and the exchange button only shows a toast. Everything is read in
 * setInit, so the Intent must carry that extra with at least one photo.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.ExchangelistEntity;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 商品详情
 */
public class IndividualCenterMyBaixinCoinGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack,btnExchange;
    private ImageView imGoodsPic,imGoodsKinds;
    private TextView tvGoodsName,tvGoodsPrice,tvGoodsContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_my_baixin_coin_goods_detail);
        setInit();
    }

    private void setInit() {
        // Read before any view is filled; every field below comes from it, so a launch without
        // this extra fails at the first getter call.
        ExchangelistEntity exchangelistEntity = (ExchangelistEntity) this.getIntent().getSerializableExtra("ExchangelistEntity");
        btnBack =(Button) findViewById(R.id.goods_detail_btn_back);
        btnExchange =(Button) findViewById(R.id.goods_detail_btn_exchange);
        imGoodsPic =(ImageView) findViewById(R.id.goods_detail_im_goodspic);
        // The image URL is the server base joined with the first photo's relative url; an empty
        // photo list makes get(0) throw here.
        String url = "http://203.0.113.10:8080/BaiXin" +((ExchangelistPhotolistEntity) exchangelistEntity.getPhotolist().get(0)).getUrl();
        if (url != null && ! url.equals("")){
            // Picasso shows the launcher icon until the remote image has loaded into the view.
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_launcher)
                    .into(imGoodsPic);
        }else{
            Picasso.with(this)
                    .load("null")
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher);
        }
        imGoodsKinds=(ImageView) findViewById(R.id.goods_detail_im_all_kinds_of);
        tvGoodsName=(TextView) findViewById(R.id.goods_detail_tv_title);
        tvGoodsName.setText( exchangelistEntity.getName());
        tvGoodsPrice=(TextView) findViewById(R.id.goods_detail_tv_price);
        // The price view shows getCostcount(), the cost value, not a separate price field.
        tvGoodsPrice.setText(exchangelistEntity.getCostcount());
        tvGoodsContent=(TextView) findViewById(R.id.goods_detail_tv_content);
        tvGoodsContent.setText(exchangelistEntity.getContent());
        btnBack.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.goods_detail_btn_back:
               // finish() closes the screen.
               finish();
                break;
            case R.id.goods_detail_btn_exchange:
                // The exchange button only shows a toast and starts no exchange or order.
                toast("我要兑换");

                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

}
