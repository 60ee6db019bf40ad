// Plain stand-in for the Cast SDK's ApplicationMetadata (not rebuilt): the launched receiver application's name.
package com.google.android.gms.cast;

public final class ApplicationMetadata {
    private final String name;

    public ApplicationMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
