package com.renvovik.vendition.bean.common;

import com.renvovik.commonlib.bean.Base;

/**
 * Holds an update description made of version, mandatory flag, file size and update text, all as
 * strings, nested one level inside a data object.
 */
public class VersionUpdateInfo extends Base {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        /**
         * "1" marks a mandatory update.
         */
        private String is_mandatory;
        private String filesize;
        private String update_content;

        public String getVersion() {
            return version;
        }

        /**
         * The only setter here, so version is the one field that code can change after the object
         * exists.
         */
        public void setVersion(String version) {
            this.version = version;
        }

        public String getIs_mandatory() {
            return is_mandatory;
        }

        public String getFilesize() {
            return filesize;
        }

        public String getUpdate_content() {
            return update_content;
        }
    }
}
