package com.bumptech.glide;

import java.util.Map;

import runtime.EncodedPayload;
import runtime.EventInternal;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use. It collects the columns of a stored event.
 */
public final class k_2 {
    public String a;
    public Integer b;
    public EncodedPayload c;
    public long d;
    public long e;
    public Map<String, String> f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;

    public EventInternal f() {
        throw new UnsupportedOperationException();
    }
}
