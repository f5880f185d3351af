package com.fenravia.xtreamcodeslib.XtreamCodeData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Series answers. Each is called even when parsing stopped early, with the rows built so far.
 */
public interface XtreamCodeListnerSeries {
    void onReceiveSeriesCaregories(ArrayList<HashMap> categories);
    void onReceiveSeriesList(ArrayList<HashMap> seriesList);
    void onReceiveSeriesSessions(ArrayList<HashMap> seasons);
}
