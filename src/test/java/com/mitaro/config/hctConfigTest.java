/*
 * Checks that getVersionType maps each ro.product.versiontype value to its constant.
 */
package com.mitaro.config;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class hctConfigTest {

    private static int versionTypeFor(String property) {
        SystemProperties.set("ro.product.versiontype", property);
        // getVersionType caches the name it read, so the cache is cleared before each new property
        // value is tried.
        hctConfig.versionTypeName = null;
        return hctConfig.getVersionType();
    }

    @Test
    public void versionTypeFromTheProperty() {
        assertEquals(hctConfig.NETWORK_VER, versionTypeFor("NT_VER"));
        assertEquals(hctConfig.CMCC_VER, versionTypeFor("CMCC_VER"));
        assertEquals(hctConfig.CUCC_VER, versionTypeFor("CUCC_VER"));
        assertEquals(hctConfig.CTCC_VER, versionTypeFor("CTCC_VER"));
        assertEquals(hctConfig.PV_VER, versionTypeFor("PV_VER"));
        // NETWORK_VER as a property value is not the network name, which is NT_VER. It and an
        // empty value both give NORMAL_VER.
        assertEquals(hctConfig.NORMAL_VER, versionTypeFor("NETWORK_VER"));
        assertEquals(hctConfig.NORMAL_VER, versionTypeFor(""));
    }
}
