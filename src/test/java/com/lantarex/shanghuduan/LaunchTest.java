package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.SplashActivity;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchGoesToLoginAfterCameraGrant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(splash, LoginActivity.class);
        assertFalse(SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true));
        assertEquals("1", KingApplication.getDataManager().getData("LOGIN_TYPE"));
    }
}
