package androidx.activity;

public final class R {
    private R() {
    }

    public static final class id {
    }
}
