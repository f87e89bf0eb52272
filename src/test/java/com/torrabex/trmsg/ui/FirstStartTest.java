/*
 * Walks through the first start: FirstActivity forwards to WelcomeActivity, which with permissions
 * granted leads to the guide and from its last page to LoginActivity. When the welcome screen's
 * permission request is denied, confirming the dialog it shows closes that screen. Each test
 * begins with TestSupport.fresh.
 */
package com.torrabex.trmsg.ui;

import static com.torrabex.trmsg.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.ui.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first start: launcher, welcome screen with its permissions, guide pages, login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * The permissions granted up front in the guide test, so the welcome screen can go straight on
     * to the guide.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"};

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /**
     * Starts the launcher activity, checks that its next started activity is WelcomeActivity, and
     * builds that activity from the same intent.
     */
    private WelcomeActivity welcome() throws InterruptedException {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent intent = next(first);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionsLeadThroughTheGuideToLogin() throws Exception {
        shadowOf(TRMSG_Application.getInstance()).grantPermissions(PERMISSIONS);
        Intent guideIntent = next(welcome());
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
        guide.findViewById(R.id.btn_goto).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
        // Leaving the guide stores the flag as the string "false", so later starts can skip it.
        assertEquals("false", TRMSG_Application.getInstance().getSP().getStringValue("key_is_need_guide"));
    }

    @Test
    public void refusedPermissionsShowADialogThatClosesTheWelcomeScreen() throws Exception {
        WelcomeActivity welcome = welcome();
        // With nothing granted, the welcome screen requested permissions; the denial below answers
        // that same request code and permission list.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // One result per requested permission, each set to denied.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(welcome.isFinishing());
    }
}
