// Stand-in for the Flutter embedding's key-event response handler, which no registry here serves.
package e3;

public interface z_2 {
    void a(boolean handled);
}
