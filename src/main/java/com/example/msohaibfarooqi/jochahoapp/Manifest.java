/*
 * Holds one permission name as a string constant for use elsewhere in the app.
 */
package com.example.msohaibfarooqi.jochahoapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.example.storeapp.permission.MAPS_RECEIVE";
    }
}
