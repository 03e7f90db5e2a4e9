// Stand-in for INFOnline's view event (see IOLSession.java).
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {
    private final IOLViewEventType type;

    public enum IOLViewEventType {
        Appeared
    }

    public IOLViewEvent(IOLViewEventType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "view " + type;
    }
}
