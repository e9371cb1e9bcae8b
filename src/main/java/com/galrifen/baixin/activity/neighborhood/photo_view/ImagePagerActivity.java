/*
 * Full-screen image browser. It reads an array of relative image paths and a start index from the
 * launching intent, and feeds them to a ViewPager through an inner PagerAdapter that inflates one
 * page per image and loads it with Picasso. A "n/total" indicator follows the selected page. The
 * shared urls field must be set before the adapter is attached, because both the adapter and the
 * indicator read it.
 */
package com.galrifen.baixin.activity.neighborhood.photo_view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.GlobalConsts;
import com.squareup.picasso.Picasso;

/**
 * 图片浏览：左右滑动查看 image_urls（服务器相对路径）里的图片，从 image_index 开始
 */
public class ImagePagerActivity extends Activity {
	/**
	 * Intent extra keys that callers use for the path array and the zero-based start page.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager mPager;
	private TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		// A missing extra becomes an empty array so getCount and the indicator still work; the
		// pager then has no pages and the indicator reads 1/0.
		if (urls == null) {
			urls = new String[0];
		}

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		mPager.setCurrentItem(pagerPosition);
		// When the start index equals the pager's current item no page-change callback fires, so
		// the indicator is set here for the first page; start index 2 of 5 paths shows 3/5.
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + urls.length);
	}

	/**
	 * The inflated page view itself is returned as the page key, which is why isViewFromObject
	 * compares by identity and destroyItem casts the key back to a View.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			Picasso.with(ImagePagerActivity.this).load(GlobalConsts.BAIXIN_BASE_URL_BITMAP + urls[position])
					.placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).into(image);
			// The page is inflated with attachToRoot false, so it is added to the container here
			// and removed again in destroyItem.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
