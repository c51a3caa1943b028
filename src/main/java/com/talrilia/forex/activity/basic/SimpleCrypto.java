package com.talrilia.forex.activity.basic;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of a text under a key made from a seed (the first 16 bytes of the seed's SHA-256).
 * encrypt gives upper-case hex of the cipher bytes; decrypt takes that hex back to the text.
 */
public class SimpleCrypto {

	private static final String HEX = "0123456789ABCDEF";

	public static String encrypt(String seed, String cleartext) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
		return toHex(cipher.doFinal(cleartext.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed));
		return new String(cipher.doFinal(toBytes(encrypted)), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		byte[] key = new byte[16];
		System.arraycopy(digest, 0, key, 0, 16);
		return new SecretKeySpec(key, "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return sb.toString();
	}

	private static byte[] toBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
