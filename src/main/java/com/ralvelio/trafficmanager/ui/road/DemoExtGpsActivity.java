package com.ralvelio.trafficmanager.ui.road;

/**
 * Guidance fed by an outside GPS ("外部GPS导航"); it shows the same guidance view.
 */
public class DemoExtGpsActivity extends DemoGuideActivity {

    /**
     * Only the bar title differs; the layout, guide view and teardown come from DemoGuideActivity.
     */
    @Override
    public String getBarTitle() {
        return "外部GPS导航";
    }
}
