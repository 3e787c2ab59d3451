package com.ixvoro.android.transportboss.view.recharge.web.client.alipay;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split into
 * its fields. The string is parsed when the object is made; parse() reads it again.
 */
public class AlipayResult {
    private String rawResult;
    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Reads each "key={value}" part, the parts joined by ";". A key that is missing stays null.
     */
    public void parse() {
        resultStatus = null;
        result = null;
        if (rawResult == null) {
            return;
        }
        int pos = 0;
        while (pos < rawResult.length()) {
            int open = rawResult.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(pos, open).trim();
            int start = open + 2;
            // A value ends at the "};" before the next key, or at the last "}" of the string.
            int end = rawResult.indexOf("};", start);
            int next;
            if (end < 0) {
                end = rawResult.lastIndexOf('}');
                if (end < start) {
                    break;
                }
                next = rawResult.length();
            } else {
                next = end + 2;
            }
            String value = rawResult.substring(start, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
            pos = next;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
