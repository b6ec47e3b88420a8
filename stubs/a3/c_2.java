// Stand-in for Firebase's user-agent publisher; the served jars keep these members private.
package a3;

public interface c_2 {
}
