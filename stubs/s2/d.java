// Stand-in for Firebase's component factory; the served jars keep these members private.
package s2;

public interface d {
    Object a(e.c_2 container);
}
