/*
 * Lets the user enter a delivery address (recipient, phone, a province/city/area picked in a
 * three-step list dialog, street detail and a default flag) and posts it to the server. When an
 * AddressEntity arrives under the "address" extra, the fields are pre-filled from it for editing.
 * The region tables are loaded from an asset JSON on a background thread at each onResume, and the
 * dialog steps through them using index, choiceData and the cache fields. A second background
 * thread parses the server reply and posts the outcome to handler, which on success sets result
 * 1001 and finishes.
 */
package com.galrifen.baixin.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.order.AddressEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 添加/编辑收货地址
 * 
 */
public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private LinearLayout baixin_title_right_ll;

	private EditText addaddress_addressee;

	private EditText addaddress_tel;

	private RelativeLayout addaddress_choice_city;
	private TextView addaddress_choice_city_text;

	private EditText addaddress_details;

	private RelativeLayout addaddress_choice_isdefault;
	private ImageView addaddress_choice_isdefault_image;

	private Button addaddress_confirm;

	/**
	 * Holds "0" or "1"; onClick toggles it and addAddress sends it as the "isdefault" parameter.
	 */
	private String isdefault = "0";

	/**
	 * Filled from the JSON "p" array; cityMap is keyed by province name and areaMap by
	 * "province-city". All three stay null until the background parse has set them.
	 */
	private String[] provinces;
	private Map<String, String[]> cityMap;
	private Map<String, String[]> areaMap;
	private static final String fileName = "city.json";

	private TextView menu_text;
	private View menu_line;
	private ListView menu_list;
	// 当前列表数据显示索引
	private int index;
	/**
	 * The list shown at the current step: provinces, then a province's cities, then a city's
	 * areas.
	 */
	private String[] choiceData;
	// 临时变量
	private String provinceCache;
	/**
	 * Together with provinceCache, holds picks from earlier steps; they are copied to
	 * province/city only at the area step.
	 */
	private String cityCache;

	/**
	 * Concatenation of province, city and area with no separator, shown as the region text; it
	 * must be non-empty for confirm to be enabled.
	 */
	private String addressTitle;
	/**
	 * Partial title built up while the dialog is open; initDialog resets it to "".
	 */
	private String addressTitleCache;

	// 弹框
	private AlertDialog alertDialog;

	private ArrayAdapter<String> adapter;

	private Handler handler;

	// 收货地址id
	private String id = "";

	private LoginUserEntity loginUserEntity;

	/**
	 * Set by setView or by the last dialog step; stays null if neither has run.
	 */
	private String province;
	private String city;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_activity);

		// Created in onCreate, so handleMessage runs on the UI thread even though messages are
		// sent from a worker thread. arg1 of 0 leaves the screen open without feedback.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 1:
					toast("保存地址栏成功");
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
					break;
				case 0:
					break;
				default:
					break;
				}
			};
		};

		setTopTitle("收货人地址");

		initView();

		// The extra's presence selects edit mode over add mode.
		if (getIntent().getSerializableExtra("address") != null) {
			setView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the tables are rebuilt each time the activity comes back.
		parsetCityJson();
	}

	// 解析城市JSON
	private void parsetCityJson() {
		new Thread() {
			public void run() {

				try {
					InputStream in = getResources().getAssets().open(fileName);
					// 获取文件的字节数
					int lenght = in.available();
					// 创建byte数组
					byte[] buffer = new byte[lenght];
					// 将文件中的数据读到byte数组中
					in.read(buffer);
					in.close();
					String res = EncodingUtils.getString(buffer, "UTF-8");
					JSONTokener parseter = new JSONTokener(res);
					JSONObject jsonData = (JSONObject) parseter.nextValue();
					JSONArray arr = (JSONArray) jsonData.get("p");
					// An empty "p" array leaves provinces as it was. A missing key makes get
					// throw, and the catch below then skips the remaining tables.
					if (arr != null && arr.length() > 0) {
						provinces = new String[arr.length()];
						for (int i = 0; i < arr.length(); i++) {
							provinces[i] = arr.get(i).toString();
						}
					}
					JSONObject c = (JSONObject) jsonData.get("c");
					if (c != null && c.length() > 0) {
						cityMap = new HashMap<String, String[]>();
						Iterator<String> it = c.keys();
						while (it.hasNext()) {
							String key = it.next();
							// Each value under "c" is the array of city names for the province
							// named by the key.
							arr = (JSONArray) c.get(key);
							String[] array = new String[arr.length()];
							for (int i = 0; i < arr.length(); i++) {
								array[i] = arr.get(i).toString();
							}
							cityMap.put(key, array);
						}
					}
					JSONObject a = (JSONObject) jsonData.get("a");
					if (a != null && a.length() > 0) {
						areaMap = new HashMap<String, String[]>();
						Iterator<String> it = a.keys();
						while (it.hasNext()) {
							String key = it.next();
							// Keys under "a" must follow the "province-city" form that showDialog
							// looks up.
							arr = (JSONArray) a.get(key);
							String[] array = new String[arr.length()];
							for (int i = 0; i < arr.length(); i++) {
								array[i] = arr.get(i).toString();
							}
							areaMap.put(key, array);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 设置收货地址
	private void setView() {
		AddressEntity addressEntity = (AddressEntity) getIntent()
				.getSerializableExtra("address");
		id = addressEntity.getAddressId();
		addaddress_addressee.setText(addressEntity.getAddressee());
		province = addressEntity.getProvince();
		city = addressEntity.getCity();
		area = addressEntity.getArea();
		// For example, "A", "B" and "C" give the title "ABC".
		addressTitle = province+city+area;
		addaddress_choice_city_text.setText(addressTitle);
		addaddress_tel.setText(addressEntity.getTel());
		addaddress_details.setText(addressEntity.getDetailAddress());
		isdefault = addressEntity.getIsdefault();
		// Any value other than "0" shows the checked image.
		if (isdefault.equals("0")) {
			addaddress_choice_isdefault_image
					.setImageResource(R.drawable.my_ordering_choice_no);
		} else {
			addaddress_choice_isdefault_image
					.setImageResource(R.drawable.my_ordering_choice_ok);
		}
	}

	/**
	 * 初始化
	 */
	public void initView() {

		addaddress_addressee = (EditText) findViewById(R.id.addaddress_addressee);
		addaddress_addressee.addTextChangedListener(this);

		addaddress_choice_city = (RelativeLayout) findViewById(R.id.addaddress_choice_city);
		addaddress_choice_city.setOnClickListener(this);
		addaddress_choice_city_text = (TextView) findViewById(R.id.addaddress_choice_city_text);
		addaddress_tel = (EditText) findViewById(R.id.addaddress_tel);
		// Caps the phone input at 11 characters.
		addaddress_tel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		addaddress_tel.addTextChangedListener(this);
		addaddress_details = (EditText) findViewById(R.id.addaddress_details);
		addaddress_details.addTextChangedListener(this);

		addaddress_choice_isdefault = (RelativeLayout) findViewById(R.id.addaddress_choice_isdefault);
		addaddress_choice_isdefault.setOnClickListener(this);
		addaddress_choice_isdefault_image = (ImageView) findViewById(R.id.addaddress_choice_isdefault_image);

		addaddress_confirm = (Button) findViewById(R.id.addaddress_confirm);
		addaddress_confirm.setOnClickListener(this);
		// Kept unclickable until all fields and the region are filled.
		addaddress_confirm.setClickable(false);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param strCenterTitle
	 *            中间标题内容
	 * */
	public void setTopTitle(String strCenterTitle) {

		View view = findViewById(R.id.baixin_title_action_ll);
		// Without the title bar layout, nothing is set up and no back button is wired.
		if (view != null) {

			baixin_title_action_ll = (LinearLayout) view;
			baixin_center_title_text = (TextView) baixin_title_action_ll
					.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);
			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll
					.findViewById(R.id.baixin_title_back_btn);
			baixin_title_back_btn.setOnClickListener(this);
			baixin_title_right_ll = (LinearLayout) baixin_title_action_ll
					.findViewById(R.id.baixin_title_right_ll);
			baixin_title_right_ll.setVisibility(View.INVISIBLE);
		}
	}

	// 初始化弹窗
	private void initDialog() {
		// The custom layout is set after show(), so it replaces the dialog's own content.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.filter_menu);
		WindowManager.LayoutParams params = window.getAttributes();
		WindowManager wm = EditAddressActivity.this.getWindowManager();
		// Width is the screen width minus four margins. Height fits 8 rows of item height plus 1px
		// each: with 40px items it is 41*8 = 328px.
		params.width = wm.getDefaultDisplay().getWidth()
				- (int) getResources().getDimension(R.dimen.baixin_margens_10)
				* 4;
		params.height = ((int) getResources().getDimension(
				R.dimen.goods_filter_item_height) + 1) * 8;
		window.setAttributes(params);
		menu_text = (TextView) window.findViewById(R.id.menu_text);
		menu_line = (View) window.findViewById(R.id.menu_line);
		menu_list = (ListView) window.findViewById(R.id.menu_list);

		// Each opening starts again at the province step.
		index = 0;
		choiceData = provinces;
		addressTitleCache = "";
	}

	public void showDialog() {
		// The header shows the path chosen so far; on the first step the cache is empty and the
		// header keeps its layout state.
		if (!addressTitleCache.equals("")) {
			menu_text.setVisibility(View.VISIBLE);
			menu_text.setTextColor(0xFFF96767);
			menu_line.setVisibility(View.VISIBLE);
			menu_text.setText(addressTitleCache);
		}
		// A new adapter is built on every step within the same dialog. A null list shows as empty.
		adapter = new ArrayAdapter<String>(EditAddressActivity.this,
				android.R.layout.simple_list_item_1,
				choiceData != null ? choiceData : new String[0]);
		menu_list.setAdapter(adapter);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (choiceData != null && choiceData.length > 0) {
					// Steps 0 and 1 narrow the list and re-enter showDialog. For example, picking
					// "X" and then "Y" looks up areaMap with "X-Y".
					if (index == 0) {
						provinceCache = choiceData[position];
						addressTitleCache = provinceCache;
						choiceData = cityMap.get(provinceCache);
						index++;
						showDialog();
					} else if (index == 1) {
						cityCache = choiceData[position];
						addressTitleCache += cityCache;
						choiceData = areaMap.get(provinceCache + "-"
								+ cityCache);
						index++;
						showDialog();
					} else if (index == 2) {
						// Choices take effect only here, so cancelling midway keeps the earlier
						// province/city/area.
						province = provinceCache;
						city = cityCache;
						area = choiceData[position];
						addressTitle = addressTitleCache+area;
						addaddress_choice_city_text.setText(addressTitle);
						// Same test as onTextChanged, but it only enables the button and never
						// disables it.
						if (!"".equals(addaddress_addressee.getText()
								.toString())
								&& !"".equals(addaddress_tel.getText()
										.toString())
								&& !"".equals(addaddress_details.getText()
										.toString())
								&& !addressTitle.equals("")) {
							addaddress_confirm
									.setBackgroundResource(R.drawable.baixin_btn_fillet_red_click_class);
							addaddress_confirm.setClickable(true);
						}
						alertDialog.cancel();
					}
				} else {
					alertDialog.cancel();
				}
			}
		});
	}

	private void addAddress() {
		// No request is made when HttpDetect.HttpTest returns false.
		if (HttpDetect.HttpTest(EditAddressActivity.this)) {
			loginUserEntity = ((BaiXinApplication) EditAddressActivity.this
					.getApplication()).loginUserEntity;

			String addressee = addaddress_addressee.getText().toString();
			String tel = addaddress_tel.getText().toString();
			String detailAddress = addaddress_details.getText().toString();

			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mobuserid", loginUserEntity.getId());
			// Leaving out "id" tells the new-address case apart from an edit.
			if (!id.equals("")) {
				requestParams.addBodyParameter("id", id);
			}
			requestParams.addBodyParameter("linkMan", addressee);
			requestParams.addBodyParameter("tel", tel);
			requestParams.addBodyParameter("province", province);
			requestParams.addBodyParameter("city", city);
			requestParams.addBodyParameter("area", area);
			requestParams.addBodyParameter("detailAddress", detailAddress);
			requestParams.addBodyParameter("isdefault", isdefault);
			getResult("http://203.0.113.1:8080/BaiXin/mapi/elife/", "addAddress.do", requestParams);
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		System.out.println("android");
		parsetDataJosn(resulestr);
	}

	// 解析返回json
	private void parsetDataJosn(final String result) {
		// Reply parsing runs off the UI thread, and the result goes back through handler. Status
		// "10000" sends arg1 1 and "10005" sends 0. Any other status sends nothing, and a parse
		// error or missing key sends 0.
		new Thread() {
			public void run() {
				// 通过使用静态的Message.obtain()方法
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					// 构造JSONObject 对象
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but getString still throws if "msg" is missing,
					// which sends the failure message.
					datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 0;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 0;
					handler.sendMessage(message);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baixin_title_back_btn:
			EditAddressActivity.this.finish();
			break;
		case R.id.addaddress_choice_city:
			// initDialog must run first: it creates the window, finds the menu views and resets
			// the step state that showDialog reads.
			initDialog();
			showDialog();
			break;
		case R.id.addaddress_choice_isdefault:
			// Flips the flag and its image together so they stay in step.
			if (isdefault.equals("0")) {
				addaddress_choice_isdefault_image
						.setImageResource(R.drawable.my_ordering_choice_ok);
				isdefault = "1";
			} else {
				addaddress_choice_isdefault_image
						.setImageResource(R.drawable.my_ordering_choice_no);
				isdefault = "0";
			}
			break;
		case R.id.addaddress_confirm:
			addAddress();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit of the three text fields and both enables and disables confirm.
		// addressTitle is null until a region is set, hence the null check.
		if (!"".equals(addaddress_addressee.getText().toString())
				&& !"".equals(addaddress_tel.getText().toString())
				&& !"".equals(addaddress_details.getText().toString())
				&& addressTitle != null && !addressTitle.equals("")) {
			addaddress_confirm
					.setBackgroundResource(R.drawable.baixin_btn_fillet_red_click_class);
			addaddress_confirm.setClickable(true);
		} else {
			addaddress_confirm
					.setBackgroundResource(R.drawable.baixin_btn_fillet_grey_bg);
			addaddress_confirm.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
