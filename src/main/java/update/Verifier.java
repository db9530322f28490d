/*
 * Compares the local executable with the remote copy by hash and returns 0 when they match, 1 when
 * the file is missing, 2 when a hash could not be computed, 3 when a differing file was deleted,
 * and 4 when it could not be deleted; isVersionOutdated compares two Config version values.
 */
package update;

import com.valroto.Config;

import java.io.File;

public class Verifier {

    public static byte checkStatus() {

        File exec = new File(Config.homePath + Config.launchArg);
        if (!exec.exists()) return 1;

        String localHash = FileHasher.readLocalHash();
        String remoteHash = FileHasher.fetchRemoteHash();

        if (remoteHash == null || localHash == null) return 2;

        if (!remoteHash.equalsIgnoreCase(localHash)) {
            if (exec.exists() && exec.delete()) return 3;
            else return 4;
        }

        return 0;

    }

    public static boolean isVersionOutdated() {

        return Config.version != Config.configVersion;

    }

}
