package app.entity;

import com.meldaro.mrpillster.components.common.IAdaptable;

/**
 * An entry shown with an id, a title and a named icon (medicines and measure types).
 */
public interface IconEntity extends IAdaptable {

    String getIconName();
}
