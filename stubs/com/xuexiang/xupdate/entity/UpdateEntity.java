// Stand-in for XUpdate's UpdateEntity: the new version's download url.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private final String mDownloadUrl;

    public UpdateEntity(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }
}
