// Stand-in for com.google.android.gms.games.AnnotatedData of Google Play Games services (not served).
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private T data;

    public T get() {
        return data;
    }
}
