package androidx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.l.q_2;
import com.applovin.impl.sdk.x_2;
import com.applovin.mediation.MaxAdListener;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzgd;
import com.inmobi.media.go;
import com.inmobi.media.hp;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class d_2 {
    /**
     * Same as t: wraps the exception in hp and hands it to the listener.
     */
    public static void A(JSONException exception, go listener) {
        listener.a(new hp(exception));
    }

    public static String B(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String C(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static void D(zzgd service, String message) {
        service.zzaA().zzk().zza(message);
    }

    public static void E(zzgd service, String message) {
        service.zzaA().zzj().zza(message);
    }

    /**
     * State is 1-based: 1 removes the view from its parent if it has one, 2 sets VISIBLE, 3 GONE,
     * 4 INVISIBLE; 0 throws NullPointerException and other values do nothing. Logs only when
     * FragmentManager verbose logging (level 2) is on.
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
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                        }
                        view.setVisibility(4);
                    }
                    return;
                }
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(8);
                return;
            }
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(0);
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent);
            }
            parent.removeView(view);
        }
    }

    /**
     * Inverse of the visibility states in a: VISIBLE gives 2, INVISIBLE 4, GONE 3; any other value
     * throws.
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

    /**
     * A fully transparent view that is still VISIBLE counts as INVISIBLE (4).
     */
    public static int c(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return b(view.getVisibility());
    }

    /**
     * Duration is stored in milliseconds as a Long; 5 seconds gives 5000.
     */
    public static com.applovin.impl.sdk.c.b_2 f(TimeUnit unit, long duration, String key) {
        return com.applovin.impl.sdk.c.b_2.a(key, Long.valueOf(unit.toMillis(duration)));
    }

    /**
     * zzh.zzh runs before the lookup; index must be in range or get throws.
     */
    public static Object g(zzbl function, int count, List args, int index) {
        zzh.zzh(function.name(), count, args);
        return args.get(index);
    }

    public static String h(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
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
        // Same result as B; m matches C.
        return first + second;
    }

    public static String m(String first, String second, String third) {
        return first + second + third;
    }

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
     * Puts in order, so a repeated key keeps the later value; ints are boxed.
     */
    public static void q(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        map.put(thirdKey, thirdValue);
        map.put(fourthKey, fourthValue);
    }

    public static void r(com.applovin.impl.mediation.g_2 adapter, StringBuilder builder, String text, Bundle bundle, x_2 logger, String tag) {
        builder.append(com.applovin.impl.mediation.g_2.b(adapter));
        builder.append(text);
        builder.append(bundle);
        logger.c(tag, builder.toString());
    }

    public static void s(zzgd service, String message) {
        service.zzaA().zzd().zza(message);
    }

    public static void t(Exception exception, go listener) {
        listener.a(new hp(exception));
    }

    public static void v(String prefix, int value, String tag) {
        q_2.c(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void w(String prefix, String suffix, x_2 logger, String tag) {
        logger.b(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static void x(String prefix, String suffix, String tag) {
        q_2.c(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static void y(String first, String second, String third, x_2 logger, String tag) {
        logger.b(tag, new StringBuilder(first).append(second).append(third).toString());
    }

    public static void z(StringBuilder builder, MaxAdListener listener, x_2 logger, String tag) {
        builder.append(listener);
        logger.b(tag, builder.toString());
    }

    /**
     * F names 1 to 3 and G names 1 to 4 as used by a; other values return the text "null", not a
     * null reference.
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
     * Integer math, multiply before divide with truncation toward zero: d(7, 3, 2, 1) is 21 / 2 +
     * 1 = 11. The product wraps on overflow; divisor 0 throws ArithmeticException.
     */
    public static int d(int value, int multiplier, int divisor, int offset) {
        return ((value * multiplier) / divisor) + offset;
    }

    /**
     * Sum and product wrap on int overflow; a null key throws.
     */
    public static int e(String key, int seed, int multiplier) {
        return (key.hashCode() + seed) * multiplier;
    }

    /**
     * Null passes; any non-null value throws ClassCastException.
     */
    public static void u(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
