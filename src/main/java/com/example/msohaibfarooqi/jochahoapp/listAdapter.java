/*
 * Feeds an ExpandableListView with a two-level category tree read from DataSource. The groups are
 * the names of the categories directly under CategoryID. The children of each group are the names
 * under that group's own category, found by mapping the group name back to an ID with
 * getCategoryID. Every count and view call queries DataSource again instead of caching the lists.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class listAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private DataSource data;
    /**
     * The root category whose direct subcategories become the groups.
     */
    private String CategoryID;

    public listAdapter(Context context,String ID) {
        _context = context;
        data = new DataSource(_context);
        CategoryID=ID;
    }

    /**
     * The group count is the number of names under CategoryID, and getGroupView indexes that same
     * list by groupPosition.
     */
    @Override
    public int getGroupCount() {
        Log.d("GROUP COUNT :",""+data.getChild(CategoryID).size());
        return data.getChild(CategoryID).size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group reports the child count of its own category, mapped from its name to its ID.
        String groupID = data.getCategoryID(data.getChild(CategoryID).get(groupPosition));
        Log.d("CHILD COUNT",""+data.getChild(groupID).size());
        return data.getChild(groupID).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a row only when no recycled view is passed in. A ViewHolder stored in the tag lets
     * recycled rows skip the findViewById lookups.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View ConvertView = convertView;

        if (ConvertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConvertView = infalInflater.inflate(
                    R.layout.navigation_drawer_list_item, null);

            ViewHolder viewholder=new ViewHolder();
            viewholder.text=(TextView)ConvertView.findViewById(R.id.lblListHeader);
            viewholder.indicator=(ImageView) ConvertView.findViewById(R.id.lblListHeaderindicator);
            ConvertView.setTag(viewholder);

        }
        // Every row reaching this line has a holder, because a new row gets one above and a
        // recycled row already carries one from an earlier call.
        ViewHolder Holder=(ViewHolder)ConvertView.getTag();

        Holder.text.setText( data.getChild(CategoryID).get(groupPosition));
        Log.d("GROUP TEXT",data.getChild(CategoryID).get(groupPosition));
        // A group gets a plus or minus indicator only if its own category has subcategories. Minus
        // means expanded and plus means collapsed.
        if(data.getChild(data.getCategoryID( data.getChild(CategoryID).get(groupPosition))).size()>0){
            if(isExpanded)
                Holder.indicator.setImageResource(R.drawable.minus);
            else
                Holder.indicator.setImageResource(R.drawable.plus);
        }
        else
        {
            // A transparent ColorDrawable blanks the indicator on leaf groups.
            Holder.indicator.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
       Log.d("-1",data.getChild(CategoryID).get(groupPosition));
        return ConvertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Children come from the group's own category, a child of CategoryID. If groupPosition
        // equals the group count, or there are no subcategories, convertView is returned as given.
        if(groupPosition!=data.getChild(CategoryID).size()) {
            String ParentID=data.getCategoryID( data.getChild(CategoryID).get(groupPosition));
            ArrayList<String> subcategories=data.getChild(ParentID);
            // A group with no subcategories returns convertView unchanged, which may be null.
            if(subcategories.size()>0) {
                Log.d("HERE","HERE");
                if (convertView == null) {
                    LayoutInflater infalInflater = (LayoutInflater) this._context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = infalInflater.inflate(R.layout.list_item, null);
                }

                TextView text1 = (TextView) convertView.findViewById(R.id.lblListItem);

                // childPosition indexes the group's subcategory names, the same list whose size
                // getChildrenCount reports.
                text1.setText(subcategories.get(childPosition));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Holds the header text and indicator views of a group row, attached to the row through
     * setTag.
     */
    static class ViewHolder
    {
        public TextView text;
        public ImageView indicator;
    }
}
