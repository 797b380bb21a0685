package math.galois;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).
 * </p>
 */
public final class GaloisField {

    // ==== 4201 (0x1069), size 4096 ====
    public static final GaloisField FIELD_4201 = new GaloisField(4201, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1, size 4096
    // ==== 1033 (0x409), size 1024 ====
    public static final GaloisField FIELD_1033 = new GaloisField(1033, 1024, 1); // x^10 + x^3 + 1, size 1024
    // ==== 0x43, size 64 ====
    public static final GaloisField FIELD_67 = new GaloisField(0x43, 64, 1);  // x^6 + x + 1, size 64
    // ==== 0x13, size 16 ====
    public static final GaloisField FIELD_19 = new GaloisField(0x13, 16, 1);  // x^4 + x + 1, size 16
    // ==== 0x11D, size 256 ====
    public static final GaloisField FIELD_285 = new GaloisField(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1, size 256
    // ==== 0x12D, size 256 ====
    public static final GaloisField FIELD_301 = new GaloisField(0x12D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1, size 256

    public static final GaloisField QR_CODE_FIELD = FIELD_285;
    public static final GaloisField AZTEC_DATA_6 = FIELD_67;

    public final int size;
    public final int primitive;
    public final int generatorBase;

    public boolean initialized = false;

    public int[] expTable; // α^i → elemento
    public int[] logTable; // elemento → índice i tal que α^i = elemento

    public GaloisPolynomial zero; // P(x) = 0
    public GaloisPolynomial one;  // P(x) = 1

    /**
     * The tables are not built here for positive sizes. Every method that reads them calls
     * ensureInitialized first.
     */
    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;
        if (size <= 0) {
            initialize();
        }
    }

    // Builds the tables on first use.
    public void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }

    /**
     * Fills expTable with successive doublings, reducing by primitive whenever a value reaches
     * size. With 0x13 and size 16, the value 8 doubles to 16, and 16 ^ 0x13 = 3, so expTable[4] =
     * 3.
     */
    public void initialize() {
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2;
            if (x >= size) {
                x ^= primitive;
                x &= (size - 1);
            }
        }
        // Only size-1 entries are mapped, because the powers cycle with period size-1. Including
        // expTable[size-1], which is 1 again, would overwrite logTable[1] = 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GaloisPolynomial(this, new int[]{0});
        one = new GaloisPolynomial(this, new int[]{1});
        initialized = true;
    }

    public GaloisPolynomial buildMonomial(int degree, int coefficient) {
        ensureInitialized();
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public int inverse(int a) {
        ensureInitialized();
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Because a^(size-1) = 1, the inverse has log size-1-log(a). For example, log 3 in size 16
        // gives expTable[12].
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        ensureInitialized();
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add modulo size-1. For example, logs 10 and 9 in size 16 give expTable[4].
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }

}
