/*
 * Binds the order-summary layout. It finds the back button, a picture and ten text views, and
 * wires only the back button, which closes the screen. Nothing here loads or sets order data, so
 * the views keep whatever the layout gives them.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

/**
 * 订单概况
 */
public class IndividualCenterMyBaixinCoinOrderingGeneralizationActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack;
    private ImageView imGoodsPic;
    /**
     * Held as fields, but setInit writes no text into them; any code that fills them must run
     * after setInit in onCreate.
     */
    private TextView tvGoodsTitle,tvPrice,tvBaixinCoin,tvOrderDate,tvOrderNumber,tvOrderTotal,tvSendName,tvSendAddress,tvSendZipCode,tvSendTelphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_my_baixin_coin_ordering_generalization);
        setInit();
    }

    /**
     * Runs after setContentView in onCreate; calling findViewById before the layout is set would
     * return null.
     */
    private void setInit() {
        btnBack = (Button) findViewById(R.id.orderinggeneralization_btn_back);
        imGoodsPic=(ImageView) findViewById(R.id.orderinggeneralization_im_picture);
        tvGoodsTitle=(TextView) findViewById(R.id.orderinggeneralization_tv_title);
        tvPrice=(TextView) findViewById(R.id.orderinggeneralization_tv_price);
        tvBaixinCoin=(TextView) findViewById(R.id.orderinggeneralization_tv_baixin_coin);
        tvOrderDate=(TextView) findViewById(R.id.orderinggeneralization_tv_order_date);
        tvOrderNumber=(TextView) findViewById(R.id.orderinggeneralization_tv_order_number);
        tvOrderTotal=(TextView) findViewById(R.id.orderinggeneralization_tv_order_total);
        tvSendName=(TextView) findViewById(R.id.orderinggeneralization_tv_send_name);
        tvSendAddress=(TextView) findViewById(R.id.orderinggeneralization_tv_send_address);
        tvSendZipCode=(TextView) findViewById(R.id.orderinggeneralization_tv_send_zip_code);
        tvSendTelphone=(TextView) findViewById(R.id.orderinggeneralization_tv_telphone);

        // Only the back button gets a listener, so onClick's switch handles just its id.
        btnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.orderinggeneralization_btn_back:
                // Closing calls finish(); the system then runs onDestroy.
                finish();
                break;
            // Clicks on any other view fall through and do nothing.
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Base cleanup runs first; finish() follows it.
        super.onDestroy();
        finish();
    }

}
