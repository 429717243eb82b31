/*
 * Three constants whose ordinals are 0, 1 and 2 in declaration order.
 */
package id.policy;

public enum IdPolicy {
    ALLOW_ID,
    DISABLE_ID,
    FALLBACK
}
