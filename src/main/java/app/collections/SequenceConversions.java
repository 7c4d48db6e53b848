/*
 * Drains a Sequence into a List and picks the list type by how many elements came out.
 */
package app.collections;

import collections.EmptyListSingleton;

import runtime.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceConversions extends CollectionsBase {
    public static final List toList(Sequence sequence) {
        List list;
        List destination = new ArrayList();
        // The sequence is iterated fully once, so an endless sequence never returns.
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            destination.add(it.next());
        }
        List collected = destination;
        int size = collected.size();
        // Zero elements give EmptyListSingleton.INSTANCE and one gives an immutable
        // Collections.singletonList. Only results of two or more are the mutable ArrayList built
        // here.
        if (size == 0) {
            list = EmptyListSingleton.INSTANCE;
        } else if (size != 1) {
            list = collected;
        } else {
            List singleSource = collected;
            list = Collections.singletonList(((ArrayList) singleSource).get(0));
            Checks.checkNotNullExpressionValue(list, "singletonList(element)");
        }
        return list;
    }
}
