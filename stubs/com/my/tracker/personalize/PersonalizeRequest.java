package com.my.tracker.personalize;

/**
 * Stand-in for a type of the myTracker SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public class PersonalizeRequest {
}
