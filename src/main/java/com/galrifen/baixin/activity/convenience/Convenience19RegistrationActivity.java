/*
 * Registration screen that only wires its back control: onCreate sets the
 * convenience_19_registration layout, setview finds back_btn, and setListeners, which must run
 * after it, makes a tap call onBackPressed.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.baixin.R;

public class Convenience19RegistrationActivity extends Activity {

    private TextView back_btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_19_registration);
        setview();
        setListeners();
    }

    public void setview(){
        back_btn=((TextView) findViewById(R.id.back_btn));

    }

    public void setListeners(){
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Only calls the superclass, so back behaves exactly as in a plain Activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
