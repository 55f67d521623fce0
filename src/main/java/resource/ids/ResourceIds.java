/*
 * Holds a fixed table of integer values and no logic: 325 int constants, each from 0 to 73,
 * followed by int arrays whose values are far larger. There are no methods, so other code reads
 * the fields directly. The int fields are compile-time constants, so javac copies their values
 * into every class that names them. The arrays, by contrast, are built once when the class is
 * initialized and are reached through the field at run time. The scalars are declared in ASCII
 * order of their names; the arrays are not.
 */
package resource.ids;

/**
 * Being abstract, the class cannot be created with new, and every member is static, so callers
 * write ResourceIds.A0 and similar. Reading one of the int constants does not initialize the
 * class, because the value was copied in at compile time. The first read of an array does
 * initialize it, which builds every array in declaration order.
 */
public abstract class ResourceIds {
    /**
     * A0 through Z0 rise by exactly one per letter, from 4 up to 29. For example, M0 is 16 because
     * M is twelve letters after A, and 4 + 12 = 16. Lowercase a1 through h1 then carry on at 30
     * through 37. Changing one value in the middle breaks that one-step spacing for its
     * neighbours.
     */
    public static final int A0 = 4;

    /**
     * A3 through D3 hold 6 through 9. Together with u3 through z3 further down, which hold 0
     * through 5, these names cover 0 to 9 with no gap.
     */
    public static final int A3 = 6;

    /**
     * A4 and B4 hold 3 and 4, one past x4 through z4, which hold 0 to 2.
     */
    public static final int A4 = 3;

    /**
     * A6 through Z6 run from 7 to 32 in steps of one. a7 through z7 continue at 33 to 58, so the
     * two runs meet at Z6 = 32 and a7 = 33.
     */
    public static final int A6 = 7;

    /**
     * A7, B7 and C7 are 59, 60 and 61, continuing straight on from z7 = 58. The next letter, D7,
     * jumps to 64, and no scalar in this class holds 62 or 63.
     */
    public static final int A7 = 59;

    public static final int B0 = 5;

    /**
     * B1, C1 and D1 count 0, 1 and 2; there is no A1 scalar, because A1 is an array further down.
     */
    public static final int B1 = 0;

    public static final int B3 = 7;

    public static final int B4 = 4;

    /**
     * B5 through F5 run from 2 to 6, so the run does not start at zero. The name A5 belongs to an
     * array, not to an int.
     */
    public static final int B5 = 2;

    public static final int B6 = 8;

    public static final int B7 = 60;

    public static final int C0 = 6;

    public static final int C1 = 1;

    /**
     * C2 through I2 count from 0 to 6. Like many fields here, C2 equals 0, the same value as B1,
     * so the two cannot both be case labels in one switch statement; Java rejects duplicate case
     * values at compile time.
     */
    public static final int C2 = 0;

    public static final int C3 = 8;

    public static final int C5 = 3;

    public static final int C6 = 9;

    public static final int C7 = 61;

    public static final int D0 = 7;

    public static final int D1 = 2;

    public static final int D2 = 1;

    public static final int D3 = 9;

    public static final int D5 = 4;

    public static final int D6 = 10;

    /**
     * D7 through M7 run from 64 to 73. M7 = 73 is the largest int constant in the class, and N7 is
     * an array rather than a scalar.
     */
    public static final int D7 = 64;

    public static final int E0 = 8;

    public static final int E2 = 2;

    public static final int E5 = 5;

    public static final int E6 = 11;

    public static final int E7 = 65;

    public static final int F0 = 9;

    public static final int F2 = 3;

    /**
     * F3 through M3 count 0 to 7. The next two, N3 and O3, are 11 and 12, so this run skips 8, 9
     * and 10.
     */
    public static final int F3 = 0;

    public static final int F5 = 6;

    public static final int F6 = 12;

    public static final int F7 = 66;

    public static final int G0 = 10;

    public static final int G2 = 4;

    public static final int G3 = 1;

    public static final int G6 = 13;

    public static final int G7 = 67;

    /**
     * The single-letter names H through O hold 1 through 8; there is no G scalar, and S through Z
     * further down start again at 0.
     */
    public static final int H = 1;

    public static final int H0 = 11;

    public static final int H2 = 5;

    public static final int H3 = 2;

    public static final int H6 = 14;

    public static final int H7 = 68;

    public static final int I = 2;

    public static final int I0 = 12;

    public static final int I2 = 6;

    public static final int I3 = 3;

    public static final int I6 = 15;

    public static final int I7 = 69;

    public static final int J = 3;

    public static final int J0 = 13;

    public static final int J3 = 4;

    /**
     * J5 through S5 count from 0 to 9, one per letter with no gap.
     */
    public static final int J5 = 0;

    public static final int J6 = 16;

    public static final int J7 = 70;

    public static final int K = 4;

    public static final int K0 = 14;

    /**
     * K2 through Z2 count from 0 to 15; for example, P2 is five letters after K and holds 5.
     */
    public static final int K2 = 0;

    public static final int K3 = 5;

    public static final int K5 = 1;

    public static final int K6 = 17;

    public static final int K7 = 71;

    public static final int L = 5;

    public static final int L0 = 15;

    public static final int L2 = 1;

    public static final int L3 = 6;

    public static final int L5 = 2;

    public static final int L6 = 18;

    public static final int L7 = 72;

    public static final int M = 6;

    public static final int M0 = 16;

    public static final int M2 = 2;

    public static final int M3 = 7;

    public static final int M5 = 3;

    public static final int M6 = 19;

    public static final int M7 = 73;

    public static final int N = 7;

    public static final int N0 = 17;

    public static final int N2 = 3;

    /**
     * N3 is 11, not the 8 that would follow M3 = 7. Code that assumes this run has no gaps would
     * get this wrong.
     */
    public static final int N3 = 11;

    public static final int N5 = 4;

    public static final int N6 = 20;

    public static final int O = 8;

    public static final int O0 = 18;

    public static final int O2 = 4;

    public static final int O3 = 12;

    public static final int O5 = 5;

    public static final int O6 = 21;

    /**
     * O7, P7 and Q7 restart at 0, 1 and 2, unlike A7 through M7, which hold values from 59 to 73.
     */
    public static final int O7 = 0;

    public static final int P0 = 19;

    public static final int P2 = 5;

    public static final int P5 = 6;

    public static final int P6 = 22;

    public static final int P7 = 1;

    public static final int Q0 = 20;

    public static final int Q2 = 6;

    /**
     * Q3 through U3 count 0 to 4. V3 then skips 5 and takes 6, and W3 through Z3 follow at 7 to
     * 10.
     */
    public static final int Q3 = 0;

    public static final int Q5 = 7;

    public static final int Q6 = 23;

    public static final int Q7 = 2;

    public static final int R0 = 21;

    public static final int R2 = 7;

    public static final int R3 = 1;

    public static final int R5 = 8;

    public static final int R6 = 24;

    /**
     * S through Z hold 0 through 7, one per letter.
     */
    public static final int S = 0;

    public static final int S0 = 22;

    public static final int S2 = 8;

    public static final int S3 = 2;

    public static final int S5 = 9;

    public static final int S6 = 25;

    public static final int T = 1;

    public static final int T0 = 23;

    /**
     * T1 and U1 are 0 and 1.
     */
    public static final int T1 = 0;

    public static final int T2 = 9;

    public static final int T3 = 3;

    public static final int T6 = 26;

    public static final int U = 2;

    public static final int U0 = 24;

    public static final int U1 = 1;

    public static final int U2 = 10;

    public static final int U3 = 4;

    public static final int U6 = 27;

    public static final int V = 3;

    public static final int V0 = 25;

    public static final int V2 = 11;

    public static final int V3 = 6;

    /**
     * V4 stands alone at 0; Z4, X1 and Z1 are likewise zero-valued with no run of their own.
     */
    public static final int V4 = 0;

    public static final int V6 = 28;

    public static final int W = 4;

    public static final int W0 = 26;

    public static final int W2 = 12;

    public static final int W3 = 7;

    public static final int W6 = 29;

    public static final int X = 5;

    public static final int X0 = 27;

    public static final int X1 = 0;

    public static final int X2 = 13;

    public static final int X3 = 8;

    public static final int X6 = 30;

    public static final int Y = 6;

    public static final int Y0 = 28;

    public static final int Y2 = 14;

    public static final int Y3 = 9;

    public static final int Y6 = 31;

    public static final int Z = 7;

    public static final int Z0 = 29;

    public static final int Z1 = 0;

    public static final int Z2 = 15;

    public static final int Z3 = 10;

    public static final int Z4 = 0;

    public static final int Z6 = 32;

    /**
     * a0 through n0 count from 8 to 21. o0 is 23, skipping 22, and a0 is not part of the A0 to Z0
     * run, even though its name follows Z0 in ASCII order.
     */
    public static final int a0 = 8;

    /**
     * a1 through h1 hold 30 to 37, continuing on from Z0 = 29. i1 is 39, skipping 38, and j1 and
     * k1 follow at 40 and 41.
     */
    public static final int a1 = 30;

    /**
     * a2 is 1 and has no neighbours in a run; the nearest run, e2 through g2, starts at 0.
     */
    public static final int a2 = 1;

    /**
     * a3 is 16, while b3, c3 and d3 are 19, 20 and 21, so 17 and 18 are skipped between a3 and b3.
     */
    public static final int a3 = 16;

    public static final int a7 = 33;

    public static final int b0 = 9;

    public static final int b1 = 31;

    public static final int b3 = 19;

    public static final int b7 = 34;

    public static final int c0 = 10;

    public static final int c1 = 32;

    public static final int c3 = 20;

    /**
     * c4 through f4 count 0 to 3. c5 just below is also 0 but stands alone.
     */
    public static final int c4 = 0;

    public static final int c5 = 0;

    public static final int c7 = 35;

    public static final int d0 = 11;

    public static final int d1 = 33;

    public static final int d3 = 21;

    public static final int d4 = 1;

    /**
     * d6 through n6 count from 0 to 10. After that, o6 is 12 and p6 is 14, each skipping one
     * value.
     */
    public static final int d6 = 0;

    public static final int d7 = 36;

    public static final int e0 = 12;

    public static final int e1 = 34;

    /**
     * e2, f2 and g2 are 0, 1 and 2.
     */
    public static final int e2 = 0;

    public static final int e4 = 2;

    public static final int e6 = 1;

    public static final int e7 = 37;

    public static final int f0 = 13;

    public static final int f1 = 35;

    public static final int f2 = 1;

    /**
     * f3 through i3 count 0 to 3; k3 below begins a separate run at 1, not 0.
     */
    public static final int f3 = 0;

    public static final int f4 = 3;

    public static final int f6 = 2;

    public static final int f7 = 38;

    public static final int g0 = 14;

    public static final int g1 = 36;

    public static final int g2 = 2;

    public static final int g3 = 1;

    /**
     * g5 through p5 count 0 to 9 with no gap.
     */
    public static final int g5 = 0;

    public static final int g6 = 3;

    public static final int g7 = 39;

    public static final int h0 = 15;

    public static final int h1 = 37;

    public static final int h3 = 2;

    /**
     * h4 and i4 are 0 and 1.
     */
    public static final int h4 = 0;

    public static final int h5 = 1;

    public static final int h6 = 4;

    public static final int h7 = 40;

    public static final int i0 = 16;

    public static final int i1 = 39;

    public static final int i3 = 3;

    public static final int i4 = 1;

    public static final int i5 = 2;

    public static final int i6 = 5;

    public static final int i7 = 41;

    public static final int j0 = 17;

    public static final int j1 = 40;

    public static final int j5 = 3;

    public static final int j6 = 6;

    public static final int j7 = 42;

    public static final int k0 = 18;

    public static final int k1 = 41;

    /**
     * k3 through o3 hold 1 to 5. p3 then skips 6 and takes 7, and q3, r3 and s3 follow at 8, 9 and
     * 10.
     */
    public static final int k3 = 1;

    /**
     * k4 and l4 are 0 and 1.
     */
    public static final int k4 = 0;

    public static final int k5 = 4;

    public static final int k6 = 7;

    public static final int k7 = 43;

    /**
     * The single lowercase letters l through t hold 0 through 8; for example, p is four letters
     * after l and holds 4.
     */
    public static final int l = 0;

    public static final int l0 = 19;

    public static final int l3 = 2;

    public static final int l4 = 1;

    public static final int l5 = 5;

    public static final int l6 = 8;

    public static final int l7 = 44;

    public static final int m = 1;

    public static final int m0 = 20;

    /**
     * m1 through s1 count from 0 to 6.
     */
    public static final int m1 = 0;

    public static final int m3 = 3;

    public static final int m5 = 6;

    public static final int m6 = 9;

    public static final int m7 = 45;

    public static final int n = 2;

    public static final int n0 = 21;

    public static final int n1 = 1;

    public static final int n3 = 4;

    public static final int n5 = 7;

    public static final int n6 = 10;

    public static final int n7 = 46;

    public static final int o = 3;

    public static final int o0 = 23;

    public static final int o1 = 2;

    public static final int o3 = 5;

    /**
     * o4, p4 and q4 are 0, 1 and 2.
     */
    public static final int o4 = 0;

    public static final int o5 = 8;

    public static final int o6 = 12;

    public static final int o7 = 47;

    public static final int p = 4;

    public static final int p1 = 3;

    public static final int p3 = 7;

    public static final int p4 = 1;

    public static final int p5 = 9;

    public static final int p6 = 14;

    public static final int p7 = 48;

    public static final int q = 5;

    public static final int q1 = 4;

    public static final int q3 = 8;

    public static final int q4 = 2;

    public static final int q7 = 49;

    public static final int r = 6;

    public static final int r1 = 5;

    public static final int r3 = 9;

    /**
     * r5 through x5 count 0 to 6. y5 then jumps to 9 and z5 to 10, so 7 and 8 are skipped.
     */
    public static final int r5 = 0;

    /**
     * r6 is 0, and so is t6, which begins the t6 to z6 run of 0 to 6. The two fields therefore
     * share a value even though they are not adjacent.
     */
    public static final int r6 = 0;

    public static final int r7 = 50;

    public static final int s = 7;

    /**
     * s0 holds 3 and is not part of any run.
     */
    public static final int s0 = 3;

    public static final int s1 = 6;

    public static final int s3 = 10;

    /**
     * s4, t4 and u4 are 0, 1 and 2.
     */
    public static final int s4 = 0;

    public static final int s5 = 1;

    public static final int s7 = 51;

    public static final int t = 8;

    public static final int t4 = 1;

    public static final int t5 = 2;

    public static final int t6 = 0;

    public static final int t7 = 52;

    /**
     * u0 and x0 are both 0, y0 is 1 and z0 is 3; the letters v and w have no suffix-0 scalar.
     */
    public static final int u0 = 0;

    /**
     * u1, v1 and w1 count 0 to 2, and y1 and z1 restart at 0 and 1.
     */
    public static final int u1 = 0;

    /**
     * u3 through z3 count 0 to 5 and lead into A3 = 6.
     */
    public static final int u3 = 0;

    public static final int u4 = 2;

    public static final int u5 = 3;

    public static final int u6 = 1;

    public static final int u7 = 53;

    public static final int v1 = 1;

    public static final int v3 = 1;

    public static final int v5 = 4;

    public static final int v6 = 2;

    public static final int v7 = 54;

    /**
     * w, x and y are 0, 1 and 2.
     */
    public static final int w = 0;

    public static final int w1 = 2;

    /**
     * w2 and x2 are 0 and 1.
     */
    public static final int w2 = 0;

    public static final int w3 = 2;

    public static final int w5 = 5;

    public static final int w6 = 3;

    public static final int w7 = 55;

    public static final int x = 1;

    public static final int x0 = 0;

    public static final int x2 = 1;

    public static final int x3 = 3;

    /**
     * x4, y4 and z4 are 0, 1 and 2.
     */
    public static final int x4 = 0;

    public static final int x5 = 6;

    public static final int x6 = 4;

    public static final int x7 = 56;

    public static final int y = 2;

    public static final int y0 = 1;

    public static final int y1 = 0;

    public static final int y3 = 4;

    public static final int y4 = 1;

    public static final int y5 = 9;

    public static final int y6 = 5;

    public static final int y7 = 57;

    public static final int z0 = 3;

    public static final int z1 = 1;

    public static final int z3 = 5;

    public static final int z4 = 2;

    public static final int z5 = 10;

    public static final int z6 = 6;

    public static final int z7 = 58;

    /**
     * Each non-empty array below lists its values in strictly ascending order. Their values fall
     * into two bands, eight-digit values beginning 168 and ten-digit values beginning 2130, and
     * the ordering puts every eight-digit value first. This array has 29 elements, from a[0] =
     * 2130968656 up to a[28] = 2130969898. Adding a value out of order would break the ascending
     * property that all these arrays share.
     */
    public static final int[] a = new int[] {
            2130968656, 2130968664, 2130968665, 2130968931,
            2130968932, 2130968933, 2130968934, 2130968935,
            2130968936, 2130968992, 2130969015, 2130969016,
            2130969050, 2130969180, 2130969188, 2130969194,
            2130969195, 2130969199, 2130969218, 2130969240,
            2130969375, 2130969535, 2130969596, 2130969605,
            2130969606, 2130969745, 2130969749, 2130969884,
            2130969898
    };

    /**
     * b holds one element. The same value, 16842931, also begins N1, u2 and O4.
     */
    public static final int[] b = new int[] {
            16842931
    };

    /**
     * c's single value, 16843071, also appears in r0, I1, J1, L1, s6 and S7.
     */
    public static final int[] c = new int[] {
            16843071
    };

    /**
     * d has length zero, so any index throws ArrayIndexOutOfBoundsException and a loop over it
     * runs no times. z below is also empty, but each new int[0] is a distinct object, so d == z is
     * false.
     */
    public static final int[] d = new int[0];

    /**
     * e shares five of its six values with a, namely 2130968656, 2130968664, 2130969180,
     * 2130969749 and 2130969898. It adds 2130968838, which a does not contain.
     */
    public static final int[] e = new int[] {
            2130968656, 2130968664, 2130968838, 2130969180,
            2130969749, 2130969898
    };

    public static final int[] f = new int[] {
            2130969080, 2130969224
    };

    /**
     * g opens with one eight-digit value, 16842994, followed by seven ten-digit values.
     */
    public static final int[] g = new int[] {
            16842994, 2130968735, 2130968738, 2130969362,
            2130969363, 2130969530, 2130969683, 2130969691
    };

    /**
     * h has the same six values in the same order as V5, but the two are separate objects.
     * Arrays.equals(h, V5) is true while h == V5 is false, and a change to one does not reach the
     * other.
     */
    public static final int[] h = new int[] {
            16843036, 16843156, 16843157, 16843158,
            16843532, 16843533
    };

    /**
     * i and j both contain 16843161, which is also the only element of W5.
     */
    public static final int[] i = new int[] {
            16842960, 16843161
    };

    public static final int[] j = new int[] {
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * k mixes three eight-digit values with six ten-digit ones. Its value 2130969050 also occurs
     * in a, P, Q1, R1, V1, J2, M4, O4, d5 and I5.
     */
    public static final int[] k = new int[] {
            16842964, 16843919, 16844096, 2130969050,
            2130969081, 2130969351, 2130969352, 2130969353,
            2130969735
    };

    /**
     * Its four values come as two adjacent pairs: 2130969726 and 2130969727, then 2130969731 and
     * 2130969732.
     */
    public static final int[] u = new int[] {
            2130969726, 2130969727, 2130969731, 2130969732
    };

    /**
     * v holds three consecutive values, 2130969347 to 2130969349.
     */
    public static final int[] v = new int[] {
            2130969347, 2130969348, 2130969349
    };

    /**
     * z is empty, exactly like d, and behaves the same way under indexing and iteration.
     */
    public static final int[] z = new int[0];

    public static final int[] A = new int[] {
            16843033, 2130969714, 2130969881, 2130969882
    };

    public static final int[] B = new int[] {
            16843074, 2130969875, 2130969876, 2130969877
    };

    public static final int[] C = new int[] {
            16842804, 16843117, 16843118, 16843119,
            16843120, 16843666, 16843667
    };

    public static final int[] D = new int[] {
            16842804, 2130968649, 2130968650, 2130968651,
            2130968652, 2130968653, 2130969028, 2130969029,
            2130969030, 2130969031, 2130969033, 2130969034,
            2130969035, 2130969036, 2130969054, 2130969118,
            2130969154, 2130969163, 2130969271, 2130969355,
            2130969793, 2130969848
    };

    /**
     * E is the longest array in the class, with 127 elements. Only its first two, 16842839 and
     * 16842926, are from the eight-digit band. Long stretches of it go up in ones, such as
     * 2130968579 to 2130968591 near the front.
     */
    public static final int[] E = new int[] {
            16842839, 16842926, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968617, 2130968620,
            2130968621, 2130968622, 2130968623, 2130968647,
            2130968705, 2130968727, 2130968728, 2130968729,
            2130968730, 2130968731, 2130968740, 2130968741,
            2130968784, 2130968795, 2130968851, 2130968852,
            2130968853, 2130968855, 2130968856, 2130968857,
            2130968858, 2130968883, 2130968885, 2130968907,
            2130968946, 2130969012, 2130969013, 2130969014,
            2130969018, 2130969023, 2130969041, 2130969042,
            2130969045, 2130969046, 2130969049, 2130969194,
            2130969212, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969364, 2130969365, 2130969366,
            2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969563, 2130969564,
            2130969565, 2130969595, 2130969597, 2130969619,
            2130969621, 2130969622, 2130969623, 2130969650,
            2130969653, 2130969654, 2130969655, 2130969701,
            2130969702, 2130969757, 2130969816, 2130969818,
            2130969819, 2130969820, 2130969822, 2130969823,
            2130969824, 2130969825, 2130969836, 2130969837,
            2130969901, 2130969902, 2130969905, 2130969906,
            2130969953, 2130969967, 2130969968, 2130969969,
            2130969970, 2130969971, 2130969972, 2130969973,
            2130969974, 2130969975, 2130969976
    };

    /**
     * F has no eight-digit values at all. Its first eighteen run from 2130968645 to 2130968684,
     * mostly in steps of one.
     */
    public static final int[] F = new int[] {
            2130968645, 2130968657, 2130968668, 2130968669,
            2130968670, 2130968671, 2130968672, 2130968674,
            2130968675, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968681, 2130968682,
            2130968683, 2130968684, 2130969196, 2130969197,
            2130969270, 2130969442, 2130969447, 2130969542,
            2130969544, 2130969951, 2130969952
    };

    public static final int[] G = new int[] {
            16843065, 2130969185, 2130969219, 2130969474,
            2130969676, 2130969678, 2130969914, 2130969917,
            2130969922
    };

    public static final int[] P = new int[] {
            2130968619, 2130968666, 2130969050, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969189, 2130969453,
            2130969534, 2130969555, 2130969557, 2130969558,
            2130969633
    };

    public static final int[] Q = new int[] {
            16843072, 2130968914, 2130969234, 2130969660,
            2130969668
    };

    /**
     * R begins with the same five values as A5 (16843039, 16843040, 16843840, 2130968666,
     * 2130968691). After that the two arrays differ.
     */
    public static final int[] R = new int[] {
            16843039, 16843040, 16843840, 2130968666,
            2130968691, 2130968692, 2130968693, 2130968694,
            2130968695, 2130968697, 2130968698, 2130968699,
            2130968700, 2130969173, 2130969382, 2130969383,
            2130969384, 2130969555, 2130969557, 2130969558,
            2130969562, 2130969660, 2130969668, 2130969672
    };

    public static final int[] p0 = new int[] {
            2130968624
    };

    public static final int[] q0 = new int[] {
            2130969612, 2130969671
    };

    public static final int[] r0 = new int[] {
            16843071, 16843072, 2130968756, 2130968757,
            2130968758, 2130968762, 2130968763, 2130968766,
            2130968937, 2130968938, 2130968940, 2130968941,
            2130968943
    };

    public static final int[] t0 = new int[] {
            2130968768, 2130968769, 2130968770, 2130968771,
            2130968772, 2130968773, 2130968774, 2130968775,
            2130968776, 2130968777, 2130968778
    };

    public static final int[] v0 = new int[] {
            16843016, 2130968781, 2130968782, 2130968783
    };

    /**
     * w0 opens with seven eight-digit values, starting at 16842804. That same value also begins C,
     * D, S7, N7, r4, d5 and e5.
     */
    public static final int[] w0 = new int[] {
            16842804, 16842901, 16842904, 16842923,
            16843039, 16843087, 16843237, 2130968787,
            2130968788, 2130968792, 2130968793, 2130968796,
            2130968797, 2130968798, 2130968800, 2130968801,
            2130968802, 2130968803, 2130968804, 2130968805,
            2130968806, 2130968811, 2130968812, 2130968813,
            2130968815, 2130968831, 2130968832, 2130968833,
            2130968834, 2130968835, 2130968836, 2130968837,
            2130969066, 2130969186, 2130969200, 2130969204,
            2130969636, 2130969660, 2130969668, 2130969680,
            2130969838, 2130969853
    };

    public static final int[] l1 = new int[] {
            2130968786, 2130968807, 2130968808, 2130968809,
            2130969656, 2130969692, 2130969693
    };

    public static final int[] t1 = new int[] {
            2130969220, 2130969222, 2130969223
    };

    public static final int[] x1 = new int[] {
            2130968827, 2130968830
    };

    public static final int[] A1 = new int[] {
            2130968828, 2130969420, 2130969657
    };

    public static final int[] E1 = new int[] {
            2130968842, 2130968843, 2130968844, 2130968944,
            2130969083, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090,
            2130969098, 2130969165, 2130969446, 2130969644,
            2130969646, 2130969736, 2130969884, 2130969886,
            2130969887, 2130969894, 2130969897, 2130969900
    };

    public static final int[] F1 = new int[] {
            2130969285, 2130969286
    };

    public static final int[] G1 = new int[] {
            16843173, 16843551, 16844359, 2130968625,
            2130969266
    };

    public static final int[] H1 = new int[] {
            16843015, 2130968732, 2130968743, 2130968744
    };

    /**
     * I1, J1 and L1 share a long stretch of values from 2130969287 onward, but not every member of
     * it. I1 includes both 2130969305 and 2130969328, while L1 skips both, so the same position in
     * the two arrays soon holds different values.
     */
    public static final int[] I1 = new int[] {
            16842948, 16842960, 16842972, 16842996,
            16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071,
            16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968630,
            2130968633, 2130968686, 2130968687, 2130968688,
            2130968780, 2130968926, 2130968927, 2130969027,
            2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969176, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969345, 2130969350,
            2130969524, 2130969525, 2130969571, 2130969582,
            2130969588, 2130969607, 2130969608, 2130969609,
            2130969925, 2130969927, 2130969929, 2130969958
    };

    /**
     * J1 ends at 2130969350. Unlike I1 and L1, it has nothing above that, and it includes
     * 2130969346, which neither of the other two contains.
     */
    public static final int[] J1 = new int[] {
            16842948, 16842965, 16842966, 16842967,
            16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700,
            16843701, 16843702, 16843840, 16844091,
            16844092, 2130968686, 2130968687, 2130968688,
            2130968780, 2130968819, 2130968820, 2130968821,
            2130968822, 2130968823, 2130968923, 2130968926,
            2130968927, 2130969134, 2130969135, 2130969136,
            2130969137, 2130969138, 2130969139, 2130969140,
            2130969141, 2130969142, 2130969143, 2130969144,
            2130969145, 2130969146, 2130969148, 2130969149,
            2130969150, 2130969151, 2130969152, 2130969176,
            2130969279, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293,
            2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969342,
            2130969345, 2130969346, 2130969350
    };

    public static final int[] K1 = new int[] {
            2130968929, 2130969587
    };

    /**
     * L1 differs from I1 by adding 16843189, 16843190, 2130968922 and 2130969010, and by leaving
     * out several values, including 2130969305 and 2130969328.
     */
    public static final int[] L1 = new int[] {
            16842948, 16842960, 16842972, 16842996,
            16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071,
            16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843701, 16843702, 16843770,
            16843840, 2130968630, 2130968633, 2130968686,
            2130968687, 2130968688, 2130968780, 2130968922,
            2130968926, 2130968927, 2130969010, 2130969027,
            2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969176, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969342,
            2130969345, 2130969350, 2130969524, 2130969525,
            2130969571, 2130969582, 2130969588, 2130969609,
            2130969927, 2130969929
    };

    public static final int[] M1 = new int[] {
            2130969265, 2130969734
    };

    public static final int[] N1 = new int[] {
            16842931, 2130969282, 2130969283, 2130969284,
            2130969333, 2130969343, 2130969344
    };

    public static final int[] O1 = new int[] {
            2130968644, 2130968986, 2130968987, 2130968988,
            2130968989, 2130968990, 2130968991, 2130968993,
            2130968994, 2130968995, 2130969471
    };

    public static final int[] P1 = new int[] {
            2130968640, 2130968641, 2130968685, 2130968850,
            2130969032, 2130969172, 2130969700, 2130969859
    };

    /**
     * Q1's single value, 2130969050, is the same value that k and several later arrays contain.
     */
    public static final int[] Q1 = new int[] {
            2130969050
    };

    public static final int[] R1 = new int[] {
            2130968841, 2130969050, 2130969091, 2130969092,
            2130969186, 2130969680, 2130969684
    };

    /**
     * S1 holds two consecutive values. W1 further down holds only the first of them, 2130968689.
     */
    public static final int[] S1 = new int[] {
            2130968689, 2130968690
    };

    public static final int[] V1 = new int[] {
            16842766, 2130968666, 2130968667, 2130968704,
            2130969050, 2130969066, 2130969106, 2130969107,
            2130969186, 2130969198, 2130969445, 2130969603,
            2130969636, 2130969660, 2130969668, 2130969680,
            2130969946
    };

    public static final int[] W1 = new int[] {
            2130968689
    };

    public static final int[] Y1 = new int[] {
            2130969251, 2130969356
    };

    public static final int[] b2 = new int[] {
            2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161
    };

    public static final int[] c2 = new int[] {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130969153, 2130969162, 2130969163,
            2130969164, 2130969934
    };

    public static final int[] d2 = new int[] {
            16843017, 16843264, 2130969167
    };

    /**
     * h2 is i2 with 16842960 placed in the middle; otherwise the two match element for element.
     */
    public static final int[] h2 = new int[] {
            16842755, 16842960, 16842961
    };

    public static final int[] i2 = new int[] {
            16842755, 16842961
    };

    public static final int[] j2 = new int[] {
            16843165, 16843166, 16843169, 16843170,
            16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };

    public static final int[] k2 = new int[] {
            16843173, 16844052
    };

    public static final int[] l2 = new int[] {
            2130968627, 2130968701, 2130968726, 2130968945,
            2130968980, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969553, 2130969638, 2130969639,
            2130969641, 2130969960
    };

    public static final int[] m2 = new int[] {
            2130969382, 2130969383, 2130969384, 2130969555,
            2130969557, 2130969558, 2130969560, 2130969562
    };

    public static final int[] n2 = new int[] {
            16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840,
            2130968985, 2130969171, 2130969524, 2130969526,
            2130969925, 2130969927, 2130969929
    };

    /**
     * o2 and q2 agree on their first sixteen elements and then diverge. o2 ends with 2130969962 to
     * 2130969966, while q2 ends with 2130969961 to 2130969965, so both still have 21 elements.
     */
    public static final int[] o2 = new int[] {
            16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968985, 2130969171,
            2130969524, 2130969526, 2130969927, 2130969929,
            2130969962, 2130969963, 2130969964, 2130969965,
            2130969966
    };

    public static final int[] p2 = new int[] {
            2130968985, 2130969027, 2130969171, 2130969263,
            2130969526, 2130969571, 2130969577, 2130969578,
            2130969579, 2130969580, 2130969694, 2130969927
    };

    public static final int[] q2 = new int[] {
            16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968985, 2130969171,
            2130969524, 2130969526, 2130969927, 2130969929,
            2130969961, 2130969962, 2130969963, 2130969964,
            2130969965
    };

    public static final int[] r2 = new int[] {
            2130969171, 2130969526, 2130969527, 2130969528,
            2130969545, 2130969547, 2130969548, 2130969931,
            2130969932, 2130969933, 2130969955, 2130969956,
            2130969957
    };

    /**
     * s2 repeats the run from 2130969287 that appears in I1 but leaves out 2130969321. It then
     * ends with four values that appear in none of I1, J1 or L1.
     */
    public static final int[] s2 = new int[] {
            16842948, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843701,
            16843702, 2130968686, 2130968687, 2130968688,
            2130968780, 2130968926, 2130968927, 2130969176,
            2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317, 2130969318,
            2130969319, 2130969320, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969345, 2130969350,
            2130969443, 2130969449, 2130969473, 2130969477
    };

    public static final int[] t2 = new int[] {
            16842927, 16842948, 16843046, 16843047,
            16843048, 2130969016, 2130969021, 2130969451,
            2130969679
    };

    public static final int[] u2 = new int[] {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] v2 = new int[] {
            2130969217, 2130969221
    };

    public static final int[] y2 = new int[] {
            16843436, 16843437
    };

    public static final int[] z2 = new int[] {
            2130968659, 2130968660, 2130968661, 2130968662,
            2130968666
    };

    public static final int[] A2 = new int[] {
            2130969392, 2130969393, 2130969394, 2130969395,
            2130969396, 2130969397
    };

    public static final int[] B2 = new int[] {
            16843296, 16843916, 2130969040, 2130969687,
            2130969688, 2130969689, 2130969690
    };

    public static final int[] J2 = new int[] {
            16842964, 16843191, 16843192, 16843193,
            16843194, 16843237, 2130968666, 2130968667,
            2130968966, 2130969050, 2130969199, 2130969201,
            2130969202, 2130969203, 2130969205, 2130969206,
            2130969636, 2130969660, 2130969668, 2130969737,
            2130969738, 2130969899
    };

    public static final int[] e3 = new int[] {
            16842766, 2130968785, 2130969656, 2130969693
    };

    public static final int[] j3 = new int[] {
            16843277, 2130968666, 2130968999, 2130969000,
            2130969001, 2130969002, 2130969540, 2130969620,
            2130969982, 2130969983, 2130969984
    };

    public static final int[] t3 = new int[] {
            16843191, 16843192, 16843193, 16843194,
            2130969232, 2130969244, 2130969245, 2130969252,
            2130969253, 2130969260
    };

    public static final int[] E3 = new int[] {
            16843237, 2130968759, 2130968787, 2130968789,
            2130968790, 2130968791, 2130968792, 2130969636,
            2130969660, 2130969668, 2130969728, 2130969737,
            2130969738
    };

    public static final int[] P3 = new int[] {
            16843015, 2130968732, 2130968734, 2130968736,
            2130968737, 2130968743, 2130968779, 2130968794,
            2130969069, 2130969076, 2130969948
    };

    public static final int[] a4 = new int[] {
            2130969729, 2130969730
    };

    public static final int[] b4 = new int[] {
            2130969017, 2130969019, 2130969020, 2130969022,
            2130969272
    };

    /**
     * Both of g4's values, 2130968743 and 2130969948, also appear in P3, and the second is the
     * only element of Z5.
     */
    public static final int[] g4 = new int[] {
            2130968743, 2130969948
    };

    /**
     * j4 is the pair 2130969660 and 2130969668. These two appear together in many other arrays
     * here, including R, w0, V1, J2, E3, N4, O4, q5, A5, I5 and s6.
     */
    public static final int[] j4 = new int[] {
            2130969660, 2130969668
    };

    public static final int[] m4 = new int[] {
            2130969862, 2130969863, 2130969864, 2130969865,
            2130969918, 2130969919, 2130969920
    };

    /**
     * n4 and r4 differ only in their first element, 16843958 here and 16842804 in r4; both end
     * with 16844159 and 2130969355.
     */
    public static final int[] n4 = new int[] {
            16843958, 16844159, 2130969355
    };

    public static final int[] r4 = new int[] {
            16842804, 16844159, 2130969355
    };

    public static final int[] v4 = new int[] {
            2130968666, 2130968829, 2130969264
    };

    public static final int[] w4 = new int[] {
            2130969376, 2130969378, 2130969534, 2130969746,
            2130969885
    };

    public static final int[] C4 = new int[] {
            16842766, 16842960, 16843156, 16843230,
            16843231, 16843232
    };

    /**
     * D4 contains every value of C4 except 16843232, and adds many more, both eight-digit and
     * ten-digit.
     */
    public static final int[] D4 = new int[] {
            16842754, 16842766, 16842960, 16843014,
            16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237,
            16843375, 2130968592, 2130968612, 2130968614,
            2130968626, 2130968930, 2130969205, 2130969206,
            2130969543, 2130969677, 2130969908
    };

    public static final int[] E4 = new int[] {
            16842926, 16843052, 16843053, 16843054,
            16843055, 16843056, 16843057, 2130969602,
            2130969739
    };

    public static final int[] F4 = new int[] {
            2130969478, 2130969479, 2130969480, 2130969481,
            2130969482, 2130969483
    };

    public static final int[] G4 = new int[] {
            2130968630, 2130968633, 2130969027, 2130969523,
            2130969525, 2130969571, 2130969607, 2130969608,
            2130969609, 2130969927
    };

    public static final int[] H4 = new int[] {
            2130969546, 2130969549
    };

    public static final int[] I4 = new int[] {
            2130968637, 2130968982, 2130969279, 2130969484,
            2130969524, 2130969681
    };

    public static final int[] J4 = new int[] {
            2130969003, 2130969280
    };

    public static final int[] K4 = new int[] {
            2130969790, 2130969791, 2130969792
    };

    public static final int[] L4 = new int[] {
            16843093, 16843097, 16843173, 2130969381,
            2130969660
    };

    public static final int[] M4 = new int[] {
            2130968615, 2130968666, 2130969050, 2130969230,
            2130969231, 2130969236, 2130969237, 2130969241,
            2130969242, 2130969243, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969269, 2130969452
    };

    public static final int[] N4 = new int[] {
            2130969179, 2130969239, 2130969454, 2130969555,
            2130969560, 2130969562, 2130969660, 2130969668
    };

    public static final int[] O4 = new int[] {
            16842931, 16842964, 16842973, 16843039,
            2130968707, 2130969019, 2130969020, 2130969038,
            2130969050, 2130969179, 2130969231, 2130969233,
            2130969235, 2130969236, 2130969237, 2130969238,
            2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250,
            2130969256, 2130969258, 2130969260, 2130969262,
            2130969452, 2130969660, 2130969668, 2130969740,
            2130969741, 2130969742, 2130969743, 2130969909
    };

    public static final int[] P4 = new int[] {
            2130968826, 2130969788
    };

    public static final int[] Q4 = new int[] {
            2130968646, 2130969024, 2130969025, 2130969026,
            2130969354, 2130969439, 2130969448, 2130969529,
            2130969538, 2130969551, 2130969637, 2130969709,
            2130969710, 2130969711, 2130969712, 2130969713,
            2130969910, 2130969911, 2130969912
    };

    public static final int[] R4 = new int[] {
            16843126, 16843465, 2130969552
    };

    public static final int[] S4 = new int[] {
            2130969725
    };

    public static final int[] T4 = new int[] {
            16842972, 16843551, 2130969321, 2130969524,
            2130969958
    };

    public static final int[] U4 = new int[] {
            2130969420
    };

    public static final int[] W4 = new int[] {
            2130969475, 2130969950
    };

    public static final int[] X4 = new int[] {
            2130969554, 2130969561
    };

    public static final int[] Y4 = new int[] {
            16842948, 16842987, 16842993, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112,
            2130969281, 2130969635, 2130969699, 2130969715
    };

    public static final int[] a5 = new int[] {
            2130969225
    };

    public static final int[] b5 = new int[] {
            2130968696
    };

    public static final int[] d5 = new int[] {
            16842804, 16843087, 16843088, 2130968666,
            2130969004, 2130969006, 2130969050, 2130969166,
            2130969187, 2130969534, 2130969737, 2130969738,
            2130969883
    };

    public static final int[] e5 = new int[] {
            16842804, 16842970, 16843039, 16843087,
            16843088, 16843296, 16843364, 2130968631,
            2130968632, 2130968648, 2130968655, 2130968666,
            2130968831, 2130968912, 2130969005, 2130969174,
            2130969179, 2130969187, 2130969207, 2130969278,
            2130969610, 2130969611, 2130969647, 2130969648,
            2130969649, 2130969744, 2130969753, 2130969947,
            2130969959
    };

    public static final int[] f5 = new int[] {
            2130968961, 2130968962, 2130968963, 2130968964,
            2130968965, 2130968967, 2130968968, 2130968969,
            2130968970, 2130968971
    };

    public static final int[] q5 = new int[] {
            2130968937, 2130968938, 2130968939, 2130968940,
            2130968941, 2130968942, 2130968943, 2130969660,
            2130969668, 2130969737, 2130969738
    };

    public static final int[] A5 = new int[] {
            16843039, 16843040, 16843840, 2130968666,
            2130968691, 2130968960, 2130969660, 2130969668
    };

    public static final int[] G5 = new int[] {
            16842766, 16842788, 16843078, 16843486,
            16843487, 2130969177, 2130969178, 2130969267,
            2130969268, 2130969476, 2130969860, 2130969861,
            2130969866, 2130969867, 2130969868, 2130969872,
            2130969873, 2130969874, 2130969878, 2130969879,
            2130969880, 2130969914, 2130969915, 2130969916,
            2130969921
    };

    public static final int[] H5 = new int[] {
            2130969696, 2130969697, 2130969698
    };

    public static final int[] I5 = new int[] {
            16843039, 2130968613, 2130968634, 2130968663,
            2130968666, 2130968667, 2130969050, 2130969440,
            2130969660, 2130969668
    };

    public static final int[] T5 = new int[] {
            16842930, 16843126, 16843131, 16843362,
            2130969596
    };

    public static final int[] U5 = new int[] {
            16842960, 2130968928
    };

    /**
     * V5 repeats h exactly; see the note on h about comparing the two.
     */
    public static final int[] V5 = new int[] {
            16843036, 16843156, 16843157, 16843158,
            16843532, 16843533
    };

    public static final int[] W5 = new int[] {
            16843161
    };

    public static final int[] X5 = new int[] {
            2130969007
    };

    public static final int[] Y5 = new int[] {
            16843044, 16843045, 16843074, 2130969682,
            2130969708, 2130969755, 2130969756, 2130969758,
            2130969869, 2130969870, 2130969871, 2130969913,
            2130969923, 2130969924
    };

    public static final int[] Z5 = new int[] {
            2130969948
    };

    public static final int[] a6 = new int[] {
            16842754, 16842994, 16843087
    };

    public static final int[] b6 = new int[] {
            2130969759, 2130969760, 2130969761, 2130969762,
            2130969763, 2130969764, 2130969765, 2130969766,
            2130969767, 2130969768, 2130969769, 2130969770,
            2130969771, 2130969772, 2130969773, 2130969774,
            2130969775, 2130969776, 2130969777, 2130969778,
            2130969779, 2130969780, 2130969782, 2130969783,
            2130969785, 2130969786, 2130969787
    };

    public static final int[] c6 = new int[] {
            16842901, 16842902, 16842903, 16842904,
            16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165,
            2130969154, 2130969163, 2130969793, 2130969848
    };

    public static final int[] q6 = new int[] {
            2130969843
    };

    /**
     * s6 has 74 elements, so its valid indexes run from 0 to 73. 73 is also the largest int
     * constant declared above (M7). Seven of its values are eight-digit; the rest are ten-digit.
     */
    public static final int[] s6 = new int[] {
            16842766, 16842906, 16843039, 16843071,
            16843088, 16843095, 16843098, 2130968715,
            2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968721, 2130968722, 2130968723,
            2130968724, 2130968725, 2130968972, 2130968973,
            2130968974, 2130968975, 2130968976, 2130968977,
            2130968983, 2130968984, 2130969056, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969070, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075,
            2130969077, 2130969078, 2130969082, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969566,
            2130969567, 2130969568, 2130969569, 2130969570,
            2130969584, 2130969585, 2130969586, 2130969599,
            2130969600, 2130969601, 2130969660, 2130969668,
            2130969718, 2130969719, 2130969720, 2130969721,
            2130969722, 2130969723, 2130969724, 2130969750,
            2130969751, 2130969752
    };

    public static final int[] N7 = new int[] {
            16842804, 2130969064, 2130969065
    };

    /**
     * R7 shares ten values with a, among them the run 2130968931 to 2130968936 and the values
     * 2130969375, 2130969596, 2130969745 and 2130969884.
     */
    public static final int[] R7 = new int[] {
            16842927, 16843072, 2130968733, 2130968839,
            2130968840, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968936, 2130969375,
            2130969377, 2130969441, 2130969452, 2130969532,
            2130969533, 2130969596, 2130969745, 2130969747,
            2130969748, 2130969884, 2130969888, 2130969889,
            2130969890, 2130969891, 2130969892, 2130969893,
            2130969895, 2130969896
    };

    public static final int[] S7 = new int[] {
            16842804, 16842904, 16842965, 16842998,
            16843071, 16843072, 16843087, 2130968666
    };

    /**
     * Every value in T7 also occurs in I1, from 16843552 through to 2130969925.
     */
    public static final int[] T7 = new int[] {
            16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969925
    };

    public static final int[] U7 = new int[] {
            16842960, 2130968654, 2130968924, 2130968925,
            2130969043, 2130969280, 2130969521, 2130969571,
            2130969716, 2130969926, 2130969928
    };

    public static final int[] V7 = new int[] {
            2130968928, 2130969629, 2130969630, 2130969631,
            2130969632
    };

    public static final int[] W7 = new int[] {
            16842752, 16842970, 2130969556, 2130969559,
            2130969858
    };

    public static final int[] X7 = new int[] {
            16842964, 2130968666, 2130968667
    };

    /**
     * Y7's single value, 16842948, is also the first element of I1, J1, L1, s2 and Y4.
     */
    public static final int[] Y7 = new int[] {
            16842948
    };

    /**
     * Z7 is the last array built during class initialization, so its creation completes the static
     * setup. Its first value, 16842960, also appears in i, I1, L1, h2, C4, D4, U5 and U7.
     */
    public static final int[] Z7 = new int[] {
            16842960, 16842994, 16842995
    };
}
