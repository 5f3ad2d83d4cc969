/*
 * Holds one immutable download event. The builder collects fields through chained setters, and a()
 * copies them into a new d, so later setter calls on the builder leave events already built
 * unchanged. Fields never set keep Java defaults: null, false or 0. toString prints every field on
 * one line, which is what g logs when no logger is set.
 */
package com.ss.android.a.a.c;

import org.json.JSONObject;

/**
 * One download event, built with {@link a_2}.
 */
public class d {
    public final String category;
    public final String tag;
    public final boolean isAd;
    public final long adId;
    public final String logExtra;
    public final long extValue;
    public final JSONObject extJson;
    public final int eventSource;
    public final Object extraObject;

    private d(a_2 builder) {
        category = builder.category;
        tag = builder.tag;
        isAd = builder.isAd;
        adId = builder.adId;
        logExtra = builder.logExtra;
        extValue = builder.extValue;
        extJson = builder.extJson;
        eventSource = builder.eventSource;
        extraObject = builder.extraObject;
    }

    @Override
    public String toString() {
        return "category=" + category + " tag=" + tag + " isAd=" + isAd + " adId=" + adId + " logExtra=" + logExtra
                + " extValue=" + extValue + " ext=" + extJson + " source=" + eventSource + " extra=" + extraObject;
    }

    /**
     * The setters are overloaded only by parameter type, so the argument's static type picks the
     * field. An int literal goes to a(int) and sets eventSource, so an ad id must be passed as a
     * long. A boxed Integer goes to a(Object), because reference widening is tried before
     * unboxing.
     */
    public static class a_2 {
        private String category;
        private String tag;
        private boolean isAd;
        private long adId;
        private String logExtra;
        private long extValue;
        private JSONObject extJson;
        private int eventSource;
        private Object extraObject;

        public a_2 b(String category) {
            this.category = category;
            return this;
        }

        public a_2 c(String tag) {
            this.tag = tag;
            return this;
        }

        public a_2 a(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public a_2 a(long adId) {
            this.adId = adId;
            return this;
        }

        public a_2 d(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public a_2 b(long extValue) {
            this.extValue = extValue;
            return this;
        }

        public a_2 a(JSONObject extJson) {
            this.extJson = extJson;
            return this;
        }

        public a_2 a(int eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public a_2 a(Object extraObject) {
            this.extraObject = extraObject;
            return this;
        }

        /**
         * The builder can be reused: each call makes a separate event from the current field
         * values.
         */
        public d a() {
            return new d(this);
        }
    }
}
