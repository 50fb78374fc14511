/*
 * Shows Smaato banner and interstitial ads over a Cocos2d-x game view. init must run first: it
 * stores the activity and builds one BannerView and one Interstitial that share the same publisher
 * and adspace ids, and every other method uses those statics. createBannerAndInterstitials puts
 * the banner in a full-size RelativeLayout overlay, adds that overlay to the GL view's FrameLayout
 * parent and leaves the banner hidden. showBanner and hideBanner then toggle it on the UI thread.
 * SDK callbacks set the isloadBanner and isloadInterstitials flags, which are read to decide
 * whether to request a new ad or show the current one.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SmaatoAdsManager {
	//activity
	private static Activity activity_ = null;
	
	//smaato ads 
	private static BannerView mBanner = null;
	private static Interstitial interstitial = null;
	
	/**
	 * SMAAT0_BANNER_TOP is both the banner's view id and the topOrBot value that selects top
	 * alignment; any other topOrBot value means bottom.
	 */
	public static int SMAAT0_BANNER_TOP = 123;
	public static int SMAAT0_BANNER_BOTTOM = 124;
	
	public static boolean isloadInterstitials = false;
	public static boolean isloadBanner = false;
	
	public static void init(Activity activity, String pubID , String adspace)
	{
		//save activity instance
		activity_ = activity;
		// banner
	    mBanner = new BannerView(activity_);
	    mBanner.setId(SMAAT0_BANNER_TOP);
	    // Integer.parseInt throws NumberFormatException for ids that are not decimal integers, and
	    // both ids are parsed again for the interstitial below.
	    mBanner.getAdSettings().setPublisherId(Integer.parseInt(pubID));
	    mBanner.getAdSettings().setAdspaceId(Integer.parseInt(adspace));
	    
	    // The result of each banner load is kept in isloadBanner, which showBanner reads to decide
	    // whether to request another banner.
	    mBanner.addAdListener(new AdListenerInterface() {
			@Override
			public void onReceiveAd(AdDownloaderInterface downloader,
					ReceivedBannerInterface banner) {
				if (banner.getStatus() == BannerStatus.ERROR) {
					Log.e("", "smaato banner fail : "  + banner.getErrorMessage());
					isloadBanner = false;
				}
				else{
					Log.e("", "smaato banner  succes ");
					isloadBanner = true;
				}
			}
		});
	    
		interstitial =new Interstitial(activity_);
		interstitial.getAdSettings().setPublisherId(Integer.parseInt(pubID));
		interstitial.getAdSettings().setAdspaceId(Integer.parseInt(adspace));

	}
	
	/**
	 * The GL view's parent must be a FrameLayout or the cast throws ClassCastException. The
	 * alignment set here holds only until the first showBanner, which replaces the banner's layout
	 * params. No interstitial load starts here; loadInterstitials or showInterstitials starts one.
	 */
	public static void createBannerAndInterstitials(Cocos2dxGLSurfaceView glview, int topOrBot){
		//create framelayout
		ViewGroup.LayoutParams framelayout_params =
		        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		RelativeLayout mainLayout = new RelativeLayout(activity_);
		mainLayout.setLayoutParams(framelayout_params);

		FrameLayout gameLayout = (FrameLayout) glview.getParent();
		gameLayout.addView(mainLayout);

		// Layout parameters for the banner
		RelativeLayout.LayoutParams bannerParameters =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (topOrBot == SMAAT0_BANNER_TOP)
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mainLayout.addView(mBanner, bannerParameters);
		hideBanner();
	}
	
	public static void hideBanner()
	{
		// View changes must run on the UI thread; GONE also frees the banner's layout space.
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		        if (mBanner != null)  
		        	mBanner.setVisibility(View.GONE);
			}
		});
	}
	
	public static void showBanner(final int i_position)
	{
		activity_.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mBanner != null)
				{
					    DisplayMetrics metrics = activity_.getResources().getDisplayMetrics();
					    // The fixed 320x50 dp size is converted to pixels and truncated, so at a
					    // density of 2.0 it gives 640x100 px.
					    int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
						int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, metrics);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width , height);
				        // A position that matches no case adds no rules, so the banner sits at the
				        // top-left of the overlay.
				        switch (i_position) {
						case MyAdsManager.ADS_BOTTOM_LEFT:
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							break;
						case MyAdsManager.ADS_BOTTOM_CENTER:
							params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							break;
						case MyAdsManager.ADS_TOP_LEFT:
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
							break;
						case MyAdsManager.ADS_TOP_CENTER:
							params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
							break;
						case MyAdsManager.ADS_TOP_RIGHT:
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
							break;
						case MyAdsManager.ADS_BOTTOM_RIGHT:
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							break;
						}
				        mBanner.setLayoutParams(params);
				}
				
		        if (mBanner != null) mBanner.setVisibility(View.VISIBLE);
		        
		        // A new banner is requested only when the last load failed or none has finished
		        // yet, so showing again after a success reuses the current banner.
		        if(!isloadBanner){
		        	mBanner.asyncLoadNewBanner();
		        }
			}
		});
	}
	
	/**
	 * Clears the ready flag, installs a fresh listener and starts an asynchronous load.
	 * onReadyToShow sets the flag, onFailedToLoadAd clears it, and onWillClose starts the next
	 * load once a shown ad closes.
	 */
	public static void  loadInterstitials(){
		isloadInterstitials = false;
		interstitial.setInterstitialAdListener(new InterstitialAdListener() {
			
			@Override
			public void onWillShow() {

			}

			@Override
			public void onWillOpenLandingPage() {

			}

			@Override
			public void onWillClose() {
				loadInterstitials();
			}

			@Override
			public void onReadyToShow() {
				isloadInterstitials = true;
				Log.e("","smart to full ads success");
			}

			@Override
			public void onFailedToLoadAd() {
				isloadInterstitials = false;
			}
		});
		interstitial.asyncLoadNewBanner();
	}
	
	/**
	 * Returns true only if an ad was ready and show was called. Either way loadInterstitials runs
	 * afterwards and clears the flag, so an immediate second call returns false until
	 * onReadyToShow fires.
	 */
	public static boolean showInterstitials(){
		boolean returnValue = false;
		if(isloadInterstitials == true){
			interstitial.show();
			returnValue = true;
		}
		loadInterstitials();
		return returnValue;
	}
    
}
