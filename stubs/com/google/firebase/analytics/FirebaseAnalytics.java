// Stand-in for Firebase Analytics: the served one needs Play services 17, which breaks the 8.4.0
// family the app uses. The app only declares a field of this type.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
