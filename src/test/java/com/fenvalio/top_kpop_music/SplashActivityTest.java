/*
 * Robolectric tests for the splash screen: its font, request queue, countdown, Start button, share
 * dialog, consent form and banner. The ad and consent classes used here have static fields; tests
 * set them to steer loading (fill, outsideEea) and read them to see what happened (appId, shows).
 * The after-test method resets these fields because they outlive each activity. start stores a
 * consent status when one is given, launches through the manifest's launcher intent and idles
 * briefly.
 */
package com.fenvalio.top_kpop_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.fenvalio.top_kpop_music.application.StarterApplication;
import com.fenvalio.top_kpop_music.e.AppPreferences;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @After
    public void resetStandIns() {
        // With fill off, later tests load no ads unless they turn it back on.
        MobileAds.fill = false;
        MobileAds.appId = null;
        InterstitialAd.shows = 0;
        ConsentInformation.outsideEea = false;
    }

    private static SplashActivity start(ConsentStatus consent) throws Exception {
        StarterApplication app = StarterApplication.getInstance();
        // Null leaves whatever status is already stored, which the consent test uses to see the
        // form open by itself.
        if (consent != null) ConsentInformation.getInstance(app).setConsentStatus(consent);
        SplashActivity splash = (SplashActivity) AppLauncher.launch();
        // 500 ms runs the work posted in onCreate but stays inside the 3-second countdown, so the
        // label still shows 3s.
        idle(500);
        return splash;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void appStartSetsSerifFontAndTagsRequests() throws Exception {
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        TextView label = splash.findViewById(R.id.tvCopyright);
        // The app start replaces Typeface.SERIF, so the label's typeface is that same object.
        assertSame(Typeface.SERIF, label.getTypeface());
        Paint mali = new Paint();
        mali.setTextSize(label.getTextSize());
        mali.setTypeface(Typeface.createFromAsset(splash.getAssets(), "fonts/Mali-Regular.ttf"));
        // The equal text widths show that the serif slot now holds the Mali font from the assets.
        assertEquals(mali.measureText("Top K-Pop Music"), label.getPaint().measureText("Top K-Pop Music"), 0.01f);

        // Port 9 on localhost is only a target for the request object; the test checks the tag
        // that gets set when it is added to the queue.
        StringRequest request = new StringRequest("http://127.0.0.1:9/", response -> { }, error -> { });
        StarterApplication.getInstance().addToRequestQueue(request);
        assertEquals(StarterApplication.TAG, request.getTag());
        // Two calls give the same queue instance.
        assertSame(StarterApplication.getInstance().getRequestQueue(), StarterApplication.getInstance().getRequestQueue());
    }

    @Test
    public void countdownThenStartGetsListenerAndImage() throws Exception {
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        int[] gradient = ((GradientDrawable) splash.findViewById(R.id.containerSplash).getBackground()).getColors();
        assertEquals(0xFF3F51B5, gradient[0]);
        // The third gradient colour is the first one with its alpha scaled by 0.7.
        assertEquals(SplashActivity.withAlpha(0xFF3F51B5, 0.7f), gradient[2]);

        TextView label = splash.findViewById(R.id.tvCopyright);
        ImageButton startButton = splash.findViewById(R.id.ibStart);
        assertEquals("Top K-Pop Music 1.0 ( 3s )", label.getText().toString());
        // Start has no listener until the countdown ends.
        assertFalse(startButton.hasOnClickListeners());
        // 3000 ms on top of the first 500 ms runs the countdown out, so the label changes to
        // ready.
        idle(3000);
        assertEquals("Top K-Pop Music 1.0 ( ready )", label.getText().toString());
        assertTrue(startButton.hasOnClickListeners());
        assertSame(splash.getDrawable(R.drawable.btn_start).getConstantState(), startButton.getDrawable().getConstantState());
    }

    @Test
    public void startOpensMainCountsClickAndShowsLoadedInterstitial() throws Exception {
        // With fill on, the interstitial loads, so pressing Start shows it once.
        MobileAds.fill = true;
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        idle(3000);
        splash.findViewById(R.id.ibStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The click count is kept in preferences, so one press gives 1.
        assertEquals(1, new AppPreferences(splash).getTotalSplashItemClicks());
        assertEquals(1, InterstitialAd.shows);
    }

    @Test
    public void shareDialogExitsOrSendsChooser() throws Exception {
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        splash.findViewById(R.id.ibSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exit only closes the dialog and starts nothing.
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.ibSend).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirm closes the dialog and starts a chooser around an ACTION_SEND with the share
        // text.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the app", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Listen to the top K-pop songs with lyrics : https://play.google.com/store/apps/details?id=com.fenvalio.top_kpop_music",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void legalOpensConsentFormOrToastsOutsideEea() throws Exception {
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        // A stored personalised choice keeps the form from opening by itself; only the legal
        // button opens it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        splash.findViewById(R.id.ibLegal).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Outside the EEA, the legal button shows a toast instead of the form.
        ConsentInformation.outsideEea = true;
        splash = start(null);
        splash.findViewById(R.id.ibLegal).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
        assertEquals("Consent is only asked for in the EEA.", toast.getText().toString());
    }

    @Test
    public void consentFormOpensByItselfUntilAChoiceIsStored() throws Exception {
        SplashActivity splash = start(null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Item 1 is the non-personalised option, and picking it stores that status.
        shadowOf(form).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(splash).getConsentStatus());

        // Clears the recorded dialogs, so a null below means the second start, with a choice
        // stored, opened no form.
        ShadowAlertDialog.reset();
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerContainerFollowsLoadsAndNonPersonalisedRequestsCarryNpa() throws Exception {
        SplashActivity splash = start(ConsentStatus.PERSONALIZED);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX~CCCCCCCCCC", MobileAds.appId);
        View container = splash.findViewById(R.id.containerAdsBottom);
        // Without fill, the banner container stays hidden.
        assertEquals(View.GONE, container.getVisibility());
        // A personalised request carries no AdMob extras bundle.
        assertNull(((AdView) ((android.view.ViewGroup) container).getChildAt(0)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        MobileAds.fill = true;
        splash = start(ConsentStatus.NON_PERSONALIZED);
        container = splash.findViewById(R.id.containerAdsBottom);
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView banner = (AdView) ((android.view.ViewGroup) container).getChildAt(0);
        // A non-personalised request carries npa set to "1" in its AdMob extras.
        assertEquals("1", banner.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void withAlphaScalesAlphaAndKeepsColour() {
        // 0xFF (255) × 0.7 = 178.5, giving 0xB3 (179); the colour bits stay 0x3F51B5.
        assertEquals(0xB33F51B5, SplashActivity.withAlpha(0xFF3F51B5, 0.7f));
        // 0x80 (128) × 0.5 = 64, which is 0x40.
        assertEquals(0x403F51B5, SplashActivity.withAlpha(0x803F51B5, 0.5f));
    }
}
