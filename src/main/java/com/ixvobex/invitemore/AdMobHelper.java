/*
 * Builds and loads anchored adaptive banner ads sized to the screen width, either straight into a
 * layout container or ahead of time into a static cache keyed by ad unit ID. Both paths size the
 * banner with getAdaptiveBannerAdSize and build their request through createAdRequestBuilder. The
 * cache is a shared static map. preloadBannerAd adds a view only after it has loaded,
 * getPreloadedAd hands a view out by removing it, and clearPreloadedAds destroys whatever is still
 * held.
 */
package com.ixvobex.invitemore;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 自適應廣告管理類
 */
public class AdMobHelper {
    private static final String TAG = "AdMobHelper";

    /**
     * Passed to createAndLoadAdaptiveBanner, which forwards the banner's load success or failure
     * here after logging it. A null callback is allowed and is simply skipped.
     */
    public interface AdLoadCallback {
        void onAdLoaded();
        void onAdFailedToLoad(LoadAdError error);
    }
    
    //預載廣告緩存
    private static Map<String, AdView> preloadedAds = new HashMap<>();
    
    /**
     * 獲取自適應圖片廣告大小
     */
    public static AdSize getAdaptiveBannerAdSize(Activity activity) {
        // 獲取顯示指標
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        // 計算廣告寬度
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to density-independent pixels, because the adaptive size call takes a
        // width in dp. For example, 1080 px at density 2.75 gives 392.7, which the cast truncates
        // to 392.
        int adWidth = (int) (widthPixels / density);
        
        // The SDK picks the height for that width and for the orientation at the time of the call,
        // so the size is tied to that orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    
    /**
     * 創建一個廣告請求（參數目前未使用）
     */
    public static AdRequest.Builder createAdRequestBuilder(boolean enableAutoAdsMobBanner) {
        // Every call gets its own new builder with nothing set on it, so requests from different
        // banners share no state.
        AdRequest.Builder builder = new AdRequest.Builder();
        
        return builder;
    }
    
    /**
     * 在指定容器添加並加載圖片廣告
     */
    public static AdView createAndLoadAdaptiveBanner(
            Activity activity, 
            FrameLayout container, 
            String adUnitId,
            boolean enableAutoAdsMobBanner,
            AdLoadCallback callback) {
        
        // 創建AdView
        AdView adView = new AdView(activity);
        // The unit ID and size must both be set on the AdView before loadAd is called further
        // down.
        adView.setAdUnitId(adUnitId);
        
        // 設置廣告大小
        AdSize adSize = getAdaptiveBannerAdSize(activity);
        adView.setAdSize(adSize);
        
        // 設置布局參數，使廣告水平方向占滿容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The view spans the container's width, while the ad itself keeps the size chosen above.
        adView.setLayoutParams(params);
        
        // 清空容器並添加新的廣告
        container.removeAllViews();
        // Removing the container's views first leaves the new banner as its only child, so
        // repeated calls do not stack banners.
        container.addView(adView);
        
        // 設置廣告監聽器
        adView.setAdListener(new AdListener() {
            // Only load success and load failure reach the caller's callback; the open, click,
            // close and impression events are only logged.
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Ad loaded successfully");
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
            
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e(TAG, "Ad failed to load: " + loadAdError.getMessage());
                if (callback != null) {
                    callback.onAdFailedToLoad(loadAdError);
                }
            }
            
            @Override
            public void onAdOpened() {
                Log.d(TAG, "Ad opened");
            }
            
            @Override
            public void onAdClicked() {
                Log.d(TAG, "Ad clicked");
            }
            
            @Override
            public void onAdClosed() {
                Log.d(TAG, "Ad closed");
            }
            
            @Override
            public void onAdImpression() {
                Log.d(TAG, "Ad impression recorded");
            }
        });
        
        // 創建廣告請求
        AdRequest.Builder builder = createAdRequestBuilder(enableAutoAdsMobBanner);
        AdRequest adRequest = builder.build();
        
        // 加載廣告
        adView.loadAd(adRequest);
        
        // The width and height logged here are in dp, as returned by the adaptive size call.
        Log.d(TAG, "Started loading adaptive banner ad, size: " 
                + adSize.getWidth() + "x" + adSize.getHeight());
        
        // The banner is returned while it is still loading; the callback reports when it is ready.
        return adView;
    }
    
    /**
     * 預先加載即將使用的廣告
     */
    public static void preloadBannerAd(
            Activity activity, 
            String adUnitId, 
            boolean enableAutoAdsMobBanner) {
        
        // The map only holds ads whose load has finished, so this check does not see a preload
        // still in flight. Two quick calls for the same unit therefore both start a load.
        if (preloadedAds.containsKey(adUnitId)) {
            Log.d(TAG, "Ad already preloaded for unit: " + adUnitId);
            return;
        }
        
        // This view is attached to no container. To show it, a caller takes it through
        // getPreloadedAd and adds it to a layout.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdaptiveBannerAdSize(activity));
        
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Preloaded ad ready: " + adUnitId);
                // Only an ad that finished loading is cached, so after a failed load a later call
                // for the same unit tries again.
                // An earlier preload of this unit still in the cache is replaced and destroyed.
                AdView replaced = preloadedAds.put(adUnitId, adView);
                if (replaced != null) replaced.destroy();
            }
            
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // On failure nothing is cached and no callback is told; the failure is only
                // logged.
                Log.e(TAG, "Failed to preload ad: " + loadAdError.getMessage());
            }
        });
        
        AdRequest.Builder builder = createAdRequestBuilder(enableAutoAdsMobBanner);
        adView.loadAd(builder.build());
        
        Log.d(TAG, "Started preloading ad for unit: " + adUnitId);
    }
    
    /**
     * 獲取一個預先加載好的廣告
     */
    public static AdView getPreloadedAd(String adUnitId) {
        // Removing the entry, rather than just reading it, hands the view over to the caller. The
        // cache stops tracking it, so clearPreloadedAds will not destroy it, and a later preload
        // for the same unit starts afresh. Returns null when no loaded ad is cached for that unit.
        return preloadedAds.remove(adUnitId);
    }
    
    /**
     * 清除所有預加載的廣告
     */
    public static void clearPreloadedAds() {
        // Each cached view is destroyed before the map drops its references. Views already taken
        // with getPreloadedAd are not touched.
        for (AdView adView : preloadedAds.values()) {
            adView.destroy();
        }
        preloadedAds.clear();
    }
}
