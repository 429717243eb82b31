/*
 * Declares a marker interface that adds no members to app.base.Marker.
 */
package app.model;

public interface Marker extends app.base.Marker {

}
