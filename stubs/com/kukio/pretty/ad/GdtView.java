/* Stand-in (stubs/, not rebuilt) for the ad helper com.kukio.pretty.ad.GdtView:
 * there are no ads here, so it loads and shows nothing. */
package com.kukio.pretty.ad;

import android.app.Activity;

public class GdtView {

    public static final String PositionID_Banner_01 = "Banner_01";
    public static final String PositionID_Banner_02 = "Banner_02";
    public static final String PositionID_Banner_05 = "Banner_05";
    public static final String PositionID_Interstitial_01 = "Interstitial_01";
    public static final String PositionID_Interstitial_02 = "Interstitial_02";
    public static final String PositionID_Interstitial_03 = "Interstitial_03";

    private static final GdtView instance = new GdtView();

    public static GdtView getInstance() {
        return instance;
    }

    /** Would show a full-screen ad: none here. */
    public void openInterstitial(Activity activity, String positionId) {
    }

    /** Would put a banner into the view with id containerId: none here. */
    public void openBanner(Activity activity, int containerId, String positionId) {
    }
}
