// Stand-in for the map SDK's internal shaded HTTP client library type (request configuration): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.a;

public class a {

    public static Builder s() {
        return new Builder();
    }

    public static Builder a(a configuration) {
        return new Builder();
    }

    public static final class Builder {

        public Builder b(int value) {
            return this;
        }

        public Builder c(int value) {
            return this;
        }

        public Builder d(int value) {
            return this;
        }

        public Builder b(boolean value) {
            return this;
        }

        public Builder c(boolean value) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
