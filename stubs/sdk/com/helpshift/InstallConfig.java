// Stand-in for the Helpshift support SDK (not served): install options, which the stand-in does not use.
package com.helpshift;

public class InstallConfig {

    /**
     * Every option is ignored in this stub, unlike Helpshift, whose builder keeps them for the
     * install.
     */
    public static class Builder {

        public Builder setEnableInAppNotification(boolean enable) {
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig();
        }
    }
}
