/*
 * Shows the logged-in user's delivery addresses and lets the user pick, edit, delete or make one
 * the default. Requests go out through the inherited getResult, and every string handed to
 * httpFinish is parsed as an address list on a worker thread. The parsed list is posted to a
 * Handler that refills the shared list on the main thread. The delete and default-update paths set
 * isToast so their reply message is shown once. The caller gets result 1002 with the chosen
 * position, or 1001 on back; a 1001 result from the edit screen reloads the list.
 */
package com.galrifen.baixin.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.order.AddressBookAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.order.AddressEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.view.AddressBookClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/*******************************************************************
 * 类描述：选择收货地址
 ******************************************************************/
public class AddressBookActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The same instance is passed to the adapter and is only cleared and refilled in place, so
	 * positions from adapter callbacks index straight into it.
	 */
	private ArrayList<AddressEntity> addressData = new ArrayList<AddressEntity>();
	private ListView address_list;
	private Button add_new_address;
	private AddressBookAdapter addressBookAdapter;
	private Handler handler;
	private LoginUserEntity loginUserEntity;
	public AddressBookActivity()
	{
		BaiXinApplication BaiXinApplication=(BaiXinApplication)this.getApplication() ;
		loginUserEntity=BaiXinApplication.loginUserEntity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book_activity);
		// Created before initView issues the first fetch, so a reply never arrives before the
		// Handler exists; built without a Looper argument in onCreate, it runs handleMessage on
		// the main thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.arg1 == 0)
				{

				}
				else if (msg.arg1 == 1)
				{
					// Refilling rather than replacing the list keeps the adapter's reference
					// valid.
					addressData.clear();
					addressData.addAll((ArrayList<AddressEntity>) msg.obj);
					addressBookAdapter.Updatachange(addressData);
					// Only delete and default-update set the flag, so the initial fetch and
					// edit-triggered reloads show no toast.
					if (isToast)
					{
						toast(msg.getData().get("msg").toString());
						isToast = false;
					}
				}
				else if (msg.arg1 == 2)
				{
				}
			}
		};
		setTopTitle("选择收货地址");
		initView();
	}

	/**
	 * Shared between the request methods and the Handler: set just before a delete or update
	 * request, cleared after the first toast.
	 */
	private boolean isToast = false;

	/*******************************************************************
	 * 函数功能描述：初始化控件
	 ******************************************************************/
	private void initView()
	{
		address_list = (ListView) findViewById(R.id.address_list);
		addressBookAdapter = new AddressBookAdapter(this, addressData);
		addressBookAdapter.setClickListener(new AddressBookClickListener()
		{
			@Override
			public void onSetDefaultAddressClickListener(int position)
			{
				// Only an entry whose flag is "0" triggers a request; tapping an entry already
				// marked "1" does nothing. The local flag is set to "1" before the request.
				if (addressData.get(position).getIsdefault().equals("0"))
				{
					addressData.get(position).setIsdefault("1");
					updateAddress(position);
				}

			}

			@Override
			public void onEditAddressClickListener(int position)
			{
				// The entry goes to the edit screen as the serializable "address" extra under
				// request code 1000, and onActivityResult reloads the list when it comes back.
				AddressEntity address = addressData.get(position);
				Intent intent = new Intent(AddressBookActivity.this, EditAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", address);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);

			}

			@Override
			public void onDelAddressClickListener(int position)
			{
				// Deletion waits for confirmation; only the entry's id is carried into the dialog.
				showDialog(addressData.get(position).getAddressId(), "确定删除地址吗？");
			}

			@Override
			public void onChoiceAddressClickListener(int  position)
			{
				// The caller receives the list index under "DEFAULT_CODE" rather than the entity
				// itself.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("DEFAULT_CODE", position);
				intent.putExtras(bundle);
				setResult(1002, intent);
				finish();
			}
		});
		address_list.setAdapter(addressBookAdapter);
		address_list.setDivider(null);

		setListViewHeight(address_list);

		getAddress();
		add_new_address = (Button) findViewById(R.id.add_new_address);
		add_new_address.setOnClickListener(this);

	}

	// 设置topbar样式，逻辑以及相关控件控制处理
	public void setTopTitle(String strCenterTitle)
	{

		View title_ll = findViewById(R.id.baixin_title_action_ll);
		// Does nothing when the layout has no title bar; otherwise the back area is routed to
		// onClick, and the right area is hidden but still takes space.
		if (title_ll != null)
		{
			baixin_title_action_ll = (LinearLayout) title_ll;
			baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);
			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
			baixin_title_back_btn.setOnClickListener(this);
			LinearLayout baixin_title_right_ll = (LinearLayout) baixin_title_action_ll
					.findViewById(R.id.baixin_title_right_ll);
			baixin_title_right_ll.setVisibility(View.INVISIBLE);
		}
	}

	/*******************************************************************
	 * 函数功能描述：加载dialog对话框
	 ******************************************************************/
	public void showDialog(final String id, String dialogText)
	{

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		// The custom layout is set on the window after show(), so it replaces the content the
		// dialog installed when shown.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.shopcart_delgoods_dialog);
		TextView dialog_text = (TextView) window.findViewById(R.id.dialog_text);
		dialog_text.setText(dialogText);
		Button dialog_determine = (Button) window.findViewById(R.id.dialog_determine);
		Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancel);

		// 为确定按钮添加事件,执行删除地址操作
		dialog_determine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Sends the delete request, then dismisses the dialog whether or not the request
				// was made.
				delAddress(id);
				alertDialog.cancel();

			}
		});
		dialog_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				alertDialog.cancel();
			}
		});
	}

	/*******************************************************************
	 * 函数功能描述：获取地址列表
	 ******************************************************************/
	private void getAddress()
	{
		// When HttpDetect.HttpTest returns false no request is made and the list keeps its current
		// contents; the same check guards delete and update.
		if (HttpDetect.HttpTest(this))
		{
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "findAddress.do", params);
		}
	}

	/*******************************************************************
	 * 函数功能描述:删除地址
	 ******************************************************************/
	private void delAddress(String id)
	{
		if (HttpDetect.HttpTest(this))
		{
			// Set before the request so the reply's message will be toasted.
			isToast = true;
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			params.addBodyParameter("id", id);
			getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "delAddress.do", params);
		}
	}

	/*******************************************************************
	 * 函数功能描述：修改收货地址
	 ******************************************************************/
	private void updateAddress(int position)
	{
		if (HttpDetect.HttpTest(this))
		{
			isToast = true;
			// Re-reads the login user from the application before building the request.
			BaiXinApplication BaiXinApplication=(BaiXinApplication)this.getApplication() ;
			loginUserEntity=BaiXinApplication.loginUserEntity;
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			params.addBodyParameter("id", addressData.get(position).getAddressId());
			params.addBodyParameter("linkMan", addressData.get(position).getAddressee());
			params.addBodyParameter("tel", addressData.get(position).getTel());
			params.addBodyParameter("province", addressData.get(position).getProvince());
			params.addBodyParameter("city", addressData.get(position).getCity());
			params.addBodyParameter("area", addressData.get(position).getArea());
			params.addBodyParameter("detailAddress", addressData.get(position).getDetailAddress());
			// Resends every field of the existing entry with its id to the add endpoint and forces
			// the flag to "1".
			params.addBodyParameter("isdefault", "1");
			getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "addAddress.do", params);
		}
	}

	/*******************************************************************
	 * 函数功能描述:请求完成后解析返回的json数据
	 * @param resulestr
	 * 		     接口返回结果
	 ******************************************************************/
	@Override
	public void httpFinish(String resulestr)
	{
		super.httpFinish(resulestr);
		System.out.println("android");
		parsetAddressJosn(resulestr);
	}
	/*******************************************************************
	 * 函数功能描述：解析获取的地址json数据
	 * @param result
	 *            接口返回结果
	 ******************************************************************/
	private void parsetAddressJosn(final String result)
	{

		// Parsing runs on a worker thread; results reach the list only through the Handler, so the
		// list is never touched off the main thread.
		new Thread()
		{
			public void run()
			{
				JSONObject datas = null;
				JSONObject data = null;
				Message message = Message.obtain();
				try
				{
					JSONTokener parseter = new JSONTokener(result);
					datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					// Only status "10000" yields a list; an empty "data" array still sends an
					// empty list, which clears the display. Status "10005" sends arg1 0, and any
					// other status sends nothing.
					if (status.equals("10000"))
					{
						ArrayList<AddressEntity> newData = new ArrayList<AddressEntity>();

						JSONArray databasket = datas.getJSONArray("data");
						if (databasket.length() > 0)
						{
							for (int i = 0; i < databasket.length(); i++)
							{
								// Each of the eight keys is read with getString, so one missing
								// key throws and the catch below discards the whole list.
								data = (JSONObject) databasket.opt(i);
								AddressEntity address = new AddressEntity();
								address.setAddressId(data.getString("id"));
								address.setAddressee(data.getString("linkMan"));
								address.setTel(data.getString("tel"));
								address.setDetailAddress(data.getString("detailAddress"));
								address.setProvince(data.getString("province"));
								address.setCity(data.getString("city"));
								address.setArea(data.getString("area"));
								address.setIsdefault(data.getString("isdefault"));
								newData.add(address);
							}
						}
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						message.obj = newData;
						message.arg1 = 1;
						handler.sendMessage(message);
					}
					else
					{
						if (status.equals("10005"))
						{
							message.arg1 = 0;
							handler.sendMessage(message);
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					message.arg1 = 0;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back from the keyboard reports 1001, the same code the title-bar back button uses.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		// Both branches share the empty intent: back returns it with 1001, add-new opens the edit
		// screen with no "address" extra under request 1000.
		switch (view.getId())
		{
		case R.id.baixin_title_back_btn:
			setResult(1001, intent);
			finish();
			break;
		case R.id.add_new_address:
			intent.setClass(this, EditAddressActivity.class);
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 1001 result from request 1000 reloads the list; for example, a 1001 result under
		// any other request code, or any other result code, leaves it unchanged.
		if (requestCode == 1000 && resultCode == 1001)
		{
			getAddress();
		}
	}
}
