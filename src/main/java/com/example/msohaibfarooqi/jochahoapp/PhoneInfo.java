/*
 * Reads device and app identifiers through the Context given at construction: the SIM serial and
 * device ID from the telephony service, the secure Android ID, the package name and a
 * manufacturer/model string. Each getter queries the system again on every call, and nothing is
 * cached.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneInfo {

Context c;
public PhoneInfo(Context context){
	this.c=context;
}
public String getSimID(){
	String simId;      
 	TelephonyManager mTelephonyManager;            
 	mTelephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);                        
 	// If the telephony service is unavailable, the method returns null instead of a serial.
 	if (mTelephonyManager !=null){
 	simId = mTelephonyManager.getSimSerialNumber();
 	return simId;
 	}
 	else
 		return null;
}
public String getAndroidID(){
	String androidId;
	androidId=Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
	return androidId;
}
public String getIMEI(){
	String imei;
	TelephonyManager telephonyManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
	if (telephonyManager !=null){
		imei = telephonyManager.getDeviceId();
		return imei;
	}
	else
		return null;		
}
public String getPackage(){
	return c.getApplicationContext().getPackageName();
}
public String deviceInfo()
{
// The two parts are joined with a slash, so manufacturer A and model B give A/B.
return Build.MANUFACTURER + "/" + Build.MODEL;
}
}
