// Stand-in for Firebase's app (its name and options); the served jars keep these members private.
package o2;

public final class e_2 {
    public final String b;
    public final Options c;
    public boolean deleted;

    public e_2(String name, String appId) {
        this.b = name;
        this.c = new Options(appId);
    }

    public void a() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public static final class Options {
        public final String b;

        public Options(String appId) {
            this.b = appId;
        }
    }
}
