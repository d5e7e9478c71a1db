/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.nativeassets;

public class NativeAssetsConfig {
    public static class Builder {
        boolean prefetchIcon;
        boolean prefetchImage;
        boolean prefetchAdChoiceIcon;

        public Builder prefetchIcon(boolean prefetch) {
            prefetchIcon = prefetch;
            return this;
        }

        public Builder prefetchImage(boolean prefetch) {
            prefetchImage = prefetch;
            return this;
        }

        public Builder prefetchAdChoiceIcon(boolean prefetch) {
            prefetchAdChoiceIcon = prefetch;
            return this;
        }
    }
}
