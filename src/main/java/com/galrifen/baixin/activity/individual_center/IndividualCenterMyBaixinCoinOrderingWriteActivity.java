/*
 * Order-confirmation form. It binds the back and payment buttons, a goods-count text view and
 * three inputs for consignee, address and phone. Back closes the screen, and payment only shows a
 * toast. The entered text is never read in this class.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

/**
 * 确认订单信息
 */
public class IndividualCenterMyBaixinCoinOrderingWriteActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack,btnPayment;
    private TextView tvGoodsTitle,tvPrice,tvBaixinCoin,tvGoodsNumber;
    /**
     * Bound in setInit, but onClick reads none of them, so their contents go nowhere yet.
     */
    private EditText etConsignee,etAddress,etTelPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_my_baixin_coin_ordering_write);
        setInit();
    }

    /**
     * Called from onCreate after setContentView, so the ids resolve against this layout.
     */
    private void setInit() {
        btnBack = (Button) findViewById(R.id.orderingwrite_btn_back);
        btnPayment=(Button) findViewById(R.id.orderingwrite_btn_payment);
       tvGoodsNumber =(TextView) findViewById(R.id.orderingwrite_tv_number);
        etConsignee=(EditText) findViewById(R.id.orderingwrite_et_consignee);
        etAddress=(EditText) findViewById(R.id.orderingwrite_et_address);
        etTelPhone=(EditText) findViewById(R.id.orderingwrite_et_telphone);

        btnBack.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.orderingwrite_btn_back:
                // finish() closes the screen.
                finish();
                break;
            case R.id.orderingwrite_btn_payment:
                // The payment click only shows a toast and submits nothing.
                toast("立即支付");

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
