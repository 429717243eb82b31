package callbacks;

import app.schedule.Entity;

/**
 * Takes an entity chosen in a list.
 */
public interface EntityHandler {
    void handleEntity(Entity entity);
}
