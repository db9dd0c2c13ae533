/* Stand-in for the PayUmoney SDK's settings (see PayUmoneyFlowManager): the texts of its payment screen. */
package com.payumoney.core;

public class PayUmoneyConfig {

    private static final PayUmoneyConfig INSTANCE = new PayUmoneyConfig();
    private String doneButtonText;
    private String activityTitle;

    public static PayUmoneyConfig getInstance() {
        return INSTANCE;
    }

    public void setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    public void setPayUmoneyActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
