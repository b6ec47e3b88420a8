// Stand-in for the Flutter embedding's method-call handler, which no registry here serves.
package p3;

public interface k_2 {
    void h(d3.b_2 call, o3.i_2 result);
}
