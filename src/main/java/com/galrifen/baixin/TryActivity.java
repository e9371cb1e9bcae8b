/*
 * Shows the personal settings layout and can open a centered dialog holding the share layout.
 * customDialog is created in onCreate, so inItMyPostShowDialog must only be called after onCreate
 * has run.
 */
package com.galrifen.baixin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.utils.BaseActivity;

public class TryActivity extends BaseActivity implements OnClickListener {
	private CustomDialog customDialog;
	Button btn ;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.individual_center_personal_seting);
		customDialog = new CustomDialog(this);

	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	public void inItMyPostShowDialog() {

		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();

		View myEssayDialogView = LayoutInflater.from(this).inflate(
				R.layout.neighborhood_mypost_share, null);

		// Content, gravity and the outside-touch setting are all applied before show, so the
		// dialog opens already set up.
		customDialog.setContentView(myEssayDialogView);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();

	}
}
