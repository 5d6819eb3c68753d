package contract;

import com.ww.appcore.bean.OrgUserHomeStatisticsAll;

/**
 * What the statistics page is told by its presenter: the fleet statistics, loaded.
 */
public interface StatisticsCallback {

    /** The statistics; on a failed load an empty bean, so the page only clears its spinner. */
    void onStatisticsLoaded(OrgUserHomeStatisticsAll statisticsBean);
}
