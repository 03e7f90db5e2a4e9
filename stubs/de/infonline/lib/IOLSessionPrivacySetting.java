// Stand-in for INFOnline's privacy settings (see IOLSession.java).
package de.infonline.lib;

public enum IOLSessionPrivacySetting {
    LIN
}
