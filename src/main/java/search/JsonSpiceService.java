package search;

import com.octo.android.robospice.Jackson2SpringAndroidSpiceService;

/**
 * The service the search SpiceManagers run their requests in, parsing replies with Jackson.
 */
public class JsonSpiceService extends Jackson2SpringAndroidSpiceService {
}
