/*
 * Abstract base for service clients that passes the context, looper, service id and both listeners
 * on to ServiceClient.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;

import service.ServiceClient;

public abstract class BaseAdClient extends ServiceClient {

	public BaseAdClient(Context context, Looper looper, int serviceId, ServiceClient.ConnectionListener listener, ServiceClient.FailureListener failListener, String actionName) {
		super(context, looper, serviceId, listener, failListener, null);
	}
}
