// Stand-in for the Helpshift support SDK (not served): options of one support screen.
package com.helpshift.support;

public class ApiConfig {
    public final Metadata customMetadata;

    private ApiConfig(Builder builder) {
        this.customMetadata = builder.customMetadata;
    }

    public static class Builder {
        private Metadata customMetadata;

        /**
         * The flag is ignored in this stub, unlike Helpshift, which shows or hides that screen by
         * it.
         */
        public Builder setShowConversationInfoScreen(boolean show) {
            return this;
        }

        public Builder setCustomMetadata(Metadata metadata) {
            this.customMetadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
