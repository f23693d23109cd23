/*
 * Holds the about-page reply under data: contact strings for tel, email, qq, website and download,
 * plus a nested version object whose version_num carries the version text. Field names mirror the
 * JSON keys, and code and msg come from BaseBean.
 */
package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of index/abourt.
 */
public class AboutBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private VersionBean version;
        private String tel, email, qq, website, download;

        public VersionBean getVersion() { return version; }
        public String getTel() { return tel; }
        public String getEmail() { return email; }
        public String getQq() { return qq; }
        public String getWebsite() { return website; }
        public String getDownload() { return download; }

        public static class VersionBean {
            private String version_num;

            public String getVersion_num() { return version_num; }
        }
    }
}
