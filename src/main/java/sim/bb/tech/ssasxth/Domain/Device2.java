/*
 * Collects device details through one constructor and setters, and has no getters. Unlike Device,
 * it is not declared Serializable and keeps sdkVersion as a String rather than an int.
 */
package sim.bb.tech.ssasxth.Domain;

public class Device2 {
    private int versionCode;
    private String fonVersion, appVersion, sdkVersion, imei, countryCode, sp, deviceMan, deviceName;

    /**
     * versionCode and appVersion are not parameters here; they stay 0 and null until
     * setVersionCode and setAppVersion are called. All seven parameters are Strings, so swapping
     * two of them still compiles.
     */
    public Device2(String fonVersion, String sdkVersion, String imei, String countryCode, String sp, String deviceMan, String deviceName) {

        this.fonVersion = fonVersion;
        this.sdkVersion = sdkVersion;
        this.imei = imei;
        this.countryCode = countryCode;
        this.sp = sp;
        this.deviceMan = deviceMan;
        this.deviceName = deviceName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setFonVersion(String fonVersion) {
        this.fonVersion = fonVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setDeviceMan(String deviceMan) {
        this.deviceMan = deviceMan;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
