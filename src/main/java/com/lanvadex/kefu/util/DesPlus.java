/*
 * Holds one DES key and IV in two ciphers built once in the constructor, one for each direction.
 * encrypt and decrypt are then single doFinal calls on raw bytes.
 */
package com.lanvadex.kefu.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding 加解密，密钥与向量取前 8 字节
 */
public class DesPlus {

	/**
	 * These Cipher objects are reused on every call, so one instance must not be shared across
	 * threads at the same time.
	 */
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public DesPlus(String key, String iv) throws Exception {
		// DESKeySpec reads the first 8 key bytes and throws if there are fewer. The IV likewise
		// needs at least 8 UTF-8 bytes.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"), 0, 8);
		encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return encryptCipher.doFinal(data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return decryptCipher.doFinal(data);
	}
}
