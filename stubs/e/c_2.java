// Stand-in for Firebase's component container: hands back what was registered under a class or a key.
package e;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class c_2 {
    public final Map<Object, Object> components;

    public c_2(Map<Object, Object> components) {
        this.components = components;
    }

    public Object a(Class<?> type) {
        return components.get(type);
    }

    public Object d(s2.r_2 key) {
        return components.get(key);
    }

    public Set<?> e(s2.r_2 key) {
        Object registered = components.get(key);
        return registered == null ? Collections.emptySet() : (Set<?>) registered;
    }

    public Supplier<?> g(Class<?> type) {
        return () -> components.get(type);
    }
}
