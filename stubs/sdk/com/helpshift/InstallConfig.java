// Stand-in for the Helpshift support SDK (not served): install options.
package com.helpshift;

public class InstallConfig {
    public final boolean enableInAppNotification;
    public final int notificationIcon;

    private InstallConfig(Builder builder) {
        this.enableInAppNotification = builder.enableInAppNotification;
        this.notificationIcon = builder.notificationIcon;
    }

    public static class Builder {
        private boolean enableInAppNotification;
        private int notificationIcon;

        public Builder setEnableInAppNotification(boolean enable) {
            this.enableInAppNotification = enable;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            this.notificationIcon = icon;
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig(this);
        }
    }
}
