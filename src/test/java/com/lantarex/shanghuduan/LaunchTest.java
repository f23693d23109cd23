/*
 * Drives SplashActivity's permission request and where it goes next. The first test answers the
 * system request for three permissions with all granted and expects LoginActivity, with ISFIRST
 * cleared and LOGIN_TYPE set to 1. The second pre-grants storage and location, denies the camera
 * through the RxPermissions fragment, follows the reminder dialog to the app details settings
 * page, then relaunches with a token, ISFIRST false and camera granted and expects MainActivity.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.SplashActivity;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {

    /** The user allows the three permissions in the system's request; a first launch then goes to login. */
    @Test
    public void firstLaunchGoesToLoginAfterCameraGrant() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = open(SplashActivity.class);
        // Robolectric records the permission request as an activity started for result, so the
        // names can be read from its intent.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(3, names.length);
        shadowOf(app).grantPermissions(names);
        // new int[3] is three zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // permission is reported granted.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[3]));
        // Advances the looper clock so the splash screen's delayed navigation runs before next
        // checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(splash, LoginActivity.class);
        assertFalse(SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true));
        assertEquals("1", KingApplication.getDataManager().getData("LOGIN_TYPE"));
    }

    /** Camera denied for good: 友情提示, whose 确定 opens the app's settings page. A later launch with a token: Main. */
    @Test
    public void cameraDeniedForGoodOffersSettingsAndLaterLaunchWithTokenOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // With these two already granted, only the camera is left to decide.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = open(SplashActivity.class);
        // The denial goes straight to the RxPermissions fragment instead of through a system
        // request intent.
        splash.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("友情提示", ((TextView) dialog.findViewById(R.id.jack_dialog_title)).getText().toString());
        // Drops earlier starts so the next started activity read below is the one the dialog's
        // button opens.
        shadowOf(splash).clearNextStartedActivities();
        dialog.findViewById(R.id.jack_dialog_ok).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Opening settings leaves the splash screen in place.
        assertFalse(splash.isFinishing());

        SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
        SPrefUtil.Function.putData("TOKEN", "t");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(splash, MainActivity.class);
    }
}
