/*
 * Static helpers for the app's collection code: wrapping an iterator as a Sequence, copying an
 * array range with mask-selected defaults, taking the only element of a char array, and estimating
 * an Iterable's size. The methods share no state. The class extends Checks, and
 * SequenceConversions extends it, so these methods are also reached through that subclass.
 */
package app.collections;

import androidx.core.view.h1_2;

import runtime.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class CollectionsBase extends Checks {
    public static final Sequence asSequence(Iterator iterator) {
        Checks.checkNotNullParameter(iterator, "<this>");
        // The iterator and the value 3 go to h1_2, and the result is wrapped in a
        // ConstrainedSequence unless it already is one.
        h1_2 iteratorSequence = new h1_2(iterator, 3);
        Sequence sequence = iteratorSequence;
        return !(sequence instanceof ConstrainedSequence) ? new ConstrainedSequence(iteratorSequence) : sequence;
    }

    // Bits 2, 4 and 8 of the mask replace destinationOffset, startIndex and endIndex with their defaults.
    public static void copyIntoWithDefaults(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            destinationOffset = 0;
        }
        if ((defaultsMask & 4) != 0) {
            startIndex = 0;
        }
        if ((defaultsMask & 8) != 0) {
            endIndex = source.length;
        }
        Checks.checkNotNullParameter(source, "<this>");
        // Copies endIndex - startIndex elements. For example, with bit 8 set, a 5-element source
        // and startIndex 2, elements 2 to 4 land from destinationOffset on. An end below the start
        // gives a negative length, so arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static final char single(char[] chars) {
        // The caller needs exactly one element: an empty array throws NoSuchElementException and
        // two or more throw IllegalArgumentException.
        int length = chars.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        if (length == 1) {
            return chars[0];
        }
        throw new IllegalArgumentException("Array has more than one element.");
    }

    public static final int collectionSizeOrDefault(Iterable iterable) {
        // A Collection reports its real size and any other Iterable gets 10.
        // RequestMultiplePermissions uses the value only as an initial ArrayList capacity, so a
        // wrong guess costs resizing, not correctness.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
