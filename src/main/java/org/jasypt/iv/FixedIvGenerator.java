/*
 * Marker type for IV generators; it adds nothing to IvGenerator.
 */
package org.jasypt.iv;

public interface FixedIvGenerator extends IvGenerator {
}
