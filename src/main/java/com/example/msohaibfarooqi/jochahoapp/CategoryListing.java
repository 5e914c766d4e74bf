/*
 * Shows a grid of products picked by the "ID" argument, lets the user re-sort that grid from a
 * popup menu, and runs a remote product search from a text box. DataSource supplies the grid
 * lists. When the trimmed search text is at least three characters, SpiceManager sends a
 * SearchRequest, and SearchListener puts the results in a list. Tapping a grid cell or a search
 * result packs the product's fields into a Bundle and opens ProductPage with a fade. Each sort
 * choice replaces the shared itemsHelpers list, the adapter and the grid's click listener
 * together, so clicks resolve against the order on screen. Search requests run only between
 * onStart and onStop, while the SpiceManager is started.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;

import search.JsonSpiceService;
import search.ListViewAdapter;
import search.ProductModel;
import search.SearchRequest;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CategoryListing.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CategoryListing#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryListing extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores its parameters under these keys, but onCreateView and every click handler
     * read the argument named "ID", so the caller must also put a non-null "ID" string in the
     * arguments bundle.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Built in onCreate and queried again on every grid click and sort choice. The per-ID list it
     * returns must keep the same order between calls, or positions stop lining up with the grid.
     */
    private DataSource data;
    /**
     * Set to the host activity in onAttach. SearchListener uses it for its adapter and for the
     * ProductPage intent.
     */
    private Context context;
    GridView grid;
   /**
    * The list most recently loaded by a sort-menu choice. The click listeners installed after a
    * sort read it by position, so it must stay the same list the current grid adapter shows.
    */
   ArrayList<ItemsHelper> itemsHelpers;
    private String mParam1;
    private String mParam2;
    /**
     * Label showing the current sort choice. It is rewritten when an option is picked, and set to
     * "None Selected" on Clear.
     */
    TextView sort;
    /**
     * Sort bar. Tapping it opens the popup. It is hidden while search is active and shown again
     * when the search text is cleared.
     */
    LinearLayout sortlayout;
    /**
     * Popup rebuilt on each tap of the sort bar. Its option handlers and outside-touch handler
     * dismiss whichever instance was built last.
     */
    PopupWindow sortby;
    Button clear;
    EditText search;
    /**
     * Holds search results. Its adapter and click listener are replaced on each successful search
     * response.
     */
    ExpandableHeightListView searchlist;
    ScrollView sv;


    /**
     * Host callback, set in onAttach and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Bound to JsonSpiceService. It is started in onStart and stopped in onStop, and
     * performRequest relies on it being started.
     */
    protected SpiceManager spiceManager = new SpiceManager(
            JsonSpiceService.class);
    /**
     * Grid adapter. It is replaced by a fresh instance on every sort choice instead of being
     * updated in place.
     */
    private GridViewAdapter mAdapter;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CategoryListing.
     */
    public static CategoryListing newInstance(String param1, String param2) {
        // The arguments bundle is attached before the fragment is added, so the framework can
        // restore it through getArguments when the fragment is recreated.
        CategoryListing fragment = new CategoryListing();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public CategoryListing() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView runs, because the view setup and every handler below read
        // from it.
        data = new DataSource(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       final View rootview = inflater.inflate(R.layout.gridview, container, false);
      sortlayout=(LinearLayout)rootview.findViewById(R.id.sortlayout);
        sort=(TextView)rootview.findViewById(R.id.sortby);
        // Declared final and local so the anonymous listeners below can capture it. All later uses
        // of the search box in this method go through this variable.
        final EditText search=(EditText)rootview.findViewById(R.id.search);
        // Drops any focus the box holds right after inflation, so it does not start out as the
        // active input field.
        if (search.hasFocus())
        {
            search.clearFocus();
        }

// A tap on the search box hides the sort bar. The text watcher shows the bar again once the
// trimmed text becomes empty.
search.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        sortlayout.setVisibility(View.GONE);

    }
});
        grid=(GridView)rootview.findViewById(R.id.gridView1);
        // Chooses the data set from the "ID" argument: "54" or "86" uses getDeals, "2000" or "87"
        // uses getFeature, "-2" uses getFlashDeals, and anything else goes to getItems with that
        // ID, so "12" loads getItems("12"). A missing ID throws NullPointerException on the first
        // equals call.
        if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
        {
            mAdapter=new GridViewAdapter(data.getDeals(),getActivity());
        }
        else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87"))
        {
            mAdapter=new GridViewAdapter(data.getFeature(),getActivity());
        }
        else if(getArguments().getString("ID").equals("-2"))
        {
            mAdapter=new GridViewAdapter(data.getFlashDeals(),getActivity());
        }
        else
        {
            mAdapter=new GridViewAdapter(data.getItems(getArguments().getString("ID")),getActivity());
        }
        // The grid shows this adapter until a sort choice replaces it along with the click
        // listener.
        grid.setAdapter(mAdapter);
        // This first listener does not keep the list the adapter was built from. On each tap it
        // repeats the same ID test and calls the DataSource method again, then indexes the result
        // by position.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
                {
                    // open deals
                    ItemsHelper  items= data.getDeals().get(position);
                    // Every branch fills the same keys that ProductPage receives. ProductPrice is
                    // taken from getPriceImage and ProductSprice from getPriceSpecial.
                    Bundle b=new Bundle();
                    b.putString("ProductID",items.getProduct_ID());
                    b.putString("ProductName",items.getProduct_Name());
                    b.putString("ProductSku",items.getProduct_SKU());
                    b.putString("ProductPrice",items.getPriceImage());
                    b.putString("ProductSprice",items.getPriceSpecial());
                    b.putString("ProductImage", items.getImage());
                    b.putString("ProductParent", items.getParentItem());
                    b.putString("Mif",items.getMif());
                    b.putString("Months_percentage_3",items.getMonths_percentage_3());
                    b.putString("Months_percentage_6",items.getMonths_percantage_6());
                    b.putString("Months_percentage_12", items.getMonths_percentage_12());
                    b.putString("Months_percentage_18",items.getMonths_percantage_18());
                    Intent i = new Intent(getActivity(),
                            ProductPage.class);
                    i.putExtras(b);
                    startActivity(i);
                    // Called right after startActivity so the fade animations apply to this
                    // transition.
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                }
                else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87")   )
                {
                    // open featured
                    ItemsHelper  items= data.getFeature().get(position);
                    Bundle b=new Bundle();
                    b.putString("ProductID",items.getProduct_ID());
                    b.putString("ProductName",items.getProduct_Name());
                    b.putString("ProductSku",items.getProduct_SKU());
                    b.putString("ProductPrice",items.getPriceImage());
                    b.putString("ProductSprice",items.getPriceSpecial());
                    b.putString("ProductImage", items.getImage());
                    b.putString("ProductParent",items.getParentItem());
                    b.putString("Mif",items.getMif());
                    b.putString("Months_percentage_3",items.getMonths_percentage_3());
                    b.putString("Months_percentage_6",items.getMonths_percantage_6());
                    b.putString("Months_percentage_12", items.getMonths_percentage_12());
                    b.putString("Months_percentage_18",items.getMonths_percantage_18());
                    Intent i = new Intent(getActivity(),
                            ProductPage.class);
                    i.putExtras(b);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
                else if(getArguments().getString("ID").equals("-2"))
                {
                    // The flash branch fills the same keys as the others except ProductParent.
                    ItemsHelper  items= data.getFlashDeals().get(position);
                    Bundle b=new Bundle();
                    b.putString("ProductID",items.getProduct_ID());
                    b.putString("ProductName",items.getProduct_Name());
                    b.putString("ProductSku",items.getProduct_SKU());
                    b.putString("ProductPrice",items.getPriceImage());
                    b.putString("ProductSprice",items.getPriceSpecial());
                    b.putString("ProductImage", items.getImage());
                    // ProductParent is fixed to "-2" here, the same value as the ID that selects
                    // this branch, instead of the item's parent value.
                    b.putString("ProductParent","-2");
                    b.putString("Mif",items.getMif());
                    Log.d("MIf in grid",items.getMif());
                    b.putString("Months_percentage_3",items.getMonths_percentage_3());
                    Log.d("months 3 in gridview",items.getMonths_percentage_3());
                    b.putString("Months_percentage_6",items.getMonths_percantage_6());
                    b.putString("Months_percentage_12", items.getMonths_percentage_12());
                    b.putString("Months_percentage_18",items.getMonths_percantage_18());
                    Intent i = new Intent(getActivity(),
                            ProductPage.class);
                    i.putExtras(b);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
                else
                {
                    // Default branch. It uses the same getItems call and ID as the adapter built
                    // above, so positions map to the same items.
                    ItemsHelper  items= data.getItems(getArguments().getString("ID")).get(position);
                    Bundle b=new Bundle();
                    b.putString("ProductID",items.getProduct_ID());
                    Log.d("PRODUCTID",items.getProduct_ID());
                    b.putString("ProductName",items.getProduct_Name());
                    b.putString("ProductSku",items.getProduct_SKU());
                    b.putString("ProductPrice",items.getPriceImage());
                    b.putString("ProductSprice",items.getPriceSpecial());
                    b.putString("ProductImage", items.getImage());
                    b.putString("ProductParent", items.getParentItem());
                    b.putString("Mif",items.getMif());
                    b.putString("Months_percentage_3",items.getMonths_percentage_3());
                    b.putString("Months_percentage_6",items.getMonths_percantage_6());
                    b.putString("Months_percentage_12", items.getMonths_percentage_12());
                    b.putString("Months_percentage_18",items.getMonths_percantage_18());
                    Intent i = new Intent(getActivity(),
                            ProductPage.class);
                    i.putExtras(b);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });



// Each tap builds a new popup, list and set of handlers. Nothing from an earlier popup is reused.
sortlayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {


        // Any exception thrown while building or showing the popup is caught by the empty handler
        // below and discarded.
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.sortbypopup, null);

            // The popup fills the whole window, so the dark layer covers the screen and receives
            // every touch outside the inner panel.
            sortby = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            // clickable is the inner panel holding the options. dark is the full-screen layer
            // behind it that decides when to dismiss.
            final View clickable = popupView.findViewById(R.id.mylayout1);
            final View dark = popupView.findViewById(R.id.mylayout);

            dark.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    // Touch coordinates are relative to dark, while clickable's left, right, top
                    // and bottom are relative to clickable's parent, so the test holds only if
                    // both share an origin. For example, with the panel from x=40 to x=680, a
                    // touch at x=20 dismisses the popup. Returning false leaves the event
                    // unconsumed.
                    if ((motionEvent.getX() < clickable.getLeft()) || (motionEvent.getX() > clickable.getRight()) ||
                            (motionEvent.getY() < clickable.getTop()) || (motionEvent.getY() > clickable.getBottom())) {
                        // outside
                        sortby.dismiss();

                    }

                    return false;
                }
            });
            ListView list = (ListView) popupView.findViewById(R.id.listsort);
            // These labels are shown in the list and are also the exact strings the click handler
            // compares, so renaming one means changing the matching equals check too.
            final ArrayList<String> sortelements = new ArrayList<>();
            sortelements.add("Price (High to Low)");
            sortelements.add("Price (Low to High)");
            sortelements.add("Newest");
            sortelements.add("Clear");
            // Rows are drawn with the spinneritem layout, and the row position indexes
            // sortelements.
            list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, sortelements));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each option dismisses the popup, updates the label, reloads the list with
                    // the same ID rules as onCreateView, sorts it, and then swaps in a new adapter
                    // and click listener.
                    if (sortelements.get(position).equals("Newest")) {
                        sortby.dismiss();
                        sort.setText(sortelements.get(position));
                        if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
                        {
                            itemsHelpers=data.getDeals();
                        }
                        else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87"))
                        {
                            itemsHelpers=data.getFeature();
                        }
                        else if(getArguments().getString("ID").equals("-2"))
                        {
                            itemsHelpers=data.getFlashDeals();
                        }
                        else
                        {
                            itemsHelpers=data.getItems(getArguments().getString("ID"));
                        }
                        // Orders the reloaded list with TimeComparator before the grid sees it.
                        Collections.sort(itemsHelpers, new TimeComparator());
                        // A new adapter is set instead of calling notify on the old one, because
                        // the old adapter still holds the list it was built with.
                        mAdapter = new GridViewAdapter(itemsHelpers, getActivity());
                        grid.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        // Swaps the listener so taps read the sorted itemsHelpers field instead of
                        // calling DataSource again, whose order may differ from the sorted one.
                        grid.setOnItemClickListener(null);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle b=new Bundle();
                                // itemsHelpers is read when the tap happens, not when the listener
                                // is created, so a later sort choice also changes which item this
                                // listener resolves.
                                b.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                b.putString("ProductName",itemsHelpers.get(position).getProduct_Name());
                                b.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                b.putString("ProductPrice",itemsHelpers.get(position).getPriceImage());
                                b.putString("ProductSprice",itemsHelpers.get(position).getPriceSpecial());
                                b.putString("ProductImage", itemsHelpers.get(position).getImage());
                                b.putString("ProductParent",itemsHelpers.get(position).getParentItem());
                                b.putString("Mif",itemsHelpers.get(position).getMif());
                                b.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                b.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                b.putString("Months_percentage_12", itemsHelpers.get(position).getMonths_percentage_12());
                                b.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());
                                Intent i = new Intent(getActivity(),
                                        ProductPage.class);
                                i.putExtras(b);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });

                    }
                    // Same reload-and-swap steps as Newest, ordered by
                    // PriceComparatorDecending.DESCENDING_COMPARATOR.
                    if (sortelements.get(position).equals("Price (High to Low)")) {
                        sortby.dismiss();
                        sort.setText(sortelements.get(position));
                        if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
                        {
                            itemsHelpers=data.getDeals();
                        }
                        else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87"))
                        {
                            itemsHelpers=data.getFeature();
                        }
                        else if(getArguments().getString("ID").equals("-2"))
                        {
                            itemsHelpers=data.getFlashDeals();
                        }
                        else
                        {
                            itemsHelpers=data.getItems(getArguments().getString("ID"));
                        }

                        // The list is sorted in place with Collections.sort before it is wrapped
                        // in the new adapter.
                        Collections.sort(itemsHelpers, PriceComparatorDecending.DESCENDING_COMPARATOR);

                        mAdapter = new GridViewAdapter(itemsHelpers, getActivity());
                        grid.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        grid.setOnItemClickListener(null);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle b=new Bundle();
                                b.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                b.putString("ProductName",itemsHelpers.get(position).getProduct_Name());
                                b.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                b.putString("ProductPrice",itemsHelpers.get(position).getPriceImage());
                                b.putString("ProductSprice",itemsHelpers.get(position).getPriceSpecial());
                                b.putString("ProductImage", itemsHelpers.get(position).getImage());
                                b.putString("ProductParent",itemsHelpers.get(position).getParentItem());
                                b.putString("Mif",itemsHelpers.get(position).getMif());
                                b.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                b.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                b.putString("Months_percentage_12", itemsHelpers.get(position).getMonths_percentage_12());
                                b.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());
                                Intent i = new Intent(getActivity(),
                                        ProductPage.class);
                                i.putExtras(b);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                    }
                    // Same steps as the other options, ordered by
                    // PriceComparatorAscending.ASCENDING_COMPARATOR.
                    if (sortelements.get(position).equals("Price (Low to High)")) {
                        sortby.dismiss();
                        sort.setText(sortelements.get(position));
                        if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
                        {
                            itemsHelpers=data.getDeals();
                        }
                        else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87"))
                        {
                            itemsHelpers=data.getFeature();
                        }
                        else if(getArguments().getString("ID").equals("-2"))
                        {
                            itemsHelpers=data.getFlashDeals();
                        }
                        else
                        {
                            itemsHelpers=data.getItems(getArguments().getString("ID"));
                        }
                        Collections.sort(itemsHelpers, PriceComparatorAscending.ASCENDING_COMPARATOR);

                        mAdapter = new GridViewAdapter(itemsHelpers, getActivity());
                        grid.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        grid.setOnItemClickListener(null);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle b=new Bundle();
                                b.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                b.putString("ProductName",itemsHelpers.get(position).getProduct_Name());
                                b.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                b.putString("ProductPrice",itemsHelpers.get(position).getPriceImage());
                                b.putString("ProductSprice",itemsHelpers.get(position).getPriceSpecial());
                                b.putString("ProductImage", itemsHelpers.get(position).getImage());
                                b.putString("ProductParent",itemsHelpers.get(position).getParentItem());
                                b.putString("Mif",itemsHelpers.get(position).getMif());
                                b.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                b.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                b.putString("Months_percentage_12", itemsHelpers.get(position).getMonths_percentage_12());
                                b.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());
                                Intent i = new Intent(getActivity(),
                                        ProductPage.class);
                                i.putExtras(b);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });                    }
                    // Clear reloads the list without sorting, so the grid shows items in whatever
                    // order the DataSource call returns. It still installs an itemsHelpers-based
                    // listener.
                    if (sortelements.get(position).equals("Clear")) {
                        sortby.dismiss();
                        // The label reads "None Selected" instead of the option text, unlike the
                        // other three choices.
                        sort.setText("None Selected");      if (getArguments().getString("ID").equals("54") || getArguments().getString("ID").equals("86"))
                    {
                        itemsHelpers=data.getDeals();
                    }
                    else if (getArguments().getString("ID").equals("2000") || getArguments().getString("ID").equals("87"))
                    {
                        itemsHelpers=data.getFeature();
                    }
                    else if(getArguments().getString("ID").equals("-2"))
                    {
                        itemsHelpers=data.getFlashDeals();
                    }
                    else
                    {
                        itemsHelpers=data.getItems(getArguments().getString("ID"));
                    }
                        mAdapter = new GridViewAdapter(itemsHelpers, getActivity());
                        grid.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        grid.setOnItemClickListener(null);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle b=new Bundle();
                                b.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                b.putString("ProductName",itemsHelpers.get(position).getProduct_Name());
                                b.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                b.putString("ProductPrice",itemsHelpers.get(position).getPriceImage());
                                b.putString("ProductSprice",itemsHelpers.get(position).getPriceSpecial());
                                b.putString("ProductImage", itemsHelpers.get(position).getImage());
                                b.putString("ProductParent",itemsHelpers.get(position).getParentItem());
                                b.putString("Mif",itemsHelpers.get(position).getMif());
                                b.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                b.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                b.putString("Months_percentage_12", itemsHelpers.get(position).getMonths_percentage_12());
                                b.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());
                                Intent i = new Intent(getActivity(),
                                        ProductPage.class);
                                i.putExtras(b);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                    }

                }
            });


            // Shown centred with zero offsets. Since the popup is full-size, it covers the whole
            // window.
            sortby.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            // Set after showing the popup. Dismissal comes from the option handlers and the dark
            // layer's touch listener.
            sortby.setOutsideTouchable(false);

        }
        catch (Exception e){}
    }
});
        // Search results go into this list. setExpanded(true) is applied here, before any response
        // arrives.
        searchlist=(ExpandableHeightListView)rootview.findViewById(R.id.searchlist);
        // Captured by the text watcher below as an effectively final local, and passed to each
        // search request.
        ProgressBar pbar=(ProgressBar)rootview.findViewById(R.id.search_load);
        searchlist.setExpanded(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that trims to nothing, such as "   ", hides the results, restores the
                // search icon, hides the keyboard and shows the sort bar again.
                if ((s.toString().trim()).length()<=0)
                {

                    searchlist.setVisibility(View.GONE);
                    // The icon is drawn on the left of the box only while the box is empty. Any
                    // other text clears it in the else branch.
                    Drawable img=getActivity().getApplicationContext().getResources().getDrawable(R.drawable.j_search);
                    search.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                    InputMethodManager imm = (InputMethodManager)getActivity().getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    sortlayout.setVisibility(View.VISIBLE);
                }
                else
                {


                    search.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }

                // Requests start at three trimmed characters: "ab" sends nothing, and "abc" sends
                // a request. Each further keystroke sends another one. The untrimmed text is sent,
                // so " abc" goes out with its leading space.
                if ((s.toString().trim()).length()>=3)
                {
                    sortlayout.setVisibility(View.GONE);
                    searchlist.setVisibility(View.VISIBLE);
                    performRequest(s.toString(), pbar);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Every listener above captures views from this root, so it is returned unchanged.
        return rootview;

    }

    /**
     * Forwards the uri to the host only while mListener is set, which is between onAttach and
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to FragmentActivity runs before the listener check, so a host that is not a
        // FragmentActivity throws here first.
        context=(FragmentActivity) activity;
        try {
            // The host must implement OnFragmentInteractionListener. Otherwise the
            // ClassCastException is rethrown with a message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes onButtonPressed do nothing after detach.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting with the activity lets performRequest run requests from now until onStop.
        spiceManager.start(getActivity());
    }




    @Override
    public void onStop() {
        // shouldStop is called before super.onStop, which matches the start in onStart.
        spiceManager.shouldStop();
        super.onStop();
    }

    // Handles the results of a product search request
    private class SearchListener implements
            RequestListener<ProductModel[]> {
        /**
         * The spinner that performRequest made visible. Both the success and failure callbacks
         * hide it.
         */
        private ProgressBar pBar;
        public SearchListener(ProgressBar progressBar) {
            this.pBar=progressBar;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failed request only hides the spinner. The results list keeps the adapter from any
            // earlier response.
            pBar.setVisibility(View.GONE);

        }

        @Override
        public void onRequestSuccess(final ProductModel[] productModel) {

                 // toString on an array prints its type and identity hash, not the products it
                 // holds.
                 Log.d("SEARCH", productModel.toString());
                pBar.setVisibility(View.GONE);

                    // Built with the context saved in onAttach. The response array is passed
                    // straight to the adapter.
                    final ListViewAdapter adapter = new ListViewAdapter(context,0,productModel);
                    searchlist.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                    // Each response installs a listener that captures its own productModel array,
                    // so taps index the array currently shown.
                    searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle b=new Bundle();
                            // The numeric product id is turned into a string with String.valueOf,
                            // matching the string keys the grid handlers fill.
                            b.putString("ProductID",String.valueOf(productModel[position].getProductid()));
                            // Uses the s3 path unless it is empty or reads "null" in any letter
                            // case, in which case the base image is used. getS3_path must not
                            // return null, since isEmpty is called on it directly.
                            String product_image=productModel[position].getS3_path();
                            if ((productModel[position].getS3_path().isEmpty()) || (productModel[position].getS3_path().equalsIgnoreCase("Null")))
                            {product_image=productModel[position].getBase_image();
                            }
                            b.putString("ProductImage", product_image);
                            // ProductParent comes from the Magento category id, converted with
                            // String.valueOf.
                            b.putString("ProductParent",String.valueOf(productModel[position].getMagento_categoryid()));
                            b.putString("ProductName",productModel[position].getProduct_name());
                            b.putString("ProductSku",productModel[position].getProduct_sku());
                            b.putString("ProductPrice",productModel[position].getPrice());
                            b.putString("ProductSprice",productModel[position].getSpecialprice());
// mif starts at "-1" and becomes "1" as soon as any of the four month values passes the check
// below.
String mif="-1";
                            String months_percentage_3=productModel[position].getMonths_percentage_3();
                     String months_percentage_6=productModel[position].getMonths_percentage_6();
                    String months_percentage_12= productModel[position].getMonths_percentage_12();
                    String months_percentage_18=productModel[position].getMonths_percentage_18();

                    // A month value counts as present when it is non-null, not "null" in any case,
                    // and not empty. Missing values become "-1". For example, 3 null, 6 "5" and 12
                    // and 18 empty give mif "1" and the values "-1", "5", "-1", "-1".
                    if ((months_percentage_3!=null) && !(months_percentage_3.equalsIgnoreCase("Null")) && !(months_percentage_3.isEmpty()))
                                        {
                                            mif="1";
                                            months_percentage_3= productModel[position].getMonths_percentage_3();
                                        }
                                                else
                                                    months_percentage_3="-1";
                            if ((months_percentage_6!=null) && !(months_percentage_6.equalsIgnoreCase("Null")) && !(months_percentage_6.isEmpty()))

                            {
                                mif="1";
                                months_percentage_6=productModel[position].getMonths_percentage_6();
                            }
                                            else
                                                months_percentage_6="-1";
                                        if ((months_percentage_12!=null) && !(months_percentage_12.equalsIgnoreCase("Null")) && !(months_percentage_12.isEmpty()))
                                        {
                                            mif="1";
                                            months_percentage_12=productModel[position].getMonths_percentage_12();
                                        }
                                                    else
                                                        months_percentage_12="-1";
                                    if ((months_percentage_18!=null) && !(months_percentage_18.equalsIgnoreCase("Null")) && !(months_percentage_18.isEmpty()))
                                    {
                                        mif="1";
                                        months_percentage_18=productModel[position].getMonths_percentage_18();
                                    }
                                                else
                                                    months_percentage_18="-1";

                            // mif is written after all four checks, so one valid month value is
                            // enough to send "1".
                            b.putString("Mif",mif);

                            b.putString("Months_percentage_3",months_percentage_3);
                            b.putString("Months_percentage_6",months_percentage_6);
                            b.putString("Months_percentage_12", months_percentage_12);
                           b.putString("Months_percentage_18",months_percentage_18);
                            Intent i = new Intent(
                                    context,
                                    ProductPage.class);
                            i.putExtras(b);
                            // Started through getActivity() instead of the fragment, with the fade
                            // applied just after.
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });

        }
    }

    /**
     * Shows both the activity's indeterminate indicator and the given spinner, then sends a new
     * SearchRequest for the query. The result arrives later through SearchListener, which hides
     * the spinner.
     */
    private void performRequest(String query, ProgressBar pBar) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        ProgressBar pBarSearch=pBar;
        pBarSearch.setVisibility(View.VISIBLE);
        SearchRequest request = new SearchRequest(query);
        // SearchListener hides the spinner on success or failure. The spiceManager must already be
        // started by onStart.
        spiceManager.execute(request, new SearchListener(pBarSearch));

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed. That is the only place this file calls it.
         */
        void onFragmentInteraction(Uri uri);
    }

}
