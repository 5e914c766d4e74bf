/*
 * Orders items by effective price, lowest first, through the static ASCENDING_COMPARATOR. An
 * item's effective price is its special price, or its image price when the special price is the
 * string "0". Both prices are parsed with Integer.parseInt, so a non-numeric value throws
 * NumberFormatException, and getPriceSpecial must not return null because equals is called on it.
 */
package com.example.msohaibfarooqi.jochahoapp;

import java.util.Comparator;

public class PriceComparatorAscending implements Comparator<ItemsHelper> {

	
    private int Price, SpecialPrice;

    @Override
    public int compare(ItemsHelper ItemDetails, ItemsHelper ItemDetails2) {
        return 0;
    }

    public static final Comparator<ItemsHelper> ASCENDING_COMPARATOR = new Comparator<ItemsHelper>() {


		@Override
        public int compare(ItemsHelper itemOne,ItemsHelper itemTwo) {        	


            // Example: item one has special "0" and image "500", and item two has special "300",
            // so the result is 500 − 300 = 200 > 0 and item one sorts after item two.
            if(itemOne.getPriceSpecial().equals("0")&&itemTwo.getPriceSpecial().equals("0")){
      
            	int nmp1=Integer.parseInt(itemOne.getPriceImage());
            	int nmp2=Integer.parseInt(itemTwo.getPriceImage());       	
            	
            	return nmp1-nmp2;
            }

            if(itemOne.getPriceSpecial().equals("0")){    
            	int nmp1=Integer.parseInt(itemOne.getPriceImage());
            	int nmp2=Integer.parseInt(itemTwo.getPriceSpecial());    

            	return nmp1-nmp2;
            }

            	
            	if(itemTwo.getPriceSpecial().equals("0")){
        
            		int nmp1=Integer.parseInt(itemOne.getPriceSpecial());
            		int nmp2=Integer.parseInt(itemTwo.getPriceImage());
            		    	
            	return nmp1-nmp2;
            	}
            	int nmp1=Integer.parseInt(itemOne.getPriceSpecial());
        		int nmp2=Integer.parseInt(itemTwo.getPriceSpecial());
        		    	
        		return nmp1-nmp2;
        }
    };



}
