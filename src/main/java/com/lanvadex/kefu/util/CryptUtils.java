/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-character key
 * and a caller-supplied IV. Ciphertext is carried as a string through ObjectSerializer. Both
 * methods return null when the key is null or not 16 characters long.
 */
package com.lanvadex.kefu.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

	public static String Decrypt(String SKEY,String IVSTR, String paramString) throws Exception {
		String str = null;
		if (SKEY == null)
			return null;
		if (SKEY.length() != 16)
			return null;
		try {
			byte[] arrayOfByte = SKEY.getBytes("ASCII");
			SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte,
					"AES");
			javax.crypto.Cipher localCipher = javax.crypto.Cipher
					.getInstance("AES/CBC/PKCS5Padding");
			// The IV string must give exactly 16 bytes, the AES block size, or init throws.
			IvParameterSpec iv = new IvParameterSpec(IVSTR.getBytes()); 
			// Mode 2 is Cipher.DECRYPT_MODE.
			localCipher.init(2, localSecretKeySpec,iv);
			byte[] as = ObjectSerializer.decodeBytes(paramString);
			arrayOfByte = localCipher.doFinal(as);
			str = new String(arrayOfByte);
		} catch (Exception e) {
			return str;
		}
		return str;
	}

	public static String Encrypt(String SKEY, String IVSTR, String paramString) throws Exception {
		if (SKEY == null)
			return null;
		if (SKEY.length() != 16)
			return null;
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(
				SKEY.getBytes(), "AES");
		javax.crypto.Cipher localCipher = javax.crypto.Cipher
				.getInstance("AES/CBC/PKCS5Padding");

		IvParameterSpec iv = new IvParameterSpec(IVSTR.getBytes()); 
		localCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, localSecretKeySpec, iv);
		byte[] arrayOfByte = paramString.getBytes();
		arrayOfByte = localCipher.doFinal(arrayOfByte);
		String str = ObjectSerializer.encodeBytes(arrayOfByte);
		return str;
	}
	
}
