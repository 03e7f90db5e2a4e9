package com.solvivik.morecast.network.event;

/**
 * Posted without payload when the matching call has succeeded.
 */
public class EventPatchNotificationPushSubscriptionSuccess {
}
