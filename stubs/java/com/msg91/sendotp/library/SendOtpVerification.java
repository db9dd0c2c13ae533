/*
 * Stand-in for the msg91 SendOTP SDK (an OTP sign-in service: no registry serves it, and it is not rebuilt).
 * initiate() makes a 4-digit code and "sends" it: the code is kept in sentCodes (phone number -> code),
 * the SMS inbox a test reads; verify(code) succeeds only with that code.
 */
package com.msg91.sendotp.library;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SendOtpVerification {

    public static final Map<String, String> sentCodes = new HashMap<>();

    public static Config.Builder config() {
        return new Config.Builder();
    }

    public static Verification createSmsVerification(Config config, final String phoneNumber, final VerificationListener listener,
                                                     final String countryCode, String otp) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Verification() {
            private String code;

            @Override
            public void initiate() {
                code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
                sentCodes.put(phoneNumber, code);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitiated("OTP sent to +" + countryCode + phoneNumber);
                    }
                });
            }

            @Override
            public void verify(final String typed) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != null && code.equals(typed)) {
                            listener.onVerified("verified");
                        } else {
                            listener.onVerificationFailed(new Exception("invalid code"));
                        }
                    }
                });
            }
        };
    }
}
