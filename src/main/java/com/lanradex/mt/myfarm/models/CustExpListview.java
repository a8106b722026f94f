/*
 * An ExpandableListView that ignores the size its parent offers and measures itself within fixed
 * upper bounds.
 */
package com.lanradex.mt.myfarm.models;

import android.content.Context;
import android.widget.ExpandableListView;

 public class CustExpListview extends ExpandableListView {

    int intGroupPosition, intChildPosition, intGroupid;

    public CustExpListview(Context context) {
        super(context);
    }

    /**
     * Both specs use AT_MOST with pixel sizes, so the list can measure smaller than 960 by 600 but
     * never larger. The incoming specs are discarded, not combined with these.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Width parameters
            int widthMeasureSpecCustom = MeasureSpec.makeMeasureSpec(960, MeasureSpec.AT_MOST);

            // Height parameters
            int heightSpec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST);
            // Pass modified measure specs to super
            super.onMeasure(widthMeasureSpecCustom, heightSpec);

    }
}
