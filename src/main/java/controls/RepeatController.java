/*
 * Shared switch and registry for the number picker's repeaters.
 */
package controls;

import java.util.LinkedHashSet;

/** The number picker's repeaters and whether they may run (the picker's enabled state). */
public final class RepeatController {
    /**
     * Repeater reads this on each press; false stops any new repeat from starting.
     */
    public boolean enabled = true;
    /**
     * Keeps insertion order and drops duplicates.
     */
    public final LinkedHashSet<Repeater> repeaters = new LinkedHashSet<>();
}
