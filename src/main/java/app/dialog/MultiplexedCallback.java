package app.dialog;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.a0_2;

import raltalix.skyrimconsole.SkyrimApp;

import com.applovin.exoplayer2.d.d0_2;
import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.i.ac;
import com.applovin.exoplayer2.e.i.w_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

import app.model.AdManager;

import java.util.Map;

/**
 * One class serves several callback interfaces; the kind passed in picks the branch in each
 * method, and methods that ignore kind act the same for every instance.
 */
public final class MultiplexedCallback implements MaxAdRevenueListener, p_2.b_2, com.applovin.exoplayer2.g_2.a_2,
        com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.d.h_2.a_2, l_2, com.applovin.exoplayer2.g.e.g_2.a_2 {
    public final int kind;

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        AdManager manager = AdManager.getInstance(SkyrimApp.appContext);
        ((a0_2) AdManager.getInstance(SkyrimApp.appContext).holder.rewardState).j(Boolean.TRUE);
        int value;
        // lastAdFormat is stored as a side effect, and only when the ad is non-null.
        if (maxAd != null && (SkyrimApp.lastAdFormat = maxAd.getFormat()) != MaxAdFormat.INTERSTITIAL
                && !"INTER".equals(SkyrimApp.lastAdFormat.getLabel())) {
            value = 4;
        } else {
            value = 2;
        }
        // A null or interstitial ad records 5; any other format records 7.
        value += 3;
        manager.recordRevenue((short) value);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        // Every kind makes the same call with this instance, so the switch does not change the
        // result.
        switch (this.kind) {
            case 7:
                return b0_2.a(this, uri, map);
            case 8:
                return b0_2.a(this, uri, map);
            case 9:
                return b0_2.a(this, uri, map);
            case 10:
                return b0_2.a(this, uri, map);
            case 11:
                return b0_2.a(this, uri, map);
            case 13:
                return b0_2.a(this, uri, map);
            case 14:
                return b0_2.a(this, uri, map);
            case 15:
                return b0_2.a(this, uri, map);
            case 16:
                return b0_2.a(this, uri, map);
            case 17:
                return b0_2.a(this, uri, map);
            case 18:
                return b0_2.a(this, uri, map);
            case 19:
                return b0_2.a(this, uri, map);
            case 20:
                return b0_2.a(this, uri, map);
            case 21:
                return b0_2.a(this, uri, map);
            default:
                return b0_2.a(this, uri, map);
        }
    }

    @Override
    public final void accept(Object obj) {
        // Only kinds 3 and 4 have their own call; every other kind, including the extractor kinds,
        // takes the default.
        switch (this.kind) {
            case 3:
                ((com.applovin.exoplayer2.d.g_2.a_2) obj).b();
                return;
            case 4:
                ((com.applovin.exoplayer2.d.g_2.a_2) obj).c();
                return;
            default:
                ((com.applovin.exoplayer2.d.g_2.a_2) obj).a();
                return;
        }
    }

    public MultiplexedCallback(int value) {
        this.kind = value;
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        // Kinds 7 to 21, except 12, each build their own extractor set; 12 and all others take the
        // default.
        switch (this.kind) {
            case 7:
                return com.applovin.exoplayer2.e.a.a_2.e();
            case 8:
                return com.applovin.exoplayer2.e.b.b_2.d();
            case 9:
                return com.applovin.exoplayer2.e.c.b_2.e();
            case 10:
                return com.applovin.exoplayer2.e.e.d_2.i();
            case 11:
                return com.applovin.exoplayer2.e.f.d_2.e();
            case 13:
                return com.applovin.exoplayer2.e.g.e_2.e();
            case 14:
                return com.applovin.exoplayer2.e.g.g_2.g();
            case 15:
                return com.applovin.exoplayer2.e.h.c_2.b();
            case 16:
                return com.applovin.exoplayer2.e.i.a_2.b();
            case 17:
                return ac.e();
            case 18:
                return com.applovin.exoplayer2.e.i.c_2.b();
            case 19:
                return com.applovin.exoplayer2.e.i.e_2.b();
            case 20:
                return w_2.b();
            case 21:
                return com.applovin.exoplayer2.e.j.a_2.d();
            default:
                return b0_2.b();
        }
    }

    @Override
    public final void invoke(Object obj, com.applovin.exoplayer2.l.m flags) {
        com.applovin.exoplayer2.a.a_2.i0((com.applovin.exoplayer2.a.b_2) obj, flags);
    }

    @Override
    public final void release() {
        d0_2.a();
    }

    @Override
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Only kind 12 takes the first check; every other kind uses the second.
        switch (this.kind) {
            case 12:
                return com.applovin.exoplayer2.e.f.d_2.f(i, i2, i3, i4, i5);
            default:
                return com.applovin.exoplayer2.g.e.g_2.c(i, i2, i3, i4, i5);
        }
    }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        // Kinds 2 and 24 to 28 have their own readers; any other kind reads through the default.
        switch (this.kind) {
            case 2:
                return com.applovin.exoplayer2.b.d_2.b(bundle);
            case 24:
                return com.applovin.exoplayer2.h.a.a_2.b(bundle);
            case 25:
                return com.applovin.exoplayer2.h.a.a_2.a_3.b(bundle);
            case 26:
                return com.applovin.exoplayer2.i.a_2.b(bundle);
            case 27:
                return com.applovin.exoplayer2.j.c_2.c_3.d(bundle);
            case 28:
                return com.applovin.exoplayer2.j.c_2.e_2.b(bundle);
            default:
                return com.applovin.exoplayer2.j.i_2.b(bundle);
        }
    }
}
