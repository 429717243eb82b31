package app.entity;

/**
 * An entry shown with an id, a title and a named icon (medicines and measure types).
 */
public interface IconEntity {

    int getId();

    String getTitle();

    String getIconName();
}
