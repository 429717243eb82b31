package com.meldaro.mrpillster.entities.common;

import java.io.Serializable;

/**
 * Base class for entities.
 */
public abstract class BaseEntity implements Serializable
{

}
