package com.mobile.passenger.models;

/**
 * Latest app version from /api/member/versions: version as "x.y.z", info shown in the upgrade
 * dialog, url of the APK.
 */
public class Version {
    private String version;
    private String info;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
