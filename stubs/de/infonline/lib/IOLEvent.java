// Stand-in for INFOnline's event base class (see IOLSession.java).
package de.infonline.lib;

public abstract class IOLEvent {
}
