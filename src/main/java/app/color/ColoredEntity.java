package app.color;

import titles.TitleProvider;

/**
 * An entry whose icon is tinted with its own colour, given as a hex string such as "#808080".
 */
public interface ColoredEntity extends TitleProvider {

    String getIconColor();
}
