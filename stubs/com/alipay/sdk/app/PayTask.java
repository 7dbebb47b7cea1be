// Stand-in for the Alipay SDK's PayTask: no payment is made here, so every payment answers that
// the user cancelled (resultStatus 6001), unless a test has set the answer of the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextAnswer;

    public PayTask(Activity activity) {
    }

    // For tests: the answer of the next pay() only, in the SDK's result-string format.
    public static synchronized void answerNextPay(String resultStatus, String memo, String result) {
        nextAnswer = format(resultStatus, memo, result);
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String answer = nextAnswer != null ? nextAnswer : format("6001", "用户中途取消", "");
            nextAnswer = null;
            return answer;
        }
    }

    public String getVersion() {
        return "15.0.0";
    }

    private static String format(String resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
