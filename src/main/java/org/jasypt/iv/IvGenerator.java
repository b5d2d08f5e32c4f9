/*
 * Contract for supplying IVs and saying whether ciphertext carries them.
 */
package org.jasypt.iv;

public interface IvGenerator {
    byte[] generateIv(int length);

    boolean includePlainIvInEncryptionResults();
}
