/*
 * Feeds a list or grid with notification rows, pairing each text in gridViewString with the image
 * location string at the same index in gridViewImageId. Rows are inflated once and recycled
 * through a tagged GridHolder, and Picasso loads each image into the row's circular view.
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

public class Notification_Overdue extends BaseAdapter {

    private ArrayList<String> gridViewString = new ArrayList<String>();
    /**
     * Matched to gridViewString by index, so it must be at least as long as that list.
     */
    private ArrayList<String> gridViewImageId = new ArrayList<String>();
    private Context mContext;
    GridHolder holder;

    /**
     * Both lists are kept by reference, not copied.
     */
    public Notification_Overdue(Context context, ArrayList<String> gridViewString, ArrayList<String> gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        // The count follows gridViewString alone; getView reads the image list at the same
        // position.
        return gridViewString.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed: getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = null;
        if (convertView == null) {

            View grid = new View(mContext);
            holder = new GridHolder();
            // Inflated against parent without attaching, so the parent's layout params apply to
            // the row.
            convertView = inflater.inflate(R.layout.notification_demo, parent, false);
            holder.tv_event = (TextView) convertView.findViewById(R.id.tv_event);
            holder.img_event = (CircleImageView) convertView.findViewById(R.id.img_event);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // Show the event text and load its image
        holder.tv_event.setText(gridViewString.get(position));

        // Picasso loads asynchronously. Targeting the recycled holder's view lets it cancel a
        // pending load meant for the row's previous position.
        Picasso.with(mContext)
                .load(gridViewImageId.get(position))
                .into(holder.img_event);

        return convertView;
    }

    public class GridHolder {
        TextView tv_event;
        CircleImageView img_event;
    }

}
