package math.galois;

/**
 * Represents a polynomial whose coefficients are elements of a Galois field.
 */
public final class GaloisPolynomial {

    public final GaloisField field;
    public final int[] coefficients;

    /**
     * @param field        the {@link GaloisField} instance representing the field to use
     *                     to perform computations
     * @param coefficients coefficients as ints representing elements of Galois field,
     *                     arranged from most significant (highest-power term) coefficient to LS.
     *                     Dont be empty.
     * Se o array passado começar com vários zeros à esquerda, ele "corta" esses zeros.
     */
    public GaloisPolynomial(GaloisField field, int[] coefficients) {

        // An empty array is rejected. An all-zero array collapses to the field's shared zero
        // array. An array without a leading zero is kept, not copied, so coefficients must not be
        // mutated afterwards.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Remove leading zeros
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // Every coefficient is zero, so the shared zero is reused. field.zero exists only
            // after the tables are initialized.
            if (firstNonZero == coefficientsLength) {
                field.ensureInitialized();
                this.coefficients = field.zero.coefficients;
            } else {
                int len = coefficientsLength - firstNonZero;
                this.coefficients = new int[len];
                System.arraycopy(coefficients, firstNonZero,
                        this.coefficients, 0, len);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * Coefficients run highest power first, so degree 0 is the last element. For {3,2,1}, degree 2
     * gives 3. A degree above length-1 throws ArrayIndexOutOfBoundsException.
     */
    public int getCoefficient(int degree) {
        // Coeficiente de x^degree dentro deste polinômio
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * This holds because the constructor strips leading zeros: only the zero polynomial starts
     * with 0.
     */
    public boolean isZero() {
        return coefficients[0] == 0;
    }

    /**
     * @return evaluation of this polynomial at a given point
     * Avalia o polinômio em um ponto 'a' do GF (usando Horner)
     */
    public int evaluateAt(int a) {
        // At 0 every term except the constant vanishes.
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        // At 1 every power equals 1, and field addition is XOR.
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // This is Horner's rule starting from the highest coefficient, with XOR as addition.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    /**
     * Soma + Subtração no GF = XOR.
     * @param other terms to be added to this one
     * @return sum of these terms
     * @throws IllegalArgumentException if {@link GaloisField} does not match for param other and this instance.
     */
    public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        // other: outra polinomial sobre o mesmo corpo
        GaloisField otherField = other.field;
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // When one side is zero, the other operand itself is returned, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Ordena os dois arrays de coeficientes pelo tamanho
        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // For lengths 5 and 3, lengthDiff is 2. The first two terms of the longer array are copied
        // unchanged and the last three are XORed pairwise.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copia os termos de ordem alta para o resultado; eles não são combinados com nada
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        // Combina os termos de ordem baixa no resultado
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPolynomial(field, sumDiff);
    }

    /**
     * @param scalar polynomial to multiply this one by
     * @return product of the two polynomials
     * @throws IllegalArgumentException if {@link GaloisField} does not match for param other and this instance.
     */
    public GaloisPolynomial multiply(GaloisPolynomial scalar) {
        GaloisField scalarField = scalar.field;
        if (!field.equals(scalarField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || scalar.isZero()) {
            // Produto com zero é zero
            field.ensureInitialized();
            return field.zero;
        }
        int[] productCoefficients = coefficients;
        int thisCoefficientsLength = productCoefficients.length;
        int[] otherCoefficients = scalar.coefficients;
        int otherCoefficientsLength = otherCoefficients.length;
        // Produto normal de polinômios
        int[] product = new int[thisCoefficientsLength + otherCoefficientsLength - 1];
        for (int i = 0; i < thisCoefficientsLength; i++) {
            int aCoeff = productCoefficients[i];
            for (int j = 0; j < otherCoefficientsLength; j++) {
                // soma + subtracao em corpo binario
                product[i + j] ^= field.multiply(aCoeff, otherCoefficients[j]);
            }
        }
        return new GaloisPolynomial(field, product);
    }

    /**
     * @param scalar multiplier
     * @return product of this polynomial and the scalar.
     *     Todos os coeficientes são multiplicados pelo escalar
     */
    public GaloisPolynomial scale(int scalar) {
        if (scalar == 0) {
            field.ensureInitialized();
            return field.zero;
        }
        // A scalar of 1 returns this same instance.
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GaloisPolynomial(field, product);
    }

    /**
     * @param degree non-negative degree
     * @param coefficient coefficient
     * @return product of this polynomial and the monomial coefficient.x^degree
     * Cria um novo polinômio deslocando todos os coeficientes e aplicando o scalar.
     * - Exemplo
     * P(x) = 3x^2 + 2x + 1 ; Scalar(degree) = 2; BaseMult(coefficient) = 4 → P(x)*4x^2 = (3 * 4)x^4 + (2 * 4)x^3 + (1 * 4)x^2.
     */
    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            field.ensureInitialized();
            return field.zero;
        }
        int size = coefficients.length;
        // The extra degree slots stay zero at the low end, which shifts every term up. For
        // {3,2,1}, degree 2 and coefficient 4, the result is {3·4, 2·4, 1·4, 0, 0} using field
        // multiplication.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(field, product);
    }

    public String toString() {
        // The capacity is only a size hint and is 0 for a constant polynomial.
        StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
        for (int degree = coefficients.length; --degree >= 0; ) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // Coefficients print as powers of a through logTable. A coefficient of 1 is
                // written out only on the constant term.
                if (degree == 0 || coefficient != 1) {
                    field.ensureInitialized();
                    if(coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // This needs initialized tables. A zero coefficient has no logarithm.
                    int log = field.logTable[coefficient];
                    if (log == 0) {
                        result.append('1');
                    } else if (log == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(log);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

}
