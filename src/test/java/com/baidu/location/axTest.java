/*
 * Asserts under Robolectric that ax.I is the external storage directory's path followed by a fixed
 * subfolder suffix.
 */
package com.baidu.location;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class axTest
{
    @Test
    public void tempDataIsUnderExternalStorage()
    {
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata", ax.I);
    }
}
