// Stand-in for Google's User Messaging Platform (consent; not served).
package com.google.android.ump;

/**
 * The builder carries only the under-age tag into the built parameters.
 */
public class ConsentRequestParameters {
    public final boolean underAge;

    ConsentRequestParameters(boolean underAge) {
        this.underAge = underAge;
    }

    public static class Builder {
        boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean v) { underAge = v; return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(underAge); }
    }
}
