/*
 * Single-line input dialog that a Builder assembles in code. Setters record the title, preset
 * text, hint, input kind, and the two button labels and listeners. create() builds a vertical
 * layout of title, EditText and a row of two equal-width buttons inside a DialogInput. The builder
 * keeps the EditText it created, so getMessage needs create() to have run. A later setInputType
 * updates the live field. A button without a listener dismisses the dialog; with a listener,
 * closing is left to that listener.
 */
package com.galrifen.baixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;

/**
 * 输入一行文字的对话框（标题、输入框、确定/取消）
 */
public class DialogInput extends Dialog {

	public DialogInput(Context context) {
		super(context, R.style.dialog);
	}

	public static class Builder {

		/**
		 * Chooses the keyboard kind that toInputType maps; NAME is the default.
		 */
		public enum InputTypes {
			NAME, ADRESS, PHONE
		}

		private Context context;
		private String title;
		private String message;
		private String hintMessage;
		private InputTypes inputType = InputTypes.NAME;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Assigned by create(); null until then.
		 */
		private EditText etMessage;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 输入框里原有的文字
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setHintMessage(String hintMessage) {
			this.hintMessage = hintMessage;
			return this;
		}

		/**
		 * 输入法类型；create()之后设也有效
		 */
		public Builder setInputType(InputTypes inputType) {
			this.inputType = inputType;
			// Before create() the value is only stored, and it is applied when the EditText is
			// built.
			if (etMessage != null) {
				etMessage.setInputType(toInputType(inputType));
			}
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * 输入框里现在的文字
		 */
		public String getMessage() {
			return etMessage.getText().toString();
		}

		/**
		 * 有监听器时按钮不自动关闭对话框，由监听器dismiss
		 */
		public DialogInput create() {
			final DialogInput dialog = new DialogInput(context);
			// 16 dp converted to pixels, used as padding on all four sides.
			int padding = dp(16);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			layout.setPadding(padding, padding, padding, padding);
			// The dialog is at least four fifths of the screen width; a 1080 px wide screen gives
			// 864 px.
			layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);

			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			layout.addView(tvTitle);

			// Each create() builds a new EditText and replaces the reference, so getMessage and
			// setInputType act on the most recently created dialog.
			etMessage = new EditText(context);
			etMessage.setText(message);
			etMessage.setHint(hintMessage);
			etMessage.setInputType(toInputType(inputType));
			// Puts the cursor after any preset text.
			etMessage.setSelection(etMessage.getText().length());
			layout.addView(etMessage);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Width 0 with weight 1 gives each button half the row; the negative button is added
			// first, so it sits on the left.
			buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(buttons);

			dialog.setContentView(layout);
			return dialog;
		}

		private Button button(final DialogInput dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the listener receives the dialog and the BUTTON_ constant
					// and must dismiss the dialog itself if it wants it closed.
					if (listener == null) {
						dialog.dismiss();
					} else {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}

		private int dp(int value) {
			// Truncates toward zero: 16 dp at density 1.5 gives 24 px, and at 2.75 gives 44 px.
			return (int) (value * context.getResources().getDisplayMetrics().density);
		}

		/**
		 * PHONE maps to the phone keypad, ADRESS to text with the postal-address variation, and
		 * NAME to text with the person-name variation.
		 */
		private static int toInputType(InputTypes type) {
			switch (type) {
			case PHONE:
				return InputType.TYPE_CLASS_PHONE;
			case ADRESS:
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
			default:
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
			}
		}
	}
}
