/*
 * Grid adapter for categories. Each cell shows a name and an icon that Picasso loads from the
 * bitmap base URL plus the entity's relative url. A default category icon is shown while loading
 * and when loading fails. Cells use the holder pattern, and a null list is treated as empty.
 */
package com.galrifen.baixin.adapter.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.classify.ClassifyEntity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的网格：分类图标和名称
 */
public class ClassifyAdapter extends BaseAdapter {
	private Context context;
	private List<ClassifyEntity> list;
	/**
	 * Created once from the context and reused for every cell.
	 */
	private LayoutInflater inflater;

	public ClassifyAdapter(Context context, List<ClassifyEntity> list) {
		if (list == null) {
			this.list = new ArrayList<ClassifyEntity>();
		} else {
			this.list = list;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.classify_adapter, null);
			holder.classify_image_iv = (ImageView) convertView.findViewById(R.id.classify_image_iv);
			holder.classify_name_tv = (TextView) convertView.findViewById(R.id.classify_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.classify_name_tv.setText(list.get(position).getName());
		// A new icon request is made on every bind, so it replaces any earlier load on a recycled
		// cell.
		Picasso.with(context).load(GlobalConsts.BAIXIN_BASE_URL_BITMAP + list.get(position).getUrl())
				.placeholder(R.drawable.icon_catgory).error(R.drawable.icon_catgory).into(holder.classify_image_iv);
		return convertView;
	}

	/**
	 * Caches one cell's icon and name views in the cell's tag.
	 */
	class ViewHolder {
		ImageView classify_image_iv;
		TextView classify_name_tv;
	}
}
