/*
 * Holds version and device details as a Serializable bean with a getter and setter for each of
 * eight fields. Nothing is validated or derived, so values read back are exactly those stored.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class Device implements Serializable {
    private int version_code, sdk_version;
    private String version_name, fon_version, cc, sp, dev_man, dev_name;

    /**
     * Leaves both ints at 0 and all six strings null, so callers fill the fields through setters.
     */
    public Device() {
    }

    /**
     * Argument order differs from field declaration order: sdk_version is the fourth parameter,
     * after the string fon_version. For example (12, "1.2", "x", 30, ...) stores version_code 12
     * and sdk_version 30.
     */
    public Device(int version_code, String version_name, String fon_version, int sdk_version, String cc, String sp, String dev_man, String dev_name) {
        this.version_code = version_code;
        this.version_name = version_name;
        this.fon_version = fon_version;
        this.sdk_version = sdk_version;
        this.cc = cc;
        this.sp = sp;
        this.dev_man = dev_man;
        this.dev_name = dev_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getFon_version() {
        return fon_version;
    }

    public void setFon_version(String fon_version) {
        this.fon_version = fon_version;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getDev_man() {
        return dev_man;
    }

    public void setDev_man(String dev_man) {
        this.dev_man = dev_man;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

}
