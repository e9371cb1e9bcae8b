package com.galrifen.baixin.view;

/**
 * Clicks on an address book row, each with the row's position.
 */
public interface AddressBookClickListener {

	public void onSetDefaultAddressClickListener(int position);

	public void onEditAddressClickListener(int position);

	public void onDelAddressClickListener(int position);

	public void onChoiceAddressClickListener(int position);

}
