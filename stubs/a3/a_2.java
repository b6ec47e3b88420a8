// Stand-in for Firebase's library version component; the served jars keep these members private.
package a3;

public final class a_2 {
}
