package com.microblink.photomath.common.bus_events;

/**
 * Posted on the event bus whenever the PM+ subscription state has been worked out anew.
 */
public class SubscribedEvent {
}
