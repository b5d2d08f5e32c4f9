/*
 * Tests JasyptEncoding.main, which takes a password, a directory and an optional file name. Each
 * test writes plain properties files into a JUnit temporary folder, runs main, then reads back the
 * produced ".jasypt" files. The decrypt helper loads such a file and decrypts every value with the
 * same password, so a test passes only if the original values round-trip.
 */
package root;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.PropertyValueEncryptionUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JasyptEncodingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        // mkdirs creates missing parents such as "sub" before the file is written.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static Properties decrypt(File file, String password) throws IOException {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(password);
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        }
        // Each value is expected in ENC(...) form; the utility strips that wrapper and decrypts it
        // with the encryptor.
        for (String key : props.stringPropertyNames())
            props.setProperty(key, PropertyValueEncryptionUtils.decrypt(props.getProperty(key), encryptor));
        return props;
    }

    @Test
    public void encryptsOneFile() throws IOException {
        File dir = folder.getRoot();
        write(new File(dir, "app.properties"), "user=admin\nurl=jdbc:h2:mem:db\n");
        write(new File(dir, "other.properties"), "a=b\n");

        // The third argument limits work to app.properties, so the sorted listing shows no copy
        // for other.properties and the original kept.
        JasyptEncoding.main(new String[] {"secret", dir.getPath(), "app.properties"});

        Properties props = decrypt(new File(dir, "app.properties.jasypt"), "secret");
        assertEquals(2, props.size());
        assertEquals("admin", props.getProperty("user"));
        assertEquals("jdbc:h2:mem:db", props.getProperty("url"));
        String[] names = dir.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"app.properties", "app.properties.jasypt", "other.properties"}, names);
    }

    @Test
    public void encryptsFolderAndSubfoldersSkippingJasyptFiles() throws IOException {
        File dir = folder.getRoot();
        write(new File(dir, "sub/db.properties"), "pass=p4ss\n");
        write(new File(dir, "old.properties.jasypt"), "x=ENC(abc)\n");

        // Without a file name, main walks the folder, including the subfolder sub.
        JasyptEncoding.main(new String[] {"pw", dir.getPath()});

        assertEquals("p4ss", decrypt(new File(dir, "sub/db.properties.jasypt"), "pw").getProperty("pass"));
        assertFalse(new File(dir, "old.properties.jasypt.jasypt").exists());
    }
}
