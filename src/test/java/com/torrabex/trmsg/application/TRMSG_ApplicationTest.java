/*
 * Checks that Robolectric builds the application from the manifest, that the application gives
 * FileDownloader its own context, and that its preferences helper stores values.
 */
package com.torrabex.trmsg.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TRMSG_ApplicationTest {

    @Test
    public void startsFromTheManifestAndSetsUpItsServices() {
        TRMSG_Application app = TRMSG_Application.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app.getApplicationContext(), FileDownloadHelper.getAppContext());
        // The value is read back through getInstance, which shows it is visible from the shared
        // instance.
        app.getSP().putStringValue("username", "1001");
        assertEquals("1001", TRMSG_Application.getInstance().getSP().getStringValue("username"));
    }
}
