/*
 * Common serializable base extended by the Event and EventSchedule database entities.
 */
package com.meldaro.mrpillster.entities.common;

import java.io.Serializable;

public abstract class DBEntity implements Serializable {
}
