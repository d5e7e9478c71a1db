/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.nativeassets.model;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class NativeAssets {
    private final Image icon;
    private final Image image;
    private final AdChoice adChoice;
    private final String title;
    private final String text;
    private final String callToAction;
    private final Rating rating;

    public NativeAssets(Image icon, Image image, AdChoice adChoice, String title, String text, String callToAction, Rating rating) {
        this.icon = icon;
        this.image = image;
        this.adChoice = adChoice;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.rating = rating;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getImage() {
        return image;
    }

    public AdChoice getAdChoice() {
        return adChoice;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Rating getRating() {
        return rating;
    }

    /**
     * An image's URL, and its drawable and size once prefetched.
     */
    public static class Image {
        private final String url;
        private final BitmapDrawable drawable;

        public Image(String url, BitmapDrawable drawable) {
            this.url = url;
            this.drawable = drawable;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return drawable != null ? drawable.getBitmap().getWidth() : 0;
        }

        public int getHeight() {
            return drawable != null ? drawable.getBitmap().getHeight() : 0;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class AdChoice {
        private final Image icon;
        private final String clickUrl;

        public AdChoice(Image icon, String clickUrl) {
            this.icon = icon;
            this.clickUrl = clickUrl;
        }

        public Image getIcon() {
            return icon;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }

    public static class Rating {
        private final double value;

        public Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }
}
