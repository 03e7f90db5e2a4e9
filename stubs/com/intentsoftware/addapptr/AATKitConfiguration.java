// Stand-in for AATKit's configuration (see AATKit.java in this folder).
package com.intentsoftware.addapptr;

import android.app.Application;

public class AATKitConfiguration {
    final Application application;
    private AATKit.Delegate delegate;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }
}
