package androidx.appcompat.app;

import java.util.LinkedHashSet;

import controls.Repeater;

/** The number picker's repeaters (d) and whether they may run (c, the picker's enabled state). */
public final class r0_2 {
    public boolean c = true;
    public final LinkedHashSet<Repeater> d = new LinkedHashSet<>();
}
