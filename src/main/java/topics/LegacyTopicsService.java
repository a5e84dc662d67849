/*
 * Topics service the factory picks at ad-services version 4. It passes the context's platform
 * TopicsManager to the shared base class and fails at once with an exception if the context or
 * that service is null.
 */
package topics;

import android.adservices.topics.TopicsManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class LegacyTopicsService extends TopicsManagerServiceBase {
    public LegacyTopicsService(Context context) {
        super(LegacyTopicsService.managerOf(context));
    }

    private static TopicsManager managerOf(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        TopicsManager systemService = context.getSystemService(TopicsManager.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026opicsManager::class.java)");
        return systemService;
    }
}
