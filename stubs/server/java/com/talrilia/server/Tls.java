// The backend replacement (a stand-in for the app's servers, which can't be had): its TLS key and trust store.
package com.talrilia.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes, once, with the JDK's keytool, a key pair whose certificate names every https host the app
 * uses, and a trust store holding that certificate (plus the JDK's own authorities). Both are kept
 * under java.io.tmpdir, in a folder named after the host list, and reused by later starts.
 */
class Tls {
	static final String PASSWORD = "changeit";
	static final String ALIAS = "backend";

	/** Hosts the app reaches over https, and wildcards for the app's domains. */
	static final String[] HOSTS = { "reg.fxnews.example", "reg.tool.fxnews.example", "www.forex-feed.example",
			"forex-feed.example", "reg.portal.example", "pay.portal.example", "*.fxnews.example",
			"*.tool.fxnews.example", "*.forex-feed.example", "*.portal.example", "*.forexapp.example",
			"*.newsportal.example", "*.investdata.example", "*.forex.example", "localhost" };

	final File keyStore;
	final File trustStore;

	Tls() throws Exception {
		StringBuilder san = new StringBuilder();
		for (String host : HOSTS) {
			san.append(san.length() == 0 ? "" : ",").append("dns:").append(host);
		}
		san.append(",ip:127.0.0.1");
		File dir = new File(System.getProperty("java.io.tmpdir"),
				"backend-replacement-" + Integer.toHexString(san.toString().hashCode()));
		keyStore = new File(dir, "server.p12");
		trustStore = new File(dir, "trust.p12");
		if (!trustStore.exists()) {
			make(dir, san.toString());
		}
	}

	/** Builds into a fresh folder and moves it into place, so parallel starts don't meet half a store. */
	private void make(File dir, String san) throws Exception {
		File work = Files.createTempDirectory(dir.getParentFile().toPath(), "backend-replacement-new").toFile();
		File key = new File(work, "server.p12");
		File cert = new File(work, "server.cer");
		File trust = new File(work, "trust.p12");
		keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=backend replacement", "-ext", "SAN=" + san, "-keystore", key.getPath(),
				"-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool("-exportcert", "-alias", ALIAS, "-keystore", key.getPath(), "-storepass", PASSWORD, "-file",
				cert.getPath());
		// The JDK's authorities stay trusted, so other https use in the same JVM keeps working.
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
		if (cacerts.exists()) {
			KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = new FileInputStream(cacerts);
			try {
				jdk.load(in, null);
			} finally {
				in.close();
			}
			for (String alias : java.util.Collections.list(jdk.aliases())) {
				if (jdk.isCertificateEntry(alias)) {
					trusted.setCertificateEntry(alias, jdk.getCertificate(alias));
				}
			}
		}
		java.io.FileOutputStream out = new java.io.FileOutputStream(trust);
		try {
			trusted.store(out, PASSWORD.toCharArray());
		} finally {
			out.close();
		}
		keytool("-importcert", "-noprompt", "-alias", "backend-replacement", "-file", cert.getPath(), "-keystore",
				trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
		try {
			Files.move(work.toPath(), dir.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			// another start made it first; use its stores
			if (!new File(dir, "trust.p12").exists()) {
				throw e;
			}
			for (File file : work.listFiles()) {
				file.delete();
			}
			work.delete();
		}
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		for (String arg : args) {
			command.add(arg);
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(Data.readAll(process.getInputStream()), "UTF-8");
		if (process.waitFor() != 0) {
			throw new IllegalStateException("keytool failed: " + output);
		}
	}

	SSLSocketFactory serverSocketFactory() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		try {
			keys.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context.getSocketFactory();
	}
}
