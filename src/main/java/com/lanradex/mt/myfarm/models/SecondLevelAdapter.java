/*
 * Supplies a fixed two-level menu to an expandable list: four group rows whose titles come from
 * groupTitles, each opening into action rows whose labels getChildView picks by group position.
 * Counts and ids are plain positions, so getGroupCount, getChildrenCount and the label arrays must
 * change together when an entry is added or removed. Every row is inflated from a layout, its
 * views are looked up into a Holder that is set as the view's tag, and its text is filled from the
 * matching array.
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

public class SecondLevelAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * Group labels indexed by group position 0 to 3; the length must stay equal to the 4 returned
	 * by getGroupCount.
	 */
	String groupTitles[];
	public SecondLevelAdapter(Context context)
	{
		this.context = context;
		groupTitles = new String[4];
		groupTitles[0] = "Income/Expense";
		groupTitles[1] = "Products";
		groupTitles[2] = "Invoice";
		groupTitles[3] = "Customer";
		
		// The inflater is fetched once from the context and shared by both row-building methods.
		inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
        // Children and groups are returned as their own positions, so callers identify an entry by
        // its index, not by a data object.
        return childPosititon;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // Labels are rebuilt on every call; group 0 fills all four slots, while groups 1 to 3 fill
        // only slots 0 and 1, which matches the 4 and 2 reported by getChildrenCount.
        String children[];
        children = new String[4];
        
        if(groupPosition == 0 ){
        children[0] = "Add New";
        children[1] = "Add Multiple";
        children[2] = "Income/Expenses List";
        children[3] = "Print Income List";
 
        } else if(groupPosition == 1 ){
        	
        children[0] = "Add New";
        children[1] = "Products List";
            
            } else if(groupPosition == 2 ) {
            	
            children[0] = "Add New";
            children[1] = "Invoice List";
            
            } else if(groupPosition == 3) {
            	
                children[0] = "Add New";
                children[1] = "Customer List";
            }
        
		// A fresh row is inflated each time; convertView is not reused.
		convertView   = inflater.inflate(R.layout.drawer_list_child_item, null);
		Holder holder = new Holder();
		holder.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
		Holder.iv_icon	= (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.relativedrawer		= (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
		convertView.setTag(holder);
		try {
          // An index outside the array, such as childPosition 4, throws here and is caught, so the
          // row keeps the layout's default text.
          holder.tv_categ.setText(children[childPosition]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
        // Group 0 has four actions; every other position, including any beyond 3, reports two.
        if( groupPosition == 0 ){
			
			return 4;
		}else{
			
			return 2;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		
		return 4;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("finance", 0);
		sharedPreferences.getInt("pos", 0);
		
		// A fresh row is inflated each time; convertView is not reused.
		convertView   = inflater.inflate(R.layout.drawer_list_item_child, null);
		Holder holder = new Holder();
		holder.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
		Holder.iv_icon	= (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.relativedrawer		= (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
		convertView.setTag(holder);
		try {
          holder.tv_categ.setText(groupTitles[groupPosition]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		// False because the ids are bare positions rather than keys tied to particular items.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		
		return true;
	}

    /**
     * Holder for a row's looked-up views; getChildView and getGroupView attach it to the row as
     * its tag.
     */
    public static class Holder{
    	
		TextView tv_categ; 
		public static ImageView ivGroupIndicator,iv_downarrow,iv_leftarrow,iv_icon;
		RelativeLayout relativedrawer;

    }
}
