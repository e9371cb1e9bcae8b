/*
 * Shows a list of cities grouped by first letter, with a letter header above the first city of
 * each group. Taps either hand the chosen city id back to the city search screen or open the
 * regional search screen for that city. getView depends on getSectionForPosition and
 * getPositionForSection, which both derive a section number from the upper-cased first letter of
 * each entity. A header therefore appears at the first row carrying a given letter, so a list that
 * is not grouped by letter shows one header per letter and none on later runs. changeList swaps
 * the backing list and triggers a redraw.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchRegionalActivity;
import com.galrifen.baixin.entity.CityEntity;

import java.util.ArrayList;

public class AddressAdapater extends BaseAdapter implements
        SectionIndexer {

    /**
     * Rows to display; the constructor replaces a null argument with an empty list so getCount can
     * call size() safely.
     */
    private ArrayList<CityEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Selects what a tap does: 5 sends the city id back through the hosting
     * Convenience02SearchCityActivity, and any other value opens the regional search screen.
     */
    private int RESUlLTCODE;


    public AddressAdapater(ArrayList<CityEntity> list, Context context,
                           Handler handler, int RESUlLTCODE) {
        super();
        if (list == null) {
            this.list = new ArrayList<CityEntity>();
        } else {
            this.list = list;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.RESUlLTCODE = RESUlLTCODE;

    }

    /**
     * Replaces the rows wholesale and asks attached views to rebind; positions refer to the new
     * list from then on.
     */
    public void changeList(ArrayList<CityEntity> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int arg0) {

        // The row position doubles as the item id, so ids are not stable across changeList calls.
        return arg0;
    }

    @Override
    public int getCount() {

        return this.list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {

        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so view lookups happen only
        // when a row is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.convenience02_item, null);
            viewHolder.letter_tv = (TextView) view.findViewById(R.id.letter_tv);
            viewHolder.name_tv = (TextView) view
                    .findViewById(R.id.cityname_tv);
            viewHolder.letter_tv_line_img = (ImageView) view
                    .findViewById(R.id.letter_tv_line_img);
            viewHolder.city_rl = (LinearLayout) view
                    .findViewById(R.id.city_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Show the letter header only on the first item of each section
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its letter group. For example, with rows "A",
        // "A", "B", positions 0 and 2 get headers. getSectionForPosition and getPositionForSection
        // both upper-case the first char, so lower-case first letters match their section too.
        if (position == getPositionForSection(section)) {

            viewHolder.letter_tv.setVisibility(View.VISIBLE);
            viewHolder.letter_tv_line_img.setVisibility(View.VISIBLE);
            viewHolder.letter_tv.setText(list.get(position).getFirstletter());
        } else {
            viewHolder.letter_tv.setVisibility(View.GONE);
            viewHolder.letter_tv_line_img.setVisibility(View.GONE);
        }
        list.get(position).getLongitude();
        viewHolder.name_tv.setText(list.get(position).getName());





        // The listener is set again on every bind, so a recycled row always acts on the position
        // it currently shows rather than the one it was created for.
        viewHolder.city_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cast needs the context passed to the constructor to be a
                // Convenience02SearchCityActivity whenever the code is 5, otherwise the tap throws
                // ClassCastException.
                if (RESUlLTCODE == 5) {

                    ((Convenience02SearchCityActivity) context)
                            .dstartActivityForResult(list.get(position).getId());

                } else {
                    // The receiving activity must read these extras under exactly these key
                    // strings, spelling included.
                    Intent intent = new Intent(context,
                            Convenience02SearchRegionalActivity.class);
                    intent.putExtra("CityID", list.get(position).getId());
                    intent.putExtra("Cityname", list.get(position).getName());
                    intent.putExtra("LongituLde", list.get(position).getLongitude());
                    intent.putExtra("Latitude", list.get(position).getLatitude());
                    context.startActivity(intent);
                }
            }
        });

        return view;

    }

    /**
     * Holds the row's child views after the first lookup, stored in the row's tag.
     */
    class ViewHolder {

        TextView letter_tv;
        ImageView letter_tv_line_img;
        TextView name_tv;
        LinearLayout city_rl;


    }

    /**
     * The section number is the UTF-16 code of the upper-cased first character, e.g. 'A' gives 65. An empty
     * first letter throws at charAt(0).
     */
    @Override
    public int getSectionForPosition(int position) {

        return list.get(position).getFirstletter().toUpperCase().charAt(0);
    }


    /**
     * Linear scan that returns the first index whose upper-cased first letter equals the section,
     * or -1 if none does. For example, with rows "b", "B", "c", section 66 ('B') gives 0 and
     * section 65 gives -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstletter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * An empty array means no section labels are offered to an index scroller.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }


}
