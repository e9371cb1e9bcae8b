/*
 * Lists every comment handed over by the calling screen: setview reads an ArrayList of
 * ConvenienceCommentEntity from the "commentEntitielist" extra and binds it through a
 * ConvenienceCommentsAdapter to the list view. Nothing is fetched here, and the back container
 * calls onBackPressed.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.ConvenienceCommentsAdapter;
import com.galrifen.baixin.entity.ConvenienceCommentEntity;

import java.util.ArrayList;

public class ConvenienceAllCommentActivity extends Activity {

    private ListView commentdetails_lv;
    private ArrayList<ConvenienceCommentEntity> commentEntities;
    private LinearLayout back_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_18_commentdetails);
        setview();
        setListeners();
    }

    public void setview(){
        // The cast requires the sender to put an actual ArrayList under this key; any other
        // Serializable type throws ClassCastException.
        commentEntities= (ArrayList<ConvenienceCommentEntity>) getIntent().getSerializableExtra("commentEntitielist");
        back_btn=((LinearLayout)findViewById(R.id.back_btn));
        commentdetails_lv=((ListView)findViewById(R.id.commentdetails_lv));


        ConvenienceCommentsAdapter adapter=new ConvenienceCommentsAdapter(commentEntities,this);
        commentdetails_lv.setAdapter(adapter);


    }

    public void setListeners(){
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
