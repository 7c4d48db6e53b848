/*
 * One object stands in for several single-method callback interfaces, each implementation passing
 * its argument straight to a static helper and returning that result. Only extract and fromBundle
 * read kind, which the constructor fixes, to pick among helpers; the other methods behave the same
 * for every kind.
 */
package com.applovin.exoplayer2.m;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.google.android.datatransport.Transformer;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.inmobi.commons.utils.json.Constructor;
import com.inmobi.media.ei;
import com.inmobi.media.ek;

import java.util.ArrayList;

// Shared callback target for several interfaces; kind selects the delegate in the switch-based members
public final class ValueDispatcher implements
	com.applovin.exoplayer2.g_2.a_2, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer, ek.a_2, Constructor {
	public ValueDispatcher(int i) {
		this.kind = i;
	}

	@Override
	public final CornerSize apply(CornerSize cornerSize) {
		return MaskableFrameLayout.b(cornerSize);
	}

	@Override
	public final Object construct() {
		// A new empty ArrayList is made on each call, so no two callers share a list.
		return new ArrayList();
	}

	@Override
	public final int countLength(Editable editable) {
		return TextInputLayout.a(editable);
	}

	@Override
	public final String extract(Object obj) {
		// Kinds 4, 5 and 6 each get their own helper, and any other value, such as 0 or 7, falls
		// to FirebaseCommonRegistrar.a; a non-Context argument throws ClassCastException at the
		// cast.
		switch (kind) {
			case 4 -> {
				return FirebaseCommonRegistrar.b((Context) obj);
			}
			case 5 -> {
				return FirebaseCommonRegistrar.c((Context) obj);
			}
			case 6 -> {
				return FirebaseCommonRegistrar.d((Context) obj);
			}
			default -> {
				return FirebaseCommonRegistrar.a((Context) obj);
			}
		}
	}

	@Override
	public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
		// Only kind 0 goes to b_2.b, and every other value, including 4 to 6, goes to o_2.b.
		switch (kind) {
			case 0 -> {
				return b_2.b(bundle);
			}
			default -> {
				return o_2.b(bundle);
			}
		}
	}

	@Override
	public final Object apply(Object obj) {
		// An argument that is not a CrashlyticsReport throws ClassCastException here.
		return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
	}

	@Override
	public final void onImpressed(View view, Object obj) {
		ei.b(view, obj);
	}

	public final int kind;
}
