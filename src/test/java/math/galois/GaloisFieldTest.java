package math.galois;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The QR code field is GF(256) over x^8 + x^4 + x^3 + x^2 + 1 with generator base 0, as ZXing's
 * own; a Reed-Solomon code word built from its polynomials vanishes at the generator's roots.
 */
public class GaloisFieldTest {

    @Test
    public void zxingsQrCodeWordVanishesAtTheFieldsRoots() {
        GaloisField field = GaloisField.QR_CODE_FIELD;
        field.ensureInitialized();
        assertEquals(GenericGF.QR_CODE_FIELD_256.getGeneratorBase(), field.generatorBase);
        int ecBytes = 10;
        int[] word = {0x40, 0xD2, 0x75, 0x47, 0x76, 0x17, 0x32, 0x06, 0x27, 0x26, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(word, ecBytes);
        GaloisPolynomial codeWord = new GaloisPolynomial(field, word);
        for (int i = 0; i < ecBytes; i++) {
            assertEquals("root " + i, 0, codeWord.evaluateAt(field.expTable[i + field.generatorBase]));
        }
        for (int a = 1; a < 256; a++) {
            assertEquals(1, field.multiply(a, field.inverse(a)));
        }
    }

    @Test
    public void codeWordOfTheGeneratorVanishesAtItsRoots() {
        GaloisField field = GaloisField.QR_CODE_FIELD;
        field.ensureInitialized();
        int ecBytes = 10;
        GaloisPolynomial generator = field.one;
        for (int i = 0; i < ecBytes; i++) {
            int root = field.expTable[i + field.generatorBase];
            generator = generator.multiply(new GaloisPolynomial(field, new int[]{1, root}));
        }
        GaloisPolynomial message = new GaloisPolynomial(field, new int[]{0x40, 0xD2, 0x75, 0x47, 0x76, 0x17});
        GaloisPolynomial codeWord = message.multiply(generator);
        assertEquals(6 + ecBytes - 1, codeWord.coefficients.length - 1);
        for (int i = 0; i < ecBytes; i++) {
            assertEquals(0, codeWord.evaluateAt(field.expTable[i + field.generatorBase]));
        }
        // A changed byte is seen: the word no longer vanishes at every root.
        GaloisPolynomial corrupted = codeWord.addOrSubtract(field.buildMonomial(3, 0x5A));
        boolean seen = false;
        for (int i = 0; i < ecBytes; i++) {
            seen |= corrupted.evaluateAt(field.expTable[i + field.generatorBase]) != 0;
        }
        assertTrue(seen);
    }
}
