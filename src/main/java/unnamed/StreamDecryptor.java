package unnamed;

import java.io.InputStream;

/**
 * Level pack files come encrypted. This build has no decoder for them, so every level pack is
 * refused here (see the README).
 */
public class StreamDecryptor {

	public byte[] decryptStream(InputStream in) {
		// Throws for every stream; the stream is neither read nor closed.
		throw new UnsupportedOperationException("Level pack decryption is not available in this build");
	}

}
