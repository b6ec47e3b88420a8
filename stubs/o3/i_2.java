// Stand-in for the Flutter embedding's method-call result, which no registry here serves.
package o3;

public interface i_2 {
    void d(Object success);

    void a(String code, String message, Object details);

    void b();
}
