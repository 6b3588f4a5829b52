package com.tallenex.customerconnectsdk.util;

/**
 * Inclusive bounds where a null bound means unbounded; version is the value being tested, not a
 * bound.
 */
public class VersionRange {
    private final Integer minVersion;
    private final Integer maxVersion;
    private final Integer version;

    public Integer getMaxVersion() {
        return maxVersion;
    }


    /**
     * s has the form "min,max", and a missing or unparsable part becomes null. For example, "21,"
     * gives min 21 and no max, and "abc,30" gives only max 30. minSdk is stored as the tested
     * version.
     */
    public static VersionRange parse(String s, Integer minSdk) {
        if( s != null){
            String[] strVersions = s.split(",");

            Integer minSdkConfig = null;
            Integer maxSdkConfig = null;

            try{
                minSdkConfig = Integer.parseInt(strVersions[0]);
            }catch( Throwable t){}

            try{
                maxSdkConfig = Integer.parseInt(strVersions[1]);
            }catch( Throwable t){}

            return new VersionRange(minSdkConfig, maxSdkConfig, minSdk);

        } else {
            return new VersionRange(null, null, minSdk);
        }
    }

    public VersionRange(Integer minVersion, Integer maxVersion, Integer version){
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.version = version;
    }

    public Integer getMinVersion() {
        return this.minVersion;
    }

    public Integer getVersion(){
        return version;
    }

    /**
     * A null version is always in range. With bounds 21 and 30, version 30 is in range and version
     * 31 is not.
     */
    public boolean isVersionInRange(){
        if( version == null){
            return true;
        }else{
            return ((minVersion == null || version >= minVersion) &&
                    ( maxVersion == null || version <= maxVersion));
        }
    }
}
