/*
 * Shows one advertisement received as a Serializable AdvertisementEntity extra. setview sets the
 * title and chooses a display mode: a link containing an http or https scheme is loaded in a
 * JavaScript-enabled WebView, and any other link is treated as a path on the app's server and
 * loaded as an image into the ImageView. When specialtype is "1", a title view is shown, and
 * setListerners makes it open ConvenienceMerchantDetailActivity with merchant data copied from the
 * advertisement. setview must run before setListerners, which reads entity and
 * title_community_detail.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.AdvertisementEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class ConvenienceAdvertisingActivity extends Activity {

    private WebView advertising_wv;
    private Handler handler;
    private AdvertisementEntity entity;
    private Button btn_back;
    private ImageView advertising_iv;
    private TextView title_community_detail;
    /**
     * Both merchant objects are rebuilt on every tap of the merchant link and exist only to be put
     * into that intent.
     */
    MerchantinfoEntity merchantinfoEntity;
    MerchantEntity merchantEntity;
    private TextView title_name_tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_advertising);
        setview();
        setListerners();
    }


    public void setview(){
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 != 0) {
                    int color = msg.arg1;
                }
            }

        };
        // The key must match the sender's spelling exactly, "MerchanAdvertisementEntity".
        entity = (AdvertisementEntity)getIntent().getSerializableExtra("MerchanAdvertisementEntity");
        Log.e("entity", "entity====" + entity.toString());
        btn_back = (Button) findViewById(R.id.btn_back);
        title_community_detail = (TextView) findViewById(R.id.title_community_detail);
        // Only the exact string "1" shows the merchant link; null or any other value leaves the
        // view at its layout visibility.
        if (entity.getSpecialtype() != null && entity.getSpecialtype().equals("1")) {
            title_community_detail.setVisibility(View.VISIBLE);
        }

        title_name_tv=(TextView)findViewById(R.id.title_name_tv);
        title_name_tv.setText(entity.getName());

        advertising_iv=(ImageView)findViewById(R.id.advertising_iv);
        advertising_wv=((WebView)findViewById(R.id.advertising_wv));

        if(entity!=null){
            if (entity.getLinkurl()!=null&&(entity.getLinkurl().contains("http://")||entity.getLinkurl().contains("HTTP://")||entity.getLinkurl().contains("https://")||entity.getLinkurl().contains("HTTPS://"))){
                try{

                    advertising_iv.setVisibility(View.GONE);
                    advertising_wv.setVisibility(View.VISIBLE);
                    // JavaScript is switched on before loadUrl so the first page can already run
                    // scripts; trim drops surrounding whitespace that would break the URL.
                    advertising_wv.getSettings().setJavaScriptEnabled(true);
                    advertising_wv.loadUrl(entity.getLinkurl().trim());

                    // With this client, links followed inside the page load in this same WebView.
                    advertising_wv.setWebViewClient(new HelloWebViewClient());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                advertising_iv.setVisibility(View.VISIBLE);
                advertising_wv.setVisibility(View.GONE);
                // A non-web link is appended to the fixed server base, so a link "/upload/a.jpg"
                // becomes base plus "/upload/a.jpg", and a null link appends the text "null".
                String url = "http://203.0.113.1:8080/BaiXin" + entity.getLinkurl();
                Log.e("图片地址url", url + "");
                if (url != null && !url.equals("")) {
                    // ImageLoader fetches the image asynchronously and sets it on advertising_iv
                    // when loaded.
                    ImageLoader.getInstance().displayImage(url, advertising_iv);
                } else {

                    Picasso.with(ConvenienceAdvertisingActivity.this)
                            .load("null")
                            .placeholder(R.drawable.ic_launcher)
                            .error(R.drawable.ic_launcher);
                }
            }

        }

    }

    public void setListerners(){
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses the same "1" test as setview, so the listener is attached only when the view was
        // made visible.
        if (entity.getSpecialtype()!=null&&entity.getSpecialtype().equals("1")) {
            title_community_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConvenienceAdvertisingActivity.this, ConvenienceMerchantDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the merchant id, type and name from the
                    // advertisement under the "MerchantinfoEntity" key.
                    merchantinfoEntity = new MerchantinfoEntity();
                    merchantinfoEntity.setMerchantid(entity.getMerchantid());
                    merchantinfoEntity.setType(entity.getMerchanttype());
                    merchantinfoEntity.setMerchantname(entity.getMerchantname());
                    bundle.putSerializable("MerchantinfoEntity", merchantinfoEntity);


                    merchantEntity=new MerchantEntity();
                    // The type is copied from merchantinfoEntity, so both extras carry the same
                    // merchant type.
                    merchantEntity.setMerchanttype(merchantinfoEntity.getType());
                    bundle.putSerializable("merchantEntity", merchantEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class HelloWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the URL in the same view tells the WebView the navigation
         * was handled here.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
