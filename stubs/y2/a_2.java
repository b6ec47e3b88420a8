// Stand-in for Firebase's heart-beat controller: it keeps what it was built from; the served jars keep these members private.
package y2;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class a_2 {
    public final Context context;
    public final String key;
    public final Set<?> consumers;
    public final Supplier<?> userAgent;
    public final Executor executor;

    public a_2(Context context, String key, Set<?> consumers, Supplier<?> userAgent, Executor executor) {
        this.context = context;
        this.key = key;
        this.consumers = consumers;
        this.userAgent = userAgent;
        this.executor = executor;
    }
}
