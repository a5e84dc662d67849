/*
 * Topics service for ad-services version 5 and later. It passes the platform TopicsManager to the
 * shared base class and turns each TopicsRequest into a platform GetTopicsRequest that carries
 * both the SDK name and the record-observation flag.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsServiceV5 extends TopicsManagerServiceBase {

    public TopicsServiceV5(Context context)  {
        super(TopicsServiceV5.managerOf(context));
    }

    private static TopicsManager managerOf(Context context)  {
        Intrinsics.checkNotNullParameter(context, "context");
        // Fails at once with an exception if the context or the returned TopicsManager is null.
        TopicsManager systemService = context.getSystemService(TopicsManager.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026opicsManager::class.java)");
        return systemService;
    }

    @Override
    public GetTopicsRequest buildRequest(TopicsRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        GetTopicsRequest build = TopicsRequestBuilders.newBuilder()
                .setAdsSdkName(request.getAdsSdkName())
                .setShouldRecordObservation(request.getShouldRecordObservation())
                .build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n            .s\u2026ion)\n            .build()");
        return build;
    }
}
