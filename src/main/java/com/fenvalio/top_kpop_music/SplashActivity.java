package com.fenvalio.top_kpop_music;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.fenvalio.top_kpop_music.b.AdConfig;
import com.fenvalio.top_kpop_music.e.AppPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

/**
 * SplashActivity class. Splash screen with the start, share and legal buttons.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

	// layouts
	private RelativeLayout splashContainer;

	// variables for views
	private ImageButton startButton;
	private ImageButton sendButton;
	private ImageButton legalButton;
	private TextView copyrightText;

	// prefs
	private AppPreferences prefs;

	// ads
	private InterstitialAd interstitialAd;
	private AdView bannerAd;

	// gdpr
	private ConsentForm consentForm;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled (true);
	}

	/**
	 * This method will be triggered once this activity is invoked.
	 * 
	 * @param savedInstanceState this variable contains the saved data of an activity
	 * if the activity has been destroyed internally by the system, and then later recreated in the same instance with the same data it supplied.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content view must be set after the window feature and flags above, since requesting
		// a window feature after content is added throws.
		setContentView (R.layout.activity_splash);

		// initialize admob
		if (AdConfig.adsEnabled  &&  !AdConfig.adAppId.equals ("")) {
			// Ads are initialised only when enabled and an app id is configured; an empty id skips
			// initialisation entirely.
			MobileAds.initialize (this.getApplicationContext (), AdConfig.adAppId);
		}

		// make preferences
		prefs = new AppPreferences (SplashActivity.this);

		// views initialization
		copyrightText = findViewById (R.id.tvCopyright);
		splashContainer = findViewById (R.id.containerSplash);
		startButton = findViewById (R.id.ibStart);
		sendButton = findViewById (R.id.ibSend);
		legalButton = findViewById (R.id.ibLegal);
		// The app color comes from preferences as a hex string; a value Color.parseColor cannot
		// read throws here and stops the activity from starting.
		applyGradientBackground (splashContainer, prefs.getAppColor ());

		// initiate button listeners (the start button gets its listener when the countdown finishes)
		sendButton.setOnClickListener (this);
		// The start button is left without a listener here on purpose, so it cannot be used until
		// the countdown below finishes.
		legalButton.setOnClickListener (this);

		// AdMob
		if (AdConfig.adsEnabled) {
			// interstitial ad
			if (!AdConfig.interstitialAdUnitId.equals ("")) {
				this.interstitialAd = new InterstitialAd (this);
				this.interstitialAd.setAdUnitId (AdConfig.interstitialAdUnitId);

				// request
				if (ConsentInformation.getInstance (this).isRequestLocationInEeaOrUnknown () &&
						ConsentInformation.getInstance (this).getConsentStatus () == ConsentStatus.NON_PERSONALIZED) {
					// With consent given as non-personalised, the request carries the "npa" extra
					// set to "1" through the AdMob adapter; any other status sends a plain
					// request.
					Bundle extras = new Bundle ();
					extras.putString ("npa", "1");
					AdRequest.Builder requestBuilder = new AdRequest.Builder ();
					requestBuilder.addNetworkExtrasBundle (AdMobAdapter.class, extras);
					this.interstitialAd.loadAd (requestBuilder.build ());
				} else {
					this.interstitialAd.loadAd (new AdRequest.Builder ().build ());
				}
			}

			// banner ad
			if (!AdConfig.bannerAdUnitId.equals ("")) {
				final RelativeLayout adsBottomContainer = findViewById (R.id.containerAdsBottom);
				this.bannerAd = new AdView (this);
				this.bannerAd.setAdUnitId (AdConfig.bannerAdUnitId);
				this.bannerAd.setAdSize (AdSize.SMART_BANNER);
				// The banner is added to the bottom container before it loads, and the listener
				// below hides that container when a load fails and shows it again on other
				// callbacks.
				adsBottomContainer.addView (bannerAd);

				// request
				if (ConsentInformation.getInstance (this).isRequestLocationInEeaOrUnknown () &&
						ConsentInformation.getInstance (this).getConsentStatus () == ConsentStatus.NON_PERSONALIZED) {
					Bundle extras = new Bundle ();
					extras.putString ("npa", "1");
					AdRequest.Builder requestBuilder = new AdRequest.Builder ();
					requestBuilder.addNetworkExtrasBundle (AdMobAdapter.class, extras);
					this.bannerAd.loadAd (requestBuilder.build ());
				} else {
					this.bannerAd.loadAd (new AdRequest.Builder ().build ());
				}

				// set ad listener
				bannerAd.setAdListener (new AdListener () {
					@Override
					public void onAdClosed () {
						super.onAdClosed ();
					}

					@Override
					public void onAdFailedToLoad (int i) {
						super.onAdFailedToLoad (i);
						adsBottomContainer.setVisibility (View.GONE);
					}

					@Override
					public void onAdLeftApplication () {
						super.onAdLeftApplication ();
					}

					@Override
					public void onAdLoaded () {
						super.onAdLoaded ();
						adsBottomContainer.setVisibility (View.VISIBLE);
					}

					@Override
					public void onAdOpened () {
						super.onAdOpened ();
						adsBottomContainer.setVisibility (View.VISIBLE);
					}
				});
			}
		}
		
		// countdown with app name and version, then enable the start button
		new CountDownTimer (AdConfig.splashDelayMs, 1000) {
			// Only at the end of the countdown does the start button get its listener and its
			// enabled image, so the user waits the full configured delay.
			public void onFinish () {
				copyrightText.setText (String.format ("%s %s ( %s )",
						getString (R.string.app_name), "1.0", getString (R.string.app_is_ready)));
				startButton.setOnClickListener (SplashActivity.this);
				startButton.setImageResource (R.drawable.btn_start);
			}
			public void onTick(long millisUntilFinished) {
				// Adding 1 shows the seconds rounded up, so 2500 ms left shows "3s" and the label
				// never reads "0s" before finishing.
				copyrightText.setText (String.format ("%s %s ( %ss )",
						getString (R.string.app_name), "1.0", String.valueOf (millisUntilFinished / 1000 + 1 )));
			}
		}.start ();

		// gdpr
		if (ConsentInformation.getInstance (this).isRequestLocationInEeaOrUnknown ()) {
			// The consent form opens automatically only when consent is required and no choice has
			// been stored yet.
			if (ConsentInformation.getInstance (this).getConsentStatus () == ConsentStatus.UNKNOWN) {
				this.showConsentForm ();
			}
		}
	}

	/**
	 * This method will be triggered when the activity is destroyed directly or internally by the system.
	 */
	@Override
	protected void onDestroy ()
	{
		if (bannerAd != null) {
			// The banner is released before the superclass teardown; it is null when ads or the
			// banner unit id are off.
			bannerAd.destroy ();
		}
		super.onDestroy ();
	}

	/**
	 * This method will be triggered when the app is on pause, e.g. when a phone call occurs.
	 */
	@Override
	protected void onPause ()
	{
		if (bannerAd != null) {
			bannerAd.pause ();
		}
		super.onPause ();
	}

	/**
	 * This method will be triggered when the previously on-paused app is being reopened again.
	 */
	@Override
	public void onResume ()
	{
		super.onResume ();
		if (bannerAd != null) {
			bannerAd.resume ();
		}
	}

	/**
	 * This method will be triggered when a view is clicked.
	 * 
	 * @param view View object which is clicked
	 */
	@Override
	public void onClick (View view)
	{
		if (view == startButton) {
			// start activity
			startActivity (new Intent (SplashActivity.this, MainActivity.class));
			// The splash finishes right after starting the main screen, so back navigation does
			// not return here; the interstitial is then shown over the new screen.
			finish ();

			// show interstitial ad
			int interstitialInterval = 1;
			int total_clicks = prefs.getTotalSplashItemClicks ();
			// With an interval of 1 every start click qualifies; the interstitial shows only if
			// one was created and has finished loading.
			if (total_clicks % interstitialInterval == 0) {
				if (interstitialAd != null) {
					if (interstitialAd.isLoaded ()) {
						interstitialAd.show ();
					}
				}
			}

			// count start clicks
			prefs.setTotalSplashItemClicks (prefs.getTotalSplashItemClicks () + 1);
		} else if (view == sendButton) {
			// instantiate send dialog
			final Dialog dialog = new Dialog (SplashActivity.this);
			dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
			dialog.setCancelable (false);
			Objects.requireNonNull (dialog.getWindow ()).setBackgroundDrawable (new ColorDrawable (
				android.graphics.Color.TRANSPARENT));
			dialog.setContentView (R.layout.dialog_send);

			// assign dialog views
			Button btnExit = dialog.findViewById (R.id.btnExit);
			Button btnConfirm = dialog.findViewById (R.id.btnConfirm);

			// exit listener
			btnExit.setOnClickListener (new View.OnClickListener () {
				@Override
				public void onClick (View view) {
					dialog.dismiss ();
				}
			});
			// confirm listener
			btnConfirm.setOnClickListener (new View.OnClickListener () {
				@Override
				public void onClick (View view) {
					// send intent
					Intent sendIntent = new Intent (Intent.ACTION_SEND);
					sendIntent.setType ("text/plain");
					sendIntent.putExtra (Intent.EXTRA_TEXT, String.format ("%s : https://play.google.com/store/apps/details?id=%s",
							getString (R.string.send_content), getPackageName ()));
					Intent shareIntent = Intent.createChooser (sendIntent, getString (R.string.send_title));
					startActivity (shareIntent);

					// close dialog
					dialog.dismiss ();
				}
			});

			// show dialog
			if (!this.isFinishing ()) {
				dialog.show ();
			}
		} else if (view == legalButton) {
			// The legal button opens the consent form only where consent applies; elsewhere it
			// shows an error toast instead.
			if (ConsentInformation.getInstance (this).isRequestLocationInEeaOrUnknown ()) {
				this.showConsentForm ();
			} else {
				showCustomToast (getString (R.string.gdpr_error));
			}
		}
	}

	/**
	 * This method will display a toast with custom view instead of the default layout of Android's toast.
	 *
	 * @param message A string, which will be shown on the custom toast
	 */
	private void showCustomToast (String message)
	{
		View toastLayout = getLayoutInflater ().inflate (R.layout.toast_custom, findViewById (R.id.customToast));
		TextView tvToast = toastLayout.findViewById (R.id.tvToast);
		tvToast.setText (message);
		Toast toast = new Toast (this);
		toast.setGravity (Gravity.CENTER, 0, 0);
		toast.setDuration (Toast.LENGTH_LONG);
		toast.setView (toastLayout);
		toast.show ();
	}

	/**
	 * This method will show the gdpr form to the user.
	 *
	 */
	private void showConsentForm () {
		// A malformed legal URL is only logged, so the form builder receives a null URL in that
		// case.
		URL temp = null;
		try {
			temp = new URL (AdConfig.legalUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace ();
		}
		consentForm = new ConsentForm.Builder (this, temp)
				.withListener (new ConsentFormListener () {
					@Override
					public void onConsentFormLoaded () {
						// Consent form loaded successfully.
						consentForm.show ();
					}

					@Override
					public void onConsentFormError (String errorDescription) {
						// Consent form error.
					}

					@Override
					public void onConsentFormOpened () {
						// Consent form opened.
					}

					@Override
					public void onConsentFormClosed (ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Consent form closed.
					}
				})
				.withPersonalizedAdsOption ()
				.withNonPersonalizedAdsOption ()
				.build ();
		consentForm.load ();
	}

	/**
	 * This method will create a gradient background from the color given.
	 * 
	 * @param view The view which will be applied by the gradient color
	 * @param color A string, as hex-code, of the gradient color
	 */
	public void applyGradientBackground (View view, String color)
	{
		// Generating the appealing gradient
		int[] colors = {Color.parseColor (color),
				withAlpha (Color.parseColor (color), 0.9f), withAlpha (Color.parseColor (color), 0.7f)};
		GradientDrawable backGradient = new GradientDrawable (GradientDrawable.Orientation.BOTTOM_TOP, colors);
		backGradient.setCornerRadius (0f);
		view.setBackground (backGradient);
	}

	/**
	 * This method will scale the alpha of a color by a specified coefficient (0.0 - 1.0), keeping its red, green and blue parts.
	 * 
	 * @param baseColor An initial color, which will be transformed
	 * @param alpha A coefficient
	 * 
	 * @return transformed base color
	 */
	public static int withAlpha (int baseColor, float alpha)
	{
		// Only alpha is scaled and rounded; for example an alpha of 255 times 0.7 gives 179, while
		// red, green and blue stay unchanged.
		int alphaInt = Math.round (Color.alpha (baseColor) * alpha);
		int red = Color.red (baseColor);
		int green = Color.green (baseColor);
		int blue = Color.blue (baseColor);
		return Color.argb (alphaInt, red, green, blue);
	}
}
