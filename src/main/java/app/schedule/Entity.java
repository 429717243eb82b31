package app.schedule;

import com.meldaro.mrpillster.entities.common.BaseEntity;

/**
 * Base of the stored entities (courses, intakes, profiles, catalogue rows). It is the tree's
 * BaseEntity under the name the current code imports, so every entity stays Serializable.
 */
public abstract class Entity extends BaseEntity {
}
