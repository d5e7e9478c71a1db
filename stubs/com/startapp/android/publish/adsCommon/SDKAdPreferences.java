/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {
    public enum Gender { MALE, FEMALE }

    private int age;
    private Gender gender;

    public SDKAdPreferences setAge(int age) {
        this.age = age;
        return this;
    }

    public int getAge() {
        return age;
    }

    public SDKAdPreferences setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public Gender getGender() {
        return gender;
    }
}
