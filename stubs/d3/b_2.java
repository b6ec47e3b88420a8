// Stand-in for the Flutter embedding's method call (a method name and its arguments), which no registry here serves.
package d3;

import java.util.Map;

public final class b_2 {
    public final Object d_2;
    public final Map<String, ?> arguments;

    public b_2(String method, Map<String, ?> arguments) {
        this.d_2 = method;
        this.arguments = arguments;
    }

    public Object y(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
