// Plain stand-in for the AppNexus OAS mobile SDK's XAdException (the ad service is not rebuilt).
package com.appnexus.oas.mobilesdk.errorhandler;

public class XAdException extends Exception {
    public XAdException(String message) {
        super(message);
    }
}
