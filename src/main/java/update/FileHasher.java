/*
 * Hashes the local downloaded file and the remote file at Config.downloadUrl with the algorithm
 * named by Strings, returning lowercase hex, or null after logging any failure. Both paths run
 * through computeHash, which moves the progress bar once per 4096-byte chunk using the static
 * counters chunksRead and totalChunks. Each entry point resets these counters before hashing, so
 * two hashes must not run at once.
 */
package update;

import app.launch.LauncherUtils;
import com.valroto.Config;
import com.valroto.components.AppFrame;
import strings.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    static int chunksRead = 0;
    static int totalChunks = 0;

    public static String readLocalHash() {

        try {
            File exec = new File(Config.homePath + Config.launchArg);
            chunksRead = 0;

            // A fixed chunk count used only to scale the progress bar, not taken from the file's
            // size.
            totalChunks = 530;

            try (InputStream stream = new FileInputStream(exec)) {

                return hashStream(stream);

            }
        }
        catch (Exception e) {

            LauncherUtils.logError(e);
            return null;

        }

    }

    public static String fetchRemoteHash() {

        try {
            try (InputStream stream = new URL(Config.downloadUrl).openStream()) {

                chunksRead = 0;

                totalChunks = 702;

                return hashStream(stream);

            }
        }
        catch (Exception e) {

            LauncherUtils.logError(e);
            return null;

        }

    }

    public static String hashStream(InputStream inputStream) {

        return computeHash(inputStream, Strings.get(672));

    }

    private static String computeHash(InputStream inputStream, final String type) {

        byte[] data = new byte[4096];

        MessageDigest digest = getDigest(type);
        digest.reset();

        try {

            int read;
            while ((read = inputStream.read(data)) != -1) {

                // The percentage comes from chunks read so far; for example 265 of 530 chunks sets
                // 50.
                AppFrame.pbar.setValue((int)(((double)chunksRead / totalChunks) * 100));

                digest.update(data, 0, read);

                chunksRead++;

            }

        }
        catch (IOException e) {

            LauncherUtils.logError(e);
            return null;

        }

        return toHex(digest.digest());

    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Writes two hex characters per byte, high nibble first; for byte -81 the shift gives -6, and
     * & 15 strips the sign bits to 10, so "af".
     */
    public static String toHex(byte[] bytes) {

        final int length = bytes.length;
        char[] hex = new char[length * 2];

        int i = 0;
        int j = 0;

        while (i < length) {

            hex[j++] = HEX_DIGITS[bytes[i] >> 4 & 15];
            hex[j++] = HEX_DIGITS[bytes[i] & 15];

            i++;

        }

        return new String(hex);

    }

    /**
     * Logs and returns null when the algorithm is not available.
     */
    public static MessageDigest getDigest(final String type) {

        try {

            return MessageDigest.getInstance(type);

        }
        catch (NoSuchAlgorithmException e) {

            LauncherUtils.logError(e);
            return null;

        }

    }

}
