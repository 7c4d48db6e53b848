/*
 * Static helpers for string building, map filling and fragment view-state codes. The state codes
 * run from 1 to 4 and are named REMOVED, VISIBLE, GONE and INVISIBLE by G. b and c turn an Android
 * visibility into such a code, and a applies a code back to a view, logging each change when the
 * FragmentManager tag is verbose.
 */
package androidx.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public abstract class d_2 {
    public static String B(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String C(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Applies a state code: 1 removes the view from its parent if it has one, and 2, 3 and 4 set
     * VISIBLE, GONE and INVISIBLE. Any other nonzero code does nothing, and 0 throws a
     * NullPointerException through throw null.
     */
    public static void a(int state, View view) {
        if (state == 0) {
            throw null;
        }
        int index = state - 1;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                        }
                        view.setVisibility(4);
                    }
                    return;
                }
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(8);
                return;
            }
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(0);
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent);
            }
            parent.removeView(view);
        }
    }

    /**
     * Maps a View visibility to a state code: VISIBLE (0) gives 2, INVISIBLE (4) gives 4 and GONE
     * (8) gives 3. Any other value, such as 5, throws with the message "Unknown visibility 5".
     */
    public static int b(int visibility) {
        if (visibility == 0) {
            return 2;
        }
        if (visibility == 4) {
            return 4;
        }
        if (visibility == 8) {
            return 3;
        }
        throw new IllegalArgumentException(i("Unknown visibility ", visibility));
    }

    public static int c(View view) {
        // A VISIBLE view whose alpha is exactly 0 is reported as INVISIBLE (4).
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return b(view.getVisibility());
    }

    public static String i(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String j(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String k(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String l(String first, String second) {
        return first + second;
    }

    public static String m(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends into the caller's builder, so the builder keeps the added text after the call
     * returns.
     */
    public static String n(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String o(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder p(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Boxes each int and puts the pairs in the given order, so a repeated key keeps the later
     * value.
     */
    public static void q(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        map.put(thirdKey, thirdValue);
        map.put(fourthKey, fourthValue);
    }

    /**
     * Names codes 1 to 3; any other code, including 0, yields the text "null".
     */
    public static String F(int state) {
        if (state == 1) {
            return "NONE";
        }
        if (state == 2) {
            return "ADDING";
        }
        return state == 3 ? "REMOVING" : "null";
    }

    /**
     * Names the four view-state codes that a applies; unknown codes yield "null".
     */
    public static String G(int state) {
        if (state == 1) {
            return "REMOVED";
        }
        if (state == 2) {
            return "VISIBLE";
        }
        if (state == 3) {
            return "GONE";
        }
        return state == 4 ? "INVISIBLE" : "null";
    }

    /**
     * The product is truncated by the division before the offset is added: d(10, 3, 4, 1) gives 30
     * / 4 = 7, plus 1 = 8. Int overflow wraps silently.
     */
    public static int d(int value, int multiplier, int divisor, int offset) {
        return ((value * multiplier) / divisor) + offset;
    }

    /**
     * Adds the seed to the key's hash, then multiplies, with int overflow wrapping.
     */
    public static int e(String key, int seed, int multiplier) {
        return (key.hashCode() + seed) * multiplier;
    }

    /**
     * Returns normally only for null; any other value throws ClassCastException.
     */
    public static void u(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
