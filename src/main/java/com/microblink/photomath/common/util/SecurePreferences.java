package com.microblink.photomath.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

    private static final String CHARSET = "UTF-8";
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Value for the IV spec
     */
    private static final String L = "fldsjfodasjifudslfjdsaofshaufihadsf";

    private final Cipher writer;
    private final Cipher reader;
    private final Cipher keyWriter;

    private final SharedPreferences preferences;

    private final boolean encryptKeys;

    /**
     * This will initialize an instance of the SecurePreferences class
     *
     * @param context        your current context.
     * @param preferenceName name of preferences file (preferenceName.xml)
     * @param secureKey      the key used for encryption.
     * @param encryptKeys    settings this to false will only encrypt the values, true will
     *                       encrypt both values and keys.
     * @throws SecurePreferencesException
     */
    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys)
            throws SecurePreferencesException {
        try {
            this.writer = Cipher.getInstance(TRANSFORMATION);
            this.reader = Cipher.getInstance(TRANSFORMATION);
            this.keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
            initCiphers(secureKey);
            preferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private void initCiphers(String secureKey) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivParameterSpec = getIv();
        SecretKeySpec secretKey = getSecretKey(secureKey);

        writer.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        reader.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    private IvParameterSpec getIv() {
        byte[] iv = new byte[writer.getBlockSize()];
        System.arraycopy(L.getBytes(), 0, iv, 0, writer.getBlockSize());

        return new IvParameterSpec(iv);
    }

    private SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);

        return new SecretKeySpec(keyBytes, TRANSFORMATION);
    }

    private byte[] createKeyBytes(String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        byte[] keyBytes = md.digest(key.getBytes(CHARSET));
        return keyBytes;
    }

    /**
     * Put value in secure preferences, a null value removes the key
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(toKey(key)).apply();
        } else {
            putValue(toKey(key), value);
        }
    }

    /**
     * Gets the key under which the value is stored in shared preferences
     *
     * @param key
     * @return encrypted key, or the key itself if keys are not encrypted
     */
    private String toKey(String key) {

        // encrypt the key only if requested
        return encryptKeys ?
                encrypt(key, keyWriter)
                : key;
    }

    /**
     * Encrypts
     *
     * @param value  plaintext string
     * @param writer the cipher used to encrypt
     * @return an encrypted string
     */
    private String encrypt(String value, Cipher writer) throws SecurePreferencesException {
        byte[] secureValue;
        try {
            secureValue = convert(writer,
                    value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
        return secureValueEncoded;
    }

    /**
     * Encrypts or decypts a byte array
     *
     * @param cipher which should be used to convert (encrypt/decrypt)
     * @param bs     data which will be converted
     * @return converted data as a byte array
     * @throws SecurePreferencesException
     */
    private static byte[] convert(Cipher cipher, byte[] bs) throws SecurePreferencesException {
        try {
            return cipher.doFinal(bs);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Encrypt and saves the key/value pair to the {@link SharedPreferences}.
     * <p/>
     *
     * @param key   key name that will be used to retrieve the value
     * @param value the data that will me encrypted and saved.
     * @throws SecurePreferencesException
     */
    private void putValue(String key, String value) throws SecurePreferencesException {
        String secureValueEncoded = encrypt(value, writer);
        preferences.edit().putString(key, secureValueEncoded).apply();
    }

    /**
     * Get the decrypted value from the SharedPreferences as a String
     *
     * @param key key name that will be used to retrieve the value
     * @return the decrypted value or null if there is none.
     * @throws SecurePreferencesException
     */
    @Nullable
    public String getString(String key) throws SecurePreferencesException {
        return preferences.contains(toKey(key)) ? decrypt(preferences.getString(toKey(key), ""))
                : null;
    }

    /**
     * Decode and decrypt Base64 ciphertext
     *
     * @param ciphertext encrypted string
     * @return decoded plaintext
     * @throws SecurePreferencesException
     */
    public String decrypt(final String ciphertext) {
        byte[] secureValueDecoded = Base64.decode(ciphertext, Base64.NO_WRAP);
        byte[] value = convert(reader, secureValueDecoded);
        try {
            return new String(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }

    }

    @SuppressWarnings("serial")
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
