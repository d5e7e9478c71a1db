/*
 * A mutable holder that the app fills and adapters read through ParamParser; unset object fields
 * stay null, and AdRequestTargeting skips them.
 */
package com.nordenor.android.sdk.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * What the app tells the ad networks about its user, when targeting is allowed.
 */
public class TargetingParams {
    private int age;
    private Date birthdayDate;
    private Gender gender;
    /**
     * Starts empty, and setInterests turns null into an empty list, so readers can iterate without
     * a check.
     */
    private List<String> interests = new ArrayList<>();
    private Collection<String> categories = new ArrayList<>();
    /**
     * Defaults to false, and AdRequestTargeting passes it to the child-directed tag on every
     * request.
     */
    private boolean forChildren;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Date getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(Date birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Never null: empty when the app gave none.
     */
    public List<String> getInterests() {
        return interests;
    }

    public void setInterests(List<String> interests) {
        // Stores the caller's own list, so later changes the caller makes to it show here.
        this.interests = interests != null ? interests : new ArrayList<String>();
    }

    public Collection<String> getCategories() {
        return categories;
    }

    public void setCategories(Collection<String> categories) {
        this.categories = categories;
    }

    public boolean isForChildren() {
        return forChildren;
    }

    public void setForChildren(boolean forChildren) {
        this.forChildren = forChildren;
    }
}
