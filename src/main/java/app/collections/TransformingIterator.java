/*
 * Iterator for TransformingSequence. Each next pulls one element from the source sequence's
 * iterator and returns the transformer's output for it, so mapping happens lazily, one element per
 * call. hasNext mirrors the source.
 */
package app.collections;

import functions.SingleArgFunction;

import java.util.Iterator;

public final class TransformingIterator implements Iterator {
    public final Iterator iterator;
    public final TransformingSequence sequence;

    public TransformingIterator(TransformingSequence transformingSequence) {
        this.sequence = transformingSequence;
        // The source iterator is opened once for each TransformingIterator, so separate passes
        // over the sequence each get their own source iterator.
        this.iterator = transformingSequence.sequence.iterator();
    }

    @Override
    public final Object next() {
        SingleArgFunction transformer = this.sequence.transformer;
        // The element is fetched before the transformer runs, so on an exhausted source next
        // throws from the source iterator and never calls the transformer.
        Object next = this.iterator.next();
        return transformer.invoke(next);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final void remove() {
        // Removal is always refused, even when the source iterator would allow it.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
