/*
 * Category tab fragment: it reads cached category and merchant JSON from the "classifyData" shared
 * preferences, turns them into entity lists and shows the categories in a grid. onActivityCreated
 * parses before setView because the adapter receives classifyEntities when built, and runs
 * initView before setView so the grid is found first. A grid tap opens
 * ConvenienceGoodsListActivity with the tapped position, entry code 2 and both lists as
 * serializable extras.
 */
package com.galrifen.baixin.activity.classify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceGoodsListActivity;
import com.galrifen.baixin.adapter.classify.ClassifyAdapter;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.classify.ClassifyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @说明 分类
 */

public class ClassifyActivity extends Fragment {


    private ClassifyAdapter classifyAdapter;

    /*-----控件类-----*/
    private GridView classify_gridview;

    /*-----集合类-----*/
    private List<ClassifyEntity> classifyEntities;
    /**
     * Assigned only once datap has parsed; an empty datamc array leaves it empty rather than null.
     */
    private List<MerchantEntity> merchantEntities;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classify_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTopTitle("分类");
        parsetClassifyData();
        initView();
        setView();
    }


    private void setTopTitle(String strCenterTitle) {
        // The title bar is looked up in the host activity's layout; if it is absent the title is
        // left untouched. The back and right areas are made invisible, which keeps their space in
        // the bar.
        View title_ll = getActivity().findViewById(R.id.convenience_merchant_title_ll);
        if (title_ll != null) {
            LinearLayout baixin_title_action_ll = (LinearLayout) title_ll;
            TextView baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
            baixin_center_title_text.setText(strCenterTitle);
            LinearLayout baixin_title_back_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_ll);
            baixin_title_back_ll.setVisibility(View.INVISIBLE);
            LinearLayout baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
            baixin_title_right_ll.setVisibility(View.INVISIBLE);
        }
    }

    // 解析分类数据
    private void parsetClassifyData() {
        SharedPreferences classifyShared = getActivity().getSharedPreferences("classifyData", Context.MODE_PRIVATE);
        JSONTokener datapParseter = null;
        JSONObject Classifyjson = null;

        try {
            // A missing key defaults to "", whose nextValue throws JSONException; datap and datamc
            // share one try, so a failure in datap also skips the merchant parse.
            datapParseter = new JSONTokener(classifyShared.getString("datap", ""));
            Classifyjson = (JSONObject) datapParseter.nextValue();
            JSONArray child = Classifyjson.getJSONArray("child");
            if (child != null && child.length() > 0) {
                classifyEntities = new ArrayList<ClassifyEntity>();
                int len = child.length();
                for (int i = 0; i < len; i++) {
                    // Each item needs id, image and name; a missing key throws and ends the parse,
                    // keeping the entries already added.
                    JSONObject classifyData = (JSONObject) child.opt(i);
                    ClassifyEntity classifyEntity = new ClassifyEntity();
                    classifyEntity.setId(classifyData.getString("id"));
                    classifyEntity.setUrl(classifyData.getString("image"));
                    classifyEntity.setName(classifyData.getString("name"));
                    classifyEntities.add(classifyEntity);
                }
            }


            datapParseter = new JSONTokener(classifyShared.getString("datamc", ""));
            // Unlike datap, an object holding a child array, datamc is a top-level array whose
            // items need name, id, url, servicetype, merchanttype and attrtype.
            JSONArray datamc = (JSONArray) datapParseter.nextValue();
            merchantEntities = new ArrayList<MerchantEntity>();
            if (datamc != null && datamc.length() > 0) {
                int len = datamc.length();
                for (int i = 0; i < len; i++) {
                    JSONObject dataobj = (JSONObject) datamc.opt(i);
                    MerchantEntity merchantEntity = new MerchantEntity();
                    merchantEntity.setName(dataobj.getString("name"));
                    merchantEntity.setId(dataobj.getString("id"));
                    merchantEntity.setUrl(dataobj.getString("url"));
                    merchantEntity.setServicetype(dataobj.getString("servicetype"));
                    merchantEntity.setMerchanttype(dataobj.getString("merchanttype"));
                    merchantEntity.setAttrtype(dataobj.getString("attrtype"));
                    merchantEntities.add(merchantEntity);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Found through the activity, which works because the layout from onCreateView is attached
        // by the time onActivityCreated runs.
        classify_gridview = (GridView) getActivity().findViewById(R.id.classify_gridview);
    }

    private void setView() {
        classifyAdapter = new ClassifyAdapter(getActivity(), classifyEntities);
        classify_gridview.setAdapter(classifyAdapter);
        classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), ConvenienceGoodsListActivity.class);
                Bundle bundle = new Bundle();
                // The receiver gets the tapped grid index plus both whole lists; the Serializable
                // casts hold because parsetClassifyData builds them as ArrayList.
                bundle.putInt("position", position);
                bundle.putInt("comefrom", 2);// 分类入口
                bundle.putSerializable("merchantEntities", (Serializable) merchantEntities);
                bundle.putSerializable("classifyEntities", (Serializable) classifyEntities);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }
}
