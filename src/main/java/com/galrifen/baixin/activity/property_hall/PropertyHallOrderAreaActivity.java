/*
 * Lists the cities where the payment item named by RecordID can be paid, grouped under letter
 * headers with a pinned header and an index bar. onCreate reads the item from the intent, builds
 * the views and posts the city request. httpFinish hands the reply to parsetJosn, which parses it
 * on a new thread into cityEntities and namesItems, then signals the main-thread handler with a
 * result code in arg1. On success the handler either restores the saved flattened list or starts
 * Poplulate, which sorts the names and builds mListItems and mListSectionPos for setListAdaptor.
 * Typing in the search box reruns Poplulate on the names that match.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.PayunitEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.view.listviewfilter.PinnedHeaderAdapter;
import com.galrifen.baixin.view.listviewfilter.ui.IndexBarView;
import com.galrifen.baixin.view.listviewfilter.ui.PinnedHeaderListView;
import com.galrifen.baixin.view.listviewfilter.ui.SpellUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/***物业缴费选择城市
 */
public class PropertyHallOrderAreaActivity extends BaseActivity{

	String[] ITEMS = {"中East Timor", "订单Ecuador", "额Egypt", "El Salvador", "Equatorial Guinea"};
	/**
	 * Flattened rows that mix headers and names, e.g. ["A","Alpha","B","beta"]; mListSectionPos
	 * holds the header indexes, here [0,2]. Both are rebuilt by Poplulate and saved in
	 * onSaveInstanceState.
	 */
	ArrayList<String> mListItems;
	ProgressBar mLoadingView;
	LinearLayout mEmptyView;
	PinnedHeaderAdapter mAdaptor;
	ArrayList<Integer> mListSectionPos;
	PinnedHeaderListView mListView;
	private Handler handler;
	/**
	 * Sent with the city request and passed on to the next screen, together with RecordName.
	 */
	String RecordID = "";
	String RecordName = "";
	/**
	 * parsetJosn appends one entity per city; the adapter and the current-city click look cities
	 * up in it by name.
	 */
	private ArrayList<CityEntity> cityEntities = new ArrayList<CityEntity>();
	/**
	 * Filled from each city's "city" field, as is idsItems, so both lists hold the same strings.
	 * Poplulate re-sorts this list in place.
	 */
	ArrayList<String> namesItems;
	ArrayList<String> idsItems;
	private ArrayList payunitEntityList = new ArrayList();
	String cityname = "";
	private ImageView imSearch; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_hall_area_main_act);
		// The launching intent must carry extras; otherwise getExtras() returns null and these
		// calls throw.
		RecordName = this.getIntent().getExtras().getString("RecordName");
		RecordID = this.getIntent().getExtras().getString("RecordID");
		setBaiXinTopTitle("已开通城市", null);
		loginUserEntity = BaiXinApplication.loginUserEntity;
		setupViews();
		getDate();
		final Bundle restoredState = savedInstanceState;
		// Created on the main thread, so the UI work below runs there. arg1 is 0 for status
		// "10000", 1 for "10003", and 2 for any other status or a parse error.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1==0) {
					// After the activity is recreated, the list saved in onSaveInstanceState is
					// reused instead of being rebuilt from namesItems.
					if(restoredState!=null){
						mListItems = restoredState.getStringArrayList("mListItems");
						mListSectionPos = restoredState.getIntegerArrayList("mListSectionPos");
						if(mListItems!=null&&mListItems.size()>0&&mListSectionPos!=null&&mListSectionPos.size()>0){
							setListAdaptor();
							mListView.setVisibility(View.VISIBLE);
							mLoadingView.setVisibility(View.GONE);
						}
						String constraint = restoredState.getString("constraint");
						// A saved search text means the list was filtered, so the index bar is
						// hidden again.
						if(constraint!=null&&constraint.length()>0){
							setIndexBarViewVisibility(constraint);
						}		
					}else{
						setDate();
					}
				} else if(msg.arg1 == 1){
					Toast.makeText(PropertyHallOrderAreaActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				}else if(msg.arg1 == 2){
					Toast.makeText(PropertyHallOrderAreaActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	

	/**
	 * Starts from empty row lists. The adapter is attached early only when the search box already
	 * holds text; Poplulate then fills the rows from namesItems.
	 */
	private void setDate() {
		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<String>();
		String seacher_arename = property_hall_seacher_arename.getText().toString().trim();
		if(seacher_arename==null||"".equals(seacher_arename)){
		}else{
			setListAdaptor();
		}
		new Poplulate().execute(namesItems);		
	}


	/**
	 * Posts the record id, token and user id to provinceAndCity.do; httpFinish parses the reply.
	 * Without a logged-in user it opens the login screen instead.
	 */
	private void getDate() {
		if(loginUserEntity!=null){
			RequestParams params = new RequestParams();
			params.addBodyParameter("RecordID", RecordID);
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			params.addBodyParameter("Userid", loginUserEntity.getId());
			String url = "http://203.0.113.10:8080/BaiXin/mapi/sdm/";
			this.getResult(url,"provinceAndCity.do",params);
		}else{
			Intent intent2 = new Intent();
			intent2.setClass(PropertyHallOrderAreaActivity.this, MessageLoginActivity.class);
			startActivity(intent2);
			return;
		}
	}
	
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);	
	}
	
	/**
	 * Expects {"status", "msg", "data":[{"city", "payunitlist":[{publicutilitiesid, productno,
	 * paycostunit, rechargetype, feetype}]}]}. It parses off the main thread and reports back only
	 * through the handler.
	 */
	public void parsetJosn(final String result){
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try{
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// These lists are replaced before the status is checked, so a failed reply
					// leaves them empty.
					namesItems = new ArrayList<String>();
					idsItems = new ArrayList<String>();
					mListSectionPos = new ArrayList<Integer>();
					if(status.equals("10000")){
						JSONArray data = datas.getJSONArray("data");
						if (data!=null&&data.length()>0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject hotcity = (JSONObject) data.opt(i);
								CityEntity hotcityEntity = new CityEntity();
								hotcityEntity.setId(hotcity.getString("city"));
								hotcityEntity.setName(hotcity.getString("city"));
								// Every city gets the same label and the same coordinates, taken
								// from the "selectCity" preferences.
								hotcityEntity.setFirstletter("城市");
								SharedPreferences sharedPreferences = getSharedPreferences("selectCity", Context.MODE_PRIVATE);
								hotcityEntity.setLatitude(sharedPreferences.getString("Latitude", ""));
								hotcityEntity.setLongitude(sharedPreferences.getString("Longitude", ""));
								// Inserting at index i into a list that started empty just
								// appends, keeping server order.
								namesItems.add(i,hotcityEntity.getId());
								idsItems.add(i,hotcityEntity.getName());
								JSONObject payunitlistObj =  (JSONObject) data.opt(i);
								JSONArray payunitlist =  payunitlistObj.getJSONArray("payunitlist");
								// A fresh list for each city keeps cities from sharing pay units.
								payunitEntityList = new ArrayList();
								for (int j = 0; j < payunitlist.length(); j++) {
									PayunitEntity entity = new PayunitEntity();
									JSONObject Community = (JSONObject) payunitlist.opt(j);
									entity.setPublicutilitiesid(Community.getString("publicutilitiesid"));
									entity.setProductno(Community.getString("productno"));
									entity.setPaycostunit(Community.getString("paycostunit"));
									entity.setRechargetype(Community.getString("rechargetype"));
									entity.setFeetype(Community.getString("feetype"));
									payunitEntityList.add(entity);
								}
								hotcityEntity.setPayunitEntityList(payunitEntityList);
								cityEntities.add(hotcityEntity);
							}
						}
						message.arg1 = 0;
						handler.sendMessage(message);
					}else if(status.equals("10003")){
						message.arg1 = 1;
						handler.sendMessage(message);
					}else{
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 2;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	private EditText property_hall_seacher_arename;
	TextView property_hall_seacher_arename_def;
	private SharedPreferences sharedPreferences;
	/**
	 * Shows the loading spinner first; the list becomes visible only once data is bound.
	 */
	private void setupViews() {
		imSearch = (ImageView) findViewById(R.id.property_hall_search_im);
		
		property_hall_seacher_arename = (EditText) findViewById(R.id.property_hall_seacher_arename);
		mLoadingView = (ProgressBar) findViewById(R.id.listviewfilter_loading_view);
		mListView = (PinnedHeaderListView) findViewById(R.id.listviewfilter_list_view);
		mEmptyView = (LinearLayout) findViewById(R.id.listviewfilter_empty_view);
		mListView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		
		imSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With an empty searchStr the icon also rebuilds the adapter from the current
				// rows; otherwise it only hides the keyboard.
				if(searchStr==null||searchStr.equals("")){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(property_hall_seacher_arename.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					setListAdaptor();
				}else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(property_hall_seacher_arename.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}
		});
		
		sharedPreferences = getSharedPreferences("selectCity", Context.MODE_PRIVATE); 
		String Cityname = sharedPreferences.getString("Cityname", "");
		property_hall_seacher_arename_def = (TextView) findViewById(R.id.property_hall_seacher_arename_def);
		// The default city label comes from the located city when StringUtil.isBlank reports it as
		// not blank. Otherwise it falls back to the "Cityname" preference.
		if(!StringUtil.isBlank(GlobalConsts.locationSaveEntity)){
			property_hall_seacher_arename_def.setText(GlobalConsts.locationSaveEntity.getCityname());
		}else{
			property_hall_seacher_arename_def.setText(Cityname);
		}
		property_hall_seacher_ll = (LinearLayout) findViewById(R.id.property_hall_seacher_ll);
		// Finds the CityEntity whose name equals the label. A match is recognised by a non-null
		// getName(). It then opens the customer screen with the record and the city; with no match
		// it shows a toast saying the city is not supported.
		property_hall_seacher_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PropertyHallOrderAreaActivity.this,PropertyHallCustomerActivity.class);
				CityEntity cityEntity = new CityEntity();
				String cityName = property_hall_seacher_arename_def.getText()+"";
				if(cityEntities!=null){
					for (int i = 0; i < cityEntities.size(); i++) {
						if(cityName.equals(cityEntities.get(i).getName())){
							cityEntity = cityEntities.get(i);
							break;
						}
					}
				}
				
				if(cityEntity.getName()!=null){
					Bundle bundle = new Bundle();
					bundle.putString("RecordID", RecordID);
					bundle.putString("RecordName", RecordName);
					bundle.putSerializable("cityEntity", cityEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					toast("当前城市【"+cityName+"】不支持缴"+RecordName+"费！");
				}
				
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Attached here rather than in onCreate. Android restores the EditText text in
		// onRestoreInstanceState, which runs before onPostCreate, so a restored search does not
		// fire the filter.
		property_hall_seacher_arename.addTextChangedListener(this.filterTextWatcher);
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Builds a new adapter from the current rows, section positions and cityEntities. The index
	 * bar gets the same two lists, so they must stay in step. The adapter is also the scroll
	 * listener that drives the pinned header.
	 */
	private void setListAdaptor() {
		mAdaptor = new PinnedHeaderAdapter(
				this, mListItems, mListSectionPos,cityEntities,RecordID,RecordName);
		mListView.setAdapter(mAdaptor);
		LayoutInflater _Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View _Header_View = _Inflater.inflate(R.layout.property_hall_area_section_row_view, mListView,false);
		((PinnedHeaderListView) mListView).setPinnedHeaderView(_Header_View);
		IndexBarView _IndexBarView = (IndexBarView)_Inflater.inflate(R.layout.property_hall_area_index_bar_view, mListView, false);
		_IndexBarView.setData(mListView, mListItems, mListSectionPos);
		((PinnedHeaderListView) mListView).setIndexBarView(_IndexBarView);
		View _Preview_View = _Inflater.inflate(R.layout.property_hall_area_preview_view, mListView, false);
		((PinnedHeaderListView) mListView).setPreviewView(_Preview_View);
		mListView.setOnScrollListener(mAdaptor);
		}

	/**
	 * The index bar is shown only when there is no search text.
	 */
	private void setIndexBarViewVisibility(String constraint){
		if(constraint != null 
				&& constraint.length() > 0){
			mListView.setIndexBarVisibility(false);
		}else{
			mListView.setIndexBarVisibility(true);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only non-empty lists are stored; the handler restores the list only when both are
		// present.
		if(mListItems!=null&&mListItems.size()>0){
			outState.putStringArrayList("mListItems", mListItems);
		}
		if(mListSectionPos!=null&&mListSectionPos.size()>0){
			outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
		}
		String searchText = property_hall_seacher_arename.getText().toString();
		if(searchText!=null&&searchText.length()>0){
			outState.putString("constraint", searchText);
		}
		super.onSaveInstanceState(outState);
	}
	/**
	 * Rebuilds the sectioned rows off the main thread, switching the views between loading,
	 * content and empty.
	 */
	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void>{

		private void showLoading(View contentView, View loadingView, View emptyView){
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		
		private void showContent(View contentView, View loadingView, View emptyView){
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
		
		private void showEmptyText(View contentView, View loadingView, View emptyView){
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPreExecute() {
			showLoading(mListView, mLoadingView, mEmptyView);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			// The shared row lists are cleared on the worker thread before being refilled.
			mListItems.clear();
			mListSectionPos.clear();
			ArrayList<String> items = params[0];
			// Only the size of namesItems is checked, not that of the list passed in.
			if(namesItems.size() > 0){
				Collections.sort(items, new SortIgnoreCase());
				String prev_section = "";
				for(int i = 0;i < items.size();i ++){
					String current_item = items.get(i);
					// The section key is the uppercased first character, replaced by
					// SpellUnit.getSpells's result when that is non-empty. The key is prefixed, so
					// "beta" becomes "Bbeta".
					String current_section = current_item.substring(0,1).toUpperCase(Locale.getDefault());
					String firstE = SpellUnit.getSpells(current_section);
					if(!"".equals(firstE)){
						current_section = firstE;
					}
					current_item = current_section+current_item;
					items.set(i, current_item);
				}
				// Sorting the prefixed strings groups names by section key. ["Bbeta","AAlpha"]
				// becomes ["AAlpha","Bbeta"].
				Collections.sort(items, new SortIgnoreCase());	
				for(int i = 0;i < items.size();i ++){
					String current_item = items.get(i);
					String current_section = current_item.substring(0,1).toUpperCase(Locale.getDefault());
					// The prefix is stripped again, and a header row is added whenever the key
					// changes. This yields rows ["A","Alpha","B","beta"] and positions [0,2].
					current_item = current_item.substring(1,current_item.length());
					items.set(i, current_item);
					if(!prev_section.equals(current_section)){
						mListItems.add(current_section);
						mListItems.add(current_item);
						// indexOf finds the first row equal to the header, which is the header
						// just added.
						mListSectionPos.add(mListItems.indexOf(current_section));
						prev_section = current_section;
					}else{
						mListItems.add(current_item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread. No rows shows the empty view; otherwise the adapter is
			// rebuilt with the new rows.
			if(!isCancelled()){
				if(mListItems.size() <= 0){
					showEmptyText(mListView, mLoadingView, mEmptyView);
				}else{
					setListAdaptor();	
					showContent(mListView, mLoadingView, mEmptyView);
				}
			}
			super.onPostExecute(result);
		}	
	}
	
	/**
	 * Orders strings with compareToIgnoreCase, so "alpha" sorts before "Beta".
	 */
	public class SortIgnoreCase implements Comparator<String> {
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	}
	
	/**
	 * Case-insensitive prefix filter over namesItems. For example "sh" keeps "Shanghai" but not
	 * "Beijing", and empty text returns the whole list.
	 */
	public class ListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String _Content = constraint.toString().toLowerCase(Locale.getDefault());
			FilterResults results = new FilterResults();
			if(constraint == null || constraint.toString().length() <= 0){
				synchronized (this) {
					results.count = namesItems.size();
					results.values = namesItems;
				}
				return results;
			}
			ArrayList<String> filterItems = new ArrayList<String>();
			synchronized (this) {
				for(String item:namesItems){
					if(item.toLowerCase(Locale.getDefault()).startsWith(_Content)){
						filterItems.add(item);
					}
				}
				results.count = filterItems.size();
				results.values = filterItems;
			}			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			final PropertyHallOrderAreaActivity owenr = PropertyHallOrderAreaActivity.this;
			@SuppressWarnings("unchecked")
			final ArrayList<String> filtered = (ArrayList<String>) results.values;
			owenr.setIndexBarViewVisibility(constraint.toString());
			new Poplulate().execute(filtered);
		}
		
	}
	private String searchStr="";
	private LoginUserEntity loginUserEntity;
	private LinearLayout property_hall_seacher_ll;

	/**
	 * Edits are ignored until an adapter exists. After that each edit goes through the adapter's
	 * filter.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			String Constraint = s.toString();
			if(mAdaptor == null){
				return;
			}
			if(Constraint!=null){
				mAdaptor.getFilter().filter(s.toString());
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	};
}
