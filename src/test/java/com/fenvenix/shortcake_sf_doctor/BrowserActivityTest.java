/*
 * Drives BrowserActivity by launching it with title and url extras, then calling the WebViewClient
 * callbacks and pushing the history entries that real page loads would produce. One test checks
 * that a load error reveals errorPage. The other checks that the back button walks back through
 * history before it finishes the activity.
 */
package com.fenvenix.shortcake_sf_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser. Robolectric's WebView loads nothing: the test plays the page engine's part. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("title", "预约").putExtra("url", url);
        // setup() runs create, start and resume, so the activity has already issued its initial
        // load when it is returned.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void failedLoadShowsErrorPage() {
        // Only the URL matters here; the test raises the load error itself, so the page's content
        // plays no part.
        String url = TestEnv.startBackend().getUrl() + "/web/missing.html";
        BrowserActivity activity = open(url);
        assertEquals("预约", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        View errorPage = activity.findViewById(R.id.errorPage);
        assertEquals(View.GONE, errorPage.getVisibility());
        // Calls the client's four-argument onReceivedError directly, standing in for the engine
        // reporting a failed load.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "net::ERR_FAILED", url);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        String first = TestEnv.startBackend().getUrl() + "/web/resePatientPage.html?cardNo=C1";
        String second = first.replace("resePatientPage", "reseCancel");
        BrowserActivity activity = open(first);
        ShadowWebView web = shadowOf(activity.webView);
        // The shadow's history holds only what is pushed, so each page the test simulates must be
        // added by hand.
        web.pushEntryToHistory(first);
        // a link in the page stays in this WebView
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, second));
        assertEquals(second, web.getLastLoadedUrl());
        web.pushEntryToHistory(second);

        // With two history entries, the first back press returns to the first page and the
        // activity stays open; the second press, with no history left, finishes it.
        activity.findViewById(R.id.common_back).performClick();
        assertEquals(first, activity.webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.common_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
