/*
 * Shows the user's shopping cart from a remote cart service. Users can change item counts, select
 * items one at a time or all at once, delete one item or the whole cart, and open product details
 * or order confirmation. Every request goes through getResult, which POSTs with xUtils. Each
 * successful reply, whatever the request, is parsed on a worker thread by parsetShopCartJosn and
 * posted to the shared handler, whose arg1 picks the UI branch: 0 toast, 1 show the list, 2 empty
 * cart. The handler must exist before any request, and the request methods read loginUserEntity,
 * which is only set while BaiXinApplication.fragmentFlag is false.
 */
package com.galrifen.baixin.activity.shopcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.order.OrderDetailsActivity;
import com.galrifen.baixin.adapter.shopcart.ShopCartAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.encrypt.HttpReq;
import com.galrifen.baixin.view.ShopCartClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

//购物车的界面
public class ShopCartActivity2 extends Activity implements OnClickListener{
	private RelativeLayout shopcart_nonedata_layout,shopcart_bottom_layout;
	private Button shopcart_go_home,shopcart_go_login;

	private ShopCartAdapter shopCartAdapter;
	private ArrayList<ShopCartEntity> shopCartData;
	private ListView shopcart_list;
	private RelativeLayout shopcart_choice_all;
	private ImageView shopcart_choice_image_all;
	/**
	 * Mirrors whether every cart item is selected. The parser sets it on the worker thread, and
	 * the handler and the select-all click read it on the main thread.
	 */
	private boolean isChooseAll;

	/**
	 * The adapter receives this view in its constructor. The order button and the handler compare
	 * its text with the literal zero total to decide whether anything is selected.
	 */
	private TextView shopcart_sumprice;//合计价格
	private LinearLayout shopcart_order;

	private LinearLayout baixin_title_right_ll;

	/**
	 * Stays null until the fragmentFlag-false branch reads it from the application; updateCount,
	 * chooseAll, delData and getData all call getId() on it.
	 */
	private LoginUserEntity loginUserEntity;//登录后的用户实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcart_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Created in onCreate on the main thread, so handleMessage runs on the UI thread even when
		// the parser thread or sendFailure posts to it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1==0) {//提示信息
					String toastStr = msg.getData().getString("0");
					Toast.makeText(getApplicationContext(), toastStr, Toast.LENGTH_LONG).show();
				}else if (msg.arg1==1) {//联网获取到数据
					// Clears and refills the existing list instead of replacing it, because the
					// adapter was built around this same list object.
					shopCartData.clear();
					shopCartData.addAll((ArrayList<ShopCartEntity>) msg.obj);
					shopCartAdapter.Updatachange(shopCartData);
					shopcart_nonedata_layout.setVisibility(View.GONE);
					shopcart_bottom_layout.setVisibility(View.VISIBLE);
					baixin_title_right_ll.setVisibility(View.VISIBLE);
					shopcart_list.setVisibility(View.VISIBLE);
					// The select-all icon follows the flag from the last parse: items with types
					// 1, 0, 1 leave isChooseAll false and show the unchecked image.
					if (isChooseAll) {
						shopcart_choice_image_all.setImageResource(R.drawable.my_ordering_choice_ok);
					}else {
						shopcart_choice_image_all.setImageResource(R.drawable.my_ordering_choice_no);
					}

					// Greys the order button when the total text equals the zero-price string,
					// otherwise uses the red clickable background.
					if (shopcart_sumprice.getText().equals("合计：￥0.00")) {
						shopcart_order.setBackgroundResource(R.color.btn_bg_grey);
					}else{
						shopcart_order.setBackgroundResource(R.drawable.baixin_btn_rightangle_red_click_class);
					}
				}else if (msg.arg1==2) {//购物车无商品
					// Reached when the reply has status 10000 but an empty data array. It empties
					// the list and hides the bottom bar and the delete-all button.
					shopCartData.clear();
					shopCartAdapter.Updatachange(shopCartData);
					shopcart_list.setVisibility(View.GONE);
					shopcart_nonedata_layout.setVisibility(View.VISIBLE);
					shopcart_bottom_layout.setVisibility(View.GONE);
					baixin_title_right_ll.setVisibility(View.INVISIBLE);
				}
			}
		};

		setTopTitle("购物车");
		setView();
		setListeners();

		// When the flag is false the cart is fetched straight away; otherwise only the login
		// button is shown and loginUserEntity stays null.
		if (!BaiXinApplication.fragmentFlag) {
			loginUserEntity = ((BaiXinApplication)getApplication()).loginUserEntity;
			shopcart_go_login.setVisibility(View.GONE);
			getData();
		}else{
			shopcart_go_login.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置顶部
	 * @param strCenterTitle 顶部中间文字
	 */
	private void setTopTitle(String strCenterTitle){
		// Reuses a shared title layout. Its right-hand button becomes the delete-all button with
		// the delete icon, and it stays hidden until the handler shows it.
		View title_ll = (View) findViewById(R.id.convenience_merchant_title_ll);
		if(title_ll != null){
			LinearLayout baixin_title_action_ll = (LinearLayout) title_ll;
			TextView baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);

			RelativeLayout baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
			baixin_title_back_btn.setOnClickListener(this);

			baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
			baixin_title_right_ll.setVisibility(View.INVISIBLE);

			Button shopcart_all_del_btn = (Button) baixin_title_action_ll.findViewById(R.id.convenience_merchant_title_map_btn);
			shopcart_all_del_btn.setOnClickListener(this);
			
			ImageView convenience_merchant_see_map_iv = (ImageView) baixin_title_action_ll.findViewById(R.id.map_iv);
			convenience_merchant_see_map_iv.setImageResource(R.drawable.shopcart_btn_del);
		}
	}
	public void setView(){
		shopcart_nonedata_layout=(RelativeLayout)findViewById(R.id.shopcart_nonedata_layout);
		shopcart_bottom_layout=(RelativeLayout)findViewById(R.id.shopcart_bottom_layout);
		//全选布局。包括图片和字
		shopcart_choice_all=(RelativeLayout)findViewById(R.id.shopcart_choice_all);
		shopcart_choice_image_all=(ImageView)findViewById(R.id.shopcart_choice_image_all);

		shopcart_sumprice=(TextView)findViewById(R.id.shopcart_sumprice);
		shopcart_order=(LinearLayout)findViewById(R.id.shopcart_order);

		// The list must exist before the adapter, which keeps a reference to it; showSumPrice sets
		// up the total text before any data arrives.
		shopCartData = new ArrayList<ShopCartEntity>();
		shopCartAdapter = new ShopCartAdapter(this, shopCartData,shopcart_sumprice);
		shopCartAdapter.showSumPrice();

		shopcart_list=(ListView)findViewById(R.id.shopcart_list);
		shopcart_list.setAdapter(shopCartAdapter);
		shopcart_list.setDivider(null);

		//"去首页逛逛"button
		shopcart_go_home=(Button)findViewById(R.id.shopcart_go_home);
		// The go-home button is hidden here and nothing in this class shows it again.
		shopcart_go_home.setVisibility(View.GONE);

		// "登录之后可查看"button
		shopcart_go_login=(Button)findViewById(R.id.shopcart_go_login);
	}

	/**
	 * 给一些组件监听的方法
	 */
	public void setListeners(){
		shopCartAdapter.setClickListener(new ShopCartClickListener() {
			@Override
			//图片点击事件
			public void onGoodsImageClickListener(View v, int position) {
				//点击了商品图片跳到商品详情页面。参数是基品ID和商家ID
				Intent intent = new Intent(ShopCartActivity2.this, ConvenienceProductActivity.class);
				Bundle bundle = new Bundle();
				// Passes the merchant id, basket id, this activity's toString() as uid and the
				// image URL. Request code 1000 lets onActivityResult refetch when the product
				// screen returns 1001.
				bundle.putString("id",shopCartData.get(position).getMerchantId());
				bundle.putString("basketid",shopCartData.get(position).getBasketId());
				bundle.putString("uid",ShopCartActivity2.this.toString());
				bundle.putString("url",shopCartData.get(position).getBasketImageUrl());
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
			}
			
			@Override
			//加减按钮点击事件。
			public void onUpdateCountClickListener(View v, int position) {
				// Sends whatever count and selection the entity at this position holds when the
				// callback fires.
				updateCount(position);
			}

			@Override
			//删除事件
			public void onDeleteGoodsClickListener(View v, String shopsId) {
				// Deleting one item goes through the same confirmation dialog as clearing the
				// cart.
				showDialog(shopsId,"确定要删除商品吗？");
			}
		});

		shopcart_choice_all.setOnClickListener(this);//全选
		shopcart_order.setOnClickListener(this);//下单
		shopcart_go_login.setOnClickListener(this);//登陆按钮
	}

	/**
	 * 自定义Dialog布局的方法
	 */
	@SuppressWarnings("deprecation")
	public void showDialog(final String shopsId,String dialogText){


		// show() runs before setContentView, so the custom layout replaces the dialog's default
		// content. Tapping outside does not dismiss the dialog.
		final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		Window window=alertDialog.getWindow();
		window.setContentView(R.layout.shopcart_delgoods_dialog);

		//更新显示字
		TextView dialog_text=(TextView)window.findViewById(R.id.dialog_text);
		dialog_text.setText(dialogText);

		Button dialog_determine=(Button)window.findViewById(R.id.dialog_determine);
		Button dialog_cancel=(Button)window.findViewById(R.id.dialog_cancel);

		//确定
		dialog_determine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts the delete request, then closes the dialog; the list refreshes only when
				// the server reply is parsed.
				delData(shopsId);
				alertDialog.cancel();

			}
		});

		//取消
		dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
			}
		});

	}


	private Handler handler;

	/**
	 * 加减按钮点击事件的更新购物车数据
	 * @param position 位置
	 */
	public void updateCount(int position){
		RequestParams params = new RequestParams();
		// An item update uses op=update with type "1" for selected or "0" for not selected. The
		// server reply is parsed like a cart fetch and redraws the list.
		params.addBodyParameter("op", "update");
		//商家ID
		params.addBodyParameter("merchantinfoid", shopCartData.get(position).getMerchantId());
		//商品分类ID(基品ID)
		params.addBodyParameter("basketcategoryid",shopCartData.get(position).getBasketId());
		//用户ID
		params.addBodyParameter("mobuserid", loginUserEntity.getId());
		//更新购物车商品的数量
		params.addBodyParameter("carnum", shopCartData.get(position).getBasketCount()+"");
		//和购物车条目状态一样(1.勾上，0.去掉)
		params.addBodyParameter("type",shopCartData.get(position).isChoice() ? "1" : "0");

		getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/","addShopCart.do",params);
	}

	/**
	 * 更新全选时的状态
	 * @param type 全选状态(2.全选，3.全不选)
	 */
	public void chooseAll(String type){

		// Type "2" selects all and "3" deselects all. The merchant, basket and count fields get
		// placeholder text because, per their comments, they only need to be non-empty.
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("op", "update");
			//商家ID
			params.addBodyParameter("merchantinfoid", "这里传什么都可以，就是不能为空");
			//商品分类ID(基品ID)
			params.addBodyParameter("basketcategoryid","这里传什么都可以，就是不能为空");
			//用户ID
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			//更新购物车商品的数量
			params.addBodyParameter("carnum", "这里传什么都可以，就是不能为空");
			//全选状态(3.全不选    2.全选)
			params.addBodyParameter("type",type);

			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/","addShopCart.do",params);

		}
	}
	
	/**
	 * 删除购物车商品接口
	 * @param shopsId 商品ID
	 */
	public void delData(String shopsId){
		// shopsId may be a single id or, from delete-all, a comma-joined list: ids 7 and 9 give
		// "7,9,".
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("shopsid", shopsId);
			params.addBodyParameter("mobuserid", loginUserEntity.getId());

			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/","delShopCart.do",params);
		}
	}

	/**
	 * 获取数据
	 */
	public void getData(){
		// With no network nothing is sent and no message is shown. The login check repeats
		// onCreate's branch so that onActivityResult can reuse this method.
		if (HttpDetect.HttpTest(this)) {
			if (!BaiXinApplication.fragmentFlag) {//如果登陆了则走这小段代码。查询
				loginUserEntity = ((BaiXinApplication)getApplication()).loginUserEntity;
				shopcart_go_login.setVisibility(View.GONE);

				RequestParams params = new RequestParams();
				params.addBodyParameter("op", "getcart");
				params.addBodyParameter("mobuserid", loginUserEntity.getId());

				getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/","findShopCart.do",params);
			}else{
				shopcart_go_login.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 结果。把结果统一化
	 * @param urlStr 地址
	 * @param method 方法名
	 * @param params 参数列表
	 */
	public void getResult(String urlStr,final String method,RequestParams params){
		// A new HttpUtils is built per call. The timeout comes from HttpReq.OUTTIME, and the cache
		// expiry 10*60*1000 is 600000 ms, or ten minutes.
		HttpUtils http = new HttpUtils();
		http.configTimeout(HttpReq.OUTTIME);
		http.configDefaultHttpCacheExpiry(10*60*1000);

		http.send(HttpRequest.HttpMethod.POST, urlStr+method,params,new RequestCallBack<String>() {
			public void onStart() {

				super.onStart();

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				sendFailure();
				// When an update, select-all or delete request fails, the cart is refetched to
				// resync with the server. A failed fetch is not retried, which avoids an endless
				// loop.
				if (!"findShopCart.do".equals(method)) {
					getData();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				//把数据进行处理
				parsetShopCartJosn(arg0.result+"");
				Log.e("result===", arg0.result+"");
			}
		});

	}
	
	/**
	 * Json解析
	 * @param result
	 */
	public void parsetShopCartJosn(final String result){

		// Parsing runs off the main thread, and views are touched only through the handler. Any
		// exception, such as a missing key, a wrong cast or a non-numeric count, ends in the catch
		// and the generic failure toast.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Only 10000 and 10005 are handled specially; any other status gives the
					// generic failure toast.
					String status = datas.getString("status");//返回码
					String msg = datas.getString("msg");//返回消息
					/***************返回码**********************
					 * 	10000（获取数据成功）
					 *  10005（获取数据失败）
					 *******************************************/
					if (status.equals("10000")) {//成功获取到数据
						JSONArray data = datas.getJSONArray("data");

						final ArrayList<ShopCartEntity> newData = new ArrayList<ShopCartEntity>();
						// Starts as true and is cleared by any item whose type is not "1", so an
						// empty cart leaves it true.
						isChooseAll=true;
						if (data!=null&&data.length()>0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject shopCartDetail = (JSONObject)data.opt(i);
								//商家信息
								JSONObject merchantinfo = (JSONObject)shopCartDetail.get("merchantinfo");
								//基品信息
								JSONObject basketcategory = (JSONObject)shopCartDetail.get("basketcategory");
								ShopCartEntity shopCartEntity=new ShopCartEntity();
								shopCartEntity.setShopsId(shopCartDetail.getString("id"));
								shopCartEntity.setMerchantId(merchantinfo.getString("merchantid"));
								shopCartEntity.setBasketId(basketcategory.getString("basketid"));
								shopCartEntity.setBasketName(basketcategory.getString("basketname"));
								shopCartEntity.setBasketPrice(basketcategory.getString("price"));
								shopCartEntity.setBasketImageUrl(basketcategory.getString("url"));
								shopCartEntity.setDeliverymethod(basketcategory.getString("deliverymethod"));
								// carNum comes as a string and is parsed to int; a value like "3"
								// gives a count of 3.
								shopCartEntity.setBasketCount(Integer.parseInt(shopCartDetail.getString("carNum")));//购物车中基品数量
								//判断是否被选中
								if (shopCartDetail.getString("type").equals("1")) {
									shopCartEntity.setChoice(true);
								}else{
									shopCartEntity.setChoice(false);
									isChooseAll=false;
								}
								
								newData.add(shopCartEntity);
							}

							// Non-empty data goes to handler branch 1 with the new list, and empty
							// data goes to branch 2.
							message.obj = newData;
							message.arg1=1;
						}else{
							message.arg1=2;
						}
						handler.sendMessage(message);
					}else if (status.equals("10005")) {
						// Status 10005 shows a fixed fetch-failed toast through branch 0.
						message.arg1=0;
						Bundle bundle = new Bundle();
						bundle.putString("0", "获取数据失败。");
						message.setData(bundle);
						handler.sendMessage(message);

					}else {
						sendFailure();
					}

				} catch (Exception e) {
					e.printStackTrace();
					sendFailure();
				}
			};
		}.start();
	}

	/** 提示“网络不稳定，操作失败。” */
	private void sendFailure() {
		// Branch 0 reads its toast text from the bundle under key "0".
		Message message = Message.obtain();
		message.arg1=0;
		Bundle bundle = new Bundle();
		bundle.putString("0", "网络不稳定，操作失败。");
		message.setData(bundle);
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.baixin_title_back_btn:
			//点击返回按钮
			ShopCartActivity2.this.setResult(1001, intent);
			this.finish();
			break;
		case R.id.convenience_merchant_title_map_btn:
			//删除全部
			String shopsId = "";
			// Joins every item id with a trailing comma, selected or not. An empty cart gives an
			// empty string, and the dialog still opens.
			for (int i = 0; i < shopCartData.size(); i++) {
				shopsId += shopCartData.get(i).getShopsId()+",";
			}
			showDialog(shopsId,"确定要清空购物车吗？");
			break;
		case R.id.shopcart_go_login:
			//点击登录按钮，跳转登录页面。
			intent.setClass(ShopCartActivity2.this, MessageLoginActivity.class);
			bundle.putString("uid",ShopCartActivity2.this.toString());
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 1000);
			break;
		case R.id.shopcart_choice_all:
			//点击全选按钮。全选按钮状态
			
			if (isChooseAll) {
				for (int i = 0; i < shopCartData.size(); i++) {
					shopCartData.get(i).setChoice(false);
				}
				//改变全选时的状态
				isChooseAll=false;
				chooseAll("3");
			}else {
				for (int i = 0; i < shopCartData.size(); i++) {
					shopCartData.get(i).setChoice(true);
				}
				//改变全选时的状态
				isChooseAll=true;
				chooseAll("2");
			}
			
			break;
		case R.id.shopcart_order:
			// A zero total shows a centred toast instead of opening the order screen. The toast's
			// default offsets are halved.
			if (shopcart_sumprice.getText().equals("合计：￥0.00")) {
				
				Toast toast=Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT);
				//调整Toast显示位置
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
				toast.show();
			}else{
				//点击了下单，做跳转之类的。之前要判断是否选择了物品
				//跳转前把选中的传递过去
				intent.setClass(this, OrderDetailsActivity.class);
				// Passes the whole list, including items that are not selected, so every
				// ShopCartEntity must be serializable for the bundle.
				bundle.putSerializable("shopCartData", shopCartData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Login and product screens both use request code 1000. When they return 1001 and the flag
		// is false, the user entity is reloaded and the cart is fetched again.
		if (requestCode==1000&&resultCode==1001) {
			if (!BaiXinApplication.fragmentFlag) {

				loginUserEntity = ((BaiXinApplication)getApplication()).loginUserEntity;
				shopcart_go_login.setVisibility(View.GONE);

				getData();
			}
		}
	}
}
