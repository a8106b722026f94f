/*
 * Backs the navigation drawer's two-level expandable list. Each NavDrawerItem in deptList1 is a
 * group row, and the items of its getList() are the child rows. The "animals" value in the
 * "spnvalue" preferences steers rendering: it sets text colours, decides which group rows show an
 * arrow, and decides whether groups 6 and 7 draw plain rows or embedded expandable lists. Those
 * embedded lists have their own click and expand listeners, which start an activity, close
 * NavigationDrawer's drawer and hide the Intercom launcher. The static holder and the static
 * Holder image fields are shared by every row, so each view build reassigns them just before use.
 */
package com.lanradex.mt.myfarm.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityIncomeExpense;
import com.lanradex.mt.myfarm.activitys.Culled_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.IncomeAndExpensesManager;
import com.lanradex.mt.myfarm.activitys.IncomeandExpensesActivity;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Slaughtered_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.incomeexpensepdf;
import com.lanradex.mt.myfarm.invoice.Client_List_Activity;
import com.lanradex.mt.myfarm.invoice.Client_Name_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_list_Activity;
import com.lanradex.mt.myfarm.invoice.Product_list_Activity;
import com.lanradex.mt.myfarm.invoice.Product_manager_Activity;
import com.lanradex.mt.myfarm.models.CustExpListview;
import com.lanradex.mt.myfarm.models.NavDrawerItem;
import com.lanradex.mt.myfarm.models.NavDrawerItemchild;
import com.lanradex.mt.myfarm.models.SecondLevelAdapter;
import com.lanradex.mt.myfarm.models.archivesadapter;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

/**
 * Counts and items are read live from deptList1 and from each item's getList() on every call; no
 * copy is kept.
 */
public class NavigationAdapterExpand extends BaseExpandableListAdapter {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Static, so each constructor call overwrites the single value shared by every instance of
     * this adapter. It starts at -1 before any adapter is built.
     */
    public static int selectedindex = -1;
    int pos;
    /**
     * Null until the constructor runs. A null list passed in makes every count and getter below
     * throw NullPointerException.
     */
    private ArrayList<NavDrawerItem> deptList1 = null;
    /**
     * The archive nested list (group 7) uses this field; the finance nested list (group 6) uses
     * lastExpandedFinancePosition.
     */
    private int lastExpandedPosition = -1;
    /**
     * Stays at -1 until the first finance nested group expands. Only the group-6 expand listener
     * reads and writes it.
     */
    private int lastExpandedFinancePosition = -1;
    /**
     * Static and reassigned on every getGroupView call, so it refers only to the group row most
     * recently built or rebound.
     */
    public static Holder holder;

    /**
     * Keeps the context and list as given and fetches the LayoutInflater once, so every later
     * inflate uses this context.
     */
    public NavigationAdapterExpand(Context activity, ArrayList<NavDrawerItem> deptList1,
                                   int selectedindex) {
        this.activity = activity;
        this.selectedindex = selectedindex;
        this.deptList1 = deptList1;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for positions outside deptList1 or the group's child
        // list. getChildView casts the result to NavDrawerItemchild.
        return deptList1.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, so the same id can name a different row after the list changes;
        // hasStableIds therefore reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Outside Chicken mode, each child slot of groups 6 and 7 is filled with a whole nested
        // list. This count therefore sets how many nested lists getChildView builds for those
        // groups.
        return deptList1.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deptList1.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return deptList1.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

   @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

       // The animal choice is read fresh for every child row. A missing key counts as Rabbits,
       // which leads to the per-group branches further down.
       SharedPreferences sp6=  activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
       String ani = sp6.getString("animals", "Rabbits");
       // With Chicken selected, every child is drawn as a plain icon-and-title row, including the
       // children of groups 6 and 7.
       if (ani.equals("Chicken")) {
           final NavDrawerItemchild drawer_items = (NavDrawerItemchild) getChild(groupPosition, childPosition);
           // convertView is never reused in this method: a fresh row is inflated on each call, and
           // this method never reads back the tag set below.
           convertView = inflater.inflate(R.layout.drawer_list_item_child, null);
           Holder holder = new Holder();
           holder.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
           holder.linir = (LinearLayout) convertView.findViewById(R.id.linir);
           SharedPreferences sp = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
           // Same file and key as the read above, which already returned Chicken, so these colours
           // apply unless the preference changes between the two reads.
           String value = sp.getString("animals", "Chicken");
           if (value.equals("Chicken")) {
               holder.tv_categ.setTextColor(Color.parseColor("#1E282C"));
               holder.linir.setBackgroundColor(Color.parseColor("#FFFFFF"));
           }
           // iv_icon is static and shared by every Holder, so it is pointed at this row's icon
           // view right before the image is set.
           Holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
           holder.relativedrawer = (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
           convertView.setTag(holder);

           // An unknown icon resource id makes getDrawable throw Resources.NotFoundException. It
           // is caught here and only printed, leaving the row with its title but no icon.
           try {
               holder.tv_categ.setText(drawer_items.getTitle().toString());
               Holder.iv_icon.setImageDrawable(activity.getResources().getDrawable(drawer_items.getIcon()));


           } catch (Exception e) {
               e.printStackTrace();
           }
           return convertView;
       }else {
           // A new nested adapter, list view and pair of listeners is created on each call,
           // because convertView is ignored. Only lastExpandedFinancePosition carries state from
           // one build to the next.
           if (groupPosition == 6) {

               // Nested finance, product, invoice and client menu
               final SecondLevelAdapter cifAdpt = new SecondLevelAdapter(activity);
               final CustExpListview SecondLevelexplv = new CustExpListview(activity);
               SecondLevelexplv.setAdapter(cifAdpt);
               SecondLevelexplv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                   // groupPosition and childPosition here are indices inside the nested list and
                   // shadow the outer ones. Each matched pair starts one activity, closes the
                   // drawer and hides the Intercom launcher.
                   @Override
                   public boolean onChildClick(ExpandableListView parent, View v,
                                               int groupPosition, int childPosition, long id) {

                       // Nested group 0 maps children 0 to 3 to four screens; for example, child 3
                       // opens incomeexpensepdf. Positions with no branch fall through and do
                       // nothing.
                       if (groupPosition == 0) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, IncomeAndExpensesManager.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {
                               Intent i = new Intent(activity, ActivityIncomeExpense.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 2) {
                               Intent i = new Intent(activity, IncomeandExpensesActivity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 3) {
                               Intent i = new Intent(activity, incomeexpensepdf.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       if (groupPosition == 1) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, Product_manager_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {

                               // Before the product list opens, "check" in the "checkbox"
                               // preferences is reset to "0". apply updates the in-memory value at
                               // once, so the started activity sees it even before the disk write
                               // finishes.
                               SharedPreferences sp6 = activity.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                               SharedPreferences.Editor edit6 = sp6.edit();
                               edit6.putString("check", "0");
                               edit6.apply();
                               Intent i = new Intent(activity, Product_list_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       if (groupPosition == 2) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, Invoice_list_Activity.class);
                               // Only this entry adds an extra, with both key and value "lists".
                               i.putExtra("lists", "lists");
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {
                               Intent i = new Intent(activity, Invoice_Group_List_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       if (groupPosition == 3) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, Client_Name_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {
                               Intent i = new Intent(activity, Client_List_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       // Returning false leaves the click unconsumed, so ExpandableListView still
                       // runs its default child-click handling.
                       return false;
                   }
               });

               SecondLevelexplv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                   @Override
                   public void onGroupExpand(int groupPosition) {
                       // Keep only one nested group expanded at a time
                       if (lastExpandedFinancePosition != -1
                               && groupPosition != lastExpandedFinancePosition) {
                           SecondLevelexplv.collapseGroup(lastExpandedFinancePosition);
                       }


                       // Recorded even on the first expansion. For example, opening group 1 and
                       // then group 2 collapses 1 and leaves 2 stored, while re-expanding the
                       // stored group skips the collapse.
                       lastExpandedFinancePosition = groupPosition;
                   }
               });


               SharedPreferences sp = activity.getSharedPreferences("finance", Context.MODE_PRIVATE);
               SharedPreferences.Editor edit = sp.edit();
               // Every build of a group-6 child view saves the outer childPosition under "pos" in
               // the "finance" preferences, overwriting the previous value. With a single child,
               // the stored value is 0.
               edit.putInt("pos", childPosition);
               edit.apply();

               // The nested list view itself is returned in place of an inflated row, so the outer
               // list hosts it directly.
               return SecondLevelexplv;
           } else if (groupPosition == 7) {

               // Nested archive menu
               final archivesadapter cifAdpt = new archivesadapter(activity);
               // Follows the same pattern as group 6, with archivesadapter as the nested adapter
               // and lastExpandedPosition tracking expansion. No preference is written for this
               // group.
               final CustExpListview SecondLevelexplv = new CustExpListview(activity);
               SecondLevelexplv.setAdapter(cifAdpt);
               SecondLevelexplv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                   @Override
                   public boolean onChildClick(ExpandableListView parent, View v,
                                               int groupPosition, int childPosition, long id) {
                       // Nested groups 0 and 1 each map children 0, 1 and 2 to one activity; for
                       // example, group 1 child 2 opens Kits_Sold_list_Activity.
                       if (groupPosition == 0) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, Died_list_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {
                               Intent i = new Intent(activity, Died_WENR_List_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 2) {
                               Intent i = new Intent(activity, Kits_Died_list_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       if (groupPosition == 1) {
                           if (childPosition == 0) {
                               Intent i = new Intent(activity, Sold_list_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 1) {
                               Intent i = new Intent(activity, Sold_WENR_List_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           } else if (childPosition == 2) {
                               Intent i = new Intent(activity, Kits_Sold_list_Activity.class);
                               activity.startActivity(i);
                               NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                               Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                           }
                       }
                       return false;
                   }
               });

               SecondLevelexplv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                   @Override
                   public void onGroupExpand(int groupPosition) {
                       // Collapses the archive group expanded before, so at most one nested group
                       // stays open.
                       if (lastExpandedPosition != -1
                               && groupPosition != lastExpandedPosition) {
                           SecondLevelexplv.collapseGroup(lastExpandedPosition);
                       }
                       // Nested groups 2 and 3 act on expansion itself: expanding them starts
                       // Culled_Activity or Slaughtered_Activity and closes the drawer, with no
                       // child click needed.
                       if (groupPosition == 2) {

                           SharedPreferences sp5 = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                           String value = sp5.getString("animals", "Rabbits");
                           Intent i = new Intent(activity, Culled_Activity.class);
                           activity.startActivity(i);
                           NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                           Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                       }
                       if (groupPosition == 3) {

                           SharedPreferences sp5 = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                           String value = sp5.getString("animals", "Rabbits");
                           Intent i = new Intent(activity, Slaughtered_Activity.class);
                           activity.startActivity(i);
                           NavigationDrawer.mDrawerLayout.closeDrawer(Gravity.START);
                           Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                       }
                       // Stored after the launches as well. For example, expanding group 2 and
                       // then group 0 collapses group 2.
                       lastExpandedPosition = groupPosition;
                   }
               });


               return SecondLevelexplv;

           } else {
               // Every other group outside Chicken mode gets the same plain row as the Chicken
               // branch.
               final NavDrawerItemchild drawer_items = (NavDrawerItemchild) getChild(groupPosition, childPosition);
               convertView = inflater.inflate(R.layout.drawer_list_item_child, null);
               Holder holder = new Holder();
               holder.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
               holder.linir = (LinearLayout) convertView.findViewById(R.id.linir);
               SharedPreferences sp = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
               // This branch runs only when ani is not Chicken, so the test passes only when the
               // key is absent: ani defaulted to Rabbits, while this read defaults to Chicken.
               String value = sp.getString("animals", "Chicken");
               if (value.equals("Chicken")) {
                   holder.tv_categ.setTextColor(Color.parseColor("#1E282C"));
                   holder.linir.setBackgroundColor(Color.parseColor("#FFFFFF"));
               }
               Holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
               holder.relativedrawer = (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
               convertView.setTag(holder);

               try {
                   holder.tv_categ.setText(drawer_items.getTitle().toString());
                   Holder.iv_icon.setImageDrawable(activity.getResources().getDrawable(drawer_items.getIcon()));


               } catch (Exception e) {
                   e.printStackTrace();
               }
               return convertView;
           }

       }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final NavDrawerItem drawer_items = (NavDrawerItem) getGroup(groupPosition);

        // Group rows are recycled. A view is inflated and tagged only when convertView is null;
        // otherwise its Holder is taken back from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.drawer_list_item, null);
            holder = new Holder();
            holder.tv_categ = (TextView) convertView.findViewById(R.id.tv_cat);
            SharedPreferences sp = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
            // The Chicken text colour is applied only at inflation, so a recycled row keeps the
            // colour it was created with.
            String value = sp.getString("animals", "Chicken");
            if (value.equals("Chicken")) {
                holder.tv_categ.setTextColor(Color.parseColor("#1E282C"));
            }
            // These image fields are static, so they are pointed at this view before the
            // visibility code below changes them.
            Holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            Holder.iv_leftarrow = (ImageView) convertView.findViewById(R.id.iv_leftarrow);
            Holder.iv_downarrow = (ImageView) convertView.findViewById(R.id.iv_downarrow);
            Holder.ivGroupIndicator = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
            holder.relativedrawer = (RelativeLayout) convertView.findViewById(R.id.relativedrawer);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // Recycled rows must reassign the static image fields too, because another row may
            // have been built since this one.
            Holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            Holder.iv_leftarrow = (ImageView) convertView.findViewById(R.id.iv_leftarrow);
            Holder.iv_downarrow = (ImageView) convertView.findViewById(R.id.iv_downarrow);
        }
        // Logs each group title at error level every time a group row is bound.
        Log.e("name=", "" + drawer_items.getTitle().toString());
        try {
            holder.tv_categ.setText(drawer_items.getTitle().toString());
            Holder.iv_icon.setImageDrawable(activity.getResources().getDrawable(drawer_items.getIcon()));



        } catch (Exception e) {
            e.printStackTrace();
        }
        // Groups that have sub-items show the arrow, depending on the selected animal
        SharedPreferences sp1 = activity.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        // A missing key counts as Rabbits here, while the text-colour read above defaults to
        // Chicken.
        String value = sp1.getString("animals", "Rabbits");
        // Each animal value has its own set of groups that show the left arrow. The down arrow is
        // hidden in every branch, so only the left arrow varies; for example, group 9 gets no
        // arrow for Rabbits but does for Goats.
        if (value.equals("Rabbits")) {

            if (groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4
                    || groupPosition == 5|| groupPosition == 6 || groupPosition == 7 || groupPosition == 8 ||groupPosition == 10) {
                Holder.iv_leftarrow.setVisibility(View.VISIBLE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            } else {
                Holder.iv_leftarrow.setVisibility(View.GONE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }
        } else if (value.equals("Goats")) {
            if (groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4
                    || groupPosition == 5|| groupPosition == 6 || groupPosition == 7 || groupPosition == 8
                    || groupPosition == 9 || groupPosition == 11) {
                Holder.iv_leftarrow.setVisibility(View.VISIBLE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            } else {
                Holder.iv_leftarrow.setVisibility(View.GONE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }
        }  else if (value.equals("Chicken")) {

            // With Chicken selected, only group 3 shows the arrow.
            if (groupPosition == 3) {
                Holder.iv_leftarrow.setVisibility(View.VISIBLE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }else {
                Holder.iv_leftarrow.setVisibility(View.GONE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }
        }            else {
            // Any other stored animal value shows the arrow on groups 1 to 7 and 9.
            if (groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4
                    || groupPosition == 5|| groupPosition == 6 || groupPosition == 7 || groupPosition == 9) {
                Holder.iv_leftarrow.setVisibility(View.VISIBLE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }else {
                Holder.iv_leftarrow.setVisibility(View.GONE);
                Holder.iv_downarrow.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    private String getpreferences(String keys) {
        SharedPreferences sp = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sp.getString(keys, "0");
    }

    private void SavePreferences(String s, String value) {
        SharedPreferences sp = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(s, value);
        edit.commit();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child position is reported selectable, whatever view it renders.
        return true;
    }

    /**
     * The text and layout fields belong to one row. The ImageView fields are static, so all
     * Holders share one of each, pointing at whichever view was assigned last.
     */
    public static class Holder {
        public static ImageView iv_icon;
        public static ImageView iv_leftarrow;
        public static ImageView ivGroupIndicator;
        public static ImageView iv_downarrow;
        TextView tv_categ;
        LinearLayout linir;
        RelativeLayout relativedrawer;

    }

}
