/*
 * Shows a dish-details screen from the convenience_09 layout. onCreate inflates the layout,
 * setview looks up the list, the trailing text view and the back container, and only then
 * setListeners attaches handlers, because every listener dereferences those fields. Tapping the
 * text view opens ConveniencePostCommentActivity, and the back container goes through
 * onBackPressed.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.baixin.R;

public class Convenience09DishDetailsActivity extends Activity {

    private ListView convenience_09_lv;
    private TextView convenience_09_last_tv;
    private LinearLayout back_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_09);
        setview();
        setListeners();
    }

    public void setview() {
        convenience_09_last_tv = ((TextView) findViewById(R.id.convenience_09_last_tv));
        convenience_09_lv = ((ListView) findViewById(R.id.convenience_09_lv));
        back_btn = ((LinearLayout) findViewById(R.id.back_btn));

    }

    public void setListeners() {
        convenience_09_last_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the comment screen is started without any dish
                // information from here.
                Intent intent=new Intent(Convenience09DishDetailsActivity.this,ConveniencePostCommentActivity.class);
                startActivity(intent);
            }
        });

        convenience_09_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        // Routed through onBackPressed rather than finish, so the button behaves like the system
        // back key and follows any override of it.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
