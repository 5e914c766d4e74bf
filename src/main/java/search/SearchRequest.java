package search;

import android.util.Log;

import com.example.msohaibfarooqi.jochahoapp.URLs;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

/**
 * RoboSpice runs loadDataFromNetwork off the UI thread and hands the parsed array to the request
 * listener.
 */
public class SearchRequest extends SpringAndroidSpiceRequest<ProductModel[]> {

    String query;

    /**
     * The argument is the search text sent as the query value.
     */
    public SearchRequest(String searchText) {
        super(ProductModel[].class);
        query = searchText;
    }


    @Override
    public ProductModel[] loadDataFromNetwork() throws Exception {
        // The query is passed as a URI variable so it gets encoded as a single parameter value
        ProductModel[] results = getRestTemplate().getForObject(URLs.SEARCH + "?Brand=JC&query={query}",
                ProductModel[].class, query);
        Log.d("RESULTS", results.toString());
        return results;
    }
}
