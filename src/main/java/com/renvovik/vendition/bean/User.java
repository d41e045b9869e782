/*
 * Wraps a single Data record of a user's profile fields, all strings, reached through getData.
 * Only the invitation code getter replaces null, returning an empty string. Every other getter
 * hands back the stored value, null included, so callers must treat those fields as nullable.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

public class User extends Base {
    /**
     * Null until setData runs, so a getData().getX() chain can throw before it reaches the
     * per-field getters.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Setters store values as given, so the null-to-empty rule for the invitation code applies
     * only on read; the field itself can still be null.
     */
    public static class Data{
        private String invitation_code;
        private String job_number;
        private String position;
        private String status;
        private String team;
        private String users_email;
        private String users_mobile;
        private String users_name;
        private String users_sex;

        /**
         * A null code comes back as "", so callers can use it in text or comparisons without a
         * null check. An empty string set explicitly is also returned unchanged.
         */
        public String getInvitation_code() {
            return invitation_code == null ? "" : invitation_code;
        }

        public String getJob_number() {
            return job_number;
        }

        public String getPosition() {
            return position;
        }

        public String getStatus() {
            return status;
        }

        public String getTeam() {
            return team;
        }

        public String getUsers_email() {
            return users_email;
        }

        public String getUsers_mobile() {
            return users_mobile;
        }

        public String getUsers_name() {
            return users_name;
        }

        public String getUsers_sex() {
            return users_sex;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }

        public void setJob_number(String job_number) {
            this.job_number = job_number;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public void setUsers_email(String users_email) {
            this.users_email = users_email;
        }

        public void setUsers_mobile(String users_mobile) {
            this.users_mobile = users_mobile;
        }

        public void setUsers_name(String users_name) {
            this.users_name = users_name;
        }

        public void setUsers_sex(String users_sex) {
            this.users_sex = users_sex;
        }
    }
}
