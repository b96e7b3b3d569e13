/*
 * Reads the product name and version type from Android system properties and keeps each string in
 * a static field after its first read. The version type string is then mapped to one of six
 * integer constants.
 */
package com.mitaro.config;

import android.os.SystemProperties;

public class hctConfig {
    public static String productName = null;
    public static String versionTypeName = null;

    public static final int NORMAL_VER = 0;
    public static final int NETWORK_VER  = 1;
    public static final int CMCC_VER = 2;
    public static final int CUCC_VER = 3;
    public static final int CTCC_VER  = 4;
    public static final int PV_VER = 5;
    
    public static String getProductName() {
        if (productName != null) {
            return productName;
        }
        // Later calls return the stored value without another property lookup, because a new read
        // happens only while the field is null.
        productName = SystemProperties.get("ro.product.name");
        return productName;
    }
    public static String getVersionTypeName() {
        if (versionTypeName != null) {
            return versionTypeName;
        }
        versionTypeName = SystemProperties.get("ro.product.versiontype");
        return versionTypeName;
    }
    public static int getVersionType() {
        String versiontype = getVersionTypeName();
        // Matching is exact and case-sensitive, and the property value for NETWORK_VER is
        // "NT_VER", not its constant's name. For example, "cmcc_ver" matches nothing.
        if ("NT_VER".equals(versiontype))
            return NETWORK_VER;
        else if ("CMCC_VER".equals(versiontype))
            return CMCC_VER;
        else if ("CUCC_VER".equals(versiontype))
            return CUCC_VER;
        else if ("CTCC_VER".equals(versiontype))
            return CTCC_VER;
        else if ("PV_VER".equals(versiontype))
            return PV_VER;
        // Any value that none of the five strings matches ends up here.
        return NORMAL_VER;
    }
}
