/*
 * Holds the payment request as a plain bean, with envelope fields wrapped around a nested ReqData.
 * There are only getters and setters and no validation. Every value is a String, including the
 * amount and dates, so the caller must format them exactly as they should be sent and signed.
 */
package com.fentetro.laio.common;

/**
 * Request of the bank's one-touch payment (一网通): reqData is signed (YWTUtil.getSign over the
 * sorted "key=value" pairs of its fields, BeanToMapUtil.strToSign), so the field names are the
 * bank's keys.
 */
public class YWTPayBean {
    private String version;
    private String charset;
    /**
     * Holds the signature computed from reqData, so it must be set only after every reqData field
     * is final.
     */
    private String sign;
    private String signType;
    private ReqData reqData;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public ReqData getReqData() {
        return reqData;
    }

    public void setReqData(ReqData reqData) {
        this.reqData = reqData;
    }

    /**
     * Fields are declared in alphabetical order, which is the same order the sorted pairs take.
     * Renaming a field changes both the key the bank sees and where that pair falls in the signed
     * text.
     */
    public static class ReqData {
        private String agrNo;
        /**
         * Kept as text, so the exact characters the caller sets are what gets signed.
         */
        private String amount;
        private String branchNo;
        /**
         * YWTUtil.getDate gives this shape, yyyyMMdd.
         */
        private String date;
        /**
         * YWTUtil.getDateTime gives this shape, yyyyMMddHHmmss.
         */
        private String dateTime;
        private String expireTimeSpan;
        private String merchantNo;
        /**
         * YWTUtil.getMerchantSerialNo gives 14 time digits plus 4 random digits, 18 characters in
         * all.
         */
        private String merchantSerialNo;
        /**
         * YWTUtil.getOrderNo gives the last ten digits of the current milliseconds, zero-padded.
         */
        private String orderNo;
        private String payNoticeUrl;
        private String signNoticeUrl;

        public String getAgrNo() {
            return agrNo;
        }

        public void setAgrNo(String agrNo) {
            this.agrNo = agrNo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBranchNo() {
            return branchNo;
        }

        public void setBranchNo(String branchNo) {
            this.branchNo = branchNo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getExpireTimeSpan() {
            return expireTimeSpan;
        }

        public void setExpireTimeSpan(String expireTimeSpan) {
            this.expireTimeSpan = expireTimeSpan;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getMerchantSerialNo() {
            return merchantSerialNo;
        }

        public void setMerchantSerialNo(String merchantSerialNo) {
            this.merchantSerialNo = merchantSerialNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayNoticeUrl() {
            return payNoticeUrl;
        }

        public void setPayNoticeUrl(String payNoticeUrl) {
            this.payNoticeUrl = payNoticeUrl;
        }

        public String getSignNoticeUrl() {
            return signNoticeUrl;
        }

        public void setSignNoticeUrl(String signNoticeUrl) {
            this.signNoticeUrl = signNoticeUrl;
        }
    }
}
