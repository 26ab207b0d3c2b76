/*
 * These Robolectric tests check how the player's ads and ABR objects talk to the page inside the
 * view's WebView. Each request evaluates a script; the test answers through the shadow's last
 * JavaScript callback with JSON, which the player parses into ad objects and hands to a
 * RequestCallback. startView signals that the page has finished loading and drains the main
 * looper, so scripts run against a loaded page. keep writes any callback value into the shared
 * result field, so each answer must follow the request it belongs to, and it overwrites the
 * previous value.
 */
package com.valsafen.android.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.api.abr.AbrStrategyMetadata;
import com.valsafen.android.api.abr.AbrStrategyType;
import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.GoogleImaAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.api.event.ads.AdIntegrationKind;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.GoogleImaAdDescription;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAbrTest {

    private WebView webView;
    private ShadowWebView shadow;
    private Player player;
    private Object result;

    @Before
    public void startView() {
        ValsaFenView view = new ValsaFenView(RuntimeEnvironment.getApplication(), new ValsaFenConfig.Builder().build());
        player = view.getPlayer();
        // Relies on the WebView being the view's first child.
        webView = (WebView) view.getChildAt(0);
        shadow = shadowOf(webView);
        // Tells the view's WebViewClient that the base URL has finished loading, then idles the
        // main looper so the work posted on load runs before any request.
        shadow.getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> RequestCallback<T> keep() {
        return new RequestCallback<T>() {
            @Override
            public void handleResult(T value) {
                result = value;
            }
        };
    }

    /** Answers the last script with the page's JSON, written with ' for ". */
    private void answer(String json) {
        // The quote swap lets JSON be written inside Java strings, so {'a':1} becomes {"a":1}; a
        // payload therefore cannot hold a real apostrophe.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(json.replace('\'', '"'));
    }

    @Test
    public void requestsHandBackThePagesAds() {
        Ads ads = player.getAds();
        ads.requestPlaying(this.<Boolean>keep());
        // The JSON literal true reaches the callback as Boolean true.
        answer("true");
        assertEquals(true, result);

        ads.requestCurrentAdBreak(this.<AdBreak>keep());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("player.ads.currentAdBreak"));
        // The break's 'integration':'' maps to STANDARD, the type field chooses between LinearAd
        // and NonLinearAd, and a per-ad 'integration':'google-ima' yields a GoogleImaAd.
        answer("{'timeOffset':10,'maxDuration':30,'maxRemainingDuration':12.5,'integration':'','ads':["
                + "{'id':'l','type':'linear','skipOffset':5,'duration':15,'mediaFiles':[{'resourceURI':'a.mp4','type':'video/mp4','width':640,'height':360,'delivery':'progressive'}],"
                + "'companions':[{'adSlotId':'s','resourceURI':'c.png','type':'image/png','altText':'alt','width':300,'height':250,'clickThrough':'http://c'}]},"
                + "{'id':'n','type':'nonlinear','resourceURI':'n.png','clickThrough':'http://n'},"
                + "{'id':'g','type':'linear','integration':'google-ima','creativeId':'cr','wrapperCreativeIds':['w1'],'adSystem':'GDFP','wrapperAdSystems':['s1'],'wrapperAdIds':['a1']}]}");
        AdBreak adBreak = (AdBreak) result;
        assertEquals(10, adBreak.getTimeOffset());
        assertEquals(30, adBreak.getMaxDuration());
        assertEquals(12.5, adBreak.getMaxRemainingDuration(), 0);
        assertEquals(AdIntegrationKind.STANDARD, adBreak.getIntegration());

        LinearAd linear = (LinearAd) adBreak.getAds().get(0);
        // Each parsed ad links back to the same AdBreak instance that lists it.
        assertSame(adBreak, linear.getAdBreak());
        assertEquals("l 5 15", linear.getId() + " " + linear.getSkipOffset() + " " + linear.getDuration());
        MediaFile file = linear.getMediaFiles().get(0);
        assertEquals("a.mp4 video/mp4 640x360 progressive", file.getResourceURI() + " " + file.getType() + " " + file.getWidth() + "x" + file.getHeight() + " " + file.getDelivery());
        CompanionAd companion = linear.getCompanions().get(0);
        assertEquals("s c.png image/png alt 300x250 http://c", companion.getAdSlotId() + " " + companion.getResourceURI() + " " + companion.getType()
                + " " + companion.getAltText() + " " + companion.getWidth() + "x" + companion.getHeight() + " " + companion.getClickThrough());

        NonLinearAd nonLinear = (NonLinearAd) adBreak.getAds().get(1);
        assertEquals("nonlinear n.png http://n", nonLinear.getType() + " " + nonLinear.getResourceURI() + " " + nonLinear.getClickThrough());

        GoogleImaAd ima = (GoogleImaAd) adBreak.getAds().get(2);
        assertEquals(AdIntegrationKind.GOOGLE_IMA, ima.getIntegration());
        // The wrapper lists print in toString form, so ['w1'] shows as [w1].
        assertEquals("cr [w1] GDFP [s1] [a1]", ima.getCreativeId() + " " + ima.getWrapperCreativeIds() + " " + ima.getAdSystem()
                + " " + ima.getWrapperAdSystems() + " " + ima.getWrapperAdIds());
    }

    @Test
    public void adListsShareTheirBreaksAndEmptyAnswersGiveNullOrNoAds() {
        Ads ads = player.getAds();
        ads.requestScheduledAds(this.<List<Ad>>keep());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("player.ads.scheduledAds"));
        // Each entry of ads either points into adBreaks as {adBreak, index} or carries an inline
        // ad; entry 0 points to ad 1 of break 0 ('b'), entry 1 to ad 0 ('a'), and entry 2 holds
        // 'c'.
        answer("{'adBreaks':[{'ads':[{'id':'a','type':'linear'},{'id':'b','type':'linear'}]}],"
                + "'ads':[{'adBreak':0,'index':1},{'adBreak':0,'index':0},{'ad':{'id':'c','type':'nonlinear'}}]}");
        List<?> scheduled = (List<?>) result;
        Ad b = (Ad) scheduled.get(0);
        Ad a = (Ad) scheduled.get(1);
        assertEquals("b", b.getId());
        // Resolved references share one AdBreak object, and b is the same object as the break's
        // own second ad.
        assertSame(b.getAdBreak(), a.getAdBreak());
        assertSame(b, b.getAdBreak().getAds().get(1));
        // An inline ad given without a break has a null adBreak.
        assertNull(((NonLinearAd) scheduled.get(2)).getAdBreak());

        ads.requestCurrentAds(this.<List<Ad>>keep());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("player.ads.currentAds"));
        // Both empty arrays and a JSON null answer give an empty list rather than null.
        answer("{'adBreaks':[],'ads':[]}");
        assertTrue(((List<?>) result).isEmpty());
        ads.requestCurrentAds(this.<List<Ad>>keep());
        answer("null");
        assertTrue(((List<?>) result).isEmpty());

        ads.requestCurrentAdBreak(this.<AdBreak>keep());
        // For a single break, a null answer gives a null result.
        answer("null");
        assertNull(result);
    }

    private JSONObject scheduled() throws Exception {
        String script = shadow.getLastEvaluatedJavascript();
        // The script must have the exact form player.ads.schedule(<json>); otherwise the assertion
        // fails with the script as its message.
        assertTrue(script, script.startsWith("player.ads.schedule(") && script.endsWith(");"));
        // Cutting the prefix and the trailing ");" leaves only the argument, which is parsed as
        // JSON.
        return new JSONObject(script.substring("player.ads.schedule(".length(), script.length() - 2));
    }

    @Test
    public void skipAndScheduleReachThePage() throws Exception {
        Ads ads = player.getAds();
        ads.skip();
        assertEquals("player.ads.skip();", shadow.getLastEvaluatedJavascript());

        ads.schedule(GoogleImaAdDescription.Builder.googleImaAdDescription("https://ads/vast.xml").timeOffset("10").build());
        JSONObject ima = scheduled();
        // The IMA description serialises integration as "google-ima", sources as the plain URL
        // string and timeOffset as the string "10".
        assertEquals("google-ima https://ads/vast.xml 10", ima.getString("integration") + " " + ima.getString("sources") + " " + ima.getString("timeOffset"));

        ads.schedule(new ValsaFenAdDescription("https://ads/vmap.xml"));
        JSONObject plain = scheduled();
        // A plain description has an empty integration, so the joined text starts with a space.
        assertEquals(" https://ads/vmap.xml", plain.getString("integration") + " " + plain.getString("sources"));
    }

    @Test
    public void abrSettingsReachThePageAndStayInForce() {
        Abr abr = player.getAbr();
        AbrStrategyConfiguration strategy = AbrStrategyConfiguration.Builder.abrStrategyConfiguration()
                .setType(AbrStrategyType.BANDWIDTH)
                .setMetadata(AbrStrategyMetadata.Builder.abrStrategyMetadata().setBitrate(1200000).build())
                .build();
        abr.setAbrStrategy(strategy);
        // The strategy is sent as a property assignment whose JSON holds the lower-case type and
        // the nested bitrate.
        assertEquals("player.abr.strategy = {\"type\":\"bandwidth\",\"metadata\":{\"bitrate\":1200000}};", shadow.getLastEvaluatedJavascript());
        // No page answer is given, so the getter returns the object that was set, not one read
        // back from the page.
        assertSame(strategy, abr.getAbrStrategy());

        abr.setTargetBuffer(30);
        assertEquals("player.abr.targetBuffer = 30;", shadow.getLastEvaluatedJavascript());
        // The target buffer, too, is sent as an assignment and read back as the value set.
        assertEquals(30, abr.getTargetBuffer());
    }
}
