/*
 * Immutable value object holding the ads SDK name and whether the topics call should record an
 * observation. Its builder starts with an empty name and recording turned on. build refuses to
 * produce a request until a non-empty name has been set. Equality, hashing and the string form all
 * use both fields.
 */
package topics;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsRequest {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public TopicsRequest(String adsSdkName, boolean shouldRecordObservation) {
        Intrinsics.checkNotNullParameter(adsSdkName, "adsSdkName");
        this.adsSdkName = adsSdkName;
        this.shouldRecordObservation = shouldRecordObservation;
    }

    public final String getAdsSdkName() {
        return this.adsSdkName;
    }

    public final boolean getShouldRecordObservation() {
        return this.shouldRecordObservation;
    }

    @Override
    public boolean equals(Object obj) {
        // Two requests are equal only when both the SDK name and the flag match.
        return this == obj || ((obj instanceof TopicsRequest) && Intrinsics.areEqual(this.adsSdkName, ((TopicsRequest) obj).adsSdkName) && this.shouldRecordObservation == ((TopicsRequest) obj).shouldRecordObservation);
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a name hash h with recording
        // on hashes to 31h + 1231.
        return this.adsSdkName.hashCode() * 31 + Boolean.hashCode(this.shouldRecordObservation);
    }

    @Override
    public String toString() {
        return "GetTopicsRequest: adsSdkName=" + this.adsSdkName + ", shouldRecordObservation=" + this.shouldRecordObservation;
    }

    public static final class TopicsRequestBuilder {
        public String adsSdkName = "";
        /**
         * Recording defaults to on when the caller never sets it.
         */
        public boolean shouldRecordObservation = true;

        public final TopicsRequest build() {
            if (!(this.adsSdkName.length() > 0)) {
                throw new IllegalStateException("adsSdkName must be set");
            }
            return new TopicsRequest(this.adsSdkName, this.shouldRecordObservation);
        }

        public final TopicsRequestBuilder setAdsSdkName(String adsSdkName) {
            Intrinsics.checkNotNullParameter(adsSdkName, "adsSdkName");
            this.adsSdkName = adsSdkName;
            return this;
        }

        public final TopicsRequestBuilder setShouldRecordObservation(boolean shouldRecordObservation) {
            this.shouldRecordObservation = shouldRecordObservation;
            return this;
        }
    }
}
