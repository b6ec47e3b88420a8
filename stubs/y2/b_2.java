// Stand-in for Firebase's heart-beat consumer marker; the served jars keep these members private.
package y2;

public interface b_2 {
}
