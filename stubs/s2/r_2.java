// Stand-in for Firebase's component key (a qualified type); the served jars keep these members private.
package s2;

public final class r_2 {
    public final Class<?> type;

    private r_2(Class<?> type) {
        this.type = type;
    }

    public static r_2 a(Class<?> type) {
        return new r_2(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof r_2 && ((r_2) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
