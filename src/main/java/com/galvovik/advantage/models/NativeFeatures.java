/*
 * Set of seventeen capability flags, each a boxed Boolean that starts false. There is no
 * constructor, so code sets the public fields directly; because the fields are objects rather than
 * primitives, any of them can also hold null.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class NativeFeatures {
    /**
     * Boxed rather than primitive, so assigning a field to a boolean unboxes it and throws if the
     * field was set to null.
     */
    @Label(value = "supportsSMS")
    public Boolean supportsSMS = false;
    @Label(value = "supportsTel")
    public Boolean supportsTel = false;
    @Label(value = "supportsCalendar")
    public Boolean supportsCalendar = false;
    @Label(value = "supportsStorePicture")
    public Boolean supportsStorePicture = false;
    @Label(value = "supportsInlineVideo")
    public Boolean supportsInlineVideo = false;
    @Label(value = "supportsLocation")
    public Boolean supportsLocation = false;
    @Label(value = "supportsRotation")
    public Boolean supportsRotation = false;
    @Label(value = "supportsCompass")
    public Boolean supportsCompass = false;
    @Label(value = "supportsAccelerometer")
    public Boolean supportsAccelerometer = false;
    @Label(value = "supportsGyroscope")
    public Boolean supportsGyroscope = false;
    @Label(value = "supportsLight")
    public Boolean supportsLight = false;
    @Label(value = "supportsPressure")
    public Boolean supportsPressure = false;
    @Label(value = "supportsTemperature")
    public Boolean supportsTemperature = false;
    @Label(value = "supportsHumidity")
    public Boolean supportsHumidity = false;
    @Label(value = "supportsPedometer")
    public Boolean supportsPedometer = false;
    @Label(value = "supportsProximity")
    public Boolean supportsProximity = false;
    @Label(value = "supportsContact")
    public Boolean supportsContact = false;
}
