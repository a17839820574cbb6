package com.syvarel.activity;

import com.syvarel.R;
import com.syvarel.utility.App;

/**
 * Lists the kinds of series that ListOfSeriesActivity knows; a tap opens that list.
 */
public class SelcetTypeSeriesActivity extends SelectTypeMoviesActivity {

    public SelcetTypeSeriesActivity() {
        title = R.string.series;
        // Each type pairs with the label at the same index in names, so keep both arrays the same
        // length. The type is passed on as written.
        types = new String[]{"Arabic", "English", "turksh", "Asian"};
        names = new int[]{R.string.arabic_series, R.string.english_series, R.string.turkish_series, R.string.asian_series};
    }

    /**
     * The same tap opens the series list instead of the movie list.
     */
    @Override
    protected void open(String type) {
        App.launchSeries(this, type);
    }
}
