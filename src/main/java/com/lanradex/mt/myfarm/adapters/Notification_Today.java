/*
 * Feeds a list or grid widget with rows that pair a text label with an image that Picasso loads
 * from a string source. The two lists are read in parallel by the same position. getCount uses
 * only the label list, so the image list needs at least as many entries. getView inflates a row
 * only when no recycled view is given, and caches its two child views in a holder stored as the
 * view's tag.
 */
package com.lanradex.mt.myfarm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Notification_Today extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> gridViewString = new ArrayList<>();
    private ArrayList<String> gridViewImageId = new ArrayList<>();
    /**
     * Shared across calls but reset and reassigned on every getView, so it only ever refers to the
     * holder of the row being bound.
     */
    GridHolder holder;

    public Notification_Today(Context context, ArrayList<String> gridViewString, ArrayList<String> gridViewImageId) {
        this.mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = null;
        View grid;

        if (convertView == null) {
            grid = new View(mContext);
            holder = new GridHolder();
            grid = vi.inflate(R.layout.notification_demo, parent, false);
            holder.tv_event = (TextView)grid.findViewById(R.id.tv_event);
            holder.img_event = (CircleImageView) grid.findViewById(R.id.img_event);

            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups on later calls.
            grid.setTag(holder);
        } else {
            grid = (View) convertView;
            holder = (GridHolder) grid.getTag();
        }

        holder.tv_event.setText(gridViewString.get(position));
        // Picasso loads the image asynchronously and sets it into the view once it is ready, so
        // getView returns before the image appears.
        Picasso.with(mContext).load(gridViewImageId.get(position)).into(holder.img_event);

        return grid;
    }

    public class GridHolder {
        TextView tv_event;
        CircleImageView img_event;
    }

}
