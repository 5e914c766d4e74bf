/*
 * Orders ItemsHelper objects by time, newest first; when reading or converting either time throws,
 * the pair counts as equal.
 */
package com.example.msohaibfarooqi.jochahoapp;

import java.util.Comparator;

public class TimeComparator implements Comparator<ItemsHelper>{

    @Override
    public int compare(ItemsHelper itemsHelper, ItemsHelper itemsHelper2) {
        int dif=0;
        try {
            dif=Long.valueOf(itemsHelper2.getTime()).compareTo(Long.valueOf(itemsHelper.getTime()));
        }catch (Exception e){

        }
        return dif;
    }
}
