/*
 * A single process-wide instance, created eagerly and reached through getInstance, that carries
 * data between screens: the current product's image URLs for zooming, a list of banners, and a
 * special cart item with its flag. It also offers two network checks. haveNetworkConnection looks
 * only at the connection state of Wi-Fi and mobile networks. isNetworkAvailable also requires
 * testConnection to get HTTP 200 back from a HEAD request.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Shared
{
    private static Shared Singleton = new Shared();
    private CartItems SpecialItem = new CartItems();
    private boolean isSpecialItem = false;
    /**
     * Filled one URL at a time through setImagesForZoom; readers copy it by index from 0 to
     * getImageSize()-1.
     */
    private ArrayList< String > ImagesForZoom = new ArrayList< String >();

    private ArrayList< BannerModel > banners = new ArrayList< BannerModel >();

    public boolean isSpecialItem()
    {

        return isSpecialItem;
    }

    public void setSpecialItem( boolean isSpecialItem )
    {
        this.isSpecialItem = isSpecialItem;
    }

    private Shared()
    {
    }

    public String getImagesForZoom( int i )
    {
        return ImagesForZoom.get( i );
    }

    /**
     * Appends rather than replaces, so callers must run clearImages before loading another
     * product's images, or the old URLs stay ahead of the new ones.
     */
    public void setImagesForZoom( String ImagesForZoom )
    {

        this.ImagesForZoom.add( ImagesForZoom );
    }

    public void addBanner( BannerModel bm )
    {
        banners.add( bm );
    }

    public void ClearBanners( )
    {
        banners.clear( );
    }

    /**
     * A position outside 0 to getBannerSize()-1 throws IndexOutOfBoundsException, as ArrayList.get
     * does.
     */
    public BannerModel getBanner( int position )
    {
        return banners.get( position );
    }

    public int getBannerSize( )
    {
        return banners.size( );
    }

    public void SetSpecialItem( CartItems item )
    {
        SpecialItem = item;
    }

    public CartItems getSpecialItem( )
    {
        return SpecialItem;
    }

    public void clearImages( )
    {
        ImagesForZoom.clear( );
    }

    public int getImageSize( )
    {
        return ImagesForZoom.size( );
    }

    public static Shared getInstance( )
    {
        return Singleton;
    }

    public boolean haveNetworkConnection( Context cx )
    {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager)cx.getSystemService( Context.CONNECTIVITY_SERVICE );

        NetworkInfo[ ] netInfo = cm.getAllNetworkInfo( );
        // Types are matched by name, ignoring case, and a connected network of any other type sets
        // neither flag, so only Wi-Fi or mobile counts.
        for( NetworkInfo ni : netInfo )
        {
            if( ni.getTypeName( ).equalsIgnoreCase( "WIFI" ) )
                if( ni.isConnected( ) )
                    haveConnectedWifi = true;
            if( ni.getTypeName( ).equalsIgnoreCase( "MOBILE" ) )
                if( ni.isConnected( ) )
                    haveConnectedMobile = true;

        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    public static boolean isNetworkAvailable( Context context )
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNetworkInfo = null;

        // Any exception from the lookup leaves activeNetworkInfo null, so the method returns
        // false.
        try
        {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo( );
        } catch( Exception io )
        {
        }


        // Because && stops early, testConnection and its network request run only when the first
        // two checks pass.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected( ) && testConnection( "" );
    }

    private static boolean testConnection( String myUri )
    {

        boolean result = false;
        HttpClient httpclient = null;
        HttpHead httpHead = null;
        int statusCode = 0;

        try
        {

            HttpParams httpParameters = new BasicHttpParams( );
            // A connect timeout of 500 ms and a read timeout of 1000 ms limit how long a slow host
            // can hold up the check.
            HttpConnectionParams.setConnectionTimeout( httpParameters , 500 );
            HttpConnectionParams.setSoTimeout( httpParameters , 1000 );

            httpclient = new DefaultHttpClient( httpParameters );

            httpHead = new HttpHead( myUri );
            HttpResponse response = httpclient.execute( httpHead );
            statusCode = response.getStatusLine( ).getStatusCode( );

            // Only status 200 counts, so a host that answers with 404 or 301 still gives false.
            if( statusCode == HttpStatus.SC_OK )
                result = true;
            else
                Log.d( "--" , String.format( "testConnection not successful. For %s - Status code = %d" , myUri , statusCode ) );

        } catch( ClientProtocolException e )
        {
            Log.d( "--" , String.format( "testConnection failure. For %s - Exception: %s." , myUri , e.toString( ) ) );
            // On failure the request is aborted so that its connection is released before
            // shutdown.
            if( httpHead != null && !httpHead.isAborted( ) )
            {
                httpHead.abort( );
            }
        } catch( IOException e )
        {
            if( statusCode == HttpStatus.SC_UNAUTHORIZED )
                Log.e( "--" , String.format( "testConnection access denied. For %s - Status code = %d" , myUri , statusCode ) );
            else
                Log.e( "--" , String.format( "testConnection failure. For %s - Exception: %s." , myUri , e.toString( ) ) );
            if( httpHead != null && !httpHead.isAborted( ) )
            {
                httpHead.abort( );
            }

        } finally
        {
            // Runs on every path and shuts down the client's connection manager, which closes any
            // connection it opened.
            if( httpclient != null )
                httpclient.getConnectionManager( ).shutdown( );
        }

        return result;
    }
}
