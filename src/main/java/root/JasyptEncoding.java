/*
 * Encrypts Java properties files into sibling files named with a ".jasypt" suffix, where every
 * value becomes ENC(ciphertext). main reads password, directory and optional file name from
 * positional arguments and calls encoding. encoding either handles the one file or walks the whole
 * directory tree, passing each regular file to readFile. The static password is shared state, so
 * main must set it before encoding runs.
 */
package root;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class JasyptEncoding {
    private static String algorithm = "PBEWithMD5AndDES";
    private static String password = "CHANGE_ME";
    private static String suffix = ".jasypt";

    public static void readFile(String directoryRoot, String fileName) throws IOException {
        // Any name containing ".jasypt", such as "app.properties.jasypt", is skipped, so output
        // from an earlier run is not encrypted again.
        if (fileName.indexOf(suffix) > -1)
            return;
        // A new encryptor is built per file from the static fields, so it uses whatever password
        // main assigned.
        final StandardPBEStringEncryptor standardPBEStringEncryptor = new StandardPBEStringEncryptor();
        standardPBEStringEncryptor.setAlgorithm(algorithm);
        standardPBEStringEncryptor.setPassword(password);
        final Properties props = new Properties();
        String directoryPath = new File(directoryRoot).getCanonicalPath();
        File file = new File(directoryPath + File.separator + fileName);
        try (FileInputStream fis = new FileInputStream(file)) {
            props.load(fis);
        }
        // Key order follows the Properties hash table, not the input file.
        final Iterator<Object> keys = props.keySet().iterator();
        final StringBuilder encryptedStringBuilder = new StringBuilder();
        while (keys.hasNext()) {
            final Object key = keys.next();
            final Object val = props.get(key);
            // Properties.load stores only strings, so the cast holds.
            encryptedStringBuilder.append(key + "=ENC(" + standardPBEStringEncryptor.encrypt((String) val) + ")\n");
        }

        // The output sits beside the input and replaces any file already at that name.
        File newFile = new File(directoryPath + File.separator + fileName + suffix);
        FileOutputStream fos = new FileOutputStream(newFile);
        DataOutputStream dos = new DataOutputStream(fos);
        // ISO-8859-1 matches the encoding Properties.load uses for byte streams.
        dos.write(encryptedStringBuilder.toString().getBytes(StandardCharsets.ISO_8859_1));
        dos.flush();
        dos.close();
    }


    public static void encoding(String directoryRoot, String fileName) throws IOException {

        String directoryPath = new File(directoryRoot).getCanonicalPath();

        // A null file name means: process every file under the directory.
        if (Objects.isNull(fileName)) {

            File directory = new File(directoryPath);

            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    readFile(directoryPath, file.getName());
                }
                if (file.isDirectory()) {
                    // Subdirectories recurse with a null name, so the whole tree is covered.
                    encoding(file.getPath(), null);
                }
            }
        } else {
            readFile(directoryPath, fileName);

        }
    }

    public static void main(String[] args) throws IOException {

        String passwordArg = null;
        String directoryArg = "";
        String fileArg = null;

        // With no arguments, "" resolves to the working directory and the default password stays.
        // Arguments after the third are ignored.
        if (args.length == 1) {
            passwordArg = args[0];
        } else if (args.length == 2) {
            passwordArg = args[0];
            directoryArg = args[1];
        } else if (args.length > 2) {
            passwordArg = args[0];
            directoryArg = args[1];
            fileArg = args[2];

        }
        if (!Objects.isNull(passwordArg)) {
            password = passwordArg;
        }

        encoding(directoryArg, fileArg);
    }
}
