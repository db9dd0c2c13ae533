/* Stand-in for the msg91 SendOTP SDK's verification (see SendOtpVerification). */
package com.msg91.sendotp.library;

public interface Verification {

    void initiate();

    void verify(String code);
}
