/*
 * A fragment that shows the user's shopping cart. It fetches the cart and sends item updates,
 * select-all changes and deletions. Each request method builds POST parameters and calls
 * getResult. Every successful response goes to parsetShopCartJosn, which parses it on a background
 * thread and posts a Message to handler. The arg1 value 0 shows a toast, 1 shows the cart and 2
 * shows the empty state. A failed non-fetch request triggers a refetch. Requests need
 * loginUserEntity, which is set only when BaiXinApplication.fragmentFlag is false, either at start
 * or after a result of 1001 for request code 1000.
 */
package com.galrifen.baixin.activity.shopcart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galrifen.baixin.activity.MainTabHostActivity;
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

/**
 * 购物车
 */
public class ShopCartActivity extends Fragment implements View.OnClickListener {
	private RelativeLayout shopcart_nonedata_layout;
	private RelativeLayout shopcart_bottom_layout;

	private ListView shopcart_list;

	/**
	 * The same list instance is given to the adapter in setView. The handler clears and refills it
	 * rather than replacing it, so the adapter and the click callbacks keep seeing current items.
	 */
	private ArrayList<ShopCartEntity> shopCartData;

	private Button shopcart_go_home;
	private Button shopcart_go_login;

	private ShopCartAdapter shopCartAdapter;

	private RelativeLayout shopcart_choice_all;
	private ImageView shopcart_choice_image_all;
	/**
	 * Written by the parser thread, true unless some item's type is not "1", and flipped by the
	 * select-all click. It picks the select-all check image.
	 */
	private boolean isChooseAll;
	private TextView shopcart_sumprice;
	private LinearLayout shopcart_order;

	private Handler handler;

	/**
	 * Stays null until fragmentFlag is false at start or after a login result. Every request
	 * method reads its id, so requests must not be made before then.
	 */
	private LoginUserEntity loginUserEntity;

	/**
	 * Assigned only inside setTopTitle when the host's title bar exists; the handler toggles its
	 * visibility for the list and empty states.
	 */
	private LinearLayout baixin_title_right_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shopcart_activity, container, false);
	}

	/**
	 * 初始化
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Adjust-pan makes the window shift rather than resize when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Created on the main thread, so handleMessage runs there. The parser thread only posts to
		// it and never touches views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					Bundle bundle = msg.getData();
					String str = bundle.getString("0");
					Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
				} else if (msg.arg1 == 1) {
					shopCartData.clear();
					shopCartData.addAll((ArrayList<ShopCartEntity>) msg.obj);
					shopCartAdapter.Updatachange(shopCartData);

					shopcart_nonedata_layout.setVisibility(View.GONE);
					shopcart_bottom_layout.setVisibility(View.VISIBLE);
					baixin_title_right_ll.setVisibility(View.VISIBLE);
					shopcart_list.setVisibility(View.VISIBLE);

					if (isChooseAll) {
						shopcart_choice_image_all
								.setImageResource(R.drawable.my_ordering_choice_ok);
					} else {
						shopcart_choice_image_all
								.setImageResource(R.drawable.my_ordering_choice_no);
					}

					// The total TextView was handed to the adapter in setView. The order button
					// turns grey only when that text is exactly the zero total.
					if (shopcart_sumprice.getText().equals("合计：￥0.00")) {
						shopcart_order
								.setBackgroundResource(R.color.btn_bg_grey);
					} else {
						shopcart_order
								.setBackgroundResource(R.drawable.baixin_btn_rightangle_red_click_class);
					}
				} else if (msg.arg1 == 2) {
					// Empty-cart state: the list, bottom bar and title delete area are hidden, and
					// the no-data layout shows.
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

		// When fragmentFlag is false, the user comes from the application and the cart is fetched
		// at once. Otherwise only the login button shows and no request is made.
		if (BaiXinApplication.fragmentFlag == false) {
			BaiXinApplication application = (BaiXinApplication) this.getActivity().getApplication();
			loginUserEntity = BaiXinApplication.loginUserEntity;
			shopcart_go_login.setVisibility(View.GONE);
			getData();
		} else {
			shopcart_go_login.setVisibility(View.VISIBLE);
		}

    }

	private void setTopTitle(String strCenterTitle) {
		// The title bar belongs to the host activity. If it is absent, nothing here is wired,
		// including the clear-all button and baixin_title_right_ll.
		final View title_ll = getActivity().findViewById(R.id.convenience_merchant_title_ll);
        if (title_ll != null) {
            final LinearLayout baixin_title_action_ll = (LinearLayout) title_ll;
            final TextView baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
            baixin_center_title_text.setText(strCenterTitle);

            final LinearLayout baixin_title_back_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_ll);
            baixin_title_back_ll.setVisibility(View.INVISIBLE);

            baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
            baixin_title_right_ll.setVisibility(View.INVISIBLE);

            // The host's map button is reused here as the clear-all button, shown with a delete
            // icon and handled in onClick.
            final Button shopcart_all_del_btn = (Button) baixin_title_action_ll.findViewById(R.id.convenience_merchant_title_map_btn);
			shopcart_all_del_btn.setOnClickListener(this);
			final ImageView map_iv = (ImageView) baixin_title_action_ll.findViewById(R.id.map_iv);
			map_iv.setImageResource(R.drawable.shopcart_btn_del);
		}
	}

	/**
	 * 视图初始化
	 */
	public void setView() {
		// Views are found through the activity, not the inflated root. They must therefore already
		// be attached, which is why this runs from onActivityCreated.
		shopcart_nonedata_layout = (RelativeLayout) this.getActivity().findViewById(R.id.shopcart_nonedata_layout);
		shopcart_bottom_layout = (RelativeLayout) this.getActivity().findViewById(R.id.shopcart_bottom_layout);
		shopcart_choice_all = (RelativeLayout) this.getActivity().findViewById(R.id.shopcart_choice_all);
		shopcart_choice_image_all = (ImageView) this.getActivity().findViewById(R.id.shopcart_choice_image_all);
		shopcart_sumprice = (TextView) this.getActivity().findViewById(R.id.shopcart_sumprice);
		shopcart_order = (LinearLayout) this.getActivity().findViewById(R.id.shopcart_order);

		shopCartData = new ArrayList<ShopCartEntity>();
		// The adapter receives the total TextView and writes the sum into it; showSumPrice fills
		// it once for the empty list.
		shopCartAdapter = new ShopCartAdapter(getActivity(), shopCartData, shopcart_sumprice);
		shopCartAdapter.showSumPrice();
		shopcart_list = (ListView) getActivity().findViewById(R.id.shopcart_list);
		shopcart_list.setAdapter(shopCartAdapter);
        shopcart_list.setDivider(null);

		shopcart_go_home = (Button) this.getActivity().findViewById(R.id.shopcart_go_home);
		shopcart_go_login = (Button) this.getActivity().findViewById(R.id.shopcart_go_login);
	}

	public void setListeners() {
		shopCartAdapter.setClickListener(new ShopCartClickListener() {
			@Override
			public void onGoodsImageClickListener(View v, int position) {
				Intent intent = new Intent(getActivity(), ConvenienceProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", shopCartData.get(position).getMerchantId());
				bundle.putString("basketid", shopCartData.get(position).getBasketId());
				// The fragment's toString is passed as "uid", as the login button also does.
				bundle.putString("uid", ShopCartActivity.this.toString());
				bundle.putString("url", shopCartData.get(position).getBasketImageUrl());
				intent.putExtras(bundle);
				// Request code 1000 is the one onActivityResult checks for a reload.
				startActivityForResult(intent, 1000);
			}

			@Override
			public void onUpdateCountClickListener(View v, int position) {
				// Sends whatever count and choice the entity holds at this moment.
				updateCount(position);
			}

			@Override
			public void onDeleteGoodsClickListener(View v, String shopsId) {
				showDialog(shopsId, "确定要删除商品吗？");
			}
		});

		shopcart_choice_all.setOnClickListener(this);
		shopcart_order.setOnClickListener(this);
		shopcart_go_home.setOnClickListener(this);
		shopcart_go_login.setOnClickListener(this);
	}

	/**
	 * 显示Dialog
	 */
	public void showDialog(String shopsId, String dialogText) {
		// Copied to a final local so the anonymous listener can read it.
		final String cartStr = shopsId;
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The dialog is shown first and its window content replaced afterwards, so the custom
		// layout's views are looked up on that window.
		window.setContentView(R.layout.shopcart_delgoods_dialog);

		TextView dialog_text = (TextView) window.findViewById(R.id.dialog_text);
		dialog_text.setText(dialogText);

		Button dialog_determine = (Button) window.findViewById(R.id.dialog_determine);
		Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancel);
		dialog_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delData(cartStr);
				alertDialog.cancel();
			}
		});

		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * 更新商品数量和选中状态
	 * 
	 */
	public void updateCount(int position) {
		// When HttpTest returns false, no request is sent and no toast appears.
		if (HttpDetect.HttpTest(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("op", "update");
			params.addBodyParameter("merchantinfoid", shopCartData.get(position).getMerchantId());
			params.addBodyParameter("basketcategoryid", shopCartData.get(position).getBasketId());
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			params.addBodyParameter("carnum",shopCartData.get(position).getBasketCount() + "");// 数量
			// Type "1" marks the item chosen and "0" unchosen, matching how the parser reads
			// "type".
			params.addBodyParameter("type", shopCartData.get(position).isChoice() ? "1" : "0");
			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "addShopCart.do", params);


		}
	}

	/**
	 * 全选刷新
	 * 
	 */
	public void chooseAll(String type) {
		// Called with "2" to choose every item and "3" to clear all choices. The other item fields
		// carry fixed non-empty text, and only type and mobuserid vary.
		if (HttpDetect.HttpTest(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("op", "update");
			params.addBodyParameter("merchantinfoid", "这里传什么都可以，就是不能为空");
			params.addBodyParameter("basketcategoryid", "这里传什么都可以，就是不能为空");
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			params.addBodyParameter("carnum", "这里传什么都可以，就是不能为空");
			params.addBodyParameter("type", type);
			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "addShopCart.do", params);
		}
	}

	/**
	 * 删除数据
	 * 
	 */
	public void delData(String shopsId) {
		if (HttpDetect.HttpTest(getActivity())) {
			RequestParams params = new RequestParams();
			// From the clear-all button this is a comma-joined list of ids, such as "a,b,"; from
			// an item it is that item's id.
			params.addBodyParameter("shopsid", shopsId);
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "delShopCart.do", params);
		}
	}

	/**
	 * 获取数据
	 * 
	 */
	public void getData() {
		if (HttpDetect.HttpTest(getActivity())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("op", "getcart");
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "findShopCart.do", params);
		}
	}

	/**
	 * 网络请求
	 * 
	 */
	public void getResult(String url, final String urlType, RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.configTimeout(HttpReq.OUTTIME);
		// Cache expiry of 10 × 60 × 1000 = 600000 ms, that is ten minutes.
		http.configDefaultHttpCacheExpiry(10 * 60 * 1000);
		http.send(HttpRequest.HttpMethod.POST, url + urlType, params,
        new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
            public void onFailure(HttpException error, String msg) {
				sendFailure();
				// After a failed update, delete or select-all, the cart is fetched again so the
				// screen matches the server. A failed fetch is not retried, so failures cannot
				// loop.
				if (!"findShopCart.do".equals(urlType)) {
					getData();
				}
			}

			@Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null result becomes the text "null". The parser then gets JSONObject.NULL,
				// whose cast to JSONObject throws, and the catch shows the failure toast.
				String result = responseInfo.result + "";
				// Every success, including updates and deletes, is parsed as a full cart listing,
				// so each response replaces the shown list.
				parsetShopCartJosn(result);
				Log.e("result===", "" + responseInfo.result);
			}
		});
	}

	/** 提示“网络不稳定，操作失败。” */
	private void sendFailure() {
		// arg1 0 with the text under key "0" is the toast case in handler.
		Message message = Message.obtain();
		message.arg1 = 0;
		Bundle bundle = new Bundle();
		bundle.putString("0", "网络不稳定，操作失败。");
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 解析Json
	 * 
	 */
	public void parsetShopCartJosn(final String result) {
		// Parsing runs off the UI thread. Results reach the views only through handler, while
		// isChooseAll is written directly from this thread.
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();

					String status = datas.getString("status");
					datas.getString("msg");

					// "10000" carries cart data, "10005" gives a fetch-failed toast, and any other
					// status gives the generic failure toast.
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						final ArrayList<ShopCartEntity> newData = new ArrayList<ShopCartEntity>();
						message.obj = newData;
						// Starts true and is cleared by any item whose type is not "1". For
						// example, types "1","0" give false, and an empty array leaves it true.
						isChooseAll = true;

						if (null != data && data.length() > 0) {
							for (int i = 0; i < data.length(); ++i) {
								JSONObject shopCartDetail = (JSONObject) data.opt(i);
								JSONObject merchantinfo = (JSONObject) shopCartDetail.get("merchantinfo");
								JSONObject basketcategory = (JSONObject) shopCartDetail.get("basketcategory");

								ShopCartEntity shopCartEntity = new ShopCartEntity();
								shopCartEntity.setShopsId(shopCartDetail
										.getString("id"));
								shopCartEntity.setMerchantId(merchantinfo
										.getString("merchantid"));
								shopCartEntity.setBasketId(basketcategory
										.getString("basketid"));
								shopCartEntity.setBasketName(basketcategory
										.getString("basketname"));
								shopCartEntity.setBasketPrice(basketcategory
										.getString("price"));
								shopCartEntity.setBasketImageUrl(basketcategory
										.getString("url"));
								shopCartEntity
										.setDeliverymethod(basketcategory
												.getString("deliverymethod"));
								// A non-numeric carNum throws here. The catch then shows the
								// failure toast and the list is not updated.
								shopCartEntity.setBasketCount(Integer
										.parseInt(shopCartDetail
												.getString("carNum")));

								if (shopCartDetail.getString("type").equals("1")) {
									shopCartEntity.setChoice(true);
								} else {
									shopCartEntity.setChoice(false);
									isChooseAll = false;
								}
								newData.add(shopCartEntity);
                            }
                            message.arg1 = 1;
						} else {
                            // A missing or empty data array posts the empty-cart state rather than
                            // an empty list.
                            message.arg1 = 2;
						}

                        handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 0;
						Bundle bundle = new Bundle();
						bundle.putString("0", "获取数据失败。");
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						sendFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.convenience_merchant_title_map_btn:

				// Builds "id1,id2," with a trailing comma; an empty cart sends an empty string.
				String shopsId = "";
				for (int i = 0; i < shopCartData.size(); ++i) {
					shopsId = shopsId + shopCartData.get(i).getShopsId() + ",";
				}
				showDialog(shopsId, "确定要清空购物车吗？");
				break;
			case R.id.shopcart_go_home:
				// These application flags are set before returning to the main tab host, and this
				// activity is then finished.
				BaiXinApplication.isneedpage = true;
				BaiXinApplication.currentpage = 0;
				intent.setClass(getActivity(), MainTabHostActivity.class);
				startActivity(intent);
				getActivity().finish();
				break;
			case R.id.shopcart_go_login:
				intent.setClass(getActivity(), MessageLoginActivity.class);
				bundle.putString("uid", toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
				break;
			case R.id.shopcart_choice_all:
				// Local choices are changed first and then sent. The server's reply is parsed and
				// replaces the list, including isChooseAll.
				if (isChooseAll) {
					for (int i = 0; i < shopCartData.size(); ++i) {
						shopCartData.get(i).setChoice(false);
					}
					isChooseAll = false;

					chooseAll("3");
				} else {
					for (int i = 0; i < shopCartData.size(); ++i) {
						shopCartData.get(i).setChoice(true);
					}
					isChooseAll = true;

					chooseAll("2");
				}
				break;
			case R.id.shopcart_order:
				// Same zero-total text check as the handler, which blocks ordering with nothing
				// chosen.
				if (shopcart_sumprice.getText().equals("合计：￥0.00")) {
					Toast toast = Toast.makeText(getActivity(), "请先选择商品", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
				} else {
					intent.setClass(getActivity(), OrderDetailsActivity.class);
					// The whole list is passed, chosen and unchosen items alike.
					bundle.putSerializable("shopCartData", shopCartData);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 returning 1001 reloads. The product screen and the login screen both
		// use this request code.
		if (requestCode == 1000 && resultCode == 1001){
			if (BaiXinApplication.fragmentFlag == false) {
				BaiXinApplication application = (BaiXinApplication) this.getActivity().getApplication();
				loginUserEntity = BaiXinApplication.loginUserEntity;
				shopcart_go_login.setVisibility(View.GONE);
				getData();
			}
		}
	}
}
