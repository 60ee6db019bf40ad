// Plain stand-in for the Facebook Android SDK's DialogError (the sign-in service is not rebuilt).
package com.facebook.android;

public class DialogError extends Throwable {
}
