package com.lorradex.gd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The ad SDK's provider, declared in the manifest: with no SDK manager running, every call
 * answers a neutral value instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
public class TTMultiProviderTest {

    @Test
    public void withNoManagerEveryCallAnswersNeutral() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.valvitra.neteye_ds.TTMultiProvider/t?layerType=x");

        assertNull(resolver.query(uri, null, null, null, null));
        assertEquals("", resolver.getType(uri));
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
