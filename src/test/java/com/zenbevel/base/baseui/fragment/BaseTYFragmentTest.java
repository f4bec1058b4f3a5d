package com.zenbevel.base.baseui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;

import com.zenbevel.base.R;
import com.zenbevel.base.baseui.activity.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A page in CommonActivity shows a wait dialog while it works, and tells the user how a permission request went. */
@RunWith(RobolectricTestRunner.class)
public class BaseTYFragmentTest {
    public static class Page extends BaseFragment {
        @Override
        protected int getLayout() {
            return R.layout.activity_common;
        }
    }

    private final Page page = new Page();

    @Before
    public void openPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.show(from, page);
        Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void showsAndHidesWaitDialog() {
        page.showProgress(null);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请稍后...", shadowOf(dialog).getMessage().toString());

        page.hideProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondWaitDialogDoesNotLeaveTheFirstOnScreen() {
        page.showProgress(null);
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        page.showProgress(null);
        page.hideProgress();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toastsWhenPermissionIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.permissionRequest(Manifest.permission.CAMERA);
        assertEquals("权限获得成功", ShadowToast.getTextOfLatestToast());
    }
}
