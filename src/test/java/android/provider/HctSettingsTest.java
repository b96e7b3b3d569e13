/*
 * Checks the project config lookups. One kind reads the character at an index of a config string,
 * taken from persist.sys.settings.config or from a built-in default when that property is empty.
 * The other kind is a named key that reads another system property.
 */
package android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HctSettingsTest {

    @Test
    public void projectConfigFromTheDefaultString() {
        SystemProperties.set("persist.sys.settings.config", "");
        assertTrue(HctSettings.isConfiged(0));
        assertFalse(HctSettings.isConfiged(1));
        assertFalse(HctSettings.isConfiged(7));
        assertEquals('.', HctSettings.getConfig(7));
        assertTrue(HctSettings.isConfiged(HctSettings.CONFIG_NETWORK_MODE_TYPE));
        assertEquals('s', HctSettings.getConfig(41));
        // An index past the end of the string reads as a space and counts as not set.
        assertFalse(HctSettings.isConfiged(47));
        assertEquals(' ', HctSettings.getConfig(47));
    }

    @Test
    public void projectConfigFromTheProperty() {
        SystemProperties.set("persist.sys.settings.config", "01x");
        // A non-empty property replaces the default entirely: '0' is unset, '1' is set, and index
        // 3 is already past its end.
        assertFalse(HctSettings.isConfiged(0));
        assertTrue(HctSettings.isConfiged(1));
        assertEquals('x', HctSettings.getConfig(2));
        assertFalse(HctSettings.isConfiged(HctSettings.CONFIG_NETWORK_MODE_TYPE));
        assertEquals(' ', HctSettings.getConfig(3));
    }

    @Test
    public void versionTypeIsAProxyKey() {
        String key = HctSettings.Config.VERSION_TYPE;
        // The version type key reads ro.product.versiontype and is expected to give UNSET while
        // that property has no value. Value comparison is case-sensitive.
        assertEquals("UNSET", HctSettings.getConfig(key));
        assertTrue(HctSettings.isConfiged(key, "UNSET"));
        assertFalse(HctSettings.isConfiged(key));

        SystemProperties.set("ro.product.versiontype", "NT_VER");
        assertEquals("NT_VER", HctSettings.getConfig(key));
        assertTrue(HctSettings.isConfiged(key, "NT_VER"));
        assertFalse(HctSettings.isConfiged(key, "nt_ver"));

        SystemProperties.set("ro.product.versiontype", "1");
        // With the key alone, isConfiged is false for UNSET and true once the property is 1.
        assertTrue(HctSettings.isConfiged(key));
    }
}
