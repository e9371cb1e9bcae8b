/*
 * Lets the user build a goods search (a keyword, a recommended-only toggle and one of six price
 * ranges) and hands it back to the calling activity as a result instead of running the search
 * itself. initView wires the views, a text watcher gates the confirm button on non-empty input,
 * and onClick dispatches the taps on the activity's own buttons. The inner PricePopupWindow shares
 * selectedPrice with the activity: it keeps a pending pick in menuItem and copies it to
 * selectedPrice only on its confirm button. Opening the popup dims the window through lp and the
 * popup's dismiss listener restores it, so the popup is meant to be opened through the price
 * button.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;

/**
 * 搜索-界面
 * 
 */
public class ConvenienceGoodsSearchActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText search_e;
	private Button searchConfirmBtn;						//确认按钮
	private Button search_RecommendBtn;					//推荐商品
	private ImageView search_RecommendBtnBg;
	private Button priceRangeBtn;							//价格区间
	
	/**
	 * Kept as a string because it is passed unchanged as the Recommended extra; onClick flips it
	 * between "0" and "1".
	 */
	private String Recommended = "0";						//0表示不限  1表示只显示推荐商品
	/**
	 * Committed price-range index, 0 to 5, matching the popup's six items in order; written only
	 * by the popup's confirm button.
	 */
	private int selectedPrice = 0;
	
	private PricePopupWindow pricePopupWindow;					//价格区间选择
	/**
	 * Set when the popup opens and reused by the popup's dismiss listener to put the alpha back.
	 */
	private WindowManager.LayoutParams lp;
	
	/**界面TOP按钮*/
	private LinearLayout baixin_title_right_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.convenience_goods_search);
		setTopTitle("搜索");
		
		initView();
	}

	private void initView() {
		search_e = (EditText) findViewById(R.id.search_e);
		
		// The watcher reaches searchConfirmBtn, which is assigned further down; this works because
		// it only fires on later text edits.
		search_e.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabling keys off the text length: the confirm button
				// is clickable only while the field holds at least one character.
				if(s.length() > 0){
					searchConfirmBtn.setBackgroundResource(R.drawable.baixin_btn_fillet_red_click_class);
					searchConfirmBtn.setClickable(true);
				}else{
					searchConfirmBtn.setBackgroundResource(R.drawable.baixin_btn_fillet_grey_bg);
					searchConfirmBtn.setClickable(false);
				}
			}
		});
		
		search_RecommendBtn = (Button) findViewById(R.id.search_RecommendBtn);	
		search_RecommendBtn.setOnClickListener(this);	
		search_RecommendBtnBg = (ImageView) findViewById(R.id.search_RecommendBtnBg);	
		
		priceRangeBtn = (Button) findViewById(R.id.priceRangeBtn);	
		priceRangeBtn.setOnClickListener(this);
		
		searchConfirmBtn = (Button) findViewById(R.id.searchConfirmBtn);	
		searchConfirmBtn.setOnClickListener(this);
		// Must follow setOnClickListener, which makes a view clickable again; this keeps the
		// button inert until the watcher sees text.
		searchConfirmBtn.setClickable(false);
		// Built once and reused, so the popup's pending and committed picks survive between
		// openings.
		pricePopupWindow = new PricePopupWindow(ConvenienceGoodsSearchActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baixin_title_back_btn :
			finish();
			break;
		case R.id.search_RecommendBtn:
			// Each tap swaps both the check image and the flag together.
			if(Recommended.equals("0")){
				search_RecommendBtnBg.setImageResource(R.drawable.my_ordering_choice_ok);
				Recommended = "1";
			}else{
				search_RecommendBtnBg.setImageResource(R.drawable.my_ordering_choice_no);
				Recommended = "0";
			}
			break;
		case R.id.priceRangeBtn:
			//弹出价格区间选择
			lp = getWindow().getAttributes();
			lp.alpha = 0.3f;  
			getWindow().setAttributes(lp);
			if (pricePopupWindow != null) {
				pricePopupWindow.showPopupWindow(priceRangeBtn);
				// Closes the keyboard opened for the search field while the price list is shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(search_e.getWindowToken(), 0);  
			}
			break;
		case R.id.searchConfirmBtn:
			//确定按钮
			String KeyWord = search_e.getText().toString().trim();
			// The price range goes out as its index in text: picking the fourth item and
			// confirming gives menuItem 3, selectedPrice 3 and PriceType "3".
			String PriceType = selectedPrice +"";
			
			Intent intent = new Intent();
			intent.putExtra("KeyWord", KeyWord);
			intent.putExtra("Recommended", Recommended);
			intent.putExtra("PriceType", PriceType);
			// Returns result code 1001 with all three extras to the activity that started this one
			// for a result.
			setResult(1001, intent);
			
			finish();
			break;
		}
	}
	
	//标题设置
	public void setTopTitle(String strCenterTitle) {
		// Does nothing when the layout lacks the shared title bar; otherwise sets the centre text,
		// routes the back button to onClick, which finishes, and hides the right-hand area.
		View title_ll = findViewById(R.id.baixin_title_action_ll);
		if (title_ll != null) {
			baixin_title_action_ll = (LinearLayout) title_ll;
			baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);

			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
			baixin_title_back_btn.setOnClickListener(this);
			
			baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
			baixin_title_right_ll.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/**
	 * Bottom menu of six price buttons plus cancel and confirm; menuItem holds the pending pick
	 * and the outer selectedPrice the committed one.
	 */
	class PricePopupWindow extends PopupWindow implements View.OnClickListener{
	    
	    private View conentView;
	    
	    private int menuItem = 0;
	    
	    private ArrayList<Button> priceBtns;
	    
	    public PricePopupWindow(Activity context) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        conentView = inflater.inflate(R.layout.baixin_search_price_menu, null);
	        
	        Button priceMenuCancelBtn = (Button) conentView.findViewById(R.id.priceMenuCancelBtn);	
			priceMenuCancelBtn.setOnClickListener(this);	
			
			Button priceMenuDetermineBtn = (Button) conentView.findViewById(R.id.priceMenuDetermineBtn);	
			priceMenuDetermineBtn.setOnClickListener(this);	
			
			// Buttons are added in item order, so a list index equals the value menuItem stores
			// for that item.
			priceBtns = new ArrayList<Button>();
			
			Button priceMenuItem1 = (Button) conentView.findViewById(R.id.priceMenuItem1);	
			priceMenuItem1.setOnClickListener(this);	
			priceBtns.add(priceMenuItem1);
			
			Button priceMenuItem2 = (Button) conentView.findViewById(R.id.priceMenuItem2);	
			priceMenuItem2.setOnClickListener(this);	
			priceBtns.add(priceMenuItem2);
			
			Button priceMenuItem3 = (Button) conentView.findViewById(R.id.priceMenuItem3);	
			priceMenuItem3.setOnClickListener(this);	
			priceBtns.add(priceMenuItem3);
			
			Button priceMenuItem4 = (Button) conentView.findViewById(R.id.priceMenuItem4);	
			priceMenuItem4.setOnClickListener(this);	
			priceBtns.add(priceMenuItem4);
			
			Button priceMenuItem5 = (Button) conentView.findViewById(R.id.priceMenuItem5);	
			priceMenuItem5.setOnClickListener(this);	
			priceBtns.add(priceMenuItem5);
			
			Button priceMenuItem6 = (Button) conentView.findViewById(R.id.priceMenuItem6);	
			priceMenuItem6.setOnClickListener(this);	
			priceBtns.add(priceMenuItem6);
			
	        // 设置弹窗的宽和高
	        DisplayMetrics dm = new DisplayMetrics();
	        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Width fills the screen; the height is kept for the vertical offset used in
	        // showPopupWindow.
	        w = dm.widthPixels;
	        h = dm.heightPixels;
	        
	        this.setContentView(conentView);
			this.setWidth(w);
			this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setTouchable(true);
			this.update();
			// A background drawable is set so that outside touches can dismiss the PopupWindow.
			ColorDrawable dw = new ColorDrawable();
			this.setBackgroundDrawable(dw);
			this.setAnimationStyle(R.style.PriceRange_AnimationPreview);

			//点击空白处关闭弹窗
			this.setOutsideTouchable(true);
			
			//当PopupWindow消失的时候恢复背景透明度
			this.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					// Restores the full opacity that the price button's click lowered to 0.3.
					lp.alpha = 1f; 
					getWindow().setAttributes(lp);
				}
			});

			// 点击弹窗外部时关闭弹窗
			conentView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_OUTSIDE reaches this listener because outside touch is enabled above.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pricePopupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
	    }
	    
	    private int h;  
	    private int w;  
	    
	    public void showPopupWindow(View parent) {  
	        // Acts as a toggle: a call while the popup is already showing just dismisses it.
	        if (!this.isShowing()) {  
	            // 显示popupwindow  
	            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0,h+2);  
	            // Each open resets to and highlights the committed value, not a pending pick.
	            menuItem = selectedPrice;
	            setSelectedMenu(selectedPrice);
	        } else {  
	            this.dismiss();  
	        }  
	    }
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.priceMenuCancelBtn:
				// Cancel drops the pending pick, so menuItem goes back to the committed value and
				// the highlight follows.
				menuItem = selectedPrice;
				setSelectedMenu(selectedPrice);
				this.dismiss();
				break;
			case R.id.priceMenuDetermineBtn:
				// The only path that commits: tapping the second item sets menuItem to 1, and
				// confirm then copies 1 into selectedPrice.
				selectedPrice = menuItem;
				setSelectedMenu(selectedPrice);
				this.dismiss();
				break;
			case R.id.priceMenuItem1:
				// Item taps only move the pending pick and the highlight; the popup stays open.
				menuItem = 0;
				setSelectedMenu(menuItem);
				break;
			case R.id.priceMenuItem2:
				menuItem = 1;
				setSelectedMenu(menuItem);
				break;
			case R.id.priceMenuItem3:
				menuItem = 2;
				setSelectedMenu(menuItem);
				break;
			case R.id.priceMenuItem4:
				menuItem = 3;
				setSelectedMenu(menuItem);
				break;
			case R.id.priceMenuItem5:
				menuItem = 4;
				setSelectedMenu(menuItem);
				break;
			case R.id.priceMenuItem6:
				menuItem = 5;
				setSelectedMenu(menuItem);
				break;
			}
		}
		
		
		/**
		 * Gives the chosen index the grey background and every other button white; an index
		 * outside 0 to 5 leaves all six white.
		 */
		private void setSelectedMenu(int selectedMenuItem){
			for(int i=0;i<priceBtns.size();i++){
				if(i == selectedMenuItem){
					priceBtns.get(i).setBackgroundResource(R.drawable.baixin_btn_fillet_grey_bg);
				}else{
					priceBtns.get(i).setBackgroundResource(R.drawable.baixin_btn_fillet_white_bg);
				}
			}
		}
	
	}

}
