/* Stand-in for the msg91 SendOTP SDK's settings (see SendOtpVerification). */
package com.msg91.sendotp.library;

import android.content.Context;

public class Config {

    final Context context;

    Config(Context context) {
        this.context = context;
    }

    public static class Builder {

        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Config build() {
            return new Config(context);
        }
    }
}
