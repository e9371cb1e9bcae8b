/*
 * Shows shopping-cart items in a list view and keeps a running total in a TextView that the caller
 * passes in. getView binds each row and attaches click handlers that toggle selection, change the
 * quantity, delete an item or open its image. Each handler reports to the ShopCartClickListener,
 * so setClickListener must be called before any row is clicked. choiceCount holds one count per
 * item and is rebuilt by both the constructor and Updatachange, and the handlers write their
 * changes back into the entities. showSumPrice adds price times count over the selected items
 * only.
 */
package com.galrifen.baixin.adapter.shopcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.view.ShopCartClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShopCartEntity> shopCartData;
	private TextView shopcart_sumprice;
	private ShopCartClickListener shopCartClickListener;
	
	/**
	 * 每个商品当前选择的数量
	 */
	private int[] choiceCount;
	
	// 初始化数据
	public ShopCartAdapter(Context context,
			ArrayList<ShopCartEntity> shopCartData, TextView shopcart_sumprice) {
		super();
		this.context = context;
		this.shopCartData = shopCartData;
		this.shopcart_sumprice = shopcart_sumprice;

		// shopCartData must not be null here, because size() is called on it directly.
		this.choiceCount = new int[shopCartData.size()];
		for (int i = 0; i < choiceCount.length; i++) {
			choiceCount[i] = shopCartData.get(i).getBasketCount();
		}
	}

	public void setClickListener(ShopCartClickListener shopCartClickListener){
		this.shopCartClickListener = shopCartClickListener;
	}

	/**
	 * 更新数据
	 */
	public void Updatachange(ArrayList<ShopCartEntity> shopCartData) {
		// Null or empty input is replaced by an empty list, so the list and the total are
		// refreshed to empty.
		if (shopCartData == null || shopCartData.isEmpty()) {
			shopCartData = new ArrayList<ShopCartEntity>();
		}
		this.shopCartData = shopCartData;

		// The array is rebuilt before notifyDataSetChanged, so rows drawn by the refresh already
		// index the new array; showSumPrice runs last so the total matches the new list.
		this.choiceCount = new int[shopCartData.size()];
		for (int i = 0; i < choiceCount.length; i++) {
			choiceCount[i] = shopCartData.get(i).getBasketCount();
		}

		this.notifyDataSetChanged();
		showSumPrice();
	} 
	
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public int getCount() {
		return shopCartData.size();
	}
 
	@Override
	public Object getItem(int position) {
		return shopCartData.get(position);
	}

	class ViewHolder {
		RelativeLayout shopcart_goods_choice,shopcart_goods_del;
		ImageView shopcart_goods_choice_image,shopcart_goods_reduce,shopcart_goods_add;
		TextView shopcart_goods_name,shopcart_goods_price;
		LinearLayout shopcart_goods_image_layout;
		ImageView shopcart_goods_image;//单张商品图片
		EditText shopcart_goods_count;
		LinearLayout shopcart_goods_item;
	}
	
	/**
	 * Toggles one item's selection. It swaps the check image, flips the entity's flag, tells the
	 * listener, and recomputes the total at once, so the total follows every toggle.
	 */
	public class setChoiceGoods implements OnClickListener{
		private ImageView imageView;
		private int position;
		
		public setChoiceGoods(ImageView imageView, int position) {
			super();
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
				if(shopCartData.get(position).isChoice()){
					imageView.setImageResource(R.drawable.my_ordering_choice_no);
					shopCartData.get(position).setChoice(false);
					
				}else {
					imageView.setImageResource(R.drawable.my_ordering_choice_ok);
					shopCartData.get(position).setChoice(true);
				}

				shopCartClickListener.onUpdateCountClickListener(v,position);
				showSumPrice();

		}
	}
 
	// 显示价格
	public void showSumPrice() {
		float sumPrice = 0;  
		// Each selected item adds its unit price times its basket count, and the running sum is
		// rounded half-up to 2 decimals after each step. For example, price "12.5" with count 3
		// gives 37.5, and "0.333" with count 1 then makes 37.833, which rounds to 37.83.
		// Unselected items add nothing, so an empty or fully unselected cart shows 0.00.
		for (int i = 0; i < shopCartData.size(); i++) {// 商品价格
			if (shopCartData.get(i).isChoice()) {
				BigDecimal sumPriceB = new BigDecimal(String.valueOf(sumPrice));
				// The price is kept as a string and parsed with Float.parseFloat, so a price that
				// is not numeric throws NumberFormatException.
				BigDecimal B1 = new BigDecimal(String.valueOf(Float
						.parseFloat(shopCartData.get(i).getBasketPrice())));// 当前对象的单价
 	
				BigDecimal B2 = new BigDecimal(String.valueOf(shopCartData
						.get(i).getBasketCount()));// 当前对象的数目
 
				BigDecimal sum = B1.multiply(B2);
				BigDecimal priceB = new BigDecimal(String.valueOf(sum
						.floatValue()));
				sumPrice = sumPriceB.add(priceB).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
			}
		}

		// "##0.00" always prints two decimals and at least one integer digit, so 37.5 is shown as
		// 37.50 and 0 as 0.00.
		DecimalFormat fnum = new DecimalFormat("##0.00");
 
		shopcart_sumprice.setText("合计：￥"+fnum.format(sumPrice));

	}
	public void setAllChoice(){
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopcart_adapter, null);
			holder.shopcart_goods_choice = (RelativeLayout) convertView.findViewById(R.id.shopcart_goods_choice);
			holder.shopcart_goods_choice_image = (ImageView) convertView.findViewById(R.id.shopcart_goods_choice_image);
			holder.shopcart_goods_name = (TextView) convertView.findViewById(R.id.shopcart_goods_name);	
			holder.shopcart_goods_del = (RelativeLayout) convertView.findViewById(R.id.shopcart_goods_del);
			holder.shopcart_goods_image_layout = (LinearLayout) convertView.findViewById(R.id.shopcart_goods_image_layout);
			holder.shopcart_goods_image = (ImageView) convertView.findViewById(R.id.shopcart_goods_image);
			holder.shopcart_goods_price = (TextView) convertView.findViewById(R.id.shopcart_goods_price);
			holder.shopcart_goods_reduce = (ImageView) convertView.findViewById(R.id.shopcart_goods_reduce);
			holder.shopcart_goods_count = (EditText) convertView.findViewById(R.id.shopcart_goods_count);
			holder.shopcart_goods_add = (ImageView) convertView.findViewById(R.id.shopcart_goods_add);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the last row gets a bottom padding of five times the item layout's own bottom
		// padding; for example, 10 px becomes 50 px. Every other row is reset to 0 because a
		// reused view may still carry that padding.
		if(position==shopCartData.size()-1){//最后一个商品
			holder.shopcart_goods_item = (LinearLayout) convertView.findViewById(R.id.shopcart_goods_item);
			
			int max = holder.shopcart_goods_item.getPaddingBottom();
			convertView.setPadding(0, 0, 0, max*5);
		}else {
			convertView.setPadding(0, 0, 0, 0);
		}
		
		if(shopCartData.get(position).isChoice()){
			holder.shopcart_goods_choice_image.setImageResource(R.drawable.my_ordering_choice_ok);
		}else {
			holder.shopcart_goods_choice_image.setImageResource(R.drawable.my_ordering_choice_no);
		}
			
		holder.shopcart_goods_name.setText(shopCartData.get(position).getBasketName());
		holder.shopcart_goods_price.setText("￥"+shopCartData.get(position).getBasketPrice());

		String imgePath = shopCartData.get(position).getBasketImageUrl();
		String imgeUrl = "http://203.0.113.10:8080/BaiXin" + imgePath;

		// With no image path the row falls back to the drawable set as placeholder and error
		// image, and no image click handler is attached in this branch.
		if (imgePath == null || imgePath.equals("")) {
			Picasso.with(context)
					.load("null")
					.placeholder(R.drawable.convenience_08_body_childlist01)
					.error(R.drawable.convenience_08_body_childlist01)
					.into(holder.shopcart_goods_image);
		} else {
			Picasso.with(context).load(imgeUrl).placeholder(R.drawable.ic_launcher).into(holder.shopcart_goods_image);

			ImageLoader.getInstance().displayImage(imgeUrl, holder.shopcart_goods_image);

			holder.shopcart_goods_image_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shopCartClickListener.onGoodsImageClickListener(v,position);
				}
			});
		}

		//显示数量	
		holder.shopcart_goods_count.setText(shopCartData.get(position).getBasketCount()+"");
		//选择商品
		holder.shopcart_goods_choice.setOnClickListener(new setChoiceGoods(holder.shopcart_goods_choice_image,position));
		//删除商品
		holder.shopcart_goods_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shopCartClickListener.onDeleteGoodsClickListener(v,shopCartData.get(position).getShopsId());
			}
		});
		
		//增加商品
		holder.shopcart_goods_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Add and reduce change both choiceCount and the entity, so the displayed count
				// and the counts used for the total stay in step; neither handler calls
				// showSumPrice.
				choiceCount[position] = choiceCount[position] + 1;
				shopCartData.get(position).setBasketCount(choiceCount[position]);

				shopCartClickListener.onUpdateCountClickListener(v,position);

			}
		});
		
		//减少商品
		holder.shopcart_goods_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				choiceCount[position] = choiceCount[position] - 1;
				shopCartData.get(position).setBasketCount(choiceCount[position]);
				shopCartClickListener.onUpdateCountClickListener(v,position);

			}
		});
			
		//设置按钮的可点击及样式 
		if (shopCartData.get(position).getBasketCount() <= 1) {
			holder.shopcart_goods_reduce.setClickable(false);
			holder.shopcart_goods_reduce.setImageResource(R.drawable.btn_reduce_not);
		} else {
			holder.shopcart_goods_reduce.setClickable(true);
			holder.shopcart_goods_reduce.setImageResource(R.drawable.btn_reduce);
		}
		
		return convertView;
	}

}
