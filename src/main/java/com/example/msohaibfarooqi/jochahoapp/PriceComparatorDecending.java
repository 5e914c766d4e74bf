/*
 * Orders items by effective price, highest first, through the static DESCENDING_COMPARATOR. An
 * item's effective price is its special price, or its image price when the special price is the
 * string "0". Both prices go through Integer.parseInt, so a non-numeric value throws
 * NumberFormatException, and getPriceSpecial must not return null.
 */
package com.example.msohaibfarooqi.jochahoapp;

import java.util.Comparator;

public class PriceComparatorDecending
        implements Comparator<ItemsHelper>
{
    private int Price , SpecialPrice;

    @Override
    public int compare( ItemsHelper ItemDetails , ItemsHelper ItemDetails2 )
    {
        return 0;
    }

    public static final Comparator<ItemsHelper> DESCENDING_COMPARATOR = new Comparator<ItemsHelper>()
    {

        @Override
        public int compare( ItemsHelper itemOne , ItemsHelper itemTwo )
        {

            // Prices are chosen as in the ascending comparator, but the difference is taken second
            // minus first: item one at 500 and item two at 300 give 300 − 500 = −200, so the
            // dearer item comes first.
            if( itemOne.getPriceSpecial( ).equals( "0" ) && itemTwo.getPriceSpecial( ).equals( "0" ) )
            {

                int nmp1 = Integer.parseInt( itemOne.getPriceImage( ) );
                int nmp2 = Integer.parseInt( itemTwo.getPriceImage( ) );

                return nmp2 - nmp1;
            }

            if( itemOne.getPriceSpecial( ).equals( "0" ) )
            {
                int nmp1 = Integer.parseInt( itemOne.getPriceImage( ) );
                int nmp2 = Integer.parseInt( itemTwo.getPriceSpecial( ) );

                return nmp2 - nmp1;
            }

            if( itemTwo.getPriceSpecial( ).equals( "0" ) )
            {

                int nmp1 = Integer.parseInt( itemOne.getPriceSpecial( ) );
                int nmp2 = Integer.parseInt( itemTwo.getPriceImage( ) );

                return nmp2 - nmp1;
            }
            int nmp1 = Integer.parseInt( itemOne.getPriceSpecial( ) );
            int nmp2 = Integer.parseInt( itemTwo.getPriceSpecial( ) );

            return nmp2 - nmp1;
        }
    };
}
