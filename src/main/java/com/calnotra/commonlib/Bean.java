package com.calnotra.commonlib;

import java.io.Serializable;

/**
 * Holder of the shared beans: BaseBean is the root of the app's beans (so they can travel in
 * Intents and Bundles), RefreshTokenBean is the token refresh answer, ColorConfigBean the
 * rise/fall/flat colour set read by ColorScheme.
 */
public class Bean {

    public static class BaseBean implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static class RefreshTokenBean extends BaseBean {
        private String userId;
        private String token;
        private String refreshToken;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }

    public static class ColorConfigBean extends BaseBean {
        private ColorBean rise;
        private ColorBean fall;
        private ColorBean flat;

        public ColorBean getRise() {
            return rise;
        }

        public ColorBean getFall() {
            return fall;
        }

        public ColorBean getFlat() {
            return flat;
        }

        public static class ColorBean extends BaseBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
