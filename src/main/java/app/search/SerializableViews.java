package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

/**
 * Every field is transient, so a serialized copy carries no views, and they read as null after
 * deserialization.
 */
public final class SerializableViews implements Serializable {
    public final transient View firstView;
    public final transient RecyclerView recyclerView;
    public final transient View secondView;

    public SerializableViews(RecyclerView recyclerView, View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.recyclerView = recyclerView;
    }
}
