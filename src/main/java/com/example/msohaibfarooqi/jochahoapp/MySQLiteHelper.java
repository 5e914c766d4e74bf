/*
 * Defines the table and column names and the create statements for a local SQLite database named
 * cart.db with five tables: cart, categories, items, flash deals and our deals. SQLiteOpenHelper
 * calls onCreate when the file does not yet exist, which runs all five create statements. It calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION, which drops the same five
 * tables and recreates them, so every stored row is lost on an upgrade. Several column-name
 * constants are shared by more than one table, so renaming one changes every table that uses it.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Cart rows get an autoincrementing integer ID; every other cart column except Mif, Advance
     * and InstallmentPlan is required.
     */
    public static final String TABLE_Cart = "cart";
    public static final String COLUMN_INCID = "ID";
    public static final String COLUMN_Name = "ProductName";
    public static final String COLUMN_Price = "ProductPrice";
    public static final String COLUMN_Id = "ProductID";
    public static final String COLUMN_Sku = "ProductSku";
    public static final String COLUMN_Quantity = "ProductQuantity";
    public static final String COLUMN_Image = "ProductImage";
    public static final String COLUMN_Parent = "ProductParent";
    public static final String Associated_Product = "AssociatedProduct";
    public static final String Advance = "Advance";
    public static final String Installment_Plan = "InstallmentPlan";
    /**
     * Mif is a column in the cart, Items, Flash_Deals and Our_Deals tables.
     */
    public static final String Mif = "Mif";

    public static final String Table_Our_Category = "Our_Category";
    public static final String Table_Category = "Category";
    public static final String CategoryName = "CategoryName";
    public static final String CategoryID = "CategoryID";
    public static final String CategoryImage = "CategoryImage";
    public static final String CategoryIsItem = "IsItem";
    /**
     * CategoryPosition and the flash-deal Position constant both resolve to the column name
     * "Position".
     */
    public static final String CategoryPosition = "Position";
    public static final String CategoryLevel = "Level";
    public static final String Parent = "Parent";

    public static final String Table_Items = "Items";
    /**
     * ParentItem, Product_ID, Product_Name, Product_SKU, Price, SpecialPrice and Image are shared
     * by the Items, Flash_Deals and Our_Deals tables, and prices are stored as text.
     */
    public static final String Product_ID = "Product_ID";
    public static final String Product_Name = "Product_Name";
    public static final String Product_SKU = "Product_SKU";
    public static final String Price = "Product_Price";
    public static final String SpecialPrice = "Special_Price";
    public static final String Image = "Image";
    public static final String ParentItem = "ParentItem";
    public static final String Months_precentage_18 = "months_percentage_18";
    public static final String Months_precentage_12 = "months_percentage_12";
    public static final String Months_precentage_6 = "months_percentage_6";
    public static final String Months_precentage_3 = "months_percentage_3";
    public static final String Time = "Time";

    public static final String Table_Flash_Deals = "Flash_Deals";
    public static final String Type = "Type";
    public static final String Set_Flash = "Set_Flash";
    public static final String Position = "Position";
    public static final String Flash_Deal_Date = "Flash_Deal_Date";
    public static final String Created_Date = "Created_Date";

    public static final String Table_Our_Deals = "Our_Deals";


    private static final String DATABASE_NAME = "cart.db";
    /**
     * Raising this value makes the next open on an existing install run onUpgrade, which wipes
     * every table; lowering it below an installed version reaches SQLiteOpenHelper's default
     * onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 21;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_Cart + "(" + COLUMN_INCID
            + " integer primary key autoincrement not null, "
            + COLUMN_Name + " text not null, "
            + COLUMN_Price + " text not null, "
            + COLUMN_Id + " text not null, "
            + COLUMN_Sku + " text not null, "
            + COLUMN_Quantity + " text not null, "
            + COLUMN_Image + " text not null, "
            + COLUMN_Parent + " text not null, "
            + Associated_Product + " text not null, "
            + Mif + " text, "
            + Advance + " text,"
            + Installment_Plan + " text"
            + ");";

    /**
     * Every category column is required, and the table has no primary key, so identical rows can
     * be stored more than once.
     */
    private static final String Category_Create = "create table "
            + Table_Category + "(" + CategoryName + " text not null, "
            + CategoryID + " text not null, "
            + CategoryImage + " text not null, "
            + CategoryIsItem + " text not null, "
            + CategoryPosition + " text not null, "
            + CategoryLevel + " text not null, "
            + Parent + " text not null"
            + ");";

    /**
     * Mif and the four month percentages are the only nullable Items columns; Time is required.
     */
    private static final String Item_Create = "create table "
            + Table_Items + " (" + Product_ID + " text not null, "
            + Product_Name + " text not null, "
            + Product_SKU + " text not null, "
            + Price + " text not null, "
            + SpecialPrice + " text not null, "
            + Image + " text not null, "
            + ParentItem + " text not null ,"
            + Time + " text not null,"
            + Mif + " text , "
            + Months_precentage_18 + " text, "
            + Months_precentage_12 + " text, "
            + Months_precentage_6 + " text, "
            + Months_precentage_3 + " text"
            + ");";

    /**
     * Flash_Deal_Date and Created_Date are required, so every insert must supply both; mif and the
     * percentages may be null, though the flash deal loader writes "-1" when mif is absent.
     */
    private static final String Flash_Create = "create table "
            + Table_Flash_Deals + " (" + ParentItem + " text not null ,"
            + Product_ID + " text not null, "
            + Mif + " text , "
            + Months_precentage_18 + " text, "
            + Months_precentage_12 + " text, "
            + Months_precentage_6 + " text, "
            + Months_precentage_3 + " text, "
            + Type + " text not null,"
            + Set_Flash + " text not null, "
            + Position + " text not null, "
            + Product_Name + " text not null, "
            + Product_SKU + " text not null, "
            + Price + " text not null, "
            + SpecialPrice + " text not null, "
            + Image + " text not null, "
            + Flash_Deal_Date + " text not null, "
            + Created_Date + " text not null"
            + ");";

    /**
     * Same product columns as Items minus Time, with no date columns.
     */
    private static final String Our_Deal_Create = "create table "
            + Table_Our_Deals + " (" + ParentItem + " text not null ," +Product_ID + " text not null, "
            + Mif + " text , "
            + Months_precentage_18 + " text, "
            + Months_precentage_12 + " text, "
            + Months_precentage_6 + " text, "
            + Months_precentage_3 + " text, "
            + Product_Name + " text not null, "
            + Product_SKU + " text not null, "
            + Price + " text not null, "
            + SpecialPrice + " text not null, "
            + Image + " text not null"
            + ");";


    /**
     * Opening is lazy: the file is created or upgraded on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets this run even when a table was never created under the older schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Cart);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Category);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Items);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Flash_Deals);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Our_Deals);
        // Recreates all five tables with the current definitions after the drops.
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs inside the helper's transaction, so if any statement fails, none of the tables are
        // created.
        database.execSQL(DATABASE_CREATE);
        database.execSQL(Category_Create);
        database.execSQL(Item_Create);
        database.execSQL(Flash_Create);
        database.execSQL(Our_Deal_Create);
    }


}
