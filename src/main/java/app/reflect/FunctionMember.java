/*
 * Adds function-only modifier queries to a callable member's reflective description.
 */
package app.reflect;

public interface FunctionMember extends CallableMember {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
