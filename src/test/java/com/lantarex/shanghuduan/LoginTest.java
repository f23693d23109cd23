package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lantarex.shanghuduan.activity.MainActivity;
import com.rentania.jack.Android.KingApplication;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void loginSavesTokenAndOpensMain() {
        MainActivity main = login();
        assertFalse(token().isEmpty());
        assertEquals("1", KingApplication.getDataManager().getData("IS_BUSINESS"));
    }
}
