/*
 * Feeds an expandable list with four status groups labelled Died, Sold, Culled and Slaughtered, of
 * which only the first two expand into three category rows each. Child labels depend on the
 * animals value in the spnvalue shared preferences, which defaults to Rabbits. They are rebuilt on
 * every getChildView call, so a changed preference shows the next time rows are drawn. Each group
 * and child view is inflated fresh and labelled from statusLabels or the children array.
 */
package com.lanradex.mt.myfarm.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;

public class archivesadapter extends BaseExpandableListAdapter {
    String[] statusLabels;
Context context;
    String listname;
    private LayoutInflater inflater;
    SharedPreferences prefs;

    public archivesadapter(Context context) {
        this.context = context;
        this.context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        // Four labels match the count from getGroupCount, so groupPosition 0 to 3 indexes inside
        // this array.
        statusLabels = new String[]{"Died", "Sold", "Culled", "Slaughtered"};
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the position itself, boxed as an Integer, not the label text.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupposition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The preference is read on every call rather than held from the constructor.
        prefs = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        listname = prefs.getString("animals", "Rabbits");
        String children[] = new String[3];

            if (groupposition == 0) {
                // The third label follows the animal type and stays null for any value other than
                // Rabbits, Pigs or Goats. For example, animals set to Pigs with childPosition 2
                // gives Piglets.
                children = new String[]{"Breeders", "Weaners", null};
                if (listname.equals("Rabbits")) {
                    children = new String[]{"Breeders", "Weaners", "Kits"};
                } else if (listname.equals("Pigs")) {
                    children = new String[]{"Breeders", "Weaners", "Piglets"};
                } else if (listname.equals("Goats")) {
                    children = new String[]{"Breeders", "Weaners", "Kids"};
                }
            } else if (groupposition == 1) {
                // Makes the same choice as group 0, so the Died and Sold groups show identical
                // children.
                children = new String[]{"Breeders", "Weaners", null};
                if (listname.equals("Rabbits")) {
                    children = new String[]{"Breeders", "Weaners", "Kits"};
                } else if (listname.equals("Pigs")) {
                    children = new String[]{"Breeders", "Weaners", "Piglets"};
                } else if (listname.equals("Goats")) {
                    children = new String[]{"Breeders", "Weaners", "Kids"};
                }
            }



        convertView = inflater.inflate(R.layout.drawer_list_child_item, null);
        SecondLevelAdapter.Holder v = new SecondLevelAdapter.Holder();

        v.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
        v.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        v.relativedrawer = (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
        convertView.setTag(v);
        try {
            // childPosition stays within 0 to 2, because getChildrenCount returns 3 only for
            // groups 0 and 1, whose arrays hold three entries. The catch only prints the stack
            // trace if indexing or setText throws.
            v.tv_categ.setText(children[(int) childPosition]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Groups 2 and 3 return 0, so Culled and Slaughtered show no children.
            if(groupPosition==0){
                return 3;
            }
            else if (groupPosition==1){
                return 3;
            }
            else{
                return 0;
            }


        }


        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
            return 4;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            SharedPreferences positions = context.getSharedPreferences("finance", Context.MODE_PRIVATE);
            int intValue = positions.getInt("pos",0);
            convertView = inflater.inflate(R.layout.drawer_list_item_child, null);
            SecondLevelAdapter.Holder v = new SecondLevelAdapter.Holder();

            v.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
            v.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            v.relativedrawer = (RelativeLayout) convertView.findViewById(R.id.relativedrawer);


            convertView.setTag(v);
            try {
                v.tv_categ.setText(statusLabels[groupPosition]);

            } catch (Exception e) {

                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, and false tells the list not to treat them as tied to the
            // same data across changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The icon fields are static, so every Holder shares one reference, while relativedrawer
         * and tv_categ belong to each instance. The views built above use
         * SecondLevelAdapter.Holder, not this class.
         */
        public static class Holder{
            public static ImageView ivGroupIndicator;
            public static ImageView iv_leftarrow,iv_downarrow;
            public static ImageView iv_icon;
            RelativeLayout relativedrawer;
            TextView tv_categ;

        }
    }
