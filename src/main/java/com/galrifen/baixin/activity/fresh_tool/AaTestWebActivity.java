/*
 * Shows a page with a back button, a title taken from the launching intent's "title" extra, and a
 * WebView that renders a fixed HTML table built in code. onCreate sets the layout, then setInit
 * binds the back button and title view, and only after that reads the intent, so the title field
 * is set before use. The WebView gets JavaScript enabled and then loads the HTML string with no
 * base URL. Tapping the back button routes through onClick and finishes the activity.
 */
package com.galrifen.baixin.activity.fresh_tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

/*
	网页活动
 */
public class AaTestWebActivity extends BaseActivity implements View.OnClickListener {
    //网页组件
    private WebView webview;
    //返回上一页按钮
    private Button btnBack;
    //标题
    private TextView title;
    private ImageView imMyTwoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, because setInit and the WebView
        // lookup both search this layout's view tree.
        setContentView(R.layout.common_web);
        // Must run before the title is filled in below, since setInit is where the title field is
        // assigned; reordering would call setText on a null field.
        setInit();

        webview = (WebView) findViewById(R.id.webview);
        // The setting is applied before the content is loaded at the end of onCreate, so it is in
        // effect for that page.
        webview.getSettings().setJavaScriptEnabled(true);

        final Intent intent = getIntent();
        // getStringExtra returns null when the launching intent has no "title" extra, and TextView
        // shows null as empty text, so the title is then blank rather than failing.
        title.setText(intent.getStringExtra("title"));

        // The markup is a two-column table with a header row of titles and descriptions, then body
        // rows that each hold one label cell and one description cell, some with inline colour
        // styles. The tab characters are only whitespace inside the markup and do not change how
        // the table renders. The width of 100% stretches the table across the WebView.
        String mHtmlData = "<table border = \"1\" align=\"left\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 100%;\">" +
                "\t<thead>" +
                "\t\t<tr>" +
                "\t\t\t<th scope=\"col\">" +
                "\t\t\t\t标题</th>" +
                "\t\t\t<th scope=\"col\">" +
                "\t\t\t\t描述</th>" +
                "\t\t</tr>" +
                "\t</thead>" +
                "\t<tbody>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\ttest2：</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t<span style=\"color:#ff0000;\">示例区 示例路1号示例中心B1楼(示例商场对面)</span></td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据3</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品万</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t测试数据4</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t广西商界连锁最具竞争实力品牌之一。连锁超市27家,员工一千多名；年销售额超2.5亿元；年纳税额302多万元。经营日化用品、食品、家居生活用品</td>" +
                "\t\t</tr>" +
                "\t\t<tr>" +
                "\t\t\t<td>" +
                "\t\t\t\t简介</td>" +
                "\t\t\t<td>" +
                "\t\t\t\t<span style=\"color:#008000;\">诚信经营，致力于优质优价的券烟，烟的来源都来自券烟公司，品质有保证</span></td>" +
                "\t\t</tr>" +
                "\t</tbody>" +
                "</table>" +
                "<p>" +
                "\t&nbsp;</p>";
        // The raw string is passed unchanged with the utf-8 encoding argument, so the Chinese text
        // needs no percent-escaping. The null base URL leaves relative links with nothing to
        // resolve against, and the null history URL means no history entry gets a URL.
        webview.loadDataWithBaseURL(null, mHtmlData, "text/html", "utf-8", null);
    }

    /**
     * Binds the back button and title views and registers this activity as the button's click
     * listener, so taps on it arrive in onClick.
     */
    private void setInit() {
        btnBack = (Button) findViewById(R.id.my_two_dimensional_code_btn_back);
        title = (TextView) findViewById(R.id.title);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view. Only the back button's id has a case, so taps
        // from any other view fall to default and do nothing.
        switch (view.getId()) {
            // The back button closes the page with finish(); the system then calls onDestroy.
            case R.id.my_two_dimensional_code_btn_back:
                // Ends this activity, which returns the user to the screen below it in the back
                // stack.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The base teardown runs first, then finish() is called.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        finish();
    }
}
