/*
 * Abstract entry point for fetching topics; getTopics takes a TopicsRequest and a Kotlin
 * Continuation, as a suspend call would. The Companion factory picks the implementation from the
 * ad-services version.
 */
package topics;

import adservices.AdServicesVersion;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TopicsService {
    public static final TopicsServiceFactory Companion = new TopicsServiceFactory(null);

    public abstract Object getTopics(TopicsRequest topicsRequest, Continuation continuation);

    public static final class TopicsServiceFactory {
        public TopicsServiceFactory(DefaultConstructorMarker marker) {
            this();
        }

        public TopicsServiceFactory() {
        }

        public final TopicsService create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AdServicesVersion version = AdServicesVersion.INSTANCE;
            // Version 5 and up get TopicsServiceV5, exactly 4 gets LegacyTopicsService, and
            // anything lower returns null, so callers must check for null.
            if (version.version() >= 5) {
                return new TopicsServiceV5(context);
            }
            if (version.version() == 4) {
                return new LegacyTopicsService(context);
            }
            return null;
        }
    }
}
