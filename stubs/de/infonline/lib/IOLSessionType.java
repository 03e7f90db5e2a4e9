// Stand-in for INFOnline's session types (see IOLSession.java).
package de.infonline.lib;

public enum IOLSessionType {
    OEWA
}
