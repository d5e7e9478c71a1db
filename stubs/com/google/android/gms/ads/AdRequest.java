/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private int gender = GENDER_UNKNOWN;
    private Date birthday;
    private Location location;
    private final Set<String> keywords = new HashSet<>();
    private Boolean childDirected;

    public int getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Location getLocation() {
        return location;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Boolean getChildDirectedTreatment() {
        return childDirected;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setGender(int gender) {
            request.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            request.birthday = birthday;
            return this;
        }

        public Builder setLocation(Location location) {
            request.location = location;
            return this;
        }

        public Builder addKeyword(String keyword) {
            request.keywords.add(keyword);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        /**
         * This stub returns the builder's one request, so later builder calls still change it; the
         * Google Mobile Ads SDK makes a new AdRequest on each build.
         */
        public AdRequest build() {
            return request;
        }
    }
}
