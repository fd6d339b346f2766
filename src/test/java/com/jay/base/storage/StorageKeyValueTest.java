/*
 * Checks that a string put through StorageFacade reads back, that a missing key returns the
 * caller's default, and that a value written by one MMKVStorage object is read by a fresh one.
 */
package com.jay.base.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Key-value storage over MMKV (the stand-in), opened by the Application. */
@RunWith(RobolectricTestRunner.class)
public class StorageKeyValueTest {

    @Test
    public void storedStringsReadBackMissingKeysGiveDefaultAndValuesOutliveTheInstance() {
        StorageFacade.INSTANCE.put("kv_test_key", "value one");
        assertEquals("value one", StorageFacade.INSTANCE.getValue("kv_test_key", "default"));
        assertEquals("default", StorageFacade.INSTANCE.getValue("kv_test_missing", "default"));

        // Two separate MMKVStorage objects are used, so the value must be kept by the shared
        // store, not by the object that wrote it.
        new MMKVStorage().put("kv_test_kept", "kept");
        assertEquals("kept", new MMKVStorage().getValue("kv_test_kept", "default"));
    }
}
