// Stand-in for the Flutter embedding's reply to a message sent over a channel, which no registry here serves.
package p3;

public interface c_2 {
    void r(Object reply);
}
