/*
 * Sequence that lazily maps another sequence through a SingleArgFunction; nothing is transformed
 * until an iterator it hands out is advanced.
 */
package app.collections;

import functions.SingleArgFunction;

import runtime.Checks;

import java.util.Iterator;

public final class TransformingSequence implements Sequence {
    public final Sequence sequence;
    public final SingleArgFunction transformer;

    public TransformingSequence(Sequence sequence, SingleArgFunction transformer) {
        // Only the transformer is null-checked; a null source fails later, when iterator() opens
        // it.
        Checks.checkNotNullParameter(transformer, "transformer");
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        // Each call starts a fresh pass over the source.
        return new TransformingIterator(this);
    }
}
