/*
 * Turns a failed HttpData request into a display code of the form "SC-<number> (<interface>)" and
 * a fixed user message.
 */
package com.eltevan.fruitsshop.api;

public class GenericType {

    public static String getErrorCode(HttpData http, String interfaceCode) {
        String errorCode;
        switch (http.getError()) {
            case HTTP:
                // Adds 20000 to the HTTP status here, and to the enum code below: a 404 on
                // interface x gives "SC-20404 (x)", TIMEOUT gives "SC-20014 (x)".
                errorCode = GenericType.getErrorCode("SC-" + (http.getHttpResponseCode() + 20000), interfaceCode);

                break;
            default:
                errorCode = GenericType.getErrorCode("SC-" + ((http.getError().getCode()) + 20000), interfaceCode);
        }
        return errorCode;
    }

    public static String getErrorCode(String code, String path) {
        return code + " (" + path + ")";
    }

    public static String getErrorMessage(HttpData http) {
        return "서버와의 연결이 원활하지 않습니다.\n 잠시 후 다시 시도하세요.";
    }
}
