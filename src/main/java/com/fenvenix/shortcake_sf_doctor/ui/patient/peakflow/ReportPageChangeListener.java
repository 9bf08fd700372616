/*
 * Receives ViewPager page changes for HealthyPdmReportAnalysisActivity and keeps a reference to
 * it; none of the three callbacks changes any state.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.support.v4.view.ViewPager;

class ReportPageChangeListener implements ViewPager.OnPageChangeListener {

	final HealthyPdmReportAnalysisActivity activity;

    ReportPageChangeListener(HealthyPdmReportAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pageId) {
        switch (pageId) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
