/*
 * Keeps at most one cached Google Mobile Ads object per format in static fields (interstitial,
 * exit interstitial, rewarded, native) and loads or shows them for activities. Each load callback
 * stores the loaded ad in its field and then attaches a full-screen content callback. Those
 * callbacks clear the field or start the next load. A null field is what tells the next call to
 * load instead of show. Banners are built fresh on each call and are not cached. All state is
 * static and shared by every caller.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.waterfall.photoframes.MyCustomApplication;
import com.womenpolice.photosuit.R;

public class AdHelper {

    /**
     * Set by loadAndShowRewarded and read when a reward is earned; each call replaces the previous
     * callback, so only the most recent caller is notified.
     */
    private static RewardCallback rewardCallback;
    /**
     * Used by loadInterstitial; null means the next loadInterstitial call loads rather than shows.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Kept apart from interstitialAd and loaded with the application context, so showExitAd does
     * not depend on the activity that started the load.
     */
    private static InterstitialAd exitInterstitialAd;
    private static RewardedAd rewardedAd;
    /**
     * Stored so releaseAds can destroy it later.
     */
    private static NativeAd nativeAd;

    /**
     * Requires exitInterstitialAd to be non-null; its only caller is the exit load callback, right
     * after the field is set.
     */
    static void setExitCallbacks() {
        setExitFullScreenCallback();
    }

    /**
     * Only the native ad has destroy called; the full-screen ads are just dereferenced, so the
     * next load or show call starts a new load.
     */
    public static void releaseAds() {
        interstitialAd = null;
        rewardedAd = null;
        exitInterstitialAd = null;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Turns the display width in pixels into dp for the banner size. context must be an Activity
     * or the cast throws ClassCastException. For example, 1080 px at density 2.75 gives 392.7,
     * which is truncated to 392 dp.
     */
    private static AdSize getAdSize(Context context) {
        // Ad width in dp, taken from the full display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.a(context, adWidth);
    }

    // Loads an interstitial if none is cached, otherwise shows the cached one.
    public static void loadInterstitial(final Activity activity, final String adKey) {
        // An ad that finishes loading here is only stored, not shown, so the user sees it on the
        // following call.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adKey, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    // Passes this activity and key on, so the reload that the full-screen callback
                    // starts reuses them.
                    setInterstitialCallbacks(activity, adKey);
                }
            });
        } else {
            interstitialAd.show(activity);
        }
    }

    /**
     * Returns silently on a null container or context. Each call removes the container's old
     * views, so only the newest banner stays attached.
     */
    public static void loadBanner(final Context context, final LinearLayout adContainer) {

        if (adContainer == null)
            return;

        if (context == null)
            return;

        adContainer.removeAllViews();
        BaseAdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_banner_key));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdSize needs context to be an Activity; the size is set before loadAd is called.
        adView.setAdSize(getAdSize(context));
        adView.loadAd(adRequest);
    }

    /**
     * Takes the application context from MyCustomApplication and the key from
     * R.string.admob_interstitial_key, so callers pass nothing. Does nothing while an exit ad is
     * cached. A load still in flight is not recorded, so a second call before it finishes starts
     * another load.
     */
    public static void loadExitInterstitial() {
        if (exitInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            Context context = MyCustomApplication.getInstance().getApplicationContext();
            InterstitialAd.load(context, context.getString(R.string.admob_interstitial_key), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    exitInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    exitInterstitialAd = ad;
                    setExitCallbacks();
                }
            });
        }
    }

    /**
     * Loads one native ad and inflates R.layout.ad_unified into the container when it arrives.
     * context must be an Activity, because the listener casts it. If that activity is destroyed by
     * then, the ad is destroyed and nothing is shown. Load failures are ignored.
     */
    public static void loadNativeAd(final Context context, final FrameLayout nativeAdContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_advancedId));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    loadedAd.destroy();
                    return;
                }
                nativeAd = loadedAd;
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                populateNativeAdView(loadedAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The unit id comes from R.string.admob_rewarded_key; the loaded ad is only stored, not shown.
     */
    private static void loadRewardedAd(final Activity activity, String adKey) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_key), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it in. Every id must exist in
     * the inflated layout with the type cast below: TextView, Button, ImageView or RatingBar.
     */
    private static void populateNativeAdView(NativeAd ad, NativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // Missing text assets use INVISIBLE, so they keep their space in the layout.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        // Unlike the text assets, an absent icon is GONE, which collapses its space.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binds the populated view to this native ad.
        adView.setNativeAd(ad);

        // The lifecycle callback is attached only when a() returns true, and its override just
        // calls super.
        VideoController videoController = ad.getMediaContent().getVideoController();

        if (videoController.a()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    /**
     * b() calls loadInterstitial again, which shows interstitialAd if it is still set or loads a
     * new one if it is null. e() clears the field. Show failures are ignored.
     */
    private static void setInterstitialCallbacks(Activity activity, String adKey) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void b() {
                loadInterstitial(activity, adKey);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void e() {
                interstitialAd = null;
            }
        });
    }

    /**
     * b() clears the field and at once loads the next exit ad, so one is ready for the following
     * showExitAd. e() only clears the field.
     */
    private static void setExitFullScreenCallback() {
        exitInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void b() {
                exitInterstitialAd = null;
                loadExitInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void e() {
                exitInterstitialAd = null;
            }
        });
    }

    /**
     * Both b() and e() clear rewardedAd, so the next loadAndShowRewarded call loads a new ad. Must
     * run while rewardedAd is non-null, as it does when called from loadAndShowRewarded.
     */
    private static void setRewardedCallbacks() {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void b() {
                rewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void e() {
                rewardedAd = null;
            }
        });
    }

    /**
     * Shows nothing if no exit ad has loaded; it does not start a load itself.
     */
    public static void showExitAd(final Activity activity) {

        if (exitInterstitialAd != null) {
            exitInterstitialAd.show(activity);
        }
    }

    private static void showRewardedAd(final Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                    Log.d("TAG", "The user earned the reward.");
                    rewardItem.b();
                    rewardItem.a();

                    // The reward goes only to the callback stored by the latest
                    // loadAndShowRewarded call, if one was given.
                    if (rewardCallback != null) {
                        rewardCallback.onRewardEarned();
                    }
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Stores the callback first, so it is in place for a later show. With no cached ad, this call
     * only starts a load and shows nothing, so a second call is needed once the load finishes.
     * With a cached ad, it attaches the clearing callbacks and then shows the ad.
     */
    public static void loadAndShowRewarded(Activity activity, RewardCallback rewardCallback) {
        AdHelper.rewardCallback = rewardCallback;
        if (rewardedAd == null) {
            loadRewardedAd(activity, "");
        } else {
            setRewardedCallbacks();
            showRewardedAd(activity);
        }
    }
}
