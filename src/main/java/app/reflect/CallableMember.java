/*
 * Reflective view of a callable member: it can be invoked positionally or by a parameter map, and
 * its signature and modifiers can be inspected.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface CallableMember extends Annotatable {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    TypeRef getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
