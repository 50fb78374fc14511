/*
 * Starts GameActivity with Play services reported as installed and checks that its onCreate wired
 * every manager: the ad overlays over the GL view, a signed-in Google Play helper and an active
 * Facebook session.
 */
package vn.obdenor.libs.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.obdenor.libs.googleplayservice.GooglePlayManager;
import vn.obdenor.libs.startapp.SmaatoAdsManager;
import vn.obdenor.libs.startapp.StartAppManager;
import vn.obdenor.libs.startapp.VservAdsManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startsTheManagersOverTheGameView() {
		// Installing the com.google.android.gms package is what makes GooglePlayManager act;
		// GooglePlayManagerTest shows every call doing nothing without it.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Drains the main looper so the work the managers posted during setup has run.
		shadowOf(Looper.getMainLooper()).idle();

		// The GL view, then the overlays of AdMob, StartApp, Vserv, Smaato and Adflex.
		FrameLayout gameLayout = (FrameLayout) Cocos2dxGLSurfaceView.getInstance().getParent();
		assertEquals(6, gameLayout.getChildCount());
		// Banners are created hidden; showing them is left to MyAdsManager.showAds.
		assertEquals(View.GONE, activity.findViewById(StartAppManager.BANNER_TOP).getVisibility());
		assertNotNull(activity.findViewById(VservAdsManager.VS_BANNER_ID));
		assertEquals(View.GONE, activity.findViewById(SmaatoAdsManager.SMAAT0_BANNER_TOP).getVisibility());

		GooglePlayManager.showLeatherBoard();
		// A leaderboard screen is started only when signed in, so this proves the sign-in that
		// onStart began.
		assertEquals(Games.ACTION_SHOW_LEADERBOARD, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertNotNull(Session.getActiveSession());
	}
}
