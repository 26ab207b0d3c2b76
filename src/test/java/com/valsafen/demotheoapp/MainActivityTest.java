/*
 * Starts MainActivity and checks the player view that is the first child of R.id.main. Its first
 * source must be the demo's sintel HLS stream, and the page it loaded must be configured with
 * chromeless false. Once the page reports finished, the source must reach the page in an evaluated
 * script.
 */
package com.valsafen.demotheoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valsafen.android.api.ValsaFenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThePlayerAndSetsTheSource() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout main = activity.findViewById(R.id.main);
        ValsaFenView view = (ValsaFenView) main.getChildAt(0);
        assertEquals("http://cdn.valsafen.com/video/sintel/index.m3u8", view.getPlayer().getSource().getSources().get(0).getSrc());

        WebView webView = (WebView) view.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("\"chromeless\":false"));
        // The source script is expected only after onPageFinished and an idle looper. The message
        // argument prints the last script if that script lacks the source.
        shadow.getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("sintel/index.m3u8"));
    }
}
