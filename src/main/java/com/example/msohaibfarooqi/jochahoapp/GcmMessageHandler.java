/*
 * Turns an incoming push message into a system notification. onHandleIntent runs on the
 * IntentService worker thread and parses the JSON array in the "message" extra into the shared
 * pushdata model. It then picks the screen a tap should open (product page, category listing or
 * first screen) and hands a PendingIntent for it to ConstructNotification. ConstructNotification
 * downloads the push image, builds an expanded layout with title, message, image and time, and
 * posts the notification. Each of the three branches, and the JSONException handler, ends by
 * calling GcmBroadcastReceiver.completeWakefulIntent with the same intent.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessageHandler extends IntentService
{
    String mes;
    private Handler handler;
    /**
     * Created once in onCreate and overwritten field by field for every message; IntentService
     * hands intents to onHandleIntent one at a time, so two messages never fill it at once.
     */
    PushNotificationModel pushdata;
    Bitmap notificationImage;
    PendingIntent globalintent;


    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        pushdata = new PushNotificationModel();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "message" extra must be a JSON array. Element 0 holds the notification fields;
        // element 1 is read only for product pushes. A missing key or wrong type throws
        // JSONException, and then no notification is posted and the wake lock is released.
        Bundle extras = intent.getExtras();
        try {
            JSONArray PushJSON = new JSONArray(extras.getString("message"));
            JSONObject obj = PushJSON.getJSONObject(0);
            // Both ids are read as ints and stored as strings, and "0" means the id is not set.
            // For example, prod_id 0 and cat_id 12 send the tap to the category listing with CatID
            // "12".
            pushdata.setCategoryID(""+obj.getInt("cat_id"));
            pushdata.setProductID(""+obj.getInt("prod_id"));
            pushdata.setImage_URL(URLs.S3BASEPATH + obj.getString("url"));
            pushdata.setMessage(obj.getString("message"));
            Log.d("MESSAGE",obj.getString("message"));
            pushdata.setTitle(obj.getString("title"));
            PendingIntent resultPendingIntent = null;
            // The product id is checked first, so when both ids are non-zero the product branch
            // runs and cat_id is ignored.
            if(!pushdata.getProductID().equals("0"))
            {
                // The second array element carries the product details; it is only read here, so a
                // category or plain push may send a one-element array.
                JSONObject product = PushJSON.getJSONObject(1);
                ItemsHelper temp = new ItemsHelper();
                temp.setProduct_ID(product.getString("ProductId"));
                temp.setProduct_Name(product.getString("Name"));
                temp.setImage(product.getString("ImageURL"));
                temp.setPriceSpecial(product.getString("SpecialPrice"));
                temp.setProduct_SKU(product.getString("SKU"));
                temp.setPriceImage(product.getString("Price"));

                Intent resultIntent = new Intent(this, ProductPage.class);
                Bundle bun = new Bundle();
                bun.putString("ProductID", product.getString("ProductId"));
                bun.putString("ProductName", product.getString("Name"));
                bun.putString("ProductSku", product.getString("SKU"));
                bun.putString("ProductPrice", product.getString("Price"));
                bun.putString("ProductSprice", product.getString("SpecialPrice"));
                bun.putString("ProductImage", product.getString("ImageURL"));
                String mif = "-1";
                String months_percentage_3 = "-1";
                String months_percentage_6 = "-1";
                String months_percentage_12 = "-1";
                String months_percentage_18 = "-1";

                // A plan percentage is kept only when its key exists and is not JSON null;
                // org.json returns the text "null" from getString for a JSON null, so both tests
                // are made. mif turns "1" when any of the four is present: only
                // months_percentage_6 = "5" gives mif "1", 6 = "5" and the other three "-1".
                if(product.has("months_percentage_3"))
                {
                    if(!product.getString("months_percentage_3").equals("null") && !product.isNull("months_percentage_3") )
                    {
                        mif = "1";
                        months_percentage_3 = product.getString("months_percentage_3");
                        Log.d("months","3");

                    }
                }

                if(product.has("months_percentage_6"))
                {
                    if(!product.getString("months_percentage_6").equals("null")  && !product.isNull("months_percentage_6") )
                    {
                        mif = "1";
                        months_percentage_6 = product.getString("months_percentage_6");
                        Log.d("months","6");

                    }
                }

                if(product.has("months_percentage_12"))
                {
                    if(!product.getString("months_percentage_12").equals("null") && !product.isNull("months_percentage_12") )
                    {
                        Log.d("months","12");

                        mif = "1";
                        months_percentage_12 = product.getString("months_percentage_12");
                    }
                }

                if(product.has("months_percentage_18"))
                {
                    if(!product.getString("months_percentage_18").equals("null")  && !product.isNull("months_percentage_18") )
                    {
                        mif = "1";
                        months_percentage_18 = product.getString("months_percentage_18");
                        Log.d("months","18");

                    }
                }


                temp.setMif(mif);
                temp.setMonths_percentage_3(months_percentage_3);
                temp.setMonths_percantage_6(months_percentage_6);
                temp.setMonths_percentage_12(months_percentage_12);
                temp.setMonths_percantage_18(months_percentage_18);

                bun.putString("Mif", mif);
                bun.putString("Months_percentage_3", months_percentage_3);
                bun.putString("Months_percentage_6", months_percentage_6);
                bun.putString("Months_percentage_12", months_percentage_12);
                bun.putString("Months_percentage_18", months_percentage_18);
                bun.putString("ISPUSH","1");
                bun.putString("ProductParent","23");
                // The category branch sets the same "ISPUSH" and "NotificationID" keys. The id
                // comes from element 0's "id", so a missing id throws here before any notification
                // is posted.
                bun.putString("NotificationID",""+obj.getInt("id"));
                resultIntent.putExtras(bun);
                // A PendingIntent that starts an activity from outside an activity needs NEW_TASK
                // to get a task to run in.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the
                 // same screen is reused and its extras are replaced by this message's bundle.
                 resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                ConstructNotification(pushdata.getTitle(), pushdata.getMessage(), pushdata.getImage_URL(), resultPendingIntent);
                // The wake lock is released only after ConstructNotification returns, and that
                // includes the image download.
                GcmBroadcastReceiver.completeWakefulIntent(intent);





            }
            else if(!pushdata.getCategoryID().equals("0"))
            {
                Intent resultIntent = new Intent(this, CategoryListingPush.class);
                Bundle bun = new Bundle();
                bun.putString("ID","-4");
                bun.putString("CatID",pushdata.getCategoryID());
                bun.putString("ISPUSH","1");
                bun.putString("NotificationID",""+obj.getInt("id"));
                 resultIntent.putExtras(bun);//////////put extra as category id on next screen
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                ConstructNotification(pushdata.getTitle(), pushdata.getMessage(), pushdata.getImage_URL(), resultPendingIntent);
                GcmBroadcastReceiver.completeWakefulIntent(intent);

            }else
            {
                // Neither id is set, so the tap just opens FirstScreen with no extras.
                Intent resultIntent = new Intent(this, FirstScreen.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                ConstructNotification(pushdata.getTitle(), pushdata.getMessage(), pushdata.getImage_URL(), resultPendingIntent);
                 GcmBroadcastReceiver.completeWakefulIntent(intent);
            }


        }
        catch (JSONException e) {
            e.printStackTrace();
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }

    }

    /**
     * This method creates and delivers the notification
     * with an expanded image layout
     * */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void ConstructNotification(String PushTitle, String PushMessage, String PushImage, PendingIntent resultPendingIntent)
    {

        try
        {
            // Blocking download on the service worker thread. Any failure here or below (bad URL,
            // network error, layout problem) jumps to the catch at the end, and no notification is
            // posted; the caller still releases the wake lock afterwards.
            InputStream picture = (InputStream)new URL(PushImage).getContent();
            Bitmap remote_picture = BitmapFactory.decodeStream(picture);
            picture.close();
            String title = PushTitle;


            RemoteViews expandedView =new RemoteViews(getPackageName(),R.layout.pushlayout);

            expandedView.setTextViewText(R.id.pushtitle,title);


            expandedView.setTextViewText(R.id.message,PushMessage);

            expandedView.setImageViewBitmap(R.id.pushimage, remote_picture);

            Calendar c = Calendar.getInstance();
            // A 12-hour clock with an AM/PM marker, so 14:05 shows as "02:05 PM" in an English
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            String strDate = sdf.format(c.getTime());
            expandedView.setTextViewText(R.id.time,strDate);



            // The builder sets the collapsed view, sound, vibration and top priority.
            // setAutoCancel removes the notification once it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getNotificationIcon())
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)

                    .setContentText(PushMessage)

                    .setContentTitle(title);


            Notification notification = notificationBuilder.build();
            // bigContentView is set on the built Notification; this field exists from API 16,
            // which is why the method carries TargetApi JELLY_BEAN. It is the layout shown when
            // the user expands the notification.
            notification.bigContentView = expandedView;


            NotificationManager notificationManager =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is always 0, so each new push replaces the notification left by the previous
            // one.
            notificationManager.notify(0, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    private int getNotificationIcon() {
        // Returns R.drawable.launcher whatever the SDK level.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return R.drawable.launcher;
    }

}
