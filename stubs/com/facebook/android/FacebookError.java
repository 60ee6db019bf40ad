// Plain stand-in for the Facebook Android SDK's FacebookError (the sign-in service is not rebuilt).
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
