/*
 * A command-line tool that encrypts or decrypts a file with Blowfish under a key given as a hex
 * string, or prints a freshly generated key in that same hex form. main checks the mode letter and
 * argument count, then hands file streams to encrypt or decrypt. Those two methods own the streams
 * they are given and close them before returning. toHexString and toByteArray convert between key
 * bytes and the hex text the user types.
 */
package net.dradaro.seveninstall.resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class Loader
{
	/**
	 * The same algorithm name is used for key generation, the key spec and the cipher; with no
	 * mode or padding named, Cipher.getInstance uses the provider's defaults, so both directions
	 * must run on a compatible provider.
	 */
	private static String ALGORYTHM = "Blowfish"; 

	public static void main(String[] args)
	{
		// Mode "g" needs only one argument and is checked before the length test, while "e" and
		// "d" need four: mode, input path, output path and hex key.
		if (args == null) syntax();
		else
		if (args.length < 1) syntax();
		else
		if (args[0].equals("g"))
		{
			String key = generate();
			
			if (key != null)
				System.out.println("Key: " + key);
			else
				System.out.println("Key generation error!");
		}
		else
		if (args.length < 4) syntax();
		else
		if (!args[0].equals("e") && !args[0].equals("d")) syntax();
		else
		{
			try
			{
				FileInputStream in = new FileInputStream(args[1]);
				FileOutputStream out = new FileOutputStream(args[2]);
				// Only one of these two branches can run, because anything other than "e" or "d"
				// was already sent to syntax().
				if (args[0].equals("e") && !encrypt(in, out, args[3]))
					System.out.println("Encryption error!");
				if (args[0].equals("d") && !decrypt(in, out, args[3]))
					System.out.println("Decryption error!");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("I/O error!");
			}
		}
		
		System.exit(0);
	}
	
	private static void syntax()
	{
		System.out.println("Syntax:");
		System.out.println("  java -cp package.jar net.dradaro.seveninstall.resource.Loader <e|d> <in> <out> <key>");
		System.out.println("  java -cp package.jar net.dradaro.seveninstall.resource.Loader <g>");
		System.out.println("    e   - encrypt");
		System.out.println("    d   - decrypt");
		System.out.println("    g   - generate key");
		System.out.println("    in  - source file");
		System.out.println("    out - destination file");
	}
	
	public static String generate()
	{
		try
		{
			// The generated key bytes become lowercase hex, two characters per byte, which
			// toByteArray accepts back.
			return toHexString(KeyGenerator.getInstance(ALGORYTHM).generateKey().getEncoded());
		}
		catch (Exception e){}
		return null;
	}
	
	public static boolean encrypt(InputStream in, OutputStream out, String keyStr)
	{
		try
		{
			// A key with a non-hex character throws NumberFormatException, which the catch below
			// turns into a false result.
			byte[] keyBytes = toByteArray(keyStr);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORYTHM);

			Cipher cipher = Cipher.getInstance(ALGORYTHM);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			CipherOutputStream cout = new CipherOutputStream(out, cipher);
			BufferedOutputStream bout = new BufferedOutputStream(cout);
			BufferedInputStream bin = new BufferedInputStream(in);

			byte[] buffer = new byte[1024*1024];

			// Copies in chunks of up to 1 MiB until read returns -1 at end of input.
			for(int count = bin.read(buffer); count != -1; count = bin.read(buffer))
				bout.write(buffer, 0, count);

			// Closing the buffered stream first flushes it into the cipher stream, and closing the
			// cipher stream finishes the cipher and writes its last padded block; without these
			// closes the output would be cut short.
			bout.close();
			cout.close();
			out.close();
			bin.close();
			in.close();
			
			return true;
		}
		catch (Exception e){}
		return false;
	}
	
	public static boolean decrypt(InputStream in, OutputStream out, String keyStr)
	{
		try
		{
			byte[] keyBytes = toByteArray(keyStr);
			SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORYTHM);

			Cipher cipher = Cipher.getInstance(ALGORYTHM);
			cipher.init(Cipher.DECRYPT_MODE, key);

			CipherInputStream cin = new CipherInputStream(in, cipher);
			BufferedInputStream bin = new BufferedInputStream(cin);
			BufferedOutputStream bout = new BufferedOutputStream(out);
			
			byte[] buffer = new byte[1024*1024];

			// The cipher stream decrypts as it is read, so the final block only appears once the
			// input is exhausted.
			for(int count = bin.read(buffer); count != -1; count = bin.read(buffer))
				bout.write(buffer, 0, count);

			bout.close();
			out.close();
			bin.close();
			cin.close();
			in.close();
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Decryption error!");
		}
		return false;
	}

	private static String toHexString(byte[] b)
	{			
		String res = "";
		
		for (byte c : b)
		{
			// Masking with 255 maps the signed byte to 0..255, e.g. -1 becomes 255 and prints
			// "ff", while 10 prints "a" and is padded to "0a".
			String hex = Integer.toHexString(c&255);
			if (hex.length() == 1) hex = "0" + hex;
			res += hex;
		}

		return res;
	}
	
	private static byte[] toByteArray(String hexString)
	{
		byte[] res = new byte[hexString.length()/2];

		// Each hex pair becomes high digit times 16 plus low digit, e.g. "ff" gives 15*16+15 =
		// 255, which the cast stores as -1; an odd final character is dropped because the length
		// was halved with integer division.
		for (int i=0; i<res.length; i++)
			res[i] = (byte)(16*Byte.parseByte(hexString.substring(2*i, 2*i+1), 16) + Byte.parseByte(hexString.substring(2*i+1, 2*i+2), 16));

		return res;
	}
}
