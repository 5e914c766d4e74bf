/*
 * Stores and reads the app's local SQLite data through a database handle obtained from
 * MySQLiteHelper, covering five tables: cart, Category, Items, Flash_Deals and Our_Deals. Each
 * data method calls open() on entry and close() before it returns normally, so a call needs no
 * connection set up beforehand and does not leave one open. Queries name their columns through the
 * arrays declared below, and every getString index in the readers depends on the position of a
 * column in those arrays. Categories form a tree through the Parent column, with top-level rows
 * marked by Parent -1. Items are grouped by ParentItem, and the fixed values 54 and 2000 select
 * the sets that getDeals and getFeature read and that deleteDeals and deleteFeature clear. Cart
 * rows can point at a second cart row through AssociatedProduct, and the edit and delete methods
 * carry a change over to that row.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Created once in the constructor and reused by every open(); close() goes through this
     * helper, which leaves the database field pointing at a closed handle until the next open()
     * replaces it.
     */
    private MySQLiteHelper dbHelper;



    /**
     * Order fixes the cursor indexes used by the category readers: 0 is CategoryID, 1 CategoryName
     * and 4 Position.
     */
    public String []category_colums={"CategoryID","CategoryName","CategoryImage","IsItem","Position","Level","Parent"};
    /**
     * Order fixes the Items cursor indexes: 0 ParentItem, 1 to 6 ID, name, SKU, price, special
     * price and image, 7 Time, 8 Mif, then 9 to 12 the 18, 12, 6 and 3 month percentages read by
     * getItems.
     */
    public String []items_colums={"ParentItem","Product_ID","Product_Name",
            "Product_SKU","Product_Price","Special_Price","Image","Time",
            "Mif","months_percentage_18","months_percentage_12","months_percentage_6","months_percentage_3"};

    /**
     * Cart column order, on which the cart methods depend: index 5 is ProductQuantity and index 8
     * AssociatedProduct, the link that EditOrder, Editcart and DeleteOrder follow.
     */
    private String[] allColumns ={"ID","ProductName","ProductPrice",
            "ProductID","ProductSku","ProductQuantity","ProductImage",
            "ProductParent","AssociatedProduct","Mif","Advance",
            "InstallmentPlan"
    };

    /**
     * Our_Deals column order: the installment fields come right after Product_ID, so the name is
     * at 7 and the image at 11, unlike items_colums.
     */
    private String[] ourDealsCols = {"ParentItem","Product_ID", "Mif",
            "months_percentage_18", "months_percentage_12", "months_percentage_6",
            "months_percentage_3", "Product_Name","Product_SKU",
            "Product_Price", "Special_Price", "Image"
    };

    /**
     * Flash_Deals column order; the reader in getFlashDeals takes the name, SKU, prices and image
     * from indexes 10 to 14, after the Type, Set_Flash and Position columns at 7 to 9.
     */
    private String[] flashDealsCols = {"ParentItem","Product_ID", "Mif",
            "months_percentage_18", "months_percentage_12", "months_percentage_6",
            "months_percentage_3", "Type", "Set_Flash",
            "Position", "Product_Name","Product_SKU",
            "Product_Price", "Special_Price", "Image",
            "Flash_Deal_Date", "Created_Date"
    };

    /**
     * The helper is only built here; the database itself is first opened by whichever data method
     * runs first.
     */
    public DataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);

    }

    // Opens the database
    public void open() throws SQLException {
        // Reuses a handle that is still open and fetches a new writable one when there is none yet
        // or the previous one was closed by close(). Because every data method closes at its end,
        // each call normally takes the fetching branch.
        if (database != null)
        {
            if(!database.isOpen())
            {
                database = dbHelper.getWritableDatabase();
            }
        }
        else
        {
            database = dbHelper.getWritableDatabase();
        }
    }

    // Closes the database
    public void close() {
        // Closing through the helper shuts the database that getWritableDatabase returned, so the
        // next method must call open() again before touching the database field.
        dbHelper.close();
    }

    //------------------------------------------------------------CART


    // Add cart item on Add to Cart; raises the quantity if the product is already in the cart
    public void CreateOrder(CartItems newCartItem)
    {
        // Merges by ProductID instead of adding duplicates. Example: the cart holds quantity "2"
        // for a product and the new item carries "3", so the row is updated to "5". Both
        // quantities are strings parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException.
        open();
        Cursor cursor = database.query("cart", allColumns, "ProductID = ?", new String[]{String.valueOf(newCartItem.getProductID())}, null, null, null);
        int add;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Index 5 is ProductQuantity in allColumns; the sum is stored back as a string,
            // matching how quantities are written on insert.
            add = Integer.parseInt(newCartItem.getQuantity()) + Integer.parseInt(cursor.getString(5));
            ContentValues cv = new ContentValues();
            cv.put("ProductQuantity",String.valueOf(add));
            // Only the quantity changes for an existing row; name, price, plan and the other
            // fields of the new item are not applied.
            database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(newCartItem.getProductID())});
        }
        else
        {
            // First time this ProductID is added: every field of the item is written, including
            // AssociatedProduct, which the later edit and delete methods follow.
            ContentValues values = new ContentValues();
            values.put("ProductName",newCartItem.getProductName());
            values.put("ProductPrice", newCartItem.getPrice());
            values.put("ProductID",newCartItem.getProductID());
            values.put("ProductQuantity",newCartItem.getQuantity());
            values.put("ProductSku",newCartItem.getProductSku());
            values.put("ProductImage",newCartItem.getImage());
            values.put("ProductParent",newCartItem.getParent());
            values.put("AssociatedProduct", newCartItem.getAssociateProduct());
            values.put("Mif",newCartItem.getMif());
            values.put("Advance",newCartItem.getAdvance());
            values.put("InstallmentPlan",newCartItem.getInstallment_plan());
            database.insert("cart", null, values);
        }
        // The cursor is closed after either branch and before close() releases the database.
        cursor.close();
        close();
    }

    // Get cart items
    public ArrayList<CartItems> getCartItems()
    {
        // Returns every cart row in the order the query yields them; on an empty table moveToFirst
        // leaves the cursor after the last row, so the loop is skipped and an empty list comes
        // back.
        open();
        Cursor cursor = database.query("cart",
                allColumns, null, null, null, null, null);
        ArrayList<CartItems> top = new ArrayList<CartItems>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartItems item = new CartItems();
            // Indexes follow allColumns; ID at 0 and AssociatedProduct at 8 are not copied into
            // the item.
            item.setProductName(cursor.getString(1));
            item.setPrice(cursor.getString(2));
            item.setProductID(cursor.getString(3));
            item.setProductSku(cursor.getString(4));
            item.setQuantity(cursor.getString(5));
            item.setImage(cursor.getString(6));
            item.setParent(cursor.getString(7));
            item.setMif(cursor.getString(9));
            item.setAdvance(cursor.getString(10));
            item.setInstallment_plan(cursor.getString(11));
            top.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return top;
    }

    // Edit cart item quantity; also updates the associated product unless it is -1 or -2
    public void EditOrder(String newCargIDSelected,String newCargQtySelected)
    {
        // The product must already be in the cart: with no matching row, getString is called on a
        // cursor that has no current row and fails.
        open();

        Cursor cursor = database.query("cart",
                allColumns, "ProductID = ?", new String[]{String.valueOf(newCargIDSelected)}, null, null, null);
        cursor.moveToFirst();

        ContentValues cv = new ContentValues();
        cv.put("ProductQuantity", newCargQtySelected);

        // Index 8 is AssociatedProduct. For "-1" and "-2" only this product's row is updated; any
        // other value is taken as the ProductID of a linked row, which gets the same quantity.
        // Example: row "10" with AssociatedProduct "11" and new quantity "4" leaves rows 10 and 11
        // both at "4".
        if(cursor.getString(8).equals("-1"))
        {
            database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(newCargIDSelected)});
        }
        else if (cursor.getString(8).equals("-2"))
        {
            database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(newCargIDSelected)});
        }
        else
        {
            database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(newCargIDSelected)});
            database.update("cart", cv, "ProductID = ?", new String[]{cursor.getString(8)});
        }
        cursor.close();
        close();
    }

    // Returns product name from the cart table for the provided ID
    public String getProductName(String SelectedID)
    {
        // Stays null when no cart row has this ProductID.
        String result=null;
        open();
        Cursor cursor = database.query("cart",
                allColumns,"ProductID = ?", new String[]{String.valueOf(SelectedID)}, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            close();
            result = cursor.getString(1);
        }
        else
            close();
        cursor.close();
        return result;
    }

    // Edit cart items
    public void Editcart(String productID, String newQty)
    {
        // Does nothing when the product is not in the cart, since moveToFirst then returns false.
        // Only "-1" counts as having no linked row here; any other AssociatedProduct value, "-2"
        // included, leads to the second update on the row with that ProductID.
        open();
        Cursor cursor = database.query("cart",
                allColumns, "ProductID = ?", new String[]{String.valueOf(productID)}, null, null, null);
        if (cursor.moveToFirst())
        {
            ContentValues cv = new ContentValues();
            cv.put("ProductQuantity",newQty);
            if(cursor.getString(8).equals("-1"))
            {
                database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(productID)});
            }
            else
            {
                database.update("cart", cv, "ProductID = ?", new String[]{String.valueOf(productID)});
                database.update("cart", cv, "ProductID = ?", new String[]{cursor.getString(8)});
            }
        }
        cursor.close();
        close();
    }

    // Delete a product and its associated product
    public void DeleteOrder(String CargIDTODelete)
    {
        // Requires the product to be in the cart, as in EditOrder. With AssociatedProduct "-1"
        // only this row is removed; otherwise the row whose ProductID equals that value is removed
        // too.
        open();
        Cursor cursor = database.query("cart",
                allColumns, "ProductID = ?", new String[]{String.valueOf(CargIDTODelete)}, null, null, null);
        cursor.moveToFirst();
        if(cursor.getString(8).equals("-1"))
        {
            database.delete("cart", "ProductID = ?",
                    new String[]{String.valueOf(CargIDTODelete)});

        }
        else
        {
            database.delete("cart", "ProductID = ?",
                    new String[]{String.valueOf(CargIDTODelete)});
            // The linked ID is read from the cursor that was fetched before the first delete.
            database.delete("cart", "ProductID = ?",
                    new String[]{cursor.getString(8)});
        }
        cursor.close();
        close();
    }



//------------------------------------------------------ Category

    public void InsertCategory(String categoryID, String categoryName, String categoryImage, String isItem, String position, String level, String parent)
    {
        // Adds one row per call without first checking for an existing CategoryID, so reloading
        // categories relies on deleteall having cleared the table.
        open();
        ContentValues values = new ContentValues();
        values.put("CategoryID", categoryID);
        values.put("CategoryName", categoryName);
        values.put("CategoryImage",categoryImage);
        values.put("IsItem",isItem);
        values.put("Position",position);
        values.put("Level",level);
        values.put("Parent",parent);
        Log.d("TITLEEEEE",parent);
        Log.d("TITLEEEEE",categoryName);
        database.insert("Category", null, values);
        close();
    }

    public ArrayList<String> getTopLevelCategories() {
        open();

        // Top-level categories are those whose Parent is -1. There is no ORDER BY, so callers that
        // pair this list by index with getTopLevelCategoryID, HasNoChild or GetSelectedChildID
        // depend on each query returning rows in the same order.
        Cursor cursor = database.query("Category",
                category_colums, "Parent = -1", null, null, null, null);

        // Collects names (index 1); the list is empty when no category has Parent -1.
        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category title
                top.add(cursor.getString(1));
                cursor.moveToNext();
            }
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top;
    }

    public ArrayList<String> getTopLevelCategoryID() {
        open();

        // Same query as getTopLevelCategories, but returns the CategoryID at index 0, so position
        // i in one list and in the other describe the same row as long as both queries return rows
        // in the same order.
        Cursor cursor = database.query("Category",
                category_colums, "Parent = -1", null, null, null, null);

        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category id
                top.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top;
    }

    public ArrayList<String> getOtherLevels(String id) {

        // Returns only direct children, not grandchildren, and an empty list when no row has this
        // id as Parent.
        open();
        // Fetch all categories with a parent ID that matches the provided ID
        Cursor cursor = database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(id)}, null, null, null);
        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category id
                Log.d("NAMEWWWWW",cursor.getString(0));
                top.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top;
    }

    public String getCategoryID(String name)
    {
        // When several categories share the name, the first row returned wins; an unknown name
        // yields "" rather than null.
        open();
        Cursor cursor = database.query("Category",
                category_colums, "CategoryName = ?", new String[]{String.valueOf(name)}, null, null, null);
        String temp = "";
        if (cursor.moveToFirst()) {
            //Get the category id
            temp = cursor.getString(0);
            Log.d("TEMP",temp);
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return temp;
    }

    public String getCategoryName(String ID)
    {
        // Returns "" when no category has this ID.
        open();
        Cursor cursor = database.query("Category",
                category_colums, "CategoryID = ?", new String[]{String.valueOf(ID)}, null, null, null);
        String temp = "";
        if (cursor.moveToFirst()) {
            //Get the category name
            temp = cursor.getString(1);
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return temp;
    }

    public String getPosition(String id)
    {
        // Reads Position (index 4) of the first child of id, not of the category id itself. The id
        // must have at least one child, because getString on an empty cursor fails.
        open();
        Cursor cursor = database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(id)}, null, null, null);
        cursor.moveToFirst();
        String position = cursor.getString(4);
        cursor.close();
        close();
        return position;
    }

    public ArrayList<String> getChildId(String id) {

        // Same result as getOtherLevels; i follows the index of the ID just added so the log shows
        // each child ID.
        open();
        // Fetch all categories with a parent ID that matches the provided ID
        Cursor cursor = database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(id)}, null, null, null);
        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            int i =0;
            while (!cursor.isAfterLast()) {
                //Get the category id
                top.add(cursor.getString(0));
                cursor.moveToNext();
                Log.d("Child id",top.get(i));
                i++;
            }
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top;
    }

    public ArrayList<String> getChild(String id) {

        // Returns child names in the same query order as getChildId returns child IDs, so both
        // lists can be paired by index.
        open();
        // Fetch all categories with a parent ID that matches the provided ID
        Cursor cursor = database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(id)}, null, null, null);
        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            int i =0;
            while (!cursor.isAfterLast()) {
                //Get the category title
                top.add(cursor.getString(1));
                cursor.moveToNext();
                Log.d("Parent",top.get(i));
                i++;
            }
        }
        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top;
    }

    // True if the top-level category at the given position has no children
    public boolean HasNoChild(int position)
    {
        // position indexes the top-level categories in query order, as in getTopLevelCategoryID; a
        // position outside that list makes top.get throw IndexOutOfBoundsException.
        open();
        ArrayList<String> top = new ArrayList<String>();

        Cursor cursor = database.query("Category", category_colums, "Parent = -1", null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category id
                top.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }

        cursor.close();
        cursor= database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(top.get(position))}, null, null, null);

        // Counts the children one step at a time. Example: three rows with this Parent leave i at
        // 3, so the method returns false; no rows leave i at 0 and it returns true.
        int i = 0;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Count the children
                cursor.moveToNext();
                i++;
            }
        }

        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        if(i!=0)
            return false;
        else return true;
    }


    //----------------------------------------------------------- ITEMS

    // Insert item

    public void insertItems(String parent, String id, String name, String sku, String price, String sp, String img)
    {
        // Writes Time as an empty string and leaves Mif and the month percentages unset;
        // insertItemsTime is the variant that fills them.
        open();
        ContentValues values = new ContentValues();
        values.put("Product_ID", id);
        values.put("Product_Name",name);
        values.put("Product_SKU", sku);
        values.put("Product_Price", price);
        values.put("Special_Price", sp);
        values.put("Image", img);
        values.put("ParentItem", parent);
        values.put("Time", "");

        database.insert("Items", null, values);
        close();
    }

    /**
     * Parameter order does not match the column order (special price before price, created date
     * before flash deal date), so callers must pass values in the order of this signature.
     */
    public void insertFlashDeal(String product_id,String type,String set, String sku,String position, String name, String Sprice, String price,  String image_url,  String created_date, String flash_deal_date, String mif, String months_percentage_3, String months_percentage_6, String months_percentage_12, String months_percentage_18 )
    {
        open();
        ContentValues values = new ContentValues();
        // Every flash deal row is stored with ParentItem "-2", and getFlashDeals sets the same
        // value on each item it builds.
        values.put("ParentItem","-2");
        values.put("Product_ID", product_id);

        values.put("Mif",mif);
        values.put("months_percentage_18",months_percentage_18);
        values.put("months_percentage_12",months_percentage_12);
        values.put("months_percentage_6",months_percentage_6);
        values.put("months_percentage_3",months_percentage_3);

        values.put("Type",type);
        values.put("Set_Flash",set);
        values.put("Position",position);
        values.put("Product_Name",name);
        values.put("Product_SKU", sku);
        values.put("Product_Price",price);
        values.put("Special_Price", Sprice);
        values.put("Image",image_url);
        values.put("Flash_Deal_Date",flash_deal_date);
        values.put("Created_Date", created_date);


        database.insert("Flash_Deals", null, values);
        close();
    }

    public void insertOurDeal(String parent_id, String product_id, String sku, String name, String Sprice, String price, String image_url, String mif, String months_percentage_3, String months_percentage_6, String months_percentage_12, String months_percentage_18 )
    {
        // parent_id is stored as given; getOurDealItems returns only rows whose ParentItem is
        // "-3".
        open();
        ContentValues values = new ContentValues();

        values.put("ParentItem", parent_id);
        values.put("Product_ID", product_id);

        values.put("Mif",mif);
        values.put("months_percentage_18",months_percentage_18);
        values.put("months_percentage_12",months_percentage_12);
        values.put("months_percentage_6",months_percentage_6);
        values.put("months_percentage_3",months_percentage_3);

        values.put("Product_Name",name);
        values.put("Product_SKU", sku);
        values.put("Product_Price",price);
        values.put("Special_Price", Sprice);
        values.put("Image",image_url);


        database.insert("Our_Deals", null, values);
        close();
    }

    //----------------------------------------------------------- ITEMS

    // Insert item with time and installment data

    public void insertItemsTime(String parent, String id, String name, String sku, String price, String sp, String img, String time, String mif, String months18, String months12, String months6, String months3)
    {
        // Same row as insertItems, plus Time and the five installment columns that getItems reads
        // back at indexes 7 to 12.
        open();
        ContentValues values = new ContentValues();
        values.put("Product_ID", id);
        values.put("Product_Name",name);
        values.put("Product_SKU", sku);
        values.put("Product_Price", price);
        values.put("Special_Price", sp);
        values.put("Image", img);
        values.put("ParentItem", parent);
        values.put("Time", time);

        values.put("Mif",mif);
        values.put("months_percentage_18",months18);
        values.put("months_percentage_12",months12);
        values.put("months_percentage_6",months6);
        values.put("months_percentage_3",months3);

        database.insert("Items", null, values);
        close();
    }
    
    public boolean ItemsAlreadyAdded(String Parent)
    {
        // True as soon as at least one Items row has this ParentItem; the rows themselves are not
        // read.
        open();
        Cursor cursor = database.query("Items",
                items_colums, "ParentItem = ?", new String[]{String.valueOf(Parent)}, null, null, null);
        boolean temp = false;
        cursor.moveToFirst();
        if(!cursor.isAfterLast())
        {
            temp = true;
        }
        cursor.close();
        close();
        return temp;
    }

    // Get all flash deals
    public ArrayList<ItemsHelper> getFlashDeals()
    {
        // Returns every flash deal with no filter or ordering. If reading a row throws, the
        // exception is printed and the rows already added are still returned.
        open();
        Cursor cursor = database.query("Flash_Deals",
                flashDealsCols, null, null, null, null, null);

        Log.d("FLash row",String.valueOf(cursor.getCount()));

        ArrayList<ItemsHelper> top = new ArrayList<ItemsHelper>();

        if (cursor.moveToFirst())
        {
            try
            {
                while (!cursor.isAfterLast()) {
                    ItemsHelper item = new ItemsHelper();
                    item.setParentItem("-2");
                    // Indexes follow flashDealsCols: 1 Product_ID, 10 to 14 name, SKU,
                    // Product_Price, Special_Price and image, and 2 to 6 the installment fields.
                    item.setProduct_ID(cursor.getString(1));
                    item.setProduct_Name(cursor.getString(10));
                    item.setProduct_SKU(cursor.getString(11));
                    item.setPriceImage(cursor.getString(12));
                    item.setPriceSpecial(cursor.getString(13));
                    item.setImage(cursor.getString(14));

                    item.setMif(cursor.getString(2));
                    item.setMonths_percantage_18(cursor.getString(3));
                    item.setMonths_percentage_12(cursor.getString(4));
                    item.setMonths_percantage_6(cursor.getString(5));
                    item.setMonths_percentage_3(cursor.getString(6));
                    top.add(item);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        if(cursor !=null) {
            cursor.close();
        }
        close();
        return top;

    }

    // Deals are the items stored under parent 54
    public ArrayList<ItemsHelper> getDeals()
    {
        // Reads the Items rows whose ParentItem is 54, the same rows deleteDeals removes. Only the
        // first seven columns are copied, so Time and the installment fields stay unset on these
        // items.
        open();
        Cursor cursor = database.query("Items",
                items_colums, "ParentItem = 54", null, null, null, null);


        Log.d("ROWS",String.valueOf(cursor.getCount()));

        ArrayList<ItemsHelper> top = new ArrayList<ItemsHelper>();
        if (cursor.moveToFirst())
        {
            try
            {
                while (!cursor.isAfterLast()) {

                    ItemsHelper item = new ItemsHelper();
                    Log.d(" IMAGE",cursor.getString(0));
                    item.setParentItem(cursor.getString(0));
                    item.setProduct_ID(cursor.getString(1));
                    item.setProduct_Name(cursor.getString(2));
                    item.setProduct_SKU(cursor.getString(3));
                    item.setPriceImage(cursor.getString(4));
                    item.setPriceSpecial(cursor.getString(5));
                    item.setImage(cursor.getString(6));
                    top.add(item);
                    cursor.moveToNext();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if(cursor !=null) {
            cursor.close();
        }
        close();
        return top;
    }

    // Featured items are stored under parent 2000
    public ArrayList<ItemsHelper> getFeature()
    {
        // Same read as getDeals for ParentItem 2000, the rows that deleteFeature removes.
        open();
        Cursor cursor = database.query("Items",
                items_colums, "ParentItem = 2000", null, null, null, null);

        Log.d("ROWS",String.valueOf(cursor.getCount()));

        ArrayList<ItemsHelper> top = new ArrayList<ItemsHelper>();
        if (cursor.moveToFirst())
        {
            try
            {
                while (!cursor.isAfterLast()) {

                    ItemsHelper item = new ItemsHelper();
                    Log.d("IMAGE",cursor.getString(0));
                    item.setParentItem(cursor.getString(0));
                    item.setProduct_ID(cursor.getString(1));
                    item.setProduct_Name(cursor.getString(2));
                    item.setProduct_SKU(cursor.getString(3));
                    item.setPriceImage(cursor.getString(4));
                    item.setPriceSpecial(cursor.getString(5));
                    item.setImage(cursor.getString(6));
                    top.add(item);
                    cursor.moveToNext();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if(cursor !=null) {
            cursor.close();
        }
        close();
        return top;
    }

    public ItemsHelper getHomeScreenItem(String id)
    {
        open();
        // Takes the first Items row with this Product_ID, whatever its ParentItem. A match must
        // exist: getString on an empty cursor fails, and the cursor is not closed in that case.
        Cursor cursor = database.query("Items",
                items_colums, "Product_ID = ?", new String[]{String.valueOf(id)}, null, null, null);

        ItemsHelper item = new ItemsHelper();
        cursor.moveToFirst();
        item.setParentItem(cursor.getString(0));
        item.setProduct_ID(cursor.getString(1));
        item.setProduct_Name(cursor.getString(2));
        item.setProduct_SKU(cursor.getString(3));
        item.setPriceImage(cursor.getString(4));
        item.setPriceSpecial(cursor.getString(5));
        item.setImage(cursor.getString(6));


        if(cursor !=null) {
            cursor.close();
        }
        close();
        return item;
    }

    public ArrayList<ItemsHelper> getOurDealItems(String id)
    {
        open();
        // Selects rows by Product_ID, and the loop then keeps only those whose ParentItem is "-3".
        // Example: three rows for the ID with parents "-3", "54" and "-3" give a list of two
        // items.
        Cursor cursor = database.query("Our_Deals",
                ourDealsCols, "Product_ID = ?", new String[]{String.valueOf(id)}, null, null, null);

        Log.d("Deal rows",String.valueOf(cursor.getCount()));
        Log.d("ID-DB",id);
        ArrayList<ItemsHelper> top = new ArrayList<ItemsHelper>();

        cursor.moveToFirst();

        // The result of moveToFirst above is ignored, so the row count decides whether the loop
        // runs.
        if (cursor.getCount()>0)
        {
            try
            {
                while (!cursor.isAfterLast()) {
                    ItemsHelper item = new ItemsHelper();
                    Log.d("Deal Parent",cursor.getString(0));
                    if (cursor.getString(0).equals("-3"))
                    {
                        Log.d("Deal Parent","-3");
                        // Indexes follow ourDealsCols; Our_Deals has no Time column.
                        item.setParentItem(cursor.getString(0));
                        item.setProduct_ID(cursor.getString(1));
                        item.setProduct_Name(cursor.getString(7));
                        item.setProduct_SKU(cursor.getString(8));
                        item.setPriceImage(cursor.getString(9));
                        item.setPriceSpecial(cursor.getString(10));
                        item.setImage(cursor.getString(11));

                        item.setMif(cursor.getString(2));
                        item.setMonths_percantage_18(cursor.getString(3));
                        item.setMonths_percentage_12(cursor.getString(4));
                        item.setMonths_percantage_6(cursor.getString(5));
                        item.setMonths_percentage_3(cursor.getString(6));

                        top.add(item);
                    }
                    cursor.moveToNext();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        cursor.close();
        close();
        return top;

    }
    // Get items of the selected parent
    public ArrayList<ItemsHelper> getItems(String Parent)
    {
        // Returns all thirteen columns for each Items row under Parent, including Time and
        // installment data; the list is empty when Parent has no rows.
        open();
        Cursor cursor = database.query("Items",
                items_colums,"ParentItem = ?", new String[]{String.valueOf(Parent)}, null, null, null);

        Log.d("ROWS",String.valueOf(cursor.getCount()));
        Log.d("ID-DB",Parent);
        ArrayList<ItemsHelper> top = new ArrayList<ItemsHelper>();

        if (cursor.moveToFirst())
        {
            if(cursor.getCount()>0)
            {
                try
                {
                    while (!cursor.isAfterLast()) {

                        ItemsHelper item = new ItemsHelper();
                        Log.d("IMAGE",cursor.getString(0));
                        item.setParentItem(cursor.getString(0));
                        item.setProduct_ID(cursor.getString(1));
                        item.setProduct_Name(cursor.getString(2));
                        item.setProduct_SKU(cursor.getString(3));
                        item.setPriceImage(cursor.getString(4));
                        item.setPriceSpecial(cursor.getString(5));
                        item.setImage(cursor.getString(6));
                        item.setTime(cursor.getString(7));

                        item.setMif(cursor.getString(8));
                        item.setMonths_percantage_18(cursor.getString(9));
                        item.setMonths_percentage_12(cursor.getString(10));
                        item.setMonths_percantage_6(cursor.getString(11));
                        item.setMonths_percentage_3(cursor.getString(12));

                        top.add(item);
                        cursor.moveToNext();
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }

        if(cursor !=null) {
            cursor.close();
        }
        close();
        return top;

    }

    // Get selected child ID
    public String GetSelectedChildID(int parent,int child)
    {
        // parent indexes the top-level categories and child indexes that category's children, both
        // in query order. Example: parent 1 and child 0 give the ID of the first child of the
        // second top-level category. Either index out of range throws IndexOutOfBoundsException.
        open();
        Cursor cursor = database.query("Category",
                category_colums, "Parent = -1", null, null, null, null);

        ArrayList<String> top = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category id
                top.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }

        cursor.close();
        cursor = database.query("Category",
                category_colums, "Parent = ?", new String[]{String.valueOf(top.get(parent))}, null, null, null);
        // The same list is reused for the child IDs, so top.get(child) indexes children, not
        // top-level categories.
        top.clear();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //Get the category id
                top.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }

        if(cursor !=null) {
            // make sure to close the cursor
            cursor.close();
        }
        close();
        return top.get(child);
    }

    public void deleteall()
    {
        open();
        // Clears only the Category table; cart, Items and the deal tables keep their rows.
        database.delete("Category", null, null);
        close();
    }

    public void deleteFeature()
    {
        open();
        // Counts the featured rows first and deletes only when there are some, leaving Items rows
        // under every other parent in place.
        Cursor cursor = database.query("Items",
                items_colums, "ParentItem = 2000", null, null, null, null);

        if(cursor.getCount()>0)
        {
            database.delete("Items", "ParentItem = 2000", null);
        }
        cursor.close();
        close();
    }

    public void deleteFLashDeals()
    {
        open();
        // Removes every flash deal row, which getFlashDeals would otherwise return together with
        // any newly inserted ones.
        Cursor cursor = database.query("Flash_Deals",
                flashDealsCols, null, null, null, null, null);

        if(cursor.getCount()>0)
        {
            database.delete("Flash_Deals", null, null);
        }
        cursor.close();
        close();
    }

    public void deleteDeals()
    {
        open();
        // Removes the ParentItem 54 rows that getDeals reads, leaving other Items rows untouched.
        Cursor cursor = database.query("Items",
                items_colums, "ParentItem = 54", null, null, null, null);

        if(cursor.getCount()>0)
        {
            database.delete("Items", "ParentItem = 54", null);
        }
        cursor.close();
        close();
    }

    public void deleteItems(String parent)
    {
        open();
        Log.d("HERE","DELETED");
        // Removes every Items row under this parent, so a later insert for the same parent starts
        // from an empty set.
        database.delete("Items", "ParentItem = ?", new String[]{String.valueOf(parent)});
        close();
    }

    public void deletecart()
    {
        open();
        // Empties the whole cart, linked rows included, without reading AssociatedProduct.
        database.delete("cart", null, null);
        close();
    }

}
