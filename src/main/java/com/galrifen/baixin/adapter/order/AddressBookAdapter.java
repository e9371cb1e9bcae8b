/*
 * Renders an address book list where each row shows the recipient, phone and full address of one
 * AddressEntity, marks the default entry, and hands its four row actions to a listener. Each
 * action reports the row's list position to the AddressBookClickListener given through
 * setClickListener, which must be set before a row is tapped. Updatachange swaps in a new list and
 * redraws, so positions stay in step with the data.
 */
package com.galrifen.baixin.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.order.AddressEntity;
import com.galrifen.baixin.view.AddressBookClickListener;

import java.util.ArrayList;

public class AddressBookAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<AddressEntity> addressData;
	private AddressBookClickListener addressBookClickListener;
	
	public void setClickListener(AddressBookClickListener addressBookClickListener){
		this.addressBookClickListener = addressBookClickListener;
	}
	
	public AddressBookAdapter(Context context,ArrayList<AddressEntity> addressData){
		
		this.context=context;
		this.addressData = addressData;
	}
	
	/**
	 * Replaces the backing list by reference and calls notifyDataSetChanged, so every visible row
	 * is rebuilt and its click handlers get positions in the new list.
	 */
	public void Updatachange(ArrayList<AddressEntity> addressData){
		
		this.addressData=addressData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return addressData.size();
	}

	@Override
	public Object getItem(int position) {
		return addressData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		// A fresh row is inflated on every call and convertView is not reused, so the default
		// marker below only needs setting for the default entry; every other row keeps the
		// layout's initial image and text.
		View rowview = LayoutInflater.from(context).inflate(R.layout.address_book_item, null);
		TextView addressee = (TextView) rowview.findViewById(R.id.addressee);
		TextView tel = (TextView) rowview.findViewById(R.id.tel);
		TextView details_address = (TextView) rowview.findViewById(R.id.details_address);
		LinearLayout operation_address = (LinearLayout) rowview.findViewById(R.id.operation_address);
		
		ImageView default_address_image = (ImageView) rowview.findViewById(R.id.default_address_image);
		TextView default_address_text = (TextView) rowview.findViewById(R.id.default_address_text);
		
		RelativeLayout choice_address = (RelativeLayout)rowview.findViewById(R.id.choice_address);
		RelativeLayout set_default_address = (RelativeLayout)rowview.findViewById(R.id.set_default_address);
		RelativeLayout edit_address = (RelativeLayout)rowview.findViewById(R.id.edit_address);
		RelativeLayout del_address = (RelativeLayout)rowview.findViewById(R.id.del_address);
		
		addressee.setText("收件人："+addressData.get(position).getAddressee());
		tel.setText(addressData.get(position).getTel());
		// The parts are joined with no separator, e.g. province A, city B, area C and detail D
		// show as ABCD.
		details_address.setText(addressData.get(position).getProvince()+addressData.get(position).getCity()+addressData.get(position).getArea()+addressData.get(position).getDetailAddress());
		
		operation_address.setVisibility(View.VISIBLE);
		// Only the exact string "1" marks the default address; a null or any other value leaves
		// the row unmarked.
		if("1".equals(addressData.get(position).getIsdefault())){
			
			default_address_image.setImageResource(R.drawable.my_ordering_choice_ok);
			default_address_text.setText("默认地址");
		}
		
		// Each handler captures the position this row was built for, so a click reports that index
		// into addressData as it stood when the row was drawn.
		choice_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addressBookClickListener.onChoiceAddressClickListener(position);
			}
		});
		
		set_default_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addressBookClickListener.onSetDefaultAddressClickListener(position);
				
			}
		});
		
		edit_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				addressBookClickListener.onEditAddressClickListener(position);
			}
		});
		
		del_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addressBookClickListener.onDelAddressClickListener(position);
				
			}
		});
		
		
		return rowview; 
	}

}
